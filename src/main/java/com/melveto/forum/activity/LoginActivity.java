/*
 * Password login screen that fills its fields from saved login records and sends the login request
 * through AccountApi. It also starts third-party login, either through a web page whose result
 * comes back as a ThirdLoginEvent on the app bus, or through ThirdLoginHelper. initActivity must
 * bind the views with ButterKnife before initViews reads them. It also registers the screen on the
 * bus, and onDestroy unregisters it. Every exit path goes through onBackPressed, which posts a
 * KeyValueHolder built from the launch extras when needCallback is set. While a request runs,
 * setFormEnabled locks the inputs, and it unlocks them when the request fails or ends.
 */
package com.melveto.forum.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.LoginDropDownAdapter;
import com.melveto.forum.activity.login.LoginSmsActivity;
import com.melveto.forum.activity.login.RegistIdentifyPhoneActivity;
import com.melveto.forum.activity.login.RegistUserInfoActivity;
import com.melveto.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.melveto.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.event.KeyValueHolder;
import com.melveto.forum.event.ProgressHolder;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.webevent.login.ThirdLoginEvent;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ConfigManager;
import com.melveto.forum.util.FindPasswordUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThirdLoginHelper;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.ClearableEditText;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog5;
import com.melveto.forum.wedgit.WarningView;
import com.melveto.forum.wedgit.dialog.SingleButtonDialog;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrPosition;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Acts as the single click handler for the views wired in bindListeners. It also listens for base
 * settings, being registered at the end of initActivity.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, BaseSettingManager
        .BaseSettingListener {
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.v_edit_username)
    View v_edit_username;
    @BindView(R.id.v_edit_password)
    View v_edit_password;
    @BindView(R.id.linear_name)
    LinearLayout linear_name;
    @BindView(R.id.con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.rl_drop)
    RelativeLayout rl_drop;
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    @BindView(R.id.regist)
    TextView regist;
    @BindView(R.id.forget)
    TextView forget;
    @BindView(R.id.image_dropdown)
    ImageView image_dropdown;
    @BindView(R.id.username)
    ClearableEditText etUserName;
    @BindView(R.id.password)
    ClearableEditText etPassword;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_sms_login)
    TextView tv_sms_login;
    /**
     * Used only for third-party login; password login creates its own AccountApi for each attempt.
     */
    private AccountApi<UsersEntity> accountApi;
    private Context context;
    /**
     * Shown while a password login is in flight and dismissed on success, on failure and in
     * onError.
     */
    private ProgressDialog loginProgressDialog;
    /**
     * Spinner shown in onBefore of the third-party login request and dismissed in its onAfter.
     */
    private ProgressDialog authProgressDialog;
    private Activity activity;
    /**
     * Starts false and becomes true after the first failed password login shows a snackbar; later
     * failures set up confirmDialog5 instead.
     */
    private boolean snackbarShown = false;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.warningview)
    WarningView warningView;
    /**
     * Read from the "fill_account" extra, defaulting to true; when false, saved records are still
     * listed in the drop-down but the fields are not prefilled.
     */
    private boolean fillAccount = true;
    /**
     * Read from the extra key spelled "isNeedCakkback"; when true, onBackPressed posts
     * functionName and tag back on the bus.
     */
    private boolean needCallback = false;
    private PopupWindow dropDownWindow;
    private ConfirmDialog5 confirmDialog5;
    /**
     * Read from the "check_login" extra, defaulting to true; when true and a user is already
     * logged in, the screen shows a toast and closes itself.
     */
    private boolean checkLogin = true;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // When the screen closes here, the rest of the method still runs, because finish only
        // schedules the close and does not return.
        checkLogin = getIntent().getBooleanExtra("check_login", true);
        if (checkLogin && UserManager.getInstance().isLogin()) {
            Toast.makeText(this, "您已登录", Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
        // The layout has to be inflated before ButterKnife.bind so the annotated fields can be
        // found; initViews below relies on those fields being set.
        setContentView(R.layout.activity_password_login);
        // The screen is taken off ActivityStack here, added again in onResume and removed in
        // onDestroy, so it is in the stack only while it has been resumed.
        ActivityStack.getInstance().removeActivity(this);
        setSlidrCanBack2();
        ButterKnife.bind(this);
        // Registering on the bus is what lets the two onEvent methods receive ThirdLoginEvent and
        // ScrollState.
        MyApplication.getBus().register(this);
        activity = this;
        context = this;
        fillAccount = getIntent().getBooleanExtra("fill_account", true);
        needCallback = getIntent().getBooleanExtra("isNeedCakkback", false);
        // functionName and tag are not used for login; onBackPressed sends them back in a
        // KeyValueHolder.
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        initViews();
        // This runs after initViews, so a username passed in the intent replaces any account
        // prefilled from saved records, and the password is cleared.
        String username = getIntent().getStringExtra("username");
        if (!StringUtils.isEmpty(username)) {
            etUserName.setText(username);
            etUserName.setSelection(username.length());
            etPassword.setText("");
        }
        // The loading view is shown while base settings load; onBaseSettingSucceed later dismisses
        // it or switches it to the failed state.
        if (null != mLoadingView) {
            mLoadingView.showLoading(false);
        }
        // The listener stays set until a successful result clears it, so a retry after a failure
        // also reports back to this screen.
        BaseSettingManager.getInstance().setListener(this);
    }

    // swipe from the left edge closes the page
    public void setSlidrCanBack2() {
        // The page closes only from the left edge within a 150 touch size, once the drag passes a
        // third of the width or the fling passes a velocity of 1000.
        Slidr.attach(this, new com.r0adkll.slidr.model.SlidrConfig.Builder()
                .primaryColor(slidrPrimaryColor)
                .secondaryColor(slidrSecondaryColor)
                .position(SlidrPosition.LEFT)
                .sensitivity(1f)
                .scrimColor(Color.BLACK)
                .scrimStartAlpha(0.8f)
                .scrimEndAlpha(0f)
                .velocityThreshold(1000)
                .distanceThreshold(0.33f)
                .edge(true)
                .touchSize(150f)
                .listener(new com.r0adkll.slidr.model.SlidrListener() {
                    @Override
                    public void onSlideClosed() {
                        // Closing by swipe goes through onBackPressed, so the KeyValueHolder
                        // callback is posted just as with the close button.
                        onBackPressed();
                    }

                    @Override
                    public void onSlideOpened() {

                    }

                    @Override
                    public void onSlideChange(float percent) {

                    }

                    @Override
                    public void onSlideStateChanged(int state) {

                    }
                })
                .build());
    }

    /**
     * Builds the dialogs and the toast, shows only the enabled third-party buttons, wires the
     * listeners and picks the hint. It then fills the fields from saved login records and builds
     * the account drop-down.
     */
    private void initViews() {
        confirmDialog5 = new ConfirmDialog5(LoginActivity.this);
        accountApi = new AccountApi<>();

        authProgressDialog = new ProgressDialog(this);
        authProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The message says authorization succeeded and login is in progress; loginWithThirdParty
        // shows this dialog in its onBefore.
        authProgressDialog.setMessage("授权成功，正在登录...");

        // One Toast instance is reused: onEvent(ThirdLoginEvent) shows it, and the third-party
        // request's onAfter cancels it.
        authToast = Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT);
        loginProgressDialog = new ProgressDialog(this);
        loginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginProgressDialog.setMessage("登录中...");

        // The keyboard stays hidden on entry even though the username field may already hold text.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (FindPasswordUtils.hasFindPassword(this)) {
            forget.setVisibility(View.VISIBLE);
        } else {
            forget.setVisibility(View.GONE);
        }

        // Each provider is turned on or off by a string resource, so the layout can differ between
        // builds without code changes.
        boolean isQQ = ScreenUtil.isEnabledResource(R.string.has_qq);
        boolean isWeixin = ScreenUtil.isEnabledResource(R.string.has_weixin);
        boolean isWeibo = ScreenUtil.isEnabledResource(R.string.has_weibo);

        // When no provider is on, both the tip row and the button row are hidden, and the
        // per-button visibility below is skipped.
        if (isQQ || isWeixin || isWeibo) {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (isWeixin) {
                btnWeixin.setVisibility(View.VISIBLE);
            } else {
                btnWeixin.setVisibility(View.GONE);
            }
            if (isQQ) {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            } else {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            }
            if (isWeibo) {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            } else {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            }
            // view_left goes with QQ and view_right with Weibo. With WeChat hidden, only one
            // divider may remain between two buttons, and none next to a lone button. For example,
            // QQ and Weibo both visible hides view_left and keeps view_right; Weibo alone hides
            // view_right.
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View
                        .VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() ==
                        View
                                .VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }
        } else {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        }

        // Listeners are attached before any text is set below, so prefilling fires the text
        // watchers and updates the login button again.
        bindListeners();
        updateLoginButton();
        // A value of 0 from getOpenNational selects the normal account hint; any other value
        // selects the no-phone hint.
        if (BaseSettingManager.getInstance().getOpenNational() == 0) {
            etUserName.setHint(R.string.login_account_hint);
        } else {
            etUserName.setHint(R.string.login_account_no_phone_hint);
        }
        // The logged-in user's own record is dropped so the drop-down offers only other accounts;
        // if several records match the uid, the loop keeps the last index, so only one is removed.
        List<UserLoginEntity> loginRecords = AccountManager.getAllLoginRecords();
        if (UserManager.getInstance().isLogin()) {
            int userPosition = -1;
            for (int i = 0; i < loginRecords.size(); i++) {
                if (loginRecords.get(i).getUid() == UserManager.getInstance().getUid2()) {
                    userPosition = i;
                }
            }
            if (userPosition >= 0) {
                loginRecords.remove(userPosition);
            }
        }
        if (loginRecords != null && loginRecords.size() > 0) {
            // The first record is used for the prefill. Its password is filled only while
            // AccountManager reports the session as not expired; otherwise the password field is
            // cleared.
            if (fillAccount) {
                UserLoginEntity loginRecord = loginRecords.get(0);
                etUserName.setText(loginRecord.getUserName());
                etUserName.setSelection(loginRecord.getUserName().length());
                if (AccountManager.isUserSessionExpired(loginRecord.getUid())) {
                    etPassword.setText("");
                } else {
                    etPassword.setText(loginRecord.getUserPassword());
                    if (loginRecord.getUserPassword() != null) {
                        etPassword.setSelection(loginRecord.getUserPassword().length());
                    }
                }
            }
            // The popup is built whenever records exist, even when fillAccount is false.
            showAccountDropDown(loginRecords);
        } else {
            // With no records, the drop toggle is hidden and dropDownWindow stays null, which the
            // rl_drop click branch checks for.
            rl_drop.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rl_drop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        regist.setOnClickListener(this);
        forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_sms_login.setOnClickListener(this);
        // Any editor action on the password field, whatever the actionId, runs attemptLogin;
        // returning false lets the keyboard's default handling continue.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                attemptLogin();
                return false;
            }
        });

        // Clearing the username also clears the password, so a saved password never stays next to
        // an empty account field.
        etUserName.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                etUserName.setText("");
                etPassword.setText("");
            }
        });
        // The divider under each field takes the selected color while its field has focus and the
        // unselected color otherwise.
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_selected));
                } else {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_unselected));
                }
            }
        });

        etPassword.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                etPassword.setText("");
            }
        });
        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_selected));
                } else {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_unselected));
                }
            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the username clears the password as well; that change fires the
                // password watcher, which runs updateLoginButton again.
                if (StringUtils.isEmpty(s.toString())) {
                    etPassword.setText("");
                }
                updateLoginButton();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
    }

    /**
     * The button is clickable only when both fields are non-empty. The text is checked untrimmed,
     * so a password of only spaces enables it, and attemptLogin then rejects it after trimming.
     */
    private void updateLoginButton() {

        String username = etUserName.getText().toString();
        String password = etPassword.getText().toString();

        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            btnLogin.setClickable(false);
        } else {
            btnLogin.setClickable(true);
        }
    }

    /**
     * The adapter, the click handlers and initViews all share the same loginRecords list, so
     * deleting an entry here changes what the adapter holds.
     */
    private void showAccountDropDown(final List<UserLoginEntity> loginRecords) {

        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(this, loginRecords);
        View popupView = LayoutInflater.from(this).inflate(R.layout.pop_loginlist, null, false);
        ListView id_list_dir = (ListView) popupView.findViewById(R.id.id_list_dir);
        id_list_dir.setAdapter(adapter);
        adapter.setOnPhoneClickListener(new LoginDropDownAdapter.OnPhoneClickListener() {
            @Override
            public void onClick(int position) {
                // Picking an account fills its username. If AccountManager reports the session
                // expired, the password is cleared and a single-button notice says the account
                // info is no longer valid; otherwise the saved password is filled.
                UserLoginEntity item = loginRecords.get(position);
                etUserName.setText(item.getUserName());
                etUserName.setSelection(item.getUserName().length());
                if (AccountManager.isUserSessionExpired(item.getUid())) {
                    etPassword.setText("");
                    final SingleButtonDialog dialog = SingleButtonDialog.create(context);
                    dialog.setTitleText("安全提示")
                            .setContent("账号信息已失效，请重新登录")
                            .setContentColor(android.support.v4.content.ContextCompat.getColor(context, R.color
                                    .color_account_dialog_content))
                            .setOkText("确定")
                            .setOkTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color
                                    .color_account_dialog_confirm));
                    dialog.show();
                    dialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    etPassword.setText(item.getUserPassword());
                    if (item.getUserPassword() != null) {
                        etPassword.setSelection(item.getUserPassword().length());
                    }
                }

                // Dismissing the window also resets the arrow icon through the dismiss listener
                // set at the end of this method.
                dropDownWindow.dismiss();
            }
        });
        adapter.setOnDeleteListener(new LoginDropDownAdapter.OnDeleteListener() {
            @Override
            public void onClick(final int position) {
                // The name is captured before the dialog opens, so the message and the later check
                // against the username field both use the record chosen at click time.
                final String userName = loginRecords.get(position).getUserName();
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext);
                confirmDialog.init("确定删除账号" + userName + "?", "确定", "取消");
                confirmDialog.getMessageView().setTextColor(android.support.v4.content.ContextCompat.getColor
                        (mContext, R.color.color_account_dialog_content));
                confirmDialog.getCancelButton().setTextColor(android.support.v4.content.ContextCompat.getColor
                        (mContext, R.color
                                .color_account_dialog_confirm));
                confirmDialog.getCancelButton().setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getOkButton().setTextColor(android.support.v4.content.ContextCompat.getColor
                        (mContext, R.color.color_account_dialog_confirm));
                confirmDialog.getOkButton().setOnClickListener(new View
                        .OnClickListener
                        () {
                    @Override
                    public void onClick(View v) {
                        // The fields are cleared only when the deleted account is the one
                        // currently typed into the username field.
                        if (userName.equals(etUserName.getText().toString())) {
                            etUserName.setText("");
                            etPassword.setText("");
                        }
                        // The uid is posted in a ProgressHolder on the app bus first; then the
                        // stored record is removed through AccountManager and the entry is taken
                        // out of the shared list.
                        ProgressHolder progressHolder = new ProgressHolder();
                        progressHolder.setProgress(loginRecords.get(position).getUid());
                        MyApplication.getBus().post(progressHolder);
                        AccountManager.removeLoginRecord(loginRecords.get(position).getUid());
                        loginRecords.remove(position);
                        dropDownWindow.dismiss();
                        // Once the last record is deleted, the drop toggle is hidden so the empty
                        // popup cannot be opened again.
                        if (loginRecords.size() == 0) {
                            rl_drop.setVisibility(View.GONE);
                        }
                        confirmDialog.dismiss();
                    }
                });
            }
        });

        // Up to four records, the window wraps its content. With five or more, its height is fixed
        // at 200dp, so the list scrolls, for example when six accounts are stored. The final true
        // makes the window focusable.
        if (loginRecords.size() > 4) {
            dropDownWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtil.dp2px(context, 200), true);
        } else {
            dropDownWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // Outside touches dismiss the window, which needs a background drawable; the second
        // setBackgroundDrawable replaces the BitmapDrawable set just before it.
        dropDownWindow.setTouchable(true);
        dropDownWindow.setOutsideTouchable(true);
        dropDownWindow.setBackgroundDrawable(new BitmapDrawable());
        ColorDrawable drawable = new ColorDrawable(0xc6c2c2);
        dropDownWindow.setBackgroundDrawable(drawable);

        // The expand icon comes back on every dismiss, whether it came from a selection, a delete,
        // a second tap on the toggle or an outside touch.
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });

    }

    /**
     * Checks the username first and then the password, showing the first warning found. Only after
     * both pass does it lock the form and send the request.
     */
    private void attemptLogin() {
        String username = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();


        if (StringUtils.isEmpty(username)) {
            warningView.showWarning("用户名不能为空！");
        } else if (StringUtils.isEmpty(password)) {
            warningView.showWarning("密码不能为空！");
        } else if (!AccountManager.isUsernameAvailable(this, username)) {
            setFormEnabled(false);
            loginWithPassword(etUserName.getText().toString(), etPassword.getText().toString());
        }
    }

    /**
     * Created in initViews, shown when a web login result arrives, and cancelled when the
     * third-party request finishes.
     */
    private Toast authToast;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.btn_qq:
                // When the web flag resource is "true", the login page opens in a webview with
                // FROM_TYPE "from_login", which is the value onEvent(ThirdLoginEvent) checks for.
                // Otherwise the ShareSDK path runs through ThirdLoginHelper.
                if (getString(R.string.qq_web).equals("true")) {
                    String qq_web_url = context.getString(R.string.qq_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(context, qq_web_url, bundle);
                } else {
                    String supportSsoQQ = getString(R.string.support_sso_qq);
                    // Boolean.valueOf gives true only for "true", ignoring case, so any other
                    // resource value makes notSupport true.
                    Boolean notSupport = !Boolean.valueOf(supportSsoQQ);
                    thirdLoginHelper = new ThirdLoginHelper(QQ.NAME, context, notSupport,
                            activity);
                    thirdLoginHelper.authorize();
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String weibo_web_url = getString(R.string.weibo_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(this, weibo_web_url, bundle);
                } else {
                    String supportSsoWeibo = getString(R.string.support_sso_weibo);
                    Boolean notSupport = !Boolean.valueOf(supportSsoWeibo);
                    thirdLoginHelper = new ThirdLoginHelper(SinaWeibo.NAME, this, notSupport,
                            activity);
                    thirdLoginHelper.authorize();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String weixin_web_url = getString(R.string.weixin_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(this, weixin_web_url, bundle);
                } else {
                    // The WeChat SDK path runs only when the package named by the
                    // wechat_package_name resource is installed; otherwise a reminder toast is
                    // shown.
                    if (ScreenUtil.isAppInstalled(this, getString(R.string.wechat_package_name))) {
                        String supportSsoWeixin = getString(R.string.support_sso_weixin);
                        Boolean notSupport = !Boolean.valueOf(supportSsoWeixin);
                        thirdLoginHelper = new ThirdLoginHelper(Wechat.NAME, context, notSupport,
                                activity);
                        thirdLoginHelper.authorize();
                    } else {
                        Toast.makeText(this, "" + getString(R.string.remind_install_wechat), Toast
                                .LENGTH_SHORT)
                                .show();
                    }
                }
                break;
            case R.id.forget:
                FindPasswordUtils.openFindPassword(this);
                break;
            case R.id.regist:
                // Registration opens only when checkAccountLimit returns false and base settings
                // are loaded. open_phone_reg equal to 1 chooses phone verification first; any
                // other value goes straight to the user info form.
                if (!AccountManager.checkAccountLimit(context)) {
                    BaseSettingDataEntity setting = BaseSettingManager.getInstance()
                            .loadBaseSetting();
                    if (null != setting) {
                        if (setting.getOpen_phone_reg() == 1) {
                            Intent intent = new Intent(context, RegistIdentifyPhoneActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context,
                                    RegistUserInfoActivity.class);
                            startActivity(intent);
                        }
                    }
                }
                break;
            case R.id.rl_drop:
                LogUtil.d("linear_dropdown", "linear_dropdown");
                // Tapping the toggle shows the popup under the username field, or dismisses it if
                // it is already showing; nothing happens when no records existed at setup.
                if (dropDownWindow != null) {
                    if (!dropDownWindow.isShowing()) {
                        dropDownWindow.showAsDropDown(etUserName);
                        image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else {
                        dropDownWindow.dismiss();
                    }
                }
                break;
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.tv_sms_login:
                // The SMS login screen is started before this one closes, and closing goes through
                // onBackPressed, so the callback event still fires.
                Intent intent = new Intent(this, LoginSmsActivity.class);
                startActivity(intent);
                onBackPressed();
                break;
        }
    }

    /**
     * The progress dialog is shown before the request. onSuccess waits 1000 ms on the login
     * button's handler before acting, while onError re-enables the form right away. On ret 0 it
     * saves the record and goes to the main screen; any other ret shows the server text.
     */
    private void loginWithPassword(String user, final String password) {
        AccountApi<UsersEntity> loginApi = new AccountApi<>();
        loginProgressDialog.show();
        loginApi.loginWithPassword(user, password, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity entity) {
                super.onSuccess(entity);
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (entity.getRet() == 0) {
                                BaseSettingManager.getInstance().clearLoginData();
                                // If another user is still logged in, logout2 runs first, and both
                                // of its outcomes finish the login the same way, so a failed
                                // logout does not stop the new login.
                                if (UserManager.getInstance().isLogin()) {
                                    AccountManager.logout2(context, new AccountManager
                                            .LogoutCallback() {
                                        @Override
                                        public void onSuccess3() {
                                            // The record is saved with the typed password; that is
                                            // what initViews and the drop-down later prefill into
                                            // the password field.
                                            AccountManager.saveLoginWithPassword(entity.getData(),
                                                    password);
                                            AccountManager.onLoginSuccess(context, entity);
                                            loginProgressDialog.dismiss();
                                            goToMain();
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            AccountManager.saveLoginWithPassword(entity.getData(),
                                                    password);
                                            AccountManager.onLoginSuccess(context, entity);
                                            loginProgressDialog.dismiss();
                                            goToMain();
                                        }

                                        @Override
                                        public void onStart() {
                                        }
                                    });
                                } else {
                                    AccountManager.saveLoginWithPassword(entity.getData(), password);
                                    AccountManager.onLoginSuccess(context, entity);
                                    loginProgressDialog.dismiss();
                                    goToMain();
                                }
                            } else {
                                // The first failure shows a centered snackbar with the server
                                // message. Each later failure instead sets up confirmDialog5 with
                                // that message and an offer of SMS login, whose OK button opens
                                // LoginSmsActivity.
                                if (snackbarShown) {
                                    confirmDialog5.init("登录失败，尝试短信快捷登录" + "\n" + entity.getText(), "确定",
                                            "取消");
                                    confirmDialog5.getCancelButton().setOnClickListener(new
                                            View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog5.dismiss();
                                        }
                                    });
                                    confirmDialog5.getOkButton().setOnClickListener(new View
                                            .OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(LoginActivity.this,
                                                    LoginSmsActivity.class);
                                            startActivity(intent);
                                            confirmDialog5.dismiss();
                                        }
                                    });
                                } else {
                                    Snackbar snackbar = Snackbar.make(btnLogin, entity.getText() + "",
                                            Snackbar
                                                    .LENGTH_LONG);
                                    setSnackbarGravity(snackbar, Gravity.CENTER);
                                    snackbar.show();
                                    snackbarShown = true;
                                }
                                // On any nonzero ret the form is unlocked and the dialog closed,
                                // so the user can edit the fields and try again.
                                setFormEnabled(true);
                                loginProgressDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 1000);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.d("QfResultCallback", "before");

            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback", "after");
            }

            // Network or parse errors only unlock the form and close the dialog; no message is
            // shown to the user here.
            @Override
            public void onError(Request request, Exception e, int ret_code) {
                setFormEnabled(true);
                loginProgressDialog.dismiss();
                Log.d("QfResultCallback", "onerror");
            }
        });
    }

    /**
     * MainTabActivity is started unless this is the first launch; in both cases the screen then
     * closes through onBackPressed.
     */
    private void goToMain() {
        if (!ConfigManager.getInstance().isFirstLaunch()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        onBackPressed();
    }

    private String functionName;
    private String tag;

    /**
     * Only results from a web login started on this screen are handled, matched by the
     * "from_login" value passed in the webview bundle; others are ignored.
     */
    public void onEvent(ThirdLoginEvent event) {
        if ("from_login".equals(event.getFrom())) {
            String type = event.getType();
            String openId = event.getOpenId();
            String unionId = event.getUnionId();
            String username = event.getUsername();
            LogUtil.d("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId
                    + "; unionId: " + unionId + "; etUserName: " + username);
            authToast.show();

            loginWithThirdParty(type, openId, unionId, username);
        }
    }

    private ThirdLoginHelper thirdLoginHelper;

    /**
     * onBefore locks the form and shows the auth dialog; onAfter unlocks the form, closes the
     * dialog and cancels the toast. onSuccess hands the response to handleThirdLoginResponse,
     * which acts on ret.
     */
    private void loginWithThirdParty(final String type, final String openId, final String unionId,
                                     final String username) {
        accountApi.loginWithThirdParty(openId, type, unionId, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                handleThirdLoginResponse(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setFormEnabled(false);
                if (authProgressDialog != null && !authProgressDialog.isShowing()) {
                    authProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.d("requestThirdLogin", "onAfter");
                try {
                    setFormEnabled(true);
                    if (authProgressDialog != null && authProgressDialog.isShowing()) {
                        authProgressDialog.dismiss();
                    }
                    authToast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Request request, Exception e, int ret_code) {
                LogUtil.d("thirdLogin", "requestError");
            }

            // For ret 0, cached login data, the parent forum list and the current user data are
            // cleared before the new user is saved and the main screen opens.
            public void handleThirdLoginResponse(UsersEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        BaseSettingManager.getInstance().clearLoginData();
                        MyApplication.getInstance().getParentForumsList().clear();
                        UserManager.getInstance().clearUserData();
                        UserDataEntity user = response.getData();
                        user.save();
                        goToMain();
                        // has_received is posted as a ScrollState position on the bus; this screen
                        // is subscribed to ScrollState as well, and its onEvent calls
                        // onBackPressed.
                        ScrollState scrollPosition = new ScrollState();
                        scrollPosition.setPosition(user.getHas_received());
                        MyApplication.getBus().post(scrollPosition);
                    } else if (response.getRet() == 1008) {
                        // the third-party account still has to be completed before it can log in
                        Activity currentActivity = (Activity) context;
                        Intent fillInInfoIntent = null;
                        // getOpenPhoneReg equal to 1 sends the user to bind a phone; any other
                        // value sends them to the profile form. Both get the same four third_login
                        // extras.
                        if (BaseSettingManager.getInstance().getOpenPhoneReg() == 1) {
                            fillInInfoIntent = new Intent(context, ThirdLoginBindPhoneActivity
                                    .class);
                        } else {
                            fillInInfoIntent = new Intent(context,
                                    ThirdLoginFillUserInfoActivity.class);
                        }
                        fillInInfoIntent.putExtra("third_login_open_id", openId);
                        fillInInfoIntent.putExtra("third_login_type", type);
                        fillInInfoIntent.putExtra("third_login_username", username);
                        fillInInfoIntent.putExtra("third_login_unionId", unionId);
                        currentActivity.startActivity(fillInInfoIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the snackbar's text view by the support library's snackbar_text id and sets its
     * gravity.
     */
    private void setSnackbarGravity(Snackbar snackbar, int gravity) {
        View view = snackbar.getView();
        TextView tv = (TextView) view.findViewById(R.id.snackbar_text);
        tv.setGravity(gravity);
    }


    /**
     * Covers both inputs, the register and forgot links and the three provider buttons. The login
     * button, the drop toggle, the SMS link and the close area are not changed. Any exception is
     * printed and ignored.
     */
    private void setFormEnabled(boolean enable) {
        try {
            if (enable) {
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                regist.setEnabled(true);
                forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                etUserName.setEnabled(false);
                etPassword.setEnabled(false);
                regist.setEnabled(false);
                forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void initStatusBar() {
        // The status bar gets dark icons to fit the screen's light background.
        setBarStatus(false);
        StatusBarUtil.setStatusBarDarkIconsDefault(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the onEvent methods from running after the screen is gone.
        MyApplication.getBus().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removeActivity calls in initActivity and onDestroy.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // functionName is joined to "" before posting, so a missing extra is sent as the string
        // "null" rather than as a null value.
        if (needCallback) {
            MyApplication.getBus().post(new KeyValueHolder("" + functionName, tag));
        }
        finish();
    }

    /**
     * Any ScrollState posted on the bus closes the screen, including the one this screen posts
     * after a successful third-party login.
     */
    public void onEvent(ScrollState scrollState) {
        onBackPressed();
    }

    @Override
    public void onBaseSettingSucceed(boolean success) {
        // On success the listener is cleared and the loading view dismissed. On failure the
        // loading view shows its failed state, and tapping it reloads base settings; the result
        // comes back here because the listener is still set.
        if (success) {
            BaseSettingManager.getInstance().setListener(null);
            if (null != mLoadingView) {
                mLoadingView.dismissLoadingView();
            }
        } else {
            if (null != mLoadingView) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseSettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }
}
