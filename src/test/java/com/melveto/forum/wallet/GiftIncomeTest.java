/*
 * Robolectric tests that log a new user in, reach the gift income screen through the side panel
 * and the my-gifts header, turn the received gift cash or gift gold into wallet balance or gold,
 * and then open the matching detail list. Each test sets gift_cash or gift_gold on the user record
 * before login. newUser adds that same JSONObject to the store's users table, so the test reads it
 * afterwards to see what the server side changed. WalletSupport's settle and waitForText give the
 * screens' requests time to answer before each check.
 */
package com.melveto.forum.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.gift.CashDetailActivity;
import com.melveto.forum.activity.My.gift.GiftIncomeActivity;
import com.melveto.forum.activity.My.gift.MyGiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My gifts - received: the gift income, its withdrawal or exchange, and the cash detail list. */
@RunWith(RobolectricTestRunner.class)
public class GiftIncomeTest {

    /** Side panel - my gifts - the received gifts' income header - the gift income screen. */
    private Activity openIncome(JSONObject user) throws Exception {
        Activity main = startAs(user);
        Activity gifts = sidePanel(main, R.id.rl_my_gift);
        assertEquals(MyGiftActivity.class, gifts.getClass());
        // The header text comes from a request, so the test waits for it. A new user has received
        // nothing, which gives a count of 0.
        waitForText(gifts, "共收到0件礼物");
        assertTrue(texts(gifts).contains("共收到0件礼物"));
        Activity income = click(gifts, R.id.rl_layout);
        assertEquals(GiftIncomeActivity.class, income.getClass());
        return income;
    }

    /**
     * Reads a view's shown text. It throws ClassCastException if the id is not a TextView on this
     * screen.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsGiftCashToBalanceAndListsItInCashDetail() throws Exception {
        // Balance 1.00 plus the 5.00 of gift cash must give 6.00 after the withdrawal.
        JSONObject user = newUser("1.00", 0);
        user.put("gift_cash", "5.00");
        Activity income = openIncome(user);
        assertEquals("5.00", text(income, R.id.tv_money));
        assertTrue(income.findViewById(R.id.tv_cash_money).isEnabled());
        assertFalse(income.findViewById(R.id.tv_cash_gold).isEnabled()); // no gift gold: nothing to exchange

        // Clears the dialogs recorded so far, so getLatestDialog can only return the one the tap
        // opens.
        ShadowDialog.reset();
        tap(income.findViewById(R.id.tv_cash_money));
        settle();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(result).contains("5.00元已转入钱包余额"));
        assertEquals("6.00", user.getString("balance"));
        // After the whole 5.00 is moved, the income shows 0.00 and the cash button is disabled.
        assertEquals("0.00", text(income, R.id.tv_money));
        assertFalse(income.findViewById(R.id.tv_cash_money).isEnabled());

        Thread.sleep(850); // the detail link ignores a click within 800 ms of the last one
        Activity detail = click(income, R.id.tv_money_cash_detail);
        assertEquals(CashDetailActivity.class, detail.getClass());
        waitForText(detail, "元");
        assertEquals("5.00", text(detail, R.id.tv_total_num));
        // texts gives one line per TextView, so counting exact "5.00" lines separates the total
        // and the single record from other text such as the unit.
        int shown = 0;
        for (String line : texts(detail).split("\n")) {
            shown += line.equals("5.00") ? 1 : 0;
        }
        assertEquals(2, shown); // the total and the one record
    }

    @Test
    public void exchangesGiftGoldAndGoldDetailShowsItInGold() throws Exception {
        JSONObject user = newUser("0.00", 3);
        user.put("gift_gold", 20);
        Activity income = openIncome(user);
        assertEquals("20", text(income, R.id.tv_gold));

        tap(income.findViewById(R.id.tv_cash_gold));
        settle();
        // Gold 3 plus the 20 of gift gold gives 23, and the balance is left as it was.
        assertEquals(23, user.getIntValue("gold"));
        assertEquals("0.00", user.getString("balance"));

        // Same 800 ms click guard as in the cash test.
        Thread.sleep(850);
        Activity detail = click(income, R.id.tv_gold_cash_detail);
        // Waits for the total of 20 to load, then checks that the gold list shows its unit as gold
        // rather than yuan.
        waitForText(detail, "20");
        assertEquals("20", text(detail, R.id.tv_total_num));
        assertEquals("金币", text(detail, R.id.tv_unit));
    }
}
