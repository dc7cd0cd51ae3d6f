/*
 * Drives a login screen that signs in with a phone number and an SMS code, with an optional
 * picture captcha and buttons for third-party sign-in. init casts the context to the host
 * activity, wires click listeners, shows or hides the third-party buttons and installs text
 * watchers, then asks the server whether the captcha is required. The reply sets verifyOpenFlag,
 * which the watchers and sendCode both read. Sending a code starts a 90-second countdown that
 * locks the SMS button through countDownTimer, and a successful login replaces the stored session
 * and finishes the activity.
 */
package com.melveto.forum.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dd.processbutton.iml.ActionProcessButton;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.login.RegistIdentifyPhoneActivity;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThirdLoginHelper;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * 快速登录界面
 */
public class QuickLoginFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_sms)
    Button btn_sms;
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;
    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.icon_code)
    ImageView icon_code;
    // 图片验证码
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.icon_check)
    ImageView icon_check;

    /**
     * Non-null only while the resend countdown runs; updateSmsBtnState ignores every state change
     * while it is set, and onFinish resets it to null.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    /**
     * Bound to R.id.rl_con; checkChannel sets its visibility and handleVerifyCode sets its top
     * margin.
     */
    @BindView(R.id.rl_con)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;

    /**
     * Created in checkChannel and reused by each sendCode call, so checkChannel has to run before
     * the SMS button is clicked; init does this before any click can arrive.
     */
    private AccountApi<SimpleReplyEntity> replyRequest;
    /**
     * Replaced on every native third-party click and kept so that onResume and onDestroy can
     * dismiss its progress.
     */
    private ThirdLoginHelper thirdLoginHelper;
    // 图形验证码
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    /**
     * rl_check and view_check are shown together only when verifyOpenFlag is 1, and hidden
     * together otherwise.
     */
    @BindView(R.id.view_check)
    View view_check;

    //负责登录后 退出当前界面
    private Activity activity;


    @Override
    protected void init() {

        // The cast throws if the context is not an Activity. The soft keyboard is kept hidden when
        // the screen opens.
        activity = (Activity) context;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // ENDLESS mode makes the progress value set in setFormEnabled show as a continuous
        // animation instead of a percentage.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
        // Listeners and watchers are installed before the captcha request is sent, so input typed
        // before the reply arrives is judged with verifyOpenFlag still at 0.
        initListener();
        //初始化第三方图标和布局方式
        checkChannel();
        //获取验证码
        requestVerifyCode();

    }

    /**
     * 1 means the server requires the picture captcha; any other value, including the initial 0
     * before a reply, means it does not.
     */
    private int verifyOpenFlag;
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;

    /**
     * Fetches the captcha setting through AccountApi.logout and, on success, shows or hides the
     * captcha row. On error nothing changes, so verifyOpenFlag stays 0.
     */
    public void requestVerifyCode() {
        verifyCodeRequest = new AccountApi<>();
        verifyCodeRequest.logout(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry obj) {
                handleVerifyCode(obj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
            }

            // Any exception while reading the reply, such as a null data object, is caught and
            // printed, and this also skips the hideLoading call.
            public void handleVerifyCode(VerifyCodeEntiry result) {
                super.onSuccess(result);
                // 是否开启验证码验证
                try {
                    verifyOpenFlag = result.getData().getOpen();
                    // The tip's top margin is 40 dp while the captcha row is visible and 60 dp
                    // while it is gone.
                    if (1 == verifyOpenFlag) {
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, ScreenUtil.dp2px(context, 40.0F), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(params);
                        // Tapping the image fetches a new captcha, and one is also loaded
                        // immediately when the row appears.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadCaptcha();
                            }
                        });
                        loadCaptcha();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, ScreenUtil.dp2px(context, 60.0F), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(params);
                    }
                    mLoadingView.hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the image at ApiUrls.authCodeUrl into imv_check. It is called on a tap, when the
     * captcha row first appears and after any SMS request whose ret is not 0.
     */
    private void loadCaptcha() {
        ImageLoader.getInstance().loadImage(imv_check, ApiUrls.authCodeUrl);
    }

    /**
     * Besides laying out the third-party row, this also creates replyRequest, starts the SMS
     * button disabled and attaches the three text watchers.
     */
    private void checkChannel() {
        // Each flag is read from a string resource, so which sign-in channels appear comes from
        // the app's resources.
        boolean hasQq = ScreenUtil.getBoolean(R.string.has_qq);
        boolean hasWeixin = ScreenUtil.getBoolean(R.string.has_weixin);
        boolean hasWeibo = ScreenUtil.getBoolean(R.string.has_weibo);
        // With no channel enabled, the tip and the whole button row are hidden and the per-button
        // rules below are skipped.
        if (!hasQq && !hasWeixin && !hasWeibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            // view_left is shown or hidden together with the QQ button, and view_right together
            // with the Weibo button.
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
            // With WeChat hidden, Weibo alone or QQ alone ends with no divider visible, and QQ
            // plus Weibo keeps only view_right. For example, with hasQq and hasWeibo true and
            // hasWeixin false, both dividers are first set visible and then view_left is hidden
            // here.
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
        replyRequest = new AccountApi<>();
        // State 1 keeps the SMS button disabled until a watcher sees complete input.
        updateSmsBtnState(1);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The phone must be exactly 11 characters after trimming, and when the captcha is
                // on, the captcha field must also hold exactly 4 characters. For example, 11
                // digits with a 3-character captcha keeps the button at state 1.
                if (verifyOpenFlag == 0) {
                    if (editable.toString().trim().length() == 11) {
                        updateSmsBtnState(2);
                    } else {
                        updateSmsBtnState(1);
                    }
                } else {
                    if (editable.toString().trim().length() == 11 && et_check.getText().toString().length() == 4) {
                        updateSmsBtnState(2);
                    } else {
                        updateSmsBtnState(1);
                    }
                }
                // 判断输入框状态改变状态
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
                } else {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
                }
            }
        });
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 判断输入框状态改变状态
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
                } else {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
                }
            }
        });

        // Mirrors the phone watcher from the captcha side: 4 trimmed characters here plus 11
        // untrimmed characters in the phone field enable the SMS button, whatever verifyOpenFlag
        // holds.
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // 判断输入框状态改变状态
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
                } else {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
                }
                if (editable.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11) {
                    updateSmsBtnState(2);
                } else {
                    updateSmsBtnState(1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    /**
     * Routes clicks from these seven views to onClick.
     */
    private void initListener() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_login;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
            case R.id.tv_password_login:
                activity.finish();
                break;
            // The find-password URL is passed both in the bundle under url and as the address to
            // open, and type_find_password marks the purpose.
            case R.id.tv_forget:
                Bundle bundle = new Bundle();
                bundle.putString("url", getResources().getString(R.string.find_password_url));
                bundle.putBoolean("type_find_password", true);
                IntentNavigator.openUrl(context, getResources().getString(R.string.find_password_url), bundle);
                break;
            case R.id.btn_qq:// QQ登录
                // When the qq_web resource is exactly "true", sign-in happens in a web page opened
                // with FROM_TYPE set to from_login, and the native SDK path is skipped.
                if (getString(R.string.qq_web).equals("true")){
                    String qq_web_url = context.getString(R.string.qq_web_url);
                    Bundle qq_web_bundle = new Bundle();
                    qq_web_bundle.putString("FROM_TYPE","from_login");

                    IntentNavigator.openUrl(context,qq_web_url,qq_web_bundle);
                    return;
                }
                String ifSSO_QQ = getString(R.string.support_sso_qq);
                // The third argument is the inverse of support_sso_qq. Boolean.valueOf yields true
                // only for "true", ignoring case, so "true" passes false, and any other value,
                // even "yes", passes true.
                thirdLoginHelper = new ThirdLoginHelper(QQ.NAME, context, !Boolean.valueOf(ifSSO_QQ), activity);
                thirdLoginHelper.authorize();
                break;
            case R.id.btn_weibo:// 微博登录
                // Uses the same web-or-native split as QQ, keyed on weibo_web and
                // support_sso_weibo.
                if (getString(R.string.weibo_web).equals("true")){
                    String weibo_web_url = context.getString(R.string.weibo_web_url);
                    Bundle weibo_web_bundle = new Bundle();
                    weibo_web_bundle.putString("FROM_TYPE","from_login");

                    IntentNavigator.openUrl(context,weibo_web_url,weibo_web_bundle);
                    return;
                }
                String ifSSO_WEIBO = getString(R.string.support_sso_weibo);
                thirdLoginHelper = new ThirdLoginHelper(SinaWeibo.NAME, context, !Boolean.valueOf(ifSSO_WEIBO), activity);

                thirdLoginHelper.authorize();
                break;
            case R.id.btn_weixin:// 微信登录
                if (getString(R.string.weixin_web).equals("true")){
                    String weixin_web_url = context.getString(R.string.weixin_web_url);
                    Bundle weixin_web_bundle = new Bundle();
                    weixin_web_bundle.putString("FROM_TYPE","from_login");

                    IntentNavigator.openUrl(context,weixin_web_url,weixin_web_bundle);
                    return;
                }
                // Native WeChat sign-in needs the WeChat app; if its package is not installed, a
                // toast is shown and no helper is created.
                if (!ScreenUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                    Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                    return;
                }
                String ifSSO_WECHAT = getString(R.string.support_sso_weixin);
                thirdLoginHelper = new ThirdLoginHelper(Wechat.NAME, context, !Boolean.valueOf(ifSSO_WECHAT), activity);
                thirdLoginHelper.authorize();
                break;
            case R.id.tv_regist:
                Intent it = new Intent(context, RegistIdentifyPhoneActivity.class);
                startActivity(it);
                break;
            case R.id.btn_sms:
                sendCode();
                break;
            case R.id.btn_login:// 点击登录
                login();
                break;
        }
    }

    // 1 不可点击，2 可点击，3 已发送并开始倒计时；倒计时中不改变
    private void updateSmsBtnState(int state) {
        // The whole method does nothing while a countdown runs, so the text watchers cannot
        // re-enable the button or reset its label mid-countdown. Case 3 is what starts that
        // countdown.
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms_disenable);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btn_sms.setClickable(true);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 3:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    btn_sms.setText("(90)重新发送");
                    startCountdown();
                    break;
                default:
                    break;
            }
        }
    }

    private void startCountdown() {
        // Runs for 90000 ms with 1000 ms ticks, and onTick shows the whole seconds left. For
        // example, 89400 ms left shows 89 in the label.
        countDownTimer = new CountDownTimer(90000, 1000) {
            public void onTick(long millisUntilFinished) {
                btn_sms.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }
            public void onFinish() {
                // countDownTimer must be cleared before updateSmsBtnState(2), which would
                // otherwise still see a running timer and do nothing. The button is re-enabled
                // whatever is currently typed.
                countDownTimer = null;
                updateSmsBtnState(2);
            }
        };
        countDownTimer.start();
    }

    // 登录
    private void login() {
        // Only emptiness is checked here; the 11-character rule governs the SMS button, not login.
        String phone = et_phone.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(verifyCode)) {
            Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The form is locked before the request and unlocked again on error or on a non-zero ret.
        setFormEnabled(false);
        doLogin(phone, verifyCode);
    }

    private void doLogin(String phone, String verifyCode) {
        AccountApi<UsersEntity> api = new AccountApi<>();
        // Sends the phone and the SMS code through AccountApi.verifyCode; a successful reply
        // carries the signed-in user.
        api.verifyCode(phone, verifyCode, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity obj) {
                handleLoginResult(obj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                setFormEnabled(true);
            }

            public void handleLoginResult(final UsersEntity usersEntity) {
                super.onSuccess(usersEntity);
                // The result is handled one second after it arrives, posted through the login
                // button so that it runs on the UI thread.
                QuickLoginFragment.this.btn_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null entity leaves the form locked and the screen open.
                        if (usersEntity != null) {
                            // ret 0 means success. All earlier session data (settings, both cookie
                            // stores, the cached parent forum list and user data) is cleared
                            // before the new user is saved. A ScrollState carrying has_received is
                            // then posted on the app bus, and the host activity closes.
                            if (usersEntity.getRet() == 0) {
                                BaseSettingManager.getInstance().clearLoginData();
                                CookieUtil.removeCookie(context);
                                SystemCookieUtil.removeCookie(context);
                                MyApplication.getInstance().getParentForumsList().clear();
                                UserManager.getInstance().clearUserData();
                                usersEntity.getData().save();
                                ScrollState scrollState = new ScrollState();
                                scrollState.setPosition(usersEntity.getData().getHas_received());
                                MyApplication.getBus().post(scrollState);
                                activity.finish();
                            } else {
                                setFormEnabled(true);
                            }
                        }
                    }
                }, 1000);
            }
        });
    }

    // 获取验证码
    private void sendCode() {
        // The phone is not trimmed here. An empty phone passes this check; only a non-empty value
        // whose length is not 11 is rejected, so a 10-digit number shows mobile_num_no_full.
        String phone = et_phone.getText().toString();
        if (!TextUtils.isEmpty(phone) && phone.length() != 11) {
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }
        // Stays null while the captcha is off, so the request is sent without an image code.
        String imageCode = null;
        // 图像验证码
        if (1 == verifyOpenFlag) {
            imageCode = et_check.getText().toString();
            if (StringUtils.isEmpty(imageCode)) {
                Toast.makeText(context, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                return;
            }
        }
        replyRequest.checkPhoneCode(phone, imageCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity obj) {
                handleSmsResult(obj);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
            }

            public void handleSmsResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    // ret 0 starts the resend countdown, and any other ret fetches a new captcha
                    // image. A request error changes nothing, and the button stays in its current
                    // state.
                    if (result.getRet() == 0) {
                        updateSmsBtnState(3);
                    } else {
                        loadCaptcha();
                    }
                } catch (Resources.NotFoundException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Neither btn_sms nor btn_login is disabled here. The login button only moves between progress
     * 0 (idle) and progress 1 (busy, animated in ENDLESS mode). Any exception is caught and
     * printed.
     */
    private void setFormEnabled(boolean isEnabled) {
        try {
            if (isEnabled) {
                btn_login.setProgress(0);
                et_phone.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);
                et_phone.setEnabled(false);
                et_verify_code.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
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
        // Dismissing the helper's progress here and on each resume keeps the progress from the
        // last third-party authorization from staying up on this screen.
        if (thirdLoginHelper != null) {
            thirdLoginHelper.dismissProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (thirdLoginHelper != null) {
            thirdLoginHelper.dismissProgress();
        }
    }
}
