package com.melveto.forum.util;

import android.content.Context;
import android.content.Intent;

import com.melveto.forum.R;
import com.melveto.forum.activity.Setting.FindPasswordActivity;
import com.melveto.forum.activity.login.FindPasswordByPhoneActivity;

/**
 * Whether this build offers password recovery (string has_find_password), and the screen that
 * does it: by the own bound phone when logged in, else by a phone number the user enters.
 */
public class FindPasswordUtils {

    public static boolean hasFindPassword(Context context) {
        // Only the exact text "true" turns recovery on; any other value, including "True", turns
        // it off.
        return "true".equals(context.getString(R.string.has_find_password));
    }

    public static void openFindPassword(Context context) {
        // Login is checked at the moment of the call, not when the screen opens.
        Class<?> screen = UserManager.getInstance().isLogin() ? FindPasswordActivity.class
                : FindPasswordByPhoneActivity.class;
        context.startActivity(new Intent(context, screen));
    }
}
