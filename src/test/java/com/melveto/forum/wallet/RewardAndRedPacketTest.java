package com.melveto.forum.wallet;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.activity.Setting.SettingRewardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Reward settings (settings - 打赏设置) and the red packet list of the side panel. */
@RunWith(RobolectricTestRunner.class)
public class RewardAndRedPacketTest {

    @Test
    public void savesRewardTextAndEmptyFallsBackToDefault() throws Exception {
        JSONObject user = newUser("0.00", 0);
        Activity main = startAs(user);
        Activity settings = click(main, R.id.tv_setting);
        Activity reward = click(settings, R.id.rl_setting_reward);
        assertEquals(SettingRewardActivity.class, reward.getClass());

        ((EditText) reward.findViewById(R.id.reward_content)).setText("谢谢打赏");
        reward.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("谢谢打赏", user.getString("reward_txt"));

        ((EditText) reward.findViewById(R.id.reward_content)).setText("   ");
        reward.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals(reward.getString(R.string.default_reward_setting_title), user.getString("reward_txt"));
    }

    @Test
    public void sidePanelOpensRedPacketList() throws Exception {
        Activity main = startAs(newUser("0.00", 0));
        Activity packets = click(main, R.id.rl_red_packet);
        assertEquals(RedPacketListActivity.class, packets.getClass());
        assertTrue(texts(packets).contains("活动红包"));
        assertTrue(texts(packets).contains("聊天红包"));
    }
}
