/*
 * Robolectric tests of the account jobs under the side panel's settings: logging out, changing the
 * password, binding a phone, binding and unbinding QQ, and switching between saved accounts. Most
 * tests seed a user straight into the store, log in through the login screen via openSettings,
 * then walk the screens with AccountFlow. They judge each result by UserManager's state and by the
 * store's users and bindings tables. The main tabs that openSettings starts are kept in a field,
 * so a test can return to them or hand them an intent.
 */
package com.melveto.forum.account;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.activity.Setting.ChangePasswordActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.Setting.SettingAccountActivity;
import com.melveto.forum.activity.SettingActivity;
import com.melveto.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The account jobs reached from the side panel's settings while logged in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAccountTest {

    /**
     * Set by openSettings; only tests that call it may read it.
     */
    private Activity main;

    /**
     * logIn returns only after the login screen has finished and the tabs have resumed, so the tap
     * on tv_setting lands on live tabs.
     */
    private SettingActivity openSettings(String username, String password) throws Exception {
        main = AccountFlow.startMain();
        AccountFlow.logIn(main, username, password);
        AccountFlow.click(main, R.id.tv_setting);
        return AccountFlow.next(main, SettingActivity.class);
    }

    @Test
    public void logOut() throws Exception {
        String name = AccountFlow.newUser("abc123", AccountFlow.newPhone());
        final SettingActivity settings = openSettings(name, "abc123");
        // The tap raises a confirm dialog; the wait below starts only after confirmDialog.
        AccountFlow.click(settings, R.id.rl_setting_login_or_logout);
        AccountFlow.confirmDialog();
        AccountFlow.waitUntil("logout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserManager.getInstance().isLogin() && settings.isFinishing();
            }
        });
        // The label check below reads the tabs after they are paused and resumed, as when the
        // settings screen above them closes.
        AccountFlow.backToMain();
        assertEquals(main.getString(R.string.click_for_login), AccountFlow.text(main, R.id.tv_username));
        // Switching to the chat tab while logged out must show its not-logged-in panel; settle
        // lets the switch finish first.
        AccountFlow.click(main, R.id.ll_chat);
        AccountFlow.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_nologin).getVisibility());
    }

    @Test
    public void changePassword() throws Exception {
        final String name = AccountFlow.newUser("abc123", AccountFlow.newPhone());
        SettingActivity settings = openSettings(name, "abc123");
        AccountFlow.click(settings, R.id.rl_setting_account);
        SettingAccountActivity account = AccountFlow.next(settings, SettingAccountActivity.class);
        AccountFlow.click(account, R.id.ll_change_password);
        ChangePasswordActivity change = AccountFlow.next(account, ChangePasswordActivity.class);
        AccountFlow.type(change, R.id.et_password_old, "abc123");
        AccountFlow.type(change, R.id.et_password_new, "xyz789");
        AccountFlow.type(change, R.id.et_password_again, "xyz789");
        AccountFlow.click(change, R.id.btn_next);
        // The first wait checks the store write; the second checks the logout and the dialog
        // asking the user to log in again.
        AccountFlow.waitUntil("password changed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "xyz789".equals(AccountFlow.store().find("users", "username", name).getString("password"));
            }
        });
        AccountFlow.waitUntil("logged out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserManager.getInstance().isLogin()
                        && AccountFlow.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                        "修改登录密码成功之后,需要重新登录哟~");
            }
        });
        AccountFlow.confirmDialog();
        // The confirm tap starts an intent for the main tabs carrying should_login set to true.
        android.content.Intent toMain = UserInput.nextScreen();
        assertEquals(MainTabActivity.class.getName(), toMain.getComponent().getClassName());
        assertTrue(toMain.getBooleanExtra("should_login", false));
        // singleTask: the system hands the intent to the running main tabs, which open the login screen
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, change.getPackageManager().getActivityInfo(toMain.getComponent(), 0).launchMode);
        // Robolectric only records started intents, so newIntentToMain delivers this one to the
        // running tabs through the controller kept for main.
        AccountFlow.newIntentToMain(toMain);
        // The tabs must answer the intent by starting the login screen.
        AccountFlow.next(main, LoginActivity.class);
    }

    @Test
    public void changePasswordRefusesBadNewPasswordsOnTheScreen() throws Exception {
        AccountFlow.startMain();
        // The screen is built directly, without a login or the settings path, because every case
        // below must be refused before any request is sent.
        ChangePasswordActivity change = org.robolectric.Robolectric.buildActivity(ChangePasswordActivity.class,
                new android.content.Intent()).setup().get();
        // Each row holds the old password, the new one, the repeat and the expected warning: an
        // all-digit new password, repeats differing in the last character, new equal to old, and a
        // three-character password.
        String[][] cases = {
                {"abc123", "123456", "123456", change.getString(R.string.password_style_msg)},
                {"abc123", "xyz789", "xyz788", "两次密码输入不一致"},
                {"abc123", "abc123", "abc123", "新密码不能和旧密码一致哦"},
                {"abc123", "ab1", "ab1", "密码输入在6位到16位之间"},
        };
        // The fields are retyped for each case, so no value from an earlier case carries over.
        for (String[] c : cases) {
            AccountFlow.type(change, R.id.et_password_old, c[0]);
            AccountFlow.type(change, R.id.et_password_new, c[1]);
            AccountFlow.type(change, R.id.et_password_again, c[2]);
            AccountFlow.click(change, R.id.btn_next);
            assertEquals(c[3], AccountFlow.text(change, R.id.warningview));
        }
        // After all four cases no screen may have opened; five polls take about a quarter second
        // plus idled looper time.
        org.junit.Assert.assertNull(AccountFlow.nextIntent(change, 5));
    }

    @Test
    public void bindAPhone() throws Exception {
        // The user starts with an empty phone, so the account screen offers binding one.
        final String name = AccountFlow.newUser("abc123", "");
        SettingActivity settings = openSettings(name, "abc123");
        AccountFlow.click(settings, R.id.rl_setting_account);
        SettingAccountActivity account = AccountFlow.next(settings, SettingAccountActivity.class);
        AccountFlow.click(account, R.id.ll_bind_mobile);
        BindPhoneActivity bind = AccountFlow.next(account, BindPhoneActivity.class);
        final String phone = AccountFlow.newPhone();
        AccountFlow.type(bind, R.id.edit_phone, phone);
        AccountFlow.click(bind, R.id.btn_send_sms);
        // The code exists only after the send tap, so the order of these two lines matters.
        AccountFlow.type(bind, R.id.edit_sms_code, AccountFlow.smsCode(phone));
        AccountFlow.click(bind, R.id.btn_bind);
        // A final copy of bind for the anonymous Callable below to capture.
        final BindPhoneActivity screen = bind;
        AccountFlow.waitUntil("phone bound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the bind screen closing and UserManager holding the new phone must hold;
                // the store row is checked separately below.
                return screen.isFinishing() && phone.equals(UserManager.getInstance().getPhone());
            }
        });
        assertEquals(phone, AccountFlow.store().find("users", "username", name).getString("phone"));
        // back on the account screen, the bound phone shows at once
        AccountFlow.returnTo(account);
        // The expected text goes through the same ScreenUtil.maskPhone, so this checks that the
        // screen shows the masked form, whatever that form is.
        assertEquals(com.melveto.forum.util.ScreenUtil.maskPhone(phone), AccountFlow.text(account, R.id.tv_mobile));
        assertEquals(View.VISIBLE, account.findViewById(R.id.tv_change_mobile).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.tv_bind_mobile).getVisibility());
    }

    @Test
    public void bindingQqEndsCancelledByTheSignInServiceAndStaysUnbound() throws Exception {
        final String name = AccountFlow.newUser("abc123", "");
        SettingActivity settings = openSettings(name, "abc123");
        AccountFlow.click(settings, R.id.rl_setting_account);
        final SettingAccountActivity account = AccountFlow.next(settings, SettingAccountActivity.class);
        final TextView label = (TextView) account.findViewById(R.id.tv_bind_qq);
        // The label must first show the unbound text, so the tap below starts from a loaded state.
        AccountFlow.waitUntil("bind state loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "绑定".equals(label.getText().toString());
            }
        });
        AccountFlow.click(account, R.id.ll_bind_qq);
        // The test expects the sign-in to end cancelled: the label must return to the unbound text
        // and be enabled again.
        AccountFlow.waitUntil("cancelled sign-in leaves it unbound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "绑定".equals(label.getText().toString()) && label.isEnabled();
            }
        });
        // newUser writes a uid for each user; no bindings row may carry this one after the
        // cancelled attempt.
        int uid = AccountFlow.store().find("users", "username", name).getIntValue("uid");
        for (com.alibaba.fastjson.JSONObject row : AccountFlow.store().table("bindings")) {
            assertFalse(row.getIntValue("uid") == uid);
        }
    }

    /** A QQ binding of the user put straight into the server's data; the user's account settings open. */
    private SettingAccountActivity accountSettingsWithQqBound(String name) throws Exception {
        // The row goes in before login, so the account screen loads the user as bound; platform
        // "1" is the value boundToQq counts as QQ.
        com.alibaba.fastjson.JSONObject row = new com.alibaba.fastjson.JSONObject(true);
        row.put("uid", AccountFlow.store().find("users", "username", name).getIntValue("uid"));
        row.put("platform", "1");
        row.put("openid", "qq-" + name);
        row.put("unionid", "");
        AccountFlow.store().table("bindings").add(row);
        SettingActivity settings = openSettings(name, "abc123");
        AccountFlow.click(settings, R.id.rl_setting_account);
        SettingAccountActivity account = AccountFlow.next(settings, SettingAccountActivity.class);
        final TextView label = (TextView) account.findViewById(R.id.tv_bind_qq);
        // The bound text must show before the caller taps, or the tap would start a binding
        // instead of an unbinding.
        AccountFlow.waitUntil("bound state loaded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已绑".equals(label.getText().toString());
            }
        });
        return account;
    }

    /**
     * Looks up the user's uid by name each call, then scans every bindings row for that uid with
     * platform "1".
     */
    private static boolean boundToQq(String name) {
        int uid = AccountFlow.store().find("users", "username", name).getIntValue("uid");
        for (com.alibaba.fastjson.JSONObject row : AccountFlow.store().table("bindings")) {
            if (row.getIntValue("uid") == uid && "1".equals(row.getString("platform"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void unbindQq() throws Exception {
        final String name = AccountFlow.newUser("abc123", AccountFlow.newPhone());
        SettingAccountActivity account = accountSettingsWithQqBound(name);
        final TextView label = (TextView) account.findViewById(R.id.tv_bind_qq);
        // On a bound account the tap asks for confirmation first, hence confirmDialog.
        AccountFlow.click(account, R.id.ll_bind_qq);
        AccountFlow.confirmDialog();
        AccountFlow.waitUntil("unbound", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The label, its enabled state and the store must all agree before the wait ends.
                return "绑定".equals(label.getText().toString()) && label.isEnabled() && !boundToQq(name);
            }
        });
    }

    @Test
    public void unbindingTheOnlyLoginOfAUserWithoutPhoneAsksToBindAPhoneFirst() throws Exception {
        // The user has no phone; confirming the unbind must open the bind-phone screen and leave
        // both the label and the stored binding as they were.
        String name = AccountFlow.newUser("abc123", "");
        SettingAccountActivity account = accountSettingsWithQqBound(name);
        AccountFlow.click(account, R.id.ll_bind_qq);
        AccountFlow.confirmDialog();
        AccountFlow.next(account, BindPhoneActivity.class);
        // settle lets any pending answer arrive before the checks that nothing changed.
        AccountFlow.settle();
        assertEquals("已绑", AccountFlow.text(account, R.id.tv_bind_qq));
        org.junit.Assert.assertTrue(boundToQq(name));
    }

    @Test
    public void switchBetweenSavedAccounts() throws Exception {
        String first = AccountFlow.newUser("abc123", AccountFlow.newPhone());
        final String second = AccountFlow.newUser("abc456", AccountFlow.newPhone());
        SettingActivity settings = openSettings(first, "abc123");
        AccountFlow.click(settings, R.id.rl_manage_account);
        ManagerAccountActivity manager = AccountFlow.next(settings, ManagerAccountActivity.class);
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) manager.findViewById(R.id.recyclerView);
        // Without a layout pass the RecyclerView binds no rows and
        // findViewHolderForAdapterPosition returns null.
        AccountFlow.measure(manager);
        // Row 0 is the add-account row, which opens the login screen for another account.
        UserInput.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_add_account));
        final LoginActivity login = AccountFlow.next(manager, LoginActivity.class);
        AccountFlow.type(login, R.id.username, second);
        AccountFlow.type(login, R.id.password, "abc456");
        AccountFlow.click(login, R.id.btn_login);
        AccountFlow.waitUntil("second login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.equals(UserManager.getInstance().getUsername());
            }
        });
        // The manager is built again from the settings screen, so its list is read after the
        // second login.
        AccountFlow.click(settings, R.id.rl_manage_account);
        manager = AccountFlow.next(settings, ManagerAccountActivity.class);
        AccountFlow.measure(manager);
        list = (android.support.v7.widget.RecyclerView) manager.findViewById(R.id.recyclerView);
        // Three rows: the add row at 0, second at 1 and first at 2, so tapping row 2 switches back
        // to first.
        assertEquals(3, list.getAdapter().getItemCount());
        // the rows: add, then the saved accounts, last login first
        UserInput.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_choose_account));
        AccountFlow.waitUntil("switched back", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the user is logged in as anyone but second; the assertion
                // below pins it to first.
                return !second.equals(UserManager.getInstance().getUsername()) && UserManager.getInstance().isLogin();
            }
        });
        assertEquals(first, UserManager.getInstance().getUsername());
        // newUser writes no token field, so a non-empty one here was written by a login that went
        // through the server.
        assertFalse(AccountFlow.store().find("users", "username", first).getString("token").isEmpty());
    }
}
