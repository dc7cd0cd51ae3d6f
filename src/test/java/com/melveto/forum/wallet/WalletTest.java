/*
 * Checks the wallet reached from the side panel: the balance and gold shown, the asset detail's
 * two tabs and record page, and the entries to the reward, gift and red packet records. Bills go
 * straight into the store's bills table for a new user before login, so the screens load them on
 * their first request. In these tests type 1 bills show on the first tab and type 2 bills only
 * after btn_gold. A record with order_id 5001 opens its detail page, and one with 0 opens nothing.
 */
package com.melveto.forum.wallet;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.activity.My.wallet.MyAssetBalanceDetailActivity;
import com.melveto.forum.activity.My.wallet.MyAssetDetailActivity;
import com.melveto.forum.activity.My.wallet.MyGiftDetailActivity;
import com.melveto.forum.activity.My.wallet.MyRewardDetailActivity;
import com.melveto.forum.activity.My.wallet.MyWalletDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wallet from the side panel: balance, gold, the detail pages and the asset records. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Test
    public void sidePanelWalletShowsBalanceGoldAndAssetRecord() throws Exception {
        JSONObject user = newUser("12.50", 30);
        JSONObject bill = new JSONObject(true);
        bill.put("id", store().nextId());
        bill.put("uid", user.getIntValue("uid"));
        bill.put("type", 1);
        bill.put("order_id", 5001);
        bill.put("title", "礼物收益提现");
        bill.put("amount", "+3.00");
        bill.put("balance", "12.50");
        bill.put("date", "2024-01-02 10:00");
        bill.put("tips", "");
        bill.put("pay_type", "");
        store().table("bills").add(bill);
        Activity main = startAs(user);

        Activity wallet = sidePanel(main, R.id.ll_wallet);
        assertEquals(MyWalletDetailActivity.class, wallet.getClass());
        // waitForText gives up silently after about six seconds, so the assertions after it are
        // what fail when the amount never shows.
        waitForText(wallet, "12.50");
        assertTrue(texts(wallet).contains("12.50"));
        // A substring check: the gold count is matched anywhere in the window's visible texts.
        assertTrue(texts(wallet).contains("30"));

        Activity assets = click(wallet, R.id.tv_asset_detail);
        assertEquals(MyAssetDetailActivity.class, assets.getClass());
        waitForText(assets, "礼物收益提现");
        clickText(assets, "礼物收益提现");
        // Tapping the record starts its page. openNext skips implicit intents and launches that
        // page.
        Activity record = openNext(assets);
        assertEquals(MyAssetBalanceDetailActivity.class, record.getClass());
        waitForText(record, "+3.00");
        assertTrue(texts(record).contains("+3.00"));
    }

    @Test
    public void assetDetailMadeAgainFromItsSavedStateShowsOnlyTheTabPicked() throws Exception {
        JSONObject user = newUser("12.50", 8);
        store().table("bills").add(bill(user, 1, "礼物收益提现", "+3.00"));
        store().table("bills").add(bill(user, 2, "收到打赏", "+8"));
        Activity wallet = sidePanel(startAs(user), R.id.ll_wallet);
        // The screen is rebuilt from its saved state once the first tab's record shows. Switching
        // to btn_gold afterwards must show only the type 2 bill.
        Activity assets = openedAndRecreated(wallet, R.id.tv_asset_detail, MyAssetDetailActivity.class, "礼物收益提现");

        tap(assets.findViewById(R.id.btn_gold));
        waitForText(assets, "收到打赏");
        assertFalse(texts(assets).contains("礼物收益提现"));
    }

    /**
     * Builds a bill with no order and a fixed balance text. Unlike the inline rows in the other
     * tests, it doesn't add itself, so callers put it into bills.
     */
    private static JSONObject bill(JSONObject user, int type, String title, String amount) {
        JSONObject bill = new JSONObject(true);
        bill.put("id", store().nextId());
        bill.put("uid", user.getIntValue("uid"));
        bill.put("type", type);
        bill.put("order_id", 0);
        bill.put("title", title);
        bill.put("amount", amount);
        bill.put("balance", "8");
        bill.put("date", "2024-01-03 09:00");
        bill.put("tips", "");
        bill.put("pay_type", "");
        return bill;
    }

    @Test
    public void walletOpensRewardGiftAndRedPacketRecords() throws Exception {
        Activity main = startAs(newUser("0.00", 0));
        Activity wallet = sidePanel(main, R.id.ll_wallet);
        waitForText(wallet, "0.00");

        // click drains the intents the wallet started before each tap. That is why calling it
        // three times on the same wallet opens what each tap started.
        Activity rewards = click(wallet, R.id.tv_reward_detail);
        assertEquals(MyRewardDetailActivity.class, rewards.getClass());
        assertTrue(texts(rewards).contains("收到的打赏"));
        assertEquals(MyGiftDetailActivity.class, click(wallet, R.id.tv_gift_detail).getClass());
        Activity packets = click(wallet, R.id.cl_red_packet_record);
        assertEquals(RedPacketListActivity.class, packets.getClass());
        assertTrue(texts(packets).contains("聊天红包"));
    }

    @Test
    public void assetDetailGoldTabListsGoldRecordsAndOrderlessOnesOpenNothing() throws Exception {
        JSONObject user = newUser("0.00", 8);
        JSONObject gold = new JSONObject(true);
        gold.put("id", store().nextId());
        gold.put("uid", user.getIntValue("uid"));
        gold.put("type", 2);
        gold.put("order_id", 0);
        gold.put("title", "收到打赏");
        gold.put("amount", "+8");
        gold.put("balance", "8");
        gold.put("date", "2024-01-03 09:00");
        gold.put("tips", "");
        gold.put("pay_type", "");
        store().table("bills").add(gold);
        Activity main = startAs(user);
        Activity wallet = sidePanel(main, R.id.ll_wallet);
        Activity assets = click(wallet, R.id.tv_asset_detail);
        // The type 2 bill is given time to appear on the first tab and is expected not to.
        settle();
        assertFalse(texts(assets).contains("收到打赏"));

        tap(assets.findViewById(R.id.btn_gold));
        waitForText(assets, "收到打赏");
        assertTrue(texts(assets).contains("+8"));
        clickText(assets, "收到打赏"); // a record of no order opens no detail
        assertNull(com.melveto.forum.UserInput.nextScreen());
    }
}
