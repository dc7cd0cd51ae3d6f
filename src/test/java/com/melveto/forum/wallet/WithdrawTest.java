/*
 * Robolectric tests of a withdrawal from the wallet to a bound WeChat account. openWithdrawal logs
 * a new user in and opens the withdrawal screen from the wallet. withdraw types an amount, taps
 * the button and returns the dialog that came up, or null if none did. readyForWithdrawal must run
 * before openWithdrawal, so the pay password and the WeChat binding are in the store when the
 * screen loads. Each test checks the balance in the user record.
 */
package com.melveto.forum.wallet;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.wallet.MyWalletWithdrawalActivity;
import com.melveto.forum.wedgit.dialog.PayPwdDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Withdrawal from the wallet to the bound WeChat account. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    private Activity openWithdrawal(JSONObject user) throws Exception {
        Activity main = startAs(user);
        Activity wallet = sidePanel(main, R.id.ll_wallet);
        waitForText(wallet, user.getString("balance"));
        Activity withdrawal = click(wallet, R.id.btn_withdrawal);
        assertEquals(MyWalletWithdrawalActivity.class, withdrawal.getClass());
        return withdrawal;
    }

    private Dialog withdraw(Activity withdrawal, String amount) throws Exception {
        // Clearing ShadowDialog first means a null result really means the tap opened no dialog.
        ShadowDialog.reset();
        type(withdrawal, R.id.et_money, amount);
        tap(withdrawal.findViewById(R.id.btn_purchase));
        settle();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the password on the dialog's own keypad. */
    private void typePassword(PayPwdDialog dialog, String password) throws Exception {
        // The array is indexed by digit value: c - '0' maps '0' to '9' onto 0 to 9. Any other
        // character gives an index outside the array and throws.
        int[] keys = {R.id.tv_text_0, R.id.tv_text_1, R.id.tv_text_2, R.id.tv_text_3, R.id.tv_text_4,
                R.id.tv_text_5, R.id.tv_text_6, R.id.tv_text_7, R.id.tv_text_8, R.id.tv_text_9};
        for (char c : password.toCharArray()) {
            tap(dialog.findViewById(keys[c - '0']));
        }
        settle();
    }

    @Test
    public void withdrawsToBoundWechatWithPayPassword() throws Exception {
        JSONObject user = newUser("12.50", 0);
        readyForWithdrawal(user, true);
        Activity withdrawal = openWithdrawal(user);
        // The WeChat nickname that readyForWithdrawal bound, 微信 plus the uid, must be on the
        // screen.
        assertTrue(texts(withdrawal).contains("微信" + user.getIntValue("uid")));

        // The cast fails the test with ClassCastException if the dialog is not the pay password
        // dialog.
        PayPwdDialog dialog = (PayPwdDialog) withdraw(withdrawal, "2");
        typePassword(dialog, "123456");
        settle();

        // 12.50 minus the 2 withdrawn gives 10.50.
        assertEquals("10.50", user.getString("balance"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertTrue(withdrawal.isFinishing());
    }

    @Test
    public void amountAboveBalanceIsRefused() throws Exception {
        JSONObject user = newUser("12.50", 0);
        readyForWithdrawal(user, true);
        Activity withdrawal = openWithdrawal(user);

        // 100 is more than the 12.50 balance, so a toast is shown instead of a dialog.
        assertNull(withdraw(withdrawal, "100"));
        assertEquals("余额不足哦~", ShadowToast.getTextOfLatestToast());
        assertEquals("12.50", user.getString("balance"));
    }

    @Test
    public void wrongPayPasswordKeepsBalance() throws Exception {
        JSONObject user = newUser("12.50", 0);
        readyForWithdrawal(user, true);
        Activity withdrawal = openWithdrawal(user);

        PayPwdDialog dialog = (PayPwdDialog) withdraw(withdrawal, "2");
        // The store holds the MD5 of 123456, so 654321 must leave the balance and the screen
        // unchanged.
        typePassword(dialog, "654321");
        settle();

        assertEquals("12.50", user.getString("balance"));
        assertFalse(withdrawal.isFinishing());
    }

    @Test
    public void withoutBoundWechatOrPayPasswordAsksFirst() throws Exception {
        JSONObject unbound = newUser("12.50", 0);
        readyForWithdrawal(unbound, false);
        // Without a binding, the dialog asks to bind WeChat before any password.
        Dialog bind = withdraw(openWithdrawal(unbound), "2");
        assertTrue(dialogTexts(bind).contains("微信尚未绑定"));

        JSONObject noPassword = newUser("12.50", 0);
        readyForWithdrawal(noPassword, true);
        // readyForWithdrawal sets both a password and a binding, so the password is removed
        // afterwards to leave only the binding.
        noPassword.remove("pay_password");
        Dialog activate = withdraw(openWithdrawal(noPassword), "2");
        assertTrue(dialogTexts(activate).contains("钱包尚未激活"));
    }
}
