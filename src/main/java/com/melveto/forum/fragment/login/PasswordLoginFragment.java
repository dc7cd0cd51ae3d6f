/*
 * Login screen for the forum app, offering account and password login plus up to three third-party
 * logins. A password login sends the field text through AccountApi. After a one-second delay the
 * result either resets the stored session and finishes the host activity, or reports the failure.
 * A third-party button either opens a web page tagged "from_login", whose result comes back as a
 * ThirdLoginEvent on the app bus, or starts a ThirdLoginHelper authorization. Saved password-login
 * records fill the fields and a drop-down popup. saveLoginAccount keeps them on a background
 * thread and trims them to five. prepareView registers the bus subscription that onDestroy
 * removes.
 */
package com.melveto.forum.fragment.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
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

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.activeandroid.query.Select;
import com.dd.processbutton.iml.ActionProcessButton;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.activity.adapter.LoginDropDownAdapter;
import com.melveto.forum.activity.login.RegistIdentifyPhoneActivity;
import com.melveto.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.event.ReservedModelEighteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.webevent.login.ThirdLoginEvent;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThirdLoginHelper;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.ClearableEditText;
import com.melveto.forum.wedgit.ConfirmDialog5;
import com.squareup.okhttp.Request;

import java.util.List;

public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.username)
    ClearableEditText username;                   //用户名
    @BindView(R.id.password)
    ClearableEditText password;                   //密码
    @BindView(R.id.btn_login)
    ActionProcessButton btnLogin;            //登录按钮
    @BindView(R.id.image_dropdown)
    ImageView image_dropdown;                 //下拉图标
    @BindView(R.id.linear_name)
    LinearLayout linear_name;                 //登录名布局
    @BindView(R.id.rl_drop)
    RelativeLayout rl_drop;                   //下拉按钮布局
    @BindView(R.id.regist)
    TextView regist;                          //注册
    @BindView(R.id.btn_qq)
    ImageView btnQq;                          //qq登录
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;                       //微博登录
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;                      //微信登录
    @BindView(R.id.forget)
    TextView forget;                          //找回密码
    @BindView(R.id.con)
    RelativeLayout rl_thirdlogin_tip;         //第三方登录提示
    @BindView(R.id.ll_third)
    LinearLayout ll_third;                   //第三方登录布局
    /**
     * The two divider views are shown or hidden in prepareView so that dividers appear only
     * between visible provider buttons.
     */
    @BindView(R.id.view_left)
    View view_left;                          //左侧view('--------------')
    @BindView(R.id.view_right)
    View view_right;                         //右侧view('--------------')
    @BindView(R.id.icon_username)
    ImageView icon_username;                 //用户名前的图片
    @BindView(R.id.icon_password)
    ImageView icon_password;                 //密码前的图片
    /**
     * The context cast in prepareView. It is used to finish the screen after a successful login
     * and is handed to ThirdLoginHelper.
     */
    private Activity activity;
    /**
     * Used only for third-party login. Password login builds a fresh AccountApi for each request.
     */
    private AccountApi<UsersEntity> loginRequest;
    /**
     * Shown in the third-party request's onBefore and dismissed in its onAfter.
     */
    private ProgressDialog progressDialog;    //提示登录授权成功加载对话框
    /**
     * Built once in prepareView. It is shown when a web login event arrives and cancelled when
     * that third-party request ends.
     */
    private Toast toast;
    /**
     * Replaced on each SDK-based provider click. onResume and onDestroy dismiss the progress of
     * the most recent one.
     */
    private ThirdLoginHelper thirdLoginHelper;
    /**
     * Stays null when there were no saved records, so the rl_drop click checks it before use.
     */
    private PopupWindow dropDownPopup;        //popup弹窗
    /**
     * False until the first rejected password login. While it is true, later rejections show
     * tipDialog instead of a Snackbar. onDestroy resets it.
     */
    private boolean hasLoginFailed;
    private ConfirmDialog5 tipDialog;         //再次登录失败时的提示对话框

    /**
     * Runs the one-time setup. It registers on the bus first so onEvent can receive web login
     * results, then builds the dialogs and toast reused by later requests.
     */
    @Override
    protected void prepareView() {
        MyApplication.getBus().register(this);
        // Assumes the fragment's context is an Activity. Any other context throws
        // ClassCastException here.
        activity = (Activity) context;
        tipDialog = new ConfirmDialog5(context);
        //请求实例
        loginRequest = new AccountApi<>();
        //progress
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("授权成功，正在登录...");
        //Toast
        toast = Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT);
        //点击布局中EditText不弹出软键盘
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // In ENDLESS mode the button animates without a percentage. setFormEnabled drives it with
        // progress 1 while busy and 0 when idle.
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);
        // The resource text must equal "true" exactly. Any other value hides the forgot-password
        // link.
        if (getResources().getString(R.string.has_find_password).equals("true")) {
            forget.setVisibility(View.VISIBLE);
        } else {
            forget.setVisibility(View.GONE);
        }
        boolean hasQq = ScreenUtil.isFeatureEnabled(R.string.has_qq);//qq登陆
        boolean hasWeixin = ScreenUtil.isFeatureEnabled(R.string.has_weixin);//微信登陆
        boolean hasWeibo = ScreenUtil.isFeatureEnabled(R.string.has_weibo);//微博登陆
        // With every provider disabled, both the hint row and the button row disappear. Otherwise
        // each button follows its own flag.
        if (!hasQq && !hasWeixin && !hasWeibo) {  //全没有
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!hasWeixin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if (!hasQq) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            if (!hasWeibo) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            // With the middle (weixin) button hidden, at most one divider may remain. For example,
            // if QQ and weibo are both visible, view_left is hidden and view_right alone separates
            // them. If only one of them is visible, its divider is hidden too.
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }
        }

        // Listeners are attached before the fields are prefilled below. The text watchers
        // therefore fire on the prefill and switch the icons to their entered state.
        setListeners();
        //登陆记录
        final List<UserLoginEntity> userList = AccountManager.getPasswordLoginRecords();
        if (userList != null && userList.size() > 0) {
            username.setText(userList.get(0).getUserName());
            password.setText(userList.get(0).getUserPassword());
            setupLoginDropDown(userList);
        } else {//没有登录记录
            rl_drop.setVisibility(View.GONE);
        }
    }

    /**
     * Wires every clickable view to this fragment's onClick. It also adds icon-switching watchers
     * and the clear-button behaviour of the two fields.
     */
    private void setListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rl_drop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        regist.setOnClickListener(this);
        forget.setOnClickListener(this);
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows the normal icon. Any text, including text set in code,
                // shows the entered icon.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });
        // Clearing the user name also clears the password, because the stored password belonged to
        // the cleared account.
        username.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                username.setText("");
                password.setText("");
            }
        });

        password.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                password.setText("");
            }
        });
    }

    /**
     * Builds the saved-account popup. Its callbacks index userList by the adapter position they
     * receive, so list entries and positions must stay aligned.
     */
    private void setupLoginDropDown(final List<UserLoginEntity> userList) {
        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(context, userList);
        View dropDownListView = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null);
        ListView listView = (ListView) dropDownListView.findViewById(R.id.id_list_dir);
        listView.setAdapter(adapter);
        adapter.setOnPhoneClickListener(new LoginDropDownAdapter.OnPhoneClickListener() {
            @Override
            public void onClick(int position) {

                // Picking an entry copies its name and password into the fields. The dismiss call
                // then triggers onDismiss, which restores the arrow icon.
                username.setText(userList.get(position).getUserName());
                password.setText(userList.get(position).getUserPassword());
                dropDownPopup.dismiss();
            }
        });
        // Deletion asks for confirmation first. Both buttons dismiss the popup, but only the
        // positive one changes anything.
        adapter.setOnDeleteListener(new LoginDropDownAdapter.OnDeleteListener() {
            @Override
            public void onClick(final int position) {
                //删除账号
                new AlertDialog.Builder(context, R.style.PostOperateDialogTheme)
                        .setTitle("删除").setMessage("是否确定删除账号" + userList.get(position).getUserName() + "?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The database record is removed by uid before the entry leaves
                                // the in-memory list. Once the list is empty the drop-down button
                                // is hidden, so the popup cannot be reopened.
                                AccountManager.removeLoginRecord(userList.get(position).getUid());
                                userList.remove(position);
                                dropDownPopup.dismiss();
                                if (userList.size() == 0) {
                                    rl_drop.setVisibility(View.GONE);
                                }
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dropDownPopup.dismiss();
                    }
                }).create().show();
            }
        });
        // The fourth argument makes the popup focusable, and outside touches dismiss it. Older
        // platform versions need a background drawable before outside touches are delivered this
        // way.
        dropDownPopup = new PopupWindow(dropDownListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropDownPopup.setTouchable(true);
        dropDownPopup.setOutsideTouchable(true);
        // 0xFFFFFF carries a zero alpha byte, so this background is fully transparent.
        ColorDrawable colorDrawable = new ColorDrawable(0xFFFFFF);
        dropDownPopup.setBackgroundDrawable(colorDrawable);
        // Every dismiss path (selection, deletion dialog, outside touch or a second tap on
        // rl_drop) restores the expand icon here.
        dropDownPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each provider case checks its web flag first. When the flag is "true", it opens a web
        // page and returns before any SDK authorization.
        switch (v.getId()) {
            case R.id.forget://忘记密码
                // The find-password URL is passed both as the direct argument and inside the
                // bundle, along with a flag marking the page as password recovery.
                Bundle bundle = new Bundle();
                bundle.putString("url", getResources().getString(R.string.find_password_url));
                bundle.putBoolean("type_find_password", true);
                IntentNavigator.openWebview(context, getResources().getString(R.string.find_password_url), bundle);
                break;
            case R.id.btn_qq://qq登录
                if (getString(R.string.qq_web).equals("true")) {
                    String url = context.getString(R.string.qq_web_url);
                    Bundle bundle1 = new Bundle();
                    // The "from_login" tag matches the check in onEvent, which ignores
                    // ThirdLoginEvents carrying any other source.
                    bundle1.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(context, url, bundle1);
                    return;
                }
                // Boolean.valueOf is true only for the text "true" in any letter case, and the
                // result is negated. For example, "true" passes false to ThirdLoginHelper, while
                // "false" or any other text passes true.
                String supportSsoQq = getString(R.string.support_sso_qq);
                thirdLoginHelper = new ThirdLoginHelper(QQ.NAME, context, !Boolean.valueOf(supportSsoQq), activity);
                thirdLoginHelper.authorize();
                break;
            case R.id.btn_weibo://微博登录
                if (getString(R.string.weibo_web).equals("true")) {
                    String url = context.getString(R.string.weibo_web_url);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(context, url, bundle1);
                    return;
                }
                String supportSsoWeibo = getString(R.string.support_sso_weibo);
                thirdLoginHelper = new ThirdLoginHelper(SinaWeibo.NAME, context, !Boolean.valueOf(supportSsoWeibo), activity);
                thirdLoginHelper.authorize();
                break;
            case R.id.btn_weixin://微信登录
                if (getString(R.string.weixin_web).equals("true")) {
                    String url = context.getString(R.string.weixin_web_url);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(context, url, bundle1);
                    return;
                }
                // SDK login for this provider requires its app to be installed. Otherwise a
                // reminder toast is shown and nothing else happens.
                boolean installWechat = ScreenUtil.isPackageInstalled(context, context.getString(R.string.wechat_package_name));
                if (!installWechat) {
                    Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                    return;
                }

                String supportSsoWeixin = getString(R.string.support_sso_weixin);
                thirdLoginHelper = new ThirdLoginHelper(Wechat.NAME, context, !Boolean.valueOf(supportSsoWeixin), activity);
                thirdLoginHelper.authorize();
                break;
            case R.id.regist://注册
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.btn_login:
                // The emptiness checks use trimmed copies, so whitespace-only input counts as
                // empty. The request below still receives the field text as typed.
                String nameStr = username.getText().toString().trim();
                String passwordStr = password.getText().toString().trim();
                if (StringUtils.isEmpty(nameStr)) {
                    Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isEmpty(passwordStr)) {
                    // With an empty password, the name is still saved with an empty password.
                    // saveLoginAccount then clears the stored password of an existing record, or
                    // stores nothing for a new name.
                    saveLoginAccount(nameStr, "");
                    Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The form stays disabled until the request fails or returns a non-zero ret. On
                // success the activity finishes instead.
                setFormEnabled(false);
                //登录
                loginWithPassword(username.getText().toString(), password.getText().toString());

                break;
            case R.id.rl_drop://下拉按钮
                LogUtil.d("linear_dropdown", "linear_dropdown");
                // dropDownPopup exists only when saved records existed at setup. The same button
                // toggles the popup open and closed.
                if (dropDownPopup != null) {
                    if (!dropDownPopup.isShowing()) {
                        //显示popWindow
                        dropDownPopup.showAsDropDown(linear_name);
                        image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else {
                        dropDownPopup.dismiss();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The parameters shadow the username and password fields, so inside this method and its
     * callback they are the strings, not the edit texts.
     */
    private void loginWithPassword(final String username, final String password) {
        new AccountApi<UsersEntity>().loginWithPassword(username, password, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                handleLoginResult(entity);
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

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // A transport error re-enables the form and clears the stored password for this
                // name. Only onError does this; a rejected login is handled in handleLoginResult.
                setFormEnabled(true);
                saveLoginAccount(username, "");
                Log.d("QfResultCallback", "onerror");
            }

            // Called only from onSuccess. It forwards to the base class and then waits 1000 ms on
            // btnLogin's handler before reading the result, so the button keeps animating during
            // that time.
            public void handleLoginResult(final UsersEntity entity) {
                super.onSuccess(entity);
                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ret 0 means success. Settings, both cookie stores, the cached parent
                            // forum list and the user data are cleared before the new data is
                            // saved, so nothing from a previous account survives.
                            if (entity.getRet() == 0) {

                                BaseSettingManager.getInstance().clearLoginData();
                                CookieUtil.removeCookie(context);
                                SystemCookieUtil.removeCookie(context);
                                MyApplication.getInstance().getParentForumsList().clear();
                                UserManager.getInstance().clearUserData();
                                //success
                                UserDataEntity data = entity.getData();
                                // Any exception in this block, such as a null data object, is
                                // caught below and only printed.
                                data.save();
                                ScrollState scrollState = new ScrollState();
                                // The received count from the new user data is posted on the bus
                                // inside a ScrollState.
                                scrollState.setPosition(data.getHas_received());
                                MyApplication.getBus().post(scrollState);

                                // The password is stored only after a successful login. Every
                                // failure path stores an empty one.
                                saveLoginAccount(username, password);

                                activity.finish();

                            } else {

                                // For example, the first rejection shows the server text in a
                                // centred Snackbar and sets hasLoginFailed. The second rejection
                                // opens tipDialog, whose confirm button posts
                                // ReservedModelEighteen on the bus.
                                if (hasLoginFailed) {
                                    tipDialog.showConfirm("登录失败，尝试短信快捷登录\n" + entity.getText(), "确定", "取消");
                                    tipDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            tipDialog.dismiss();
                                        }
                                    });
                                    tipDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            MyApplication.getBus().post(new ReservedModelEighteen());
                                            tipDialog.dismiss();
                                        }
                                    });
                                } else {
                                    Snackbar snackbar2 = Snackbar.make(btnLogin, "" + entity.getText(), Snackbar.LENGTH_LONG);
                                    setSnackbarTextGravity(snackbar2, Gravity.CENTER);
                                    snackbar2.show();
                                    hasLoginFailed = true;
                                }

                                // Both rejection branches end by re-enabling the form and clearing
                                // the stored password for this name.
                                setFormEnabled(true);
                                saveLoginAccount(username, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 1000);

            }
        });
    }

    /**
     * Runs on a new thread for each call, so calls are not ordered relative to each other. The row
     * is looked up by the username column. An existing row gets the new password, even an empty
     * one, and a new time. A new name is inserted only with a non-empty password.
     */
    public void saveLoginAccount(final String username, final String password) {
        new Thread() {
            @Override
            public void run() {
                UserLoginEntity who = new Select().from(UserLoginEntity.class).where("username = ?", username).executeSingle();
                if (who == null) {
                    if (!password.equals("")) {
                        UserLoginEntity user = new UserLoginEntity();
                        user.setUserName(username);
                        user.setUserPassword(password);
                        user.setLoginTime(System.currentTimeMillis());
                        user.save();
                        List<UserLoginEntity> loginRecords = AccountManager.getPasswordLoginRecords();
                        // Every record from index 5 onward in the returned list is deleted. For
                        // example, 7 records lose indices 5 and 6, leaving 5. Which ones survive
                        // depends on the order AccountManager returns.
                        for (int i = 0; i < loginRecords.size(); i++) {//检测原有单位数量，超过5个则删除
                            if (i >= 5) {
                                loginRecords.get(i).delete();
                            }
                        }
                    }
                } else {
                    who.setUserPassword(password);
                    who.setLoginTime(System.currentTimeMillis());
                    who.save();
                }
            }
        }.start();

    }

    /*web端登录QQ或者微信的监听*/
    public void onEvent(ThirdLoginEvent event) {
        // Receives bus events thanks to the registration in prepareView. Events from any source
        // other than "from_login" are ignored.
        if ("from_login".equals(event.getFrom())) {
            final String type = event.getType();
            final String openId = event.getOpenId();
            final String unionId = event.getUnionId();
            final String username = event.getUsername();
            LogUtil.d("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId + "; unionId: " + unionId + "; username: " + username);

            // The "授权成功" toast stays until the third-party request's onAfter cancels it.
            toast.show();
            loginWithThirdParty(type, openId, unionId, username);
        }
    }

    private void loginWithThirdParty(final String type, final String openId, final String unionId, final String username) {
        // AccountApi takes openId, type, unionId, while this method takes type first, so the
        // argument order differs on purpose.
        loginRequest.loginWithThirdParty(openId, type, unionId, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity entity) {
                handleThirdLoginResult(entity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Disables the form and shows the progress dialog. onAfter undoes both and cancels
                // the toast, inside a try so that a failure there is only printed.
                setFormEnabled(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.d("requestThirdLogin", "onAfter");

                try {
                    setFormEnabled(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    toast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // Only logs. The form is not re-enabled here.
                LogUtil.d("thirdLogin", "requestError");
            }

            // ret 0 clears settings, the forum list and user data, but not cookies, unlike the
            // password path. It saves the data, finishes the activity, then posts ScrollState. ret
            // 1008 opens the phone-binding screen. Any other ret falls through with no message.
            public void handleThirdLoginResult(UsersEntity entity) {
                super.onSuccess(entity);

                try {
                    if (entity.getRet() == 0) {//登录成功
                        BaseSettingManager.getInstance().clearLoginData();
                        MyApplication.getInstance().getParentForumsList().clear();
                        UserManager.getInstance().clearUserData();
                        //success
                        UserDataEntity data = entity.getData();
                        data.save();
                        //finish
                        activity.finish();
                        ScrollState scrollState = new ScrollState();
                        scrollState.setPosition(data.getHas_received());
                        MyApplication.getBus().post(scrollState);
                    } else if (entity.getRet() == 1008) {//去绑定手机
                        // The four identity values are passed as extras so the binding screen can
                        // complete the same third-party login.
                        Activity a = (Activity) context;
                        Intent intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                        intent.putExtra("third_login_open_id", openId);
                        intent.putExtra("third_login_type", type);
                        intent.putExtra("third_login_username", username);
                        intent.putExtra("third_login_unionId", unionId);
                        a.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * set a Snackbar TextGravity
     */
    private void setSnackbarTextGravity(Snackbar bar, int gravity) {
        // R.id.snackbar_text is the message TextView inside the Snackbar layout, so only the
        // message text is re-aligned.
        View snackBarView = bar.getView();//获取到Snackbar的View
        TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);//获取用于设置内容的TextView
        textView.setGravity(gravity);//设置Gravity
    }

    /**
     * Toggles the fields, the register and forgot links, and the three provider buttons. btnLogin
     * itself only switches between progress 1 (animating) and progress 0 (idle). Exceptions are
     * caught and printed.
     */
    private void setFormEnabled(boolean enabled) {
        try {
            if (enabled) {//可用
                btnLogin.setProgress(0);
                username.setEnabled(true);
                password.setEnabled(true);
                regist.setEnabled(true);
                forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {//不可用
                btnLogin.setProgress(1);
                username.setEnabled(false);
                password.setEnabled(false);
                regist.setEnabled(false);
                forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the failure flag and removes the bus subscription made in prepareView. It also
        // dismisses any authorization progress left by the last ThirdLoginHelper.
        hasLoginFailed = false;
        MyApplication.getBus().unregister(this);
        if (thirdLoginHelper != null) {
            thirdLoginHelper.dismissProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, any progress shown by the last ThirdLoginHelper is
        // dismissed.
        if (thirdLoginHelper != null) {
            thirdLoginHelper.dismissProgress();
        }
    }

    @Override
    public int getLayoutId() {
        // Layout whose views the @BindView fields above are bound to.
        return R.layout.fragment_password_login;
    }
}
