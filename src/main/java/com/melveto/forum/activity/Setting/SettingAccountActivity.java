/*
 * Shows the account settings screen. From it the user can change the password, bind or rebind a
 * phone number, bind or unbind QQ, WeChat and Weibo accounts, set a pay password and manage
 * shipping addresses. init wires the views, hides the sections that the build or the server
 * setting turns off, and fetches the current third-party bind states. Those states live in three
 * int fields and are drawn on the labels through setBindState. A bind starts either in a web view,
 * whose result returns as a bus event, or through ThirdLoginHelper, whose result returns as a
 * message to ActivityHandler; both paths end in requestBind. Unbinding goes through a confirm
 * dialog and the same requestBind call, and on failure refreshBindStatus redraws the labels from
 * the stored states.
 */
package com.melveto.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.activity.My.VerifyBindPhoneActivity;
import com.melveto.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.wallet.BindThirdEntity;
import com.melveto.forum.event.webevent.login.ThirdLoginEvent;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ThirdLoginHelper;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * Acts as the single click listener for every row, and onClick tells the rows apart by view id.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout changePasswordLayout;//修改密码
    private LinearLayout bindMobileLayout;//绑定手机号
    private LinearLayout bindQqLayout, bindWxLayout, bindWeiboLayout;//绑定第三方

    private LinearLayout settingPayLayout, findPayLayout;//设置、找回支付密码
    private LinearLayout manageAddressLayout;//管理收货地址
    private LinearLayout payLayout;

    private View qqLine, weiboLine;//第三方登录分隔线

    private TextView mobileText;//显示手机号
    private TextView settingPayText;//设置、找回支付密码
    private TextView bindMobileText;//绑定、重新绑定手机号
    private TextView bindQqText, bindWxText, bindWeiboText;//第三方绑定、解绑绑定

    private TextView changeMobileText;

    private UserDataEntity userData;

    /**
     * Each field is 0 (unbound) or 1 (bound), so their sum is the number of bound third-party
     * accounts, which the unbind guard in onClick reads. All three start at 0 and change only in
     * loadBindStatus and in requestBind results.
     */
    private int qqBindState, weiboBindState, wxBindState; //绑定状态，如果为1，则绑定
    /**
     * Created on first use in requestBind and reused for every later bind or unbind call.
     */
    private ForumApi4<BaseResultEntity> bindRequest;    //解绑或绑定第三方账号
    /**
     * Created on first use in loadBindStatus and reused when a failed load is retried.
     */
    private ForumApi4<com.melveto.forum.entity.wallet.BindThirdEntity> bindThirdRequest;            //获取绑定状态

    /**
     * Replaced with a new helper for each native authorization, and kept so onDestroy can dismiss
     * its progress display.
     */
    private ThirdLoginHelper thirdPartyLogin;			//第三方登录
    /**
     * Receives native authorization results, which ActivityHandler turns into requestBind calls.
     */
    private ActivityHandler handler = new ActivityHandler(this);
    /**
     * One dialog serves the QQ, WeChat and Weibo rows. Its button listeners are reassigned every
     * time it is shown, so the row clicked last owns them.
     */
    private ConfirmDialog4 unbindDialog;
    /**
     * Shared by the set and find pay password rows, which show the same phone prompt.
     */
    private ConfirmDialog payBindDialog;

    /**
     * Order matters: bindViews must run before initVisibility, setClickListeners and
     * loadBindStatus, because all three use the view fields. The bus registration is guarded so a
     * repeated init does not register twice, and onDestroy unregisters.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        bindViews();
        // Removes the toolbar's default start and end content insets so its content reaches both
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        initVisibility();
        setClickListeners();
        loadBindStatus();
    }

    @Override
    protected void setAppTheme() {

    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        changePasswordLayout = (LinearLayout) findViewById(R.id.ll_change_password);
        bindMobileLayout = (LinearLayout) findViewById(R.id.ll_bind_mobile);
        bindQqLayout = (LinearLayout) findViewById(R.id.ll_bind_qq);
        bindWxLayout = (LinearLayout) findViewById(R.id.ll_bind_wx);
        bindWeiboLayout = (LinearLayout) findViewById(R.id.ll_bind_weibo);
        settingPayLayout = (LinearLayout) findViewById(R.id.ll_setting_pay);
        findPayLayout = (LinearLayout) findViewById(R.id.ll_find_pay);
        manageAddressLayout = (LinearLayout) findViewById(R.id.ll_manage_address);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        settingPayText = (TextView) findViewById(R.id.tv_setting_pay);
        bindMobileText = (TextView) findViewById(R.id.tv_bind_mobile);
        bindQqText = (TextView) findViewById(R.id.tv_bind_qq);
        bindWxText = (TextView) findViewById(R.id.tv_bind_wx);
        bindWeiboText = (TextView) findViewById(R.id.tv_bind_weibo);
        changeMobileText = (TextView) findViewById(R.id.tv_change_mobile);
        qqLine = findViewById(R.id.line_qq);
        weiboLine = findViewById(R.id.line_weibo);
    }

    /**
     * Hides the rows that the configuration turns off. The pay section follows the server base
     * setting: open_pay 1 shows it, any other value hides it, and a null setting leaves the
     * layout's own visibility. Each third-party row is hidden only when its build string resource
     * reads exactly "false"; any other value leaves the row showing.
     */
    private void initVisibility() {
        BaseSettingDataEntity baseSetting = BaseSettingManager.getInstance().loadBaseSetting();
        if (baseSetting != null) {
            if (baseSetting.getOpen_pay() != 1) {
                payLayout.setVisibility(View.GONE);
            } else {
                payLayout.setVisibility(View.VISIBLE);
            }
        }

        //检查是否需要qq登录
        if (getString(R.string.has_qq).equals("false")) {
            bindQqLayout.setVisibility(View.GONE);
            qqLine.setVisibility(View.GONE);
        }

        //检查是否需要微信登录
        if (getString(R.string.has_weixin).equals("false")) {
            bindWxLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }
        //检查是否需要微博登录
        if (getString(R.string.has_weibo).equals("false")) {
            bindWeiboLayout.setVisibility(View.GONE);
            weiboLine.setVisibility(View.GONE);
        }

    }

    /**
     * Every row is routed to onClick.
     */
    private void setClickListeners() {
        changePasswordLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        bindWeiboLayout.setOnClickListener(this);
        settingPayLayout.setOnClickListener(this);
        findPayLayout.setOnClickListener(this);
        manageAddressLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
    }

    /**
     * Fetches which third-party accounts are bound and paints the matching labels. If the base
     * class provides a loading view, it shows progress, then either disappears on success or shows
     * a failure whose click calls this method again.
     */
    private void loadBindStatus() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (bindThirdRequest == null)
            bindThirdRequest = new ForumApi4<>();
        bindThirdRequest.fetchInfo(new ResultCallback2<BindThirdEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(BindThirdEntity response) {
                handleBindThird(response);
            }

            // A request failure. The retry listener reruns the whole fetch, reusing
            // bindThirdRequest.
            @Override
            public void onError(Request request, Exception e, int loadingCode) {
                if (loadingView != null) {
                    loadingView.showFailed(loadingCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadBindStatus();
                        }
                    });
                }
            }

            // 绑定了第三方

            public void handleBindThird(BindThirdEntity data) {
                super.onSuccess(data);
                // Runs for every successful response. A non-zero ret is a server-side refusal and
                // shows an error with the same retry. On ret 0, a platform is marked bound only
                // when its flag is 1 and its build resource reads "true". A platform that is off
                // in the build therefore keeps state 0 even if the server reports it bound, so the
                // unbind guard in onClick never counts it.
                if (data.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showError(false, data.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadBindStatus();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    // This method only moves states from 0 to 1. A missing data object leaves
                    // every label as the layout drew it.
                    if (data.getData() != null) {
                        BindThirdEntity.BindThirdData bindThirdData = data.getData();
                        if (bindThirdData.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true")) {
                            qqBindState = 1;
                            setBindState(bindQqText, 2);
                        }
                        if (bindThirdData.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true")) {
                            wxBindState = 1;
                            setBindState(bindWxText, 2);
                        }
                        if (bindThirdData.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true")) {
                            weiboBindState = 1;
                            setBindState(bindWeiboText, 2);
                        }
                    }
                }
            }
        });
    }

    /**
     * Ignores taps that ScreenUtil reports as too soon after the previous one, so a double tap
     * cannot open two screens or start two authorizations.
     */
    @Override
    public void onClick(View v) {
        if (ScreenUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ll_change_password:
                startActivity(new Intent(context, ChangePasswordActivity.class));
                break;
            case R.id.ll_bind_mobile:
                // userData is filled in onResume. When UserManager had no user data, actions that
                // depend on the phone stop with a toast saying the data could not be fetched.
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no phone, the user goes to BindPhoneActivity to bind one; an existing phone
                // goes to VerifyBindPhoneActivity instead.
                if (TextUtils.isEmpty(userData.getPhone())) {
                    startActivity(new Intent(context, BindPhoneActivity.class));
                } else {
                    startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                }
                break;
            case R.id.ll_bind_qq: {
                // State 0 starts a bind. A build resource chooses between a web login page, tagged
                // from_acc_set so that onEvent accepts its result, and native authorization, whose
                // result reaches handler.
                if (qqBindState == 0) {
                    if (getString(R.string.qq_web).equals("true")) {
                        String qqWebUrl = getString(R.string.qq_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("FROM_TYPE", "from_acc_set");
                        IntentNavigator.openWebview(SettingAccountActivity.this, qqWebUrl, bundle);
                    } else {
                        // A fresh helper is built per tap, and the handler is attached before
                        // authorize so that the result has a receiver.
                        thirdPartyLogin = new ThirdLoginHelper(QQ.NAME, context, false, this);
                        thirdPartyLogin.setResultHandler(handler);
                        thirdPartyLogin.authorize();
                    }
                } else {
                    // Unbind path. The shared dialog is created once and then reused.
                    if (unbindDialog == null)
                        unbindDialog = new ConfirmDialog4(context);
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Keeps the user from losing every way to log in. With no phone and this being
                    // the only bound account, the sum is 1, so the dialog offers phone binding
                    // instead of unbinding. Example: QQ bound, WeChat and Weibo not, no phone
                    // gives 1+0+0 = 1 and unbinding is refused. With Weibo also bound the sum is 2
                    // and the normal unbind dialog appears.
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBindState + weiboBindState + wxBindState == 1) {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });
                    } else {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        unbindDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                // Shows the unbinding label (state 3, disabled) until the reply
                                // arrives. Type 1 is QQ and unbind flag 1 asks the server to
                                // unbind, so the id and token arguments are empty.
                                setBindState(bindQqText, 3);
                                requestBind(1, 1, "", "", "");
                            }
                        });
                        unbindDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            }
            case R.id.ll_bind_wx: {
                // Same flow as the QQ row, with type 2 for WeChat.
                if (wxBindState == 0) {
                    if (getString(R.string.weixin_web).equals("true")) {
                        String weixinWebUrl = getString(R.string.weixin_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("FROM_TYPE", "from_acc_set");
                        IntentNavigator.openWebview(SettingAccountActivity.this, weixinWebUrl, bundle);
                    } else {
                        // Native WeChat login needs the WeChat app, found by a package name from
                        // resources. Without it, a reminder toast appears and nothing starts.
                        if (!ScreenUtil.isAppInstalled(context, getString(R.string.wechat_package_name))) {
                            Toast.makeText(context, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        thirdPartyLogin = new ThirdLoginHelper(Wechat.NAME, context, false, this);
                        thirdPartyLogin.setResultHandler(handler);
                        thirdPartyLogin.authorize();
                    }
                } else {
                    if (unbindDialog == null)
                        unbindDialog = new ConfirmDialog4(context);
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same last-account guard as the QQ row: no phone and a sum of 1 sends the
                    // user to phone binding.
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBindState + weiboBindState + wxBindState == 1) {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });

                    } else {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        unbindDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                setBindState(bindWxText, 3);
                                // Type 2 is WeChat. A failed reply restores the bound label
                                // through refreshBindStatus.
                                requestBind(2, 1, "", "", "");
                            }
                        });
                        unbindDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });
                    }
                }
                break;
            }
            case R.id.ll_bind_weibo: {
                // Same flow as the QQ row, with type 3 for Weibo; unlike WeChat, there is no
                // installed-app check.
                if (weiboBindState == 0) {
                    if (getString(R.string.weibo_web).equals("true")) {
                        String weiboWebUrl = getString(R.string.weibo_web_url);
                        Bundle bundle = new Bundle();
                        bundle.putString("FROM_TYPE", "from_acc_set");
                        IntentNavigator.openWebview(SettingAccountActivity.this, weiboWebUrl, bundle);
                    } else {
                        thirdPartyLogin = new ThirdLoginHelper(SinaWeibo.NAME, context, false, this);
                        thirdPartyLogin.setResultHandler(handler);
                        thirdPartyLogin.authorize();
                    }
                } else {
                    if (unbindDialog == null)
                        unbindDialog = new ConfirmDialog4(context);
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same last-account guard as the other two rows.
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBindState + weiboBindState + wxBindState == 1) {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });
                    } else {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        unbindDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                setBindState(bindWeiboText, 3);
                                // Type 3 is Weibo.
                                requestBind(3, 1, "", "", "");
                            }
                        });
                        unbindDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });
                    }
                }

                break;
            }
            // Setting a pay password needs a bound phone; without one, the dialog offers to bind
            // it first.
            case R.id.ll_setting_pay: {
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(userData.getPhone())) {
                    startActivity(new Intent(context, SetPayPasswordActivity.class));
                } else {
                    if (payBindDialog == null)
                        payBindDialog = new ConfirmDialog(context);
                    payBindDialog.showInfo("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                    payBindDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payBindDialog.dismiss();
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                    });
                    payBindDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payBindDialog.dismiss();
                        }
                    });
                }
                break;
            }
            // Finding a pay password opens the same screen as setting one, under the same phone
            // rule and with the same shared dialog.
            case R.id.ll_find_pay: {
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TextUtils.isEmpty(userData.getPhone())) {
                    startActivity(new Intent(context, SetPayPasswordActivity.class));
                } else {
                    if (payBindDialog == null)
                        payBindDialog = new ConfirmDialog(context);
                    payBindDialog.showInfo("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                    payBindDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payBindDialog.dismiss();
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                    });
                    payBindDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payBindDialog.dismiss();
                        }
                    });
                }
                break;
            }
            case R.id.ll_manage_address: {
                startActivity(new Intent(context, ManageShippingAddressActivity.class));
                break;
            }
            case R.id.ll_pay:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Has the public (View) signature that a layout onClick attribute needs, and behaves exactly
     * like the back key.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    /**
     * Sends one bind or unbind call. type picks the platform (1 QQ, 2 WeChat, any other value
     * Weibo), and unbind is 0 to bind or 1 to unbind. The three strings carry login ids and a
     * token, and are empty on unbind. On ret 0, the matching state field and label change to bound
     * (state 1, label 2) or unbound (state 0, label 0). A non-zero ret or a request error calls
     * refreshBindStatus instead, which redraws the label from the unchanged state and so undoes an
     * unbinding label set before the call.
     */
    private void requestBind(int type, int unbind, String unionid, final String accessToken, final String openId) {
        if (bindRequest == null)
            bindRequest = new ForumApi4<>();
        bindRequest.thirdPartyLogin(type, unbind, unionid, accessToken, openId, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleBindResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int loadingCode) {
                refreshBindStatus();
            }

            public void handleBindResult(BaseResultEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    refreshBindStatus();
                } else {
                    if (unbind == 0) {
                        if (type == 1) {
                            qqBindState = 1;
                            setBindState(bindQqText, 2);
                        } else if (type == 2) {
                            wxBindState = 1;
                            setBindState(bindWxText, 2);
                        } else {
                            weiboBindState = 1;
                            setBindState(bindWeiboText, 2);
                        }
                    } else {
                        if (type == 1) {
                            qqBindState = 0;
                            setBindState(bindQqText, 0);
                        } else if (type == 2) {
                            wxBindState = 0;
                            setBindState(bindWxText, 0);
                        } else {
                            weiboBindState = 0;
                            setBindState(bindWeiboText, 0);
                        }
                    }

                }
            }
        });
    }

    /**
     * Redraws each enabled platform's label from its state: 1 shows bound (label 2) and 0 shows
     * unbind-ready (label 0). Platforms turned off in the build are skipped, so their hidden
     * labels are left alone.
     */
    private void refreshBindStatus() {
        if (getString(R.string.has_qq).equals("true")) {
            if (qqBindState == 1) {
                setBindState(bindQqText, 2);
            } else {
                setBindState(bindQqText, 0);
            }
        }

        if (getString(R.string.has_weixin).equals("true")) {
            if (wxBindState == 1) {
                setBindState(bindWxText, 2);
            } else {
                setBindState(bindWxText, 0);
            }
        }

        if (getString(R.string.has_weibo).equals("true")) {
            if (weiboBindState == 1) {
                setBindState(bindWeiboText, 2);
            } else {
                setBindState(bindWeiboText, 0);
            }
        }
    }

    /**
     * Maps a state code to the enabled flag, background and text. 0 is bind (green, enabled), 1 is
     * binding (green, disabled), 2 is bound (gray, enabled), and any other value, used here as 3,
     * is unbinding (gray, disabled). The click listeners sit on the row layouts, not on these
     * labels.
     */
    void setBindState(TextView tv, int state) {
        if (state == 0) {
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.corner_green_25);
            tv.setText("绑定");
        } else if (state == 1) {
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.corner_green_25);
            tv.setText("绑定中");
        } else if (state == 2) {
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.corner_gray_25);
            tv.setText("已绑");
        } else {
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.corner_gray_25);
            tv.setText("解绑中");
        }
    }

    /**
     * Runs on first display and again after returning from other screens. userData is read from
     * UserManager only while it is still null; once set, the same object is reused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (userData == null)
            userData = UserManager.getInstance().getUserData();
        if (userData != null) {
            // A non-empty phone swaps the bind label for the change label and shows the number
            // masked by ScreenUtil. An empty phone leaves the layout as drawn.
            if (!TextUtils.isEmpty(userData.getPhone())) {
                changeMobileText.setVisibility(View.VISIBLE);
                bindMobileText.setVisibility(View.GONE);
                mobileText.setText(ScreenUtil.maskPhone(userData.getPhone()));
            }

        }
    }

    /**
     * Nulls the handler field and dismisses any authorization progress. Messages that still arrive
     * are dropped by ActivityHandler's finishing check. Unregistering from the bus matches the
     * registration in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler = null;
        if (thirdPartyLogin != null)
            thirdPartyLogin.dismissProgress();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Receives web login results posted on the app bus. Only events tagged from_acc_set, the tag
     * placed in the web view bundle in onClick, are handled, so logins started elsewhere are
     * ignored. The platform name picks type 1, 2 or 3 with unbind 0, and any other platform does
     * nothing.
     */
    @SuppressWarnings("unused")
    public void onEvent(ThirdLoginEvent event) {
        if ("from_acc_set".equals(event.getFrom())) {
            String openId = event.getOpenId();
            String accessToken = event.getAccessToken();
            String platform = event.getPlatform();
            String nickName = event.getNickname();
            if (QQ.NAME.equals(platform)) {
                requestBind(1, 0, openId, accessToken, "");
            } else if (Wechat.NAME.equals(platform)) {
                requestBind(2, 0, openId, accessToken, nickName);
            } else if (SinaWeibo.NAME.equals(platform)) {
                requestBind(3, 0, openId, accessToken, "");
            }
        }
    }

    /**
     * Turns native authorization messages into bind requests. It reads the activity through a
     * WeakReference, and once that reference is cleared or the activity is finishing, it removes
     * every queued message instead.
     */
    class ActivityHandler extends Handler {
        private WeakReference<SettingAccountActivity> activityRef;

        ActivityHandler(SettingAccountActivity activity) {
            activityRef = new WeakReference<SettingAccountActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            SettingAccountActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            // message.obj is cast to a Bundle, and a null bundle is ignored. The third_login keys
            // carry the ids, platform and nickname, and the platform name maps to type codes 1 to
            // 3 as in onEvent, always with unbind 0.
            Bundle b = (Bundle) message.obj;
            if (b != null) {
                String openId = b.getString("third_login_open_id");
                String unionId = b.getString("third_login_unionId");
                String plat = b.getString("third_login_type");
                String openName = b.getString("third_login_nickname");
                if (QQ.NAME.equals(plat)) {
                    requestBind(1, 0, openId, unionId, "");
                } else if (Wechat.NAME.equals(plat)) {
                    requestBind(2, 0, openId, unionId, openName);
                } else if (SinaWeibo.NAME.equals(plat)) {
                    requestBind(3, 0, openId, unionId, "");
                }
            }
        }
    }
}
