/*
 * Robolectric tests of a wallet recharge. recharge opens the wallet from the side panel, types an
 * amount and taps recharge. payWithAlipay then opens the screen that this started, chooses Alipay
 * and taps pay. The Alipay answer comes from PayTask's test status, which
 * paidAlipayRechargesBalance sets to 9000 and then puts back to 6001. The balance in the store's
 * user record shows whether the money arrived.
 */
package com.melveto.forum.wallet;

import android.app.Activity;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.My.wallet.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Paying an order in PayActivity: a recharge of the wallet paid through Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Activity recharge(JSONObject user, String amount) throws Exception {
        Activity main = startAs(user);
        Activity wallet = sidePanel(main, R.id.ll_wallet);
        // Waiting for the balance text makes sure the wallet has loaded before its recharge button
        // is tapped.
        waitForText(wallet, user.getString("balance"));
        Activity recharge = click(wallet, R.id.btn_recharge);
        type(recharge, R.id.et_money, amount);
        tap(recharge.findViewById(R.id.btn_recharge));
        settle();
        return recharge;
    }

    private Activity payWithAlipay(Activity recharge) throws Exception {
        // openNext throws an AssertionError if the recharge screen started nothing, for example
        // when it refused the amount.
        Activity pay = openNext(recharge);
        assertEquals(PayActivity.class, pay.getClass());
        waitForText(pay, "支付宝支付");
        // each way to pay shows its mark before one is tapped (none chosen: the order names no default)
        for (int mark : new int[]{R.id.iv_pay_choose, R.id.iv_wx_choose}) {
            assertNotNull(UserInput.reachable((ImageView) pay.findViewById(mark)).getDrawable());
        }
        clickText(pay, "支付宝支付");
        // the pay button is the list's last row: scrolled to, as a user would on a small screen
        android.support.v7.widget.RecyclerView list = pay.findViewById(R.id.recyclerView);
        // The last row is at getItemCount() - 1, the adapter position of the pay button.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        tap(pay.findViewById(R.id.btn_pay));
        // Five settle rounds of at least 480 ms each give the pay call and its answer time to run.
        for (int i = 0; i < 5; i++) {
            settle();
        }
        return pay;
    }

    @Test
    public void unpaidAlipayStaysOnPayScreen() throws Exception {
        JSONObject user = newUser("12.50", 0);
        Activity pay = payWithAlipay(recharge(user, "5"));

        // Runs with status 6001, the value the other test restores. PayActivity shows its cancel
        // message and stays open, and the balance keeps 12.50.
        assertEquals(pay.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertEquals("12.50", user.getString("balance"));
    }

    @Test
    public void paidAlipayRechargesBalance() throws Exception {
        JSONObject user = newUser("12.50", 0);
        // The status is changed only around the payment. The finally puts 6001 back even if the
        // payment throws, so the tests that follow still see an unpaid answer.
        PayTask.setResultStatusForTest("9000");
        Activity pay;
        try {
            pay = payWithAlipay(recharge(user, "5"));
        } finally {
            PayTask.setResultStatusForTest("6001");
        }
        assertTrue(pay.isFinishing());
        // 12.50 plus the recharge of 5 gives 17.50.
        assertEquals("17.50", user.getString("balance"));
    }

    @Test
    public void wrongRechargeAmountIsRefused() throws Exception {
        JSONObject user = newUser("12.50", 0);
        // An amount of 0 gets the toast, and no pay screen is started, so nextScreen gives null.
        Activity recharge = recharge(user, "0");
        assertEquals("请输入正确的充值金额", ShadowToast.getTextOfLatestToast());
        assertNull(com.melveto.forum.UserInput.nextScreen());
    }
}
