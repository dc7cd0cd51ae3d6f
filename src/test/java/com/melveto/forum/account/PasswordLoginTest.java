/*
 * Robolectric tests of the login screen reached from the side panel of the main tabs, driven by
 * AccountFlow's taps and typing. A good name and password must log in and close the screen. A
 * wrong password must show the server's message the first time, and the second time raise a dialog
 * whose confirm button leads to the SMS login screen. Empty fields must be refused on the screen
 * itself with a warning. The login state is read from UserManager's singleton throughout.
 */
package com.melveto.forum.account;

import android.app.Activity;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.util.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void logInWithUserNameAndPassword() throws Exception {
        Activity main = AccountFlow.startMain();
        AccountFlow.click(main, R.id.ll_left_userinfo);
        final LoginActivity login = AccountFlow.next(main, LoginActivity.class);
        AccountFlow.type(login, R.id.username, "melveto");
        AccountFlow.type(login, R.id.password, "123456");
        AccountFlow.click(login, R.id.btn_login);
        AccountFlow.waitUntil("login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait covers both the login flag and the screen finishing, so the assertions
                // below do not race the server's answer.
                return UserManager.getInstance().isLogin() && login.isFinishing();
            }
        });
        assertEquals("melveto", UserManager.getInstance().getUsername());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageThenOffersSmsLogin() throws Exception {
        Activity main = AccountFlow.startMain();
        AccountFlow.click(main, R.id.ll_left_userinfo);
        final LoginActivity login = AccountFlow.next(main, LoginActivity.class);
        AccountFlow.type(login, R.id.username, "melveto");
        AccountFlow.type(login, R.id.password, "wrong-password");
        AccountFlow.click(login, R.id.btn_login);
        AccountFlow.waitUntil("the server's message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // shows walks every TextView under the screen's decor view and needs an exact
                // match, so the message must be the whole text of one view.
                return AccountFlow.shows(login, "密码错误");
            }
        });
        assertFalse(UserManager.getInstance().isLogin());
        assertFalse(login.isFinishing());
        // a second failure offers the SMS login instead
        AccountFlow.click(login, R.id.btn_login);
        AccountFlow.waitUntil("the SMS login offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The latest dialog can be null or not yet showing while the answer is on its way,
                // so both are checked before its window is read.
                android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing()
                        && AccountFlow.shows(dialog.getWindow().getDecorView(), "登录失败，尝试短信快捷登录\n密码错误");
            }
        });
        // confirmDialog reaches the button through the dialog's getConfirmButton by reflection, so
        // it needs a dialog type that has that method.
        AccountFlow.confirmDialog();
        AccountFlow.next(login, com.melveto.forum.activity.login.LoginSmsActivity.class);
        assertFalse(UserManager.getInstance().isLogin());
    }

    @Test
    public void emptyFieldShowsTheScreensWarning() throws Exception {
        Activity main = AccountFlow.startMain();
        AccountFlow.click(main, R.id.ll_left_userinfo);
        LoginActivity login = AccountFlow.next(main, LoginActivity.class);
        AccountFlow.type(login, R.id.username, "");
        AccountFlow.click(login, R.id.btn_login);
        // The warning is read straight after the tap with no settle, which works only if the check
        // runs inside the click, before any request.
        assertEquals("用户名不能为空！", AccountFlow.text(login, R.id.warningview));
        AccountFlow.type(login, R.id.username, "melveto");
        AccountFlow.type(login, R.id.password, "");
        AccountFlow.click(login, R.id.btn_login);
        assertEquals("密码不能为空！", AccountFlow.text(login, R.id.warningview));
        // settle gives any request time to answer before the check that no login happened.
        AccountFlow.settle();
        assertFalse(UserManager.getInstance().isLogin());
    }
}
