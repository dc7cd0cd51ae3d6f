/*
 * Works out a URL and options from the launching intent, then hands them to one of two web view
 * activities once the base settings report success. init takes the URL either from a view-intent
 * URI with the app-scheme prefix removed, or from the url and title extras. A URL that still
 * starts with the app name is dispatched again as a view intent. Otherwise init registers with
 * BaseSettingManager, and a successful callback starts X5WebviewActivity or SystemWebviewActivity
 * with the options and finishes this one.
 */
package com.melveto.forum.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.webviewlibrary.SystemWebviewActivity;
import com.melveto.forum.webviewlibrary.X5WebviewActivity;

public class WebviewActivity extends BaseActivity implements BaseSettingManager.BaseSettingListener {

    private String url;
    private String title;
    /**
     * Set only on the view-intent path from isTaskRoot, or from the isGoToMain extra; it is passed
     * through to the web view activity.
     */
    private boolean isGoToMain = false;
    private boolean fromMianzeNotice = false;

    private boolean typeFindPassword;
    private String fromType;
    private String newFunctionName;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);

        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri data = getIntent().getData();
                if (data != null) {
                    if (data.toString().contains(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=")) {
                        url = "" + data.toString().replace(getResources().getString(R.string.app_name_pinyin) + "://webview/?url=", "");
                    } else {
                        // A URI without the prefix leaves url null, so neither the redispatch nor
                        // the listener below runs.
                        url = null;
                    }
                    // Records whether this activity is the root of its task; the result is stored
                    // in isGoToMain.
                    if (isTaskRoot()) {
                        isGoToMain = true;
                    } else {
                        isGoToMain = false;
                    }
                } else {
                    url = "" + getIntent().getStringExtra("url");
                    title = "" + getIntent().getStringExtra("title");
                }
            } catch (Exception e) {
                // Any failure while reading the URI leaves url empty.
                url = "";
                e.printStackTrace();
            }
        } else {
            isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
            url = "" + getIntent().getStringExtra("url");
            title = "" + getIntent().getStringExtra("title");
        }

        // The return skips reading the remaining extras. finish runs only when a handler for the
        // intent resolves.
        if (!StringUtils.isEmpty(url) && url.startsWith(getString(R.string.app_name_pinyin))){
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
                finish();
            }
            return;
        }
        typeFindPassword = getIntent().getBooleanExtra("type_find_password", false);
        fromMianzeNotice = getIntent().getBooleanExtra("webview_from_mianze_notice", false);
        fromType = getIntent().getStringExtra("FROM_TYPE");
        newFunctionName = getIntent().getStringExtra("newFunctionName");

        // The web view is started only from the settings callback, and only when a non-empty url
        // registered the listener.
        if (!StringUtils.isEmpty(url)) {
            BaseSettingManager.getInstance().setListener(this);
        }
    }

    /**
     * 选择webview组件
     */
    private void startTargetActivity(){
        // Each option goes into the bundle under the same key it was read from, so the target
        // activity receives the same extras this one got.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putBoolean("isGoToMain", isGoToMain);
        bundle.putBoolean("type_find_password", typeFindPassword);
        bundle.putBoolean("webview_from_mianze_notice", fromMianzeNotice);
        bundle.putString("FROM_TYPE", fromType);
        bundle.putString("newFunctionName", newFunctionName);

        Intent intent;
        // Only a value of exactly 1 selects the X5 activity.
        if (BaseSettingManager.getInstance().getUseX5Core() == 1){
            // 使用 X5内核
            intent = new Intent(context, X5WebviewActivity.class);
        }else {
            // 为 0 或其他数据时，使用系统内核
            intent = new Intent(context, SystemWebviewActivity.class);
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Finishing after the start keeps this activity from staying under the web view.
        finish();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        // A false result leaves the listener registered and this activity open.
        if (success) {
            // The listener is removed before starting, so later notifications from the manager no
            // longer reach this finished activity.
            BaseSettingManager.getInstance().setListener(null);
            startTargetActivity();
        }
    }
}
