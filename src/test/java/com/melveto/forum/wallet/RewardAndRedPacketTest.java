/*
 * Exercises, under Robolectric, three screens a logged-in user reaches: the reward text setting,
 * the red packet list and the reward records. Each test first makes users and rows in the store()
 * tables. It then logs in with startAs and walks the app's own screens through the click,
 * sidePanel and tap helpers, so each screen loads its data by real requests. settle and
 * waitForText give those requests time to answer before texts() or the user's row is checked.
 */
package com.melveto.forum.wallet;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.activity.My.wallet.MyRewardDetailActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.Setting.SettingRewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reward settings (settings - 打赏设置), the reward records of the wallet and the red packet list. */
@RunWith(RobolectricTestRunner.class)
public class RewardAndRedPacketTest {

    /**
     * The assertions read the user object that newUser put into the users table, so they see what
     * each save wrote there. Three spaces count as empty, and the default_reward_setting_title
     * string is stored instead.
     */
    @Test
    public void savesRewardTextAndEmptyFallsBackToDefault() throws Exception {
        JSONObject user = newUser("0.00", 0);
        Activity main = startAs(user);
        Activity settings = sidePanel(main, R.id.tv_setting);
        Activity reward = click(settings, R.id.rl_setting_reward);
        assertEquals(SettingRewardActivity.class, reward.getClass());

        type(reward, R.id.reward_content, "谢谢打赏");
        tap(reward.findViewById(R.id.btn_save));
        // Without this wait the assertion could run before the save request has answered.
        settle();
        assertEquals("谢谢打赏", user.getString("reward_txt"));

        type(reward, R.id.reward_content, "   ");
        tap(reward.findViewById(R.id.btn_save));
        settle();
        assertEquals(reward.getString(R.string.default_reward_setting_title), user.getString("reward_txt"));
    }

    @Test
    public void sidePanelOpensRedPacketList() throws Exception {
        Activity main = startAs(newUser("0.00", 0));
        Activity packets = sidePanel(main, R.id.rl_red_packet);
        assertEquals(RedPacketListActivity.class, packets.getClass());
        assertTrue(texts(packets).contains("活动红包"));
        assertTrue(texts(packets).contains("聊天红包"));
    }

    /**
     * Adds one reward row from one user to another. amount is the text the list shows, and
     * sourceId is what a tap on the record is expected to pass on as the id extra, so 777 arrives
     * as the string "777".
     */
    private static void reward(JSONObject from, JSONObject to, String desc, String amount, int sourceId) {
        JSONObject row = new JSONObject(true);
        row.put("id", store().nextId());
        row.put("from_uid", from.getIntValue("uid"));
        row.put("to_uid", to.getIntValue("uid"));
        row.put("rewardtype", 1);
        row.put("value", "5");
        row.put("amount", amount);
        row.put("sourcetype", 2);
        row.put("sourceid", sourceId);
        row.put("sourcelink", "");
        row.put("desc", desc);
        row.put("date", "2024-01-02 10:00");
        store().table("rewards").add(row);
    }

    /**
     * Received rewards show on the first tab with the giver's nickname, and given ones show only
     * after btn_gold. Each tab is checked to lack the other tab's row.
     */
    @Test
    public void rewardRecordsListReceivedAndGivenAndOpenTheirSource() throws Exception {
        JSONObject user = newUser("0.00", 0);
        JSONObject other = newUser("0.00", 0);
        reward(other, user, "收到的好帖打赏", "5金币", 777);
        reward(user, other, "送出的打赏", "2金币", 778);
        Activity main = startAs(user);
        Activity wallet = sidePanel(main, R.id.ll_wallet);
        Activity rewards = click(wallet, R.id.tv_reward_detail);
        assertEquals(MyRewardDetailActivity.class, rewards.getClass());
        waitForText(rewards, "收到的好帖打赏");
        assertTrue(texts(rewards).contains("5金币"));
        assertTrue(texts(rewards).contains(other.getString("nickname")));
        assertFalse(texts(rewards).contains("送出的打赏"));

        clickText(rewards, "收到的好帖打赏");
        // The intent the tap started is checked, not launched: only its target class and its id
        // extra matter here.
        Intent source = com.melveto.forum.UserInput.nextScreen();
        assertEquals(PaiDetailActivity.class.getName(), source.getComponent().getClassName());
        assertEquals("777", source.getStringExtra("id"));

        tap(rewards.findViewById(R.id.btn_gold));
        waitForText(rewards, "送出的打赏");
        assertTrue(texts(rewards).contains("2金币"));
        assertFalse(texts(rewards).contains("收到的好帖打赏"));
    }

    @Test
    public void rewardRecordsMadeAgainFromTheirSavedStateShowOnlyTheTabPicked() throws Exception {
        JSONObject user = newUser("0.00", 0);
        JSONObject other = newUser("0.00", 0);
        reward(other, user, "收到的好帖打赏", "5金币", 777);
        reward(user, other, "送出的打赏", "2金币", 778);
        Activity wallet = sidePanel(startAs(user), R.id.ll_wallet);
        // openedAndRecreated waits for the received row, then rebuilds the screen from its saved
        // state. The switch to btn_gold after that must leave no received row behind.
        Activity rewards = openedAndRecreated(wallet, R.id.tv_reward_detail, MyRewardDetailActivity.class, "收到的好帖打赏");

        tap(rewards.findViewById(R.id.btn_gold));
        waitForText(rewards, "送出的打赏");
        assertFalse(texts(rewards).contains("收到的好帖打赏"));
    }
}
