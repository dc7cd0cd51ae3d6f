/*
 * Drives account registration through the app's screens under Robolectric, from the main screen's
 * side panel to the login screen and on through the registration steps. AccountFlow gives out new
 * phone numbers, reads the SMS codes and users that the server's store keeps, and polls until the
 * asynchronous steps settle. identifyPhone and fillCode are the shared start: a phone is typed and
 * sent on, which leads to the SMS code screen. Tests that turn on open_national in the store's
 * seed set it back to 0 in a finally block, so a failing step cannot leave it on for later tests.
 */
package com.melveto.forum.account;

import android.app.Activity;

import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.login.RegistFillCodeActivity;
import com.melveto.forum.activity.login.RegistIdentifyPhoneActivity;
import com.melveto.forum.activity.login.RegistUploadAvatarActivity;
import com.melveto.forum.activity.login.RegistUserInfoActivity;
import com.melveto.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.melveto.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.melveto.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerByPhone() throws Exception {
        final String phone = AccountFlow.newPhone();
        // The name is "r" followed by at most seven digits, for example a nanoTime of
        // 123456789012345 gives 123456789012 microseconds, 6789012 after the modulo, so
        // "r6789012".
        String name = "r" + (System.nanoTime() / 1000) % 10000000L;
        RegistFillCodeActivity fillCode = fillCode(phone);
        AccountFlow.type(fillCode, R.id.et_sms_code, AccountFlow.smsCode(phone));
        AccountFlow.click(fillCode, R.id.regist_commit);
        RegistUserInfoActivity info = AccountFlow.next(fillCode, RegistUserInfoActivity.class);
        AccountFlow.type(info, R.id.username, name);
        AccountFlow.type(info, R.id.password, "abc123");
        AccountFlow.click(info, R.id.tv_male_label);
        AccountFlow.click(info, R.id.btn_next);
        final RegistUploadAvatarActivity avatar = AccountFlow.next(info, RegistUploadAvatarActivity.class);
        // The account already exists once the user-info step ends: the user is logged in before
        // any avatar is chosen.
        assertTrue(UserManager.getInstance().isLogin());
        AccountFlow.click(avatar, R.id.btn_finish_regist);
        // Each poll runs the services the avatar screen started, then looks the user up by phone;
        // it stops when the screen is finishing and the stored faceurl is non-empty.
        AccountFlow.waitUntil("avatar uploaded", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                AccountFlow.runStartedServices(avatar);
                com.alibaba.fastjson.JSONObject user = AccountFlow.store().find("users", "phone", phone);
                return avatar.isFinishing() && user != null && user.getString("faceurl").length() > 0;
            }
        });
        com.alibaba.fastjson.JSONObject user = AccountFlow.store().find("users", "phone", phone);
        // The name typed and the male label tapped earlier come back from the store as the
        // username and gender 1.
        assertEquals(name, user.getString("username"));
        assertEquals(1, user.getIntValue("gender"));
        assertEquals(name, UserManager.getInstance().getUsername());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        String phone = AccountFlow.newPhone();
        final RegistFillCodeActivity fillCode = fillCode(phone);
        String code = AccountFlow.smsCode(phone);
        // Picks a code that cannot match the one sent: if the sent code is 000000 it types 111111,
        // otherwise 000000.
        AccountFlow.type(fillCode, R.id.et_sms_code, code.equals("000000") ? "111111" : "000000");
        AccountFlow.click(fillCode, R.id.regist_commit);
        AccountFlow.waitUntil("the server's message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The warning view must show the server's wrong-code message word for word.
                return "验证码错误".equals(AccountFlow.text(fillCode, R.id.warningview));
            }
        });
        // After the refused code, the code screen has not moved on to another screen.
        assertTrue(AccountFlow.nextIntent(fillCode, 0) == null);
    }

    /** From the start, the side panel's login screen, register: the phone is given and sent on. */
    private static RegistIdentifyPhoneActivity identifyPhone(String phone) throws Exception {
        // ll_left_userinfo is the side panel's entry, and tapping it opens LoginActivity.
        Activity main = AccountFlow.startMain();
        AccountFlow.click(main, R.id.ll_left_userinfo);
        LoginActivity login = AccountFlow.next(main, LoginActivity.class);
        AccountFlow.click(login, R.id.regist);
        RegistIdentifyPhoneActivity identify = AccountFlow.next(login, RegistIdentifyPhoneActivity.class);
        AccountFlow.type(identify, R.id.tv_phone, phone);
        AccountFlow.click(identify, R.id.next);
        return identify;
    }

    /** A new phone given at registering: the screen for its SMS code. */
    private static RegistFillCodeActivity fillCode(String phone) throws Exception {
        RegistIdentifyPhoneActivity identify = identifyPhone(phone);
        return AccountFlow.next(identify, RegistFillCodeActivity.class);
    }

    @Test
    public void resendAfterTheCountdownSendsANewCode() throws Exception {
        String phone = AccountFlow.newPhone();
        RegistFillCodeActivity fillCode = fillCode(phone);
        // The first code is read and then dropped from the store, so the code typed after the
        // resend can only be one that the resend stored.
        AccountFlow.smsCode(phone);
        AccountFlow.store().smsCodes.remove(phone); // the first SMS never arrived
        // Moves the main looper's clock 91 seconds ahead, so a countdown of up to that length has
        // run out and tv_time takes the tap that resends.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(91, java.util.concurrent.TimeUnit.SECONDS);
        AccountFlow.click(fillCode, R.id.tv_time);
        AccountFlow.type(fillCode, R.id.et_sms_code, AccountFlow.smsCode(phone));
        AccountFlow.click(fillCode, R.id.regist_commit);
        AccountFlow.next(fillCode, RegistUserInfoActivity.class);
    }

    /** A third-party login without a bound phone: with national numbers on, the code sent is the one the bind checks. */
    @Test
    public void thirdLoginBindsANationalPhoneByItsCode() throws Exception {
        // settings is the store's seed object and later tests share it; open_national set to 1
        // turns on national phone numbers.
        com.alibaba.fastjson.JSONObject settings = AccountFlow.store().seed.getJSONObject("settings");
        settings.put("open_national", 1);
        try {
            String digits = AccountFlow.newPhone();
            AccountFlow.startMain();
            // The bind screen is built directly with only the third-party nickname as an extra,
            // and settle lets its first work finish before anything is typed.
            Activity bind = org.robolectric.Robolectric.buildActivity(ThirdLoginBindPhoneActivity.class,
                    new android.content.Intent().putExtra("third_login_nickname", "n")).setup().get();
            AccountFlow.settle();
            AccountFlow.type(bind, R.id.et_phone, digits);
            AccountFlow.click(bind, R.id.tv_get_message);
            // With national numbers on, the store keys the code by the country prefix, a space and
            // the digits, so it is looked up as "86 " plus the phone.
            AccountFlow.type(bind, R.id.et_checksms, AccountFlow.smsCode("86 " + digits));
            AccountFlow.click(bind, R.id.btn_next);
            AccountFlow.next(bind, ThirdLoginFillUserInfoActivity.class);
        } finally {
            settings.put("open_national", 0);
        }
    }

    @Test
    public void aRegisteredPhoneOffersToLogIn() throws Exception {
        String phone = AccountFlow.newPhone();
        // The phone is registered before the flow starts, so sending it on at the identify screen
        // meets the already-registered case.
        AccountFlow.newUser("abc123", phone);
        final RegistIdentifyPhoneActivity identify = identifyPhone(phone);
        // Polls until the latest dialog is showing and holds the phone-already-registered text.
        AccountFlow.waitUntil("the already-registered dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && AccountFlow.shows(dialog.getWindow().getDecorView(), "该手机已被注册");
            }
        });
        // Confirming leads to login instead of the code screen; the identify screen closes and no
        // SMS code is ever stored for that phone.
        AccountFlow.confirmDialog();
        AccountFlow.next(identify, LoginActivity.class);
        assertTrue(identify.isFinishing());
        assertTrue(AccountFlow.store().smsCodes.get(phone) == null);
    }

    @Test
    public void passwordOfOnlyDigitsOrLettersIsRefused() throws Exception {
        AccountFlow.startMain();
        // Built directly with the phone extra, which skips the SMS steps, since only the password
        // checks are under test here.
        RegistUserInfoActivity info = org.robolectric.Robolectric.buildActivity(RegistUserInfoActivity.class,
                new android.content.Intent().putExtra("regist_key_phone_number", AccountFlow.newPhone()))
                .setup().get();
        String name = "r" + (System.nanoTime() / 1000) % 10000000L;
        AccountFlow.type(info, R.id.username, name);
        AccountFlow.click(info, R.id.tv_male_label);
        String rule = info.getString(R.string.password_style_msg);
        // A six-character password of only digits, then one of only letters, each bring up the
        // style rule message.
        for (String password : new String[]{"123456", "abcdef"}) {
            AccountFlow.type(info, R.id.password, password);
            AccountFlow.click(info, R.id.btn_next);
            assertEquals(rule, AccountFlow.text(info, R.id.warningview));
        }
        // ab1 mixes letters and digits but has only three characters, so the warning changes to
        // the minimum-length message.
        AccountFlow.type(info, R.id.password, "ab1");
        AccountFlow.click(info, R.id.btn_next);
        assertEquals(info.getString(R.string.password_min), AccountFlow.text(info, R.id.warningview));
        // Once pending work settles, no user with this name is in the store, so none of the
        // refused tries registered.
        AccountFlow.settle();
        assertTrue(AccountFlow.store().find("users", "username", name) == null);
    }
}
