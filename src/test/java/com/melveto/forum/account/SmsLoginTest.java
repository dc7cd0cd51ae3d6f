package com.melveto.forum.account;

import android.app.Activity;

import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.login.LoginSmsActivity;
import com.melveto.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void logInWithAnSmsCode() throws Exception {
        // The phone is made first because the new user's row is tied to it, and the SMS code is
        // looked up by the same number.
        String phone = AccountFlow.newPhone();
        String name = AccountFlow.newUser("abc123", phone);
        Activity main = AccountFlow.startMain();
        AccountFlow.click(main, R.id.ll_left_userinfo);
        LoginActivity login = AccountFlow.next(main, LoginActivity.class);
        AccountFlow.click(login, R.id.tv_sms_login);
        final LoginSmsActivity sms = AccountFlow.next(login, LoginSmsActivity.class);
        AccountFlow.type(sms, R.id.et_phone, phone);
        AccountFlow.click(sms, R.id.tv_get_message);
        // The code is typed only after the get-message tap, in the order a user would go.
        AccountFlow.type(sms, R.id.et_check_sms, AccountFlow.smsCode(phone));
        AccountFlow.click(sms, R.id.btn_login);
        AccountFlow.waitUntil("SMS login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: logged in, and the SMS screen closing itself, so the check below
                // runs after the whole flow.
                return UserManager.getInstance().isLogin() && sms.isFinishing();
            }
        });
        assertEquals(name, UserManager.getInstance().getUsername());
    }
}
