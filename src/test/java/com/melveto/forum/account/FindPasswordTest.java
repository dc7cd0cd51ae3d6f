/*
 * Two Robolectric tests walk the forgotten-password path from the main tabs: the side panel, the
 * login screen, its forget link, then the phone screen that requests an SMS code. Each test seeds
 * its own user under a fresh phone and reads the code the store recorded for that phone. Each ends
 * by reading the user's stored password, which must change after the right code and stay the same
 * after a wrong one.
 */
package com.melveto.forum.account;

import android.app.Activity;

import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.login.FindPasswordByPhoneActivity;
import com.melveto.forum.activity.login.PswUpdateSuccessActivity;
import com.melveto.forum.activity.login.SetNewPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Test
    public void findPasswordByPhoneAndSetANewOne() throws Exception {
        String phone = AccountFlow.newPhone();
        String name = AccountFlow.newUser("abc123", phone);
        Activity main = AccountFlow.startMain();
        AccountFlow.click(main, R.id.ll_left_userinfo);
        LoginActivity login = AccountFlow.next(main, LoginActivity.class);
        AccountFlow.click(login, R.id.forget);
        FindPasswordByPhoneActivity find = AccountFlow.next(login, FindPasswordByPhoneActivity.class);
        AccountFlow.type(find, R.id.et_phone, phone);
        AccountFlow.click(find, R.id.tv_get_message);
        // smsCode polls the store for this phone's code for about ten seconds at most, so the tap
        // on tv_get_message has to come before it.
        AccountFlow.type(find, R.id.et_check_sms, AccountFlow.smsCode(phone));
        AccountFlow.click(find, R.id.btn_next_step);
        SetNewPasswordActivity set = AccountFlow.next(find, SetNewPasswordActivity.class);
        AccountFlow.type(set, R.id.et_password, "new456x");
        AccountFlow.type(set, R.id.et_confirm_password, "new456x");
        AccountFlow.click(set, R.id.btn_set_password);
        AccountFlow.next(set, PswUpdateSuccessActivity.class);
        assertEquals("new456x", AccountFlow.store().find("users", "username", name).getString("password"));
    }

    @Test
    public void aWrongCodeLeadsNowhereAndKeepsThePassword() throws Exception {
        String phone = AccountFlow.newPhone();
        String name = AccountFlow.newUser("abc123", phone);
        Activity main = AccountFlow.startMain();
        AccountFlow.click(main, R.id.ll_left_userinfo);
        LoginActivity login = AccountFlow.next(main, LoginActivity.class);
        AccountFlow.click(login, R.id.forget);
        FindPasswordByPhoneActivity find = AccountFlow.next(login, FindPasswordByPhoneActivity.class);
        AccountFlow.type(find, R.id.et_phone, phone);
        AccountFlow.click(find, R.id.tv_get_message);
        String code = AccountFlow.smsCode(phone);
        // The typed code always differs from the real one: if the store sent 000000 the test types
        // 111111, otherwise it types 000000.
        AccountFlow.type(find, R.id.et_check_sms, code.equals("000000") ? "111111" : "000000");
        AccountFlow.click(find, R.id.btn_next_step);
        AccountFlow.settle();
        // settle above gave the server's answer time to arrive; after it, twenty more polls must
        // still find no screen started from the phone screen.
        org.junit.Assert.assertNull(AccountFlow.nextIntent(find, 20));
        org.junit.Assert.assertFalse(find.isFinishing());
        assertEquals("abc123", AccountFlow.store().find("users", "username", name).getString("password"));
    }
}
