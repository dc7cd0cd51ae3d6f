/*
 * Logs in with an SMS code through the login screens, and checks what the country picker shows
 * when the country list comes back empty. The second test adds an OkHttp interceptor to the client
 * that ImageLoader hands out. It answers only requests whose URL ends in user/national-mobile,
 * with an empty 200 body, and passes every other request on. Both the client and the store's seed
 * outlive the test, so the finally block removes the interceptor and resets open_national to 0.
 */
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
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void logInWithAnSmsCode() throws Exception {
        String phone = AccountFlow.newPhone();
        // newUser registers the phone with a password, and its result is the name expected after
        // login.
        String name = AccountFlow.newUser("abc123", phone);
        Activity main = AccountFlow.startMain();
        AccountFlow.click(main, R.id.ll_left_userinfo);
        LoginActivity login = AccountFlow.next(main, LoginActivity.class);
        AccountFlow.click(login, R.id.tv_sms_login);
        final LoginSmsActivity sms = AccountFlow.next(login, LoginSmsActivity.class);
        AccountFlow.type(sms, R.id.et_phone, phone);
        AccountFlow.click(sms, R.id.tv_get_message);
        AccountFlow.type(sms, R.id.et_check_sms, AccountFlow.smsCode(phone));
        AccountFlow.click(sms, R.id.btn_login);
        // Done when the user is logged in and the SMS screen is finishing.
        AccountFlow.waitUntil("SMS login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().isLogin() && sms.isFinishing();
            }
        });
        assertEquals(name, UserManager.getInstance().getUsername());
    }

    /** The country list coming back empty shows the failure view with its retry. */
    @Test
    public void anEmptyCountryListShowsTheFailure() throws Exception {
        com.alibaba.fastjson.JSONObject settings = AccountFlow.store().seed.getJSONObject("settings");
        settings.put("open_national", 1);
        com.squareup.okhttp.Interceptor empty = new com.squareup.okhttp.Interceptor() {
            public com.squareup.okhttp.Response intercept(Chain chain) throws java.io.IOException {
                if (!chain.request().urlString().endsWith("user/national-mobile")) {
                    return chain.proceed(chain.request());
                }
                // A 200 with an empty body: the request succeeds but brings no countries.
                return new com.squareup.okhttp.Response.Builder().request(chain.request()).code(200)
                        .protocol(com.squareup.okhttp.Protocol.HTTP_1_1).body(com.squareup.okhttp.ResponseBody.create(null, "")).build();
            }
        };
        com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().add(empty);
        try {
            Activity main = AccountFlow.startMain();
            AccountFlow.click(main, R.id.ll_left_userinfo);
            LoginActivity login = AccountFlow.next(main, LoginActivity.class);
            AccountFlow.click(login, R.id.tv_sms_login);
            LoginSmsActivity sms = AccountFlow.next(login, LoginSmsActivity.class);
            // The country name opens the picker, which loads the list the interceptor empties; the
            // picker must then show the load-failed, tap-to-retry text with its -1.
            AccountFlow.click(sms, R.id.tv_country_name);
            Activity countries = AccountFlow.next(sms, com.melveto.forum.activity.login.SelectCountryActivity.class);
            assertTrue(AccountFlow.shows(countries, "加载失败(-1)，点击重试"));
        } finally {
            com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().remove(empty);
            settings.put("open_national", 0);
        }
    }
}
