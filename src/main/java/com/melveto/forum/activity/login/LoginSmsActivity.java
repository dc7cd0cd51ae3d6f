/*
 * Runs the SMS-code login screen: the user enters a phone number and, when the server asks for it,
 * a four-character image code, then requests an SMS code and logs in with it. The screen also
 * links to password login, registration, password recovery and QQ, Weibo or WeChat login. Setup
 * waits for BaseSettingManager to report the base settings, and that callback sets up the country
 * row and asks the server whether the image code is required, storing the answer in
 * imageVerifyOpen. That flag, the three text fields and countDownTimer are the shared state that
 * the text watchers, updateSmsButton and updateLoginButtonState read to decide what can be tapped.
 * A successful code check runs the AccountManager login steps, opens MainTabActivity when it is
 * not already open, and finishes the screen.
 */
package com.melveto.forum.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.login.CountryDetailEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.util.PhoneNumberUtils;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThirdLoginHelper;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.util.ConfigManager;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.FindPasswordUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * 短信验证登录
 */

public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, BaseSettingManager.BaseSettingListener {
    /**
     * updateLoginButtonState toggles this button's clickability, not its enabled state, and
     * initThirdLoginView makes it non-clickable at startup.
     */
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.et_check_sms)
    EditText et_check_sms;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.rl_country)
    RelativeLayout rl_country;
    @BindView(R.id.tv_country_name)
    TextView tv_country_name;
    @BindView(R.id.et_phone)
    EditText et_phone; // 手机号
    /**
     * In national mode this shows the selected country's mobile prefix, and attemptLogin and
     * requestSmsCode read that prefix back from it to build the account string.
     */
    @BindView(R.id.tv_phone)
    TextView tv_phone; // 手机号标题
    @BindView(R.id.tv_country)
    TextView tv_country;
    /**
     * Serves as the get-SMS-code button: updateSmsButton sets its text, color and clickability,
     * and the countdown writes the remaining seconds into it.
     */
    @BindView(R.id.tv_get_message)
    TextView tv_get_message;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.warningView)
    WarningView warningView;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login; //密码登录
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.country_divider)
    View country_divider;
    @BindView(R.id.imv_check)
    ImageView imv_check; //图片验证码
    /**
     * These three dividers switch between the selected and unselected colors as their fields gain
     * and lose focus.
     */
    @BindView(R.id.phone_divider)
    View phoneDivider;
    @BindView(R.id.pic_code_divider)
    View picCodeDivider;
    @BindView(R.id.sms_code_divider)
    View smsCodeDivider;

    /**
     * Holds the helper from the most recent QQ, Weibo or WeChat tap that took the SSO path, so
     * that onResume and onDestroy can close its progress indicator; it stays null until such a
     * tap.
     */
    private ThirdLoginHelper thirdPartyLogin;
    private Activity activity;
    private Context context;
    /**
     * Non-null exactly while a countdown runs; updateSmsButton ignores every call while it is set,
     * and onFinish clears it.
     */
    private CountDownTimer countDownTimer; // 短信验证码倒计时

    /**
     * Set to 1 when the server reports the image code as open. It stays 0 until
     * isAllowOpenImageVerify gets a reply, so until then the watchers and checks behave as if no
     * image code were needed.
     */
    private int imageVerifyOpen = 0;
    private ProgressDialog smsProgressDialog;
    private ProgressDialog loginProgressDialog;

    /**
     * Created once in initThirdLoginView and reused for every SMS request, while
     * imageVerifyRequest is created anew on each isAllowOpenImageVerify call.
     */
    private AccountApi<SimpleReplyEntity> smsRequest;
    private AccountApi<VerifyCodeEntiry> imageVerifyRequest;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sms_login);
        // The views must be bound before the listeners and visibility changes below touch them.
        ButterKnife.bind(this);
        // This registration lets onEvent receive CountryDetailEntity events; onDestroy unregisters
        // the screen.
        MyApplication.getBus().register(this);
        ActivityStack.getInstance().addActivity(this);
        setSlidrCanBack();
        activity = this;
        context = this;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The number is filled in before bindListeners adds the phone watcher, so no button update
        // runs for it here.
        final String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
        // bindListeners must run before initThirdLoginView, because setOnClickListener makes
        // btn_login clickable and initThirdLoginView then sets it back to non-clickable until the
        // fields are filled.
        bindListeners();
        initThirdLoginView();
        // The loading view stays up until the image-code reply arrives, or it turns into a failure
        // view if the settings request fails.
        loadingView.showLoading();
        // The rest of the setup runs in onBaseSettingSucceed, the callback this registration is
        // for.
        BaseSettingManager.getInstance().setListener(this);
    }

    @Override
    protected void initStatusBar() {
        setBarStatus(false);
        StatusBarUtil.setStatusBarDarkIconsDefault(this);
    }

    /**
     * 处理国家选择
     */
    private void initCountryView() {
        // The loaded settings supply the default country name and prefix used in national mode.
        BaseSettingDataEntity baseSettingDataEntity = BaseSettingManager.getInstance().loadBaseSetting();
        // A value of 1 shows the country picker and checks the number against the prefix. Any
        // other value expects a domestic number of exactly 11 characters.
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            rl_country.setVisibility(View.VISIBLE);
            country_divider.setVisibility(View.VISIBLE);
            tv_country_name.setText(baseSettingDataEntity.getDefault_national_country());
            tv_phone.setText(baseSettingDataEntity.getDefault_national_prefix());
            // The country name becomes clickable only in national mode, so onClick's country case
            // is reachable only here.
            tv_country_name.setOnClickListener(this);

            // While the country row is shown, the login button gets a 25 dp top margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            params.setMargins(0, ScreenUtil.dp2px(this, 25.0F), 0, 0);
            btn_login.setLayoutParams(params);

            // The phone length limit comes from the default national prefix. A country picked
            // later through onEvent changes the shown prefix and this filter.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(baseSettingDataEntity.getDefault_national_prefix()))};
            et_phone.setFilters(filters);
        } else {
            rl_country.setVisibility(View.GONE);
            country_divider.setVisibility(View.GONE);
            tv_phone.setText(ScreenUtil.getString(R.string.login_sms_account));

            // Without country selection the field is capped at 11 characters, matching the
            // exact-length checks in attemptLogin and requestSmsCode.
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            et_phone.setFilters(filters);
        }
    }

    /**
     * Updates the country name, the shown prefix and the length cap from the chosen country; a
     * null entity leaves all three unchanged.
     */
    public void onEvent(CountryDetailEntity entity) {
        if (entity != null) {
            tv_country_name.setText(entity.getCountry());
            String countryCode = entity.getMobile_prefix();
            tv_phone.setText(countryCode);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(countryCode))};
            et_phone.setFilters(filters);
        }
    }

    //判断是否开启图片验证码
    public void isAllowOpenImageVerify() {
        // Asks the server, through AccountApi.logout, whether the image code is open; the reply's
        // data.open value is stored in imageVerifyOpen.
        imageVerifyRequest = new AccountApi<>();
        loadingView.showLoadingView(false);
        imageVerifyRequest.logout(new ResultCallback2<VerifyCodeEntiry>() {

            @Override
            public void onSuccess(VerifyCodeEntiry entiry) {
                super.onSuccess(entiry);
                try {
                    // If the reply has no data object, the exception is caught below and
                    // imageVerifyOpen keeps its previous value.
                    imageVerifyOpen = entiry.getData().getOpen();
                    // The third-party tip gets a 20 dp top margin when the image row is shown and
                    // 40 dp when it is hidden.
                    if (imageVerifyOpen == 1) { //开启状态
                        rl_check.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearParams.setMargins(0, ScreenUtil.dp2px(context, 20.0F), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(linearParams);
                        // Each tap on the image loads a fresh code and clears the code already
                        // typed.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refreshImageCode();
                            }
                        });
                        // Loads the first image code as soon as the row becomes visible.
                        refreshImageCode();
                    } else {// 未开启状态
                        rl_check.setVisibility(View.GONE);
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearParams.setMargins(0, ScreenUtil.dp2px(context, 40.0F), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(linearParams);
                    }
                    loadingView.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        });
    }

    /**
     * Clearing et_check fires its watcher, which resets the SMS link and makes login non-clickable
     * until four characters are typed again. The image is then reloaded from the fixed auth-code
     * URL.
     */
    private void refreshImageCode() {
        et_check.setText("");
        ImageLoader.getInstance().displayImage(imv_check, ApiUrls.authCodeUrl);
    }

    private void initThirdLoginView() {
        btn_login.setClickable(false);
        // Each flag is read from a string resource through ScreenUtil.getBoolean; when all three
        // are false, the whole third-party block is hidden.
        boolean hasQq = ScreenUtil.getBoolean(R.string.has_qq);
        boolean hasWeixin = ScreenUtil.getBoolean(R.string.has_weixin);
        boolean hasWeibo = ScreenUtil.getBoolean(R.string.has_weibo);
        // Both dialogs are created once here and reused for every SMS request and login attempt.
        smsProgressDialog = new ProgressDialog(this);
        smsProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        smsProgressDialog.setMessage("正在获取验证码");
        loginProgressDialog = new ProgressDialog(this);
        loginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginProgressDialog.setMessage("正在登录");

        if (!hasQq && !hasWeixin && !hasWeibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            // Each provider button is shown or hidden together with its divider; the block below
            // then removes dividers left without a button beside them.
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

            // With WeChat hidden, a single remaining button keeps no divider at all, and QQ plus
            // Weibo together keep only view_right. For example, with QQ alone, view_right is
            // already gone and view_left is hidden here.
            if(btnWeixin.getVisibility()==View.GONE){
               if(btnWeibo.getVisibility()==View.VISIBLE && btnQq.getVisibility()==View.GONE){
                 view_right.setVisibility(View.GONE);
               }else if(btnWeibo.getVisibility()==View.GONE && btnQq.getVisibility()==View.VISIBLE){
                   view_left.setVisibility(View.GONE);
               }else if(btnWeibo.getVisibility()==View.VISIBLE && btnQq.getVisibility()==View.VISIBLE){
                   view_left.setVisibility(View.GONE);
               }
            }
        }
        smsRequest = new AccountApi<>();
        // Sets the SMS link to its initial clickable text before any input arrives.
        updateSmsButton(1);
    }

    private void bindListeners() {
        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Flags 1 and 2 both leave the link clickable with the same text and color, so
                // these calls do not block an empty number; the checks in onClick do that.
                if (imageVerifyOpen == 0) {//未开启图片验证码
                    if (!StringUtils.isEmpty(editable.toString())) {
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                } else {
                    // With the image code open, flag 2 also requires exactly four characters in
                    // et_check.
                    if (!StringUtils.isEmpty(editable.toString()) && et_check.getText().toString().length() == 4) {//开启图片验证码
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                }
                // Every edit of any of the three fields re-evaluates the login button.
                updateLoginButtonState();
            }
        });

        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The image code is trimmed before its length is compared with 4, and flag 2 also
                // needs a non-empty phone number.
                if (editable.toString().trim().length() == 4 && !StringUtils.isEmpty(et_phone.getText().toString())) {
                    updateSmsButton(2);
                } else {
                    updateSmsButton(1);
                }
                updateLoginButtonState();
            }
        });

        et_check_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButtonState();

            }
        });

        // Each field's divider shows the selected color while the field has focus and the
        // unselected color otherwise.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                }else {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                }else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }

            }
        });

        et_check_sms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                }else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

    }


    /**
     * 更新登陆按钮的状态
     */
    private void updateLoginButtonState() {
        String phoneNum = "" + et_phone.getText().toString();
        String codeNum = "" + et_check.getText().toString();
        String smsCodeNum = "" + et_check_sms.getText().toString();
        // Login is clickable only when the phone and SMS code are non-empty and, with the image
        // code open, the image code is exactly four characters. For example, a filled phone, SMS
        // code "1234" and image code "abc" keep the button non-clickable.
        if (imageVerifyOpen == 0) {//未开启图片验证码
            if (!StringUtils.isEmpty(phoneNum) && !StringUtils.isEmpty(smsCodeNum)) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        } else {//开启图片验证码
            if (!StringUtils.isEmpty(phoneNum) && !StringUtils.isEmpty(smsCodeNum) && codeNum.length() == 4) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_country_name: // 国家列表选择
                // Opens the country list; the choice comes back through onEvent.
                startActivity(new Intent(LoginSmsActivity.this, SelectCountryActivity.class));
                break;
            case R.id.tv_get_message://获取验证码
                // Only emptiness is checked here; requestSmsCode checks the length.
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only emptiness of the image code is checked here; the four-character rule is
                // enforced only by the watchers and updateLoginButtonState.
                if (imageVerifyOpen == 1 && StringUtils.isEmpty(et_check.getText().toString())) {
                    Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestSmsCode();
                break;
            case R.id.btn_login://短信验证登录
                attemptLogin();
                break;
            case R.id.tv_forget: //找回密码
                FindPasswordUtils.openFindPassword(this);
                break;
            case R.id.tv_regist://手机号注册
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_password_login: //密码登录
                // LoginActivity receives check_login set to false, and this screen finishes after
                // starting it.
                startActivity(new Intent(LoginSmsActivity.this, LoginActivity.class).putExtra("check_login", false));
                finish();
                break;
            case R.id.btn_qq:
                // If qq_web is "true", the user is sent to a web login page with FROM_TYPE set to
                // from_login; any other value uses ThirdLoginHelper. Boolean.valueOf returns true
                // only for "true", ignoring case, so the third argument is true whenever
                // support_sso_qq holds anything else.
                if (getString(R.string.qq_web).equals("true")) {
                    String qqWebUrl = context.getString(R.string.qq_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(context, qqWebUrl, bundle);
                } else {
                    String qq = getString(R.string.support_sso_qq);
                    thirdPartyLogin = new ThirdLoginHelper(QQ.NAME, context, !Boolean.valueOf(qq), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weibo:
                // Weibo follows the same web-or-SSO choice as QQ, using its own weibo_web and
                // support_sso_weibo resources.
                if (getString(R.string.weibo_web).equals("true")) {
                    String weiboWebUrl = context.getString(R.string.weibo_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(context, weiboWebUrl, bundle);

                } else {
                    String weibo = getString(R.string.support_sso_weibo);
                    thirdPartyLogin = new ThirdLoginHelper(SinaWeibo.NAME, context, !Boolean.valueOf(weibo), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.btn_weixin: // 微信授权登录
                if (getString(R.string.weixin_web).equals("true")) {
                    String weiboWebUrl = context.getString(R.string.weixin_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    IntentNavigator.openWebview(context, weiboWebUrl, bundle);
                } else {
                    // On the SSO path, WeChat first checks that the configured WeChat package is
                    // installed; if it is not, the screen shows a warning and does not start
                    // authorization.
                    if (!ScreenUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                        warningView.showWarning(context.getString(R.string.remind_install_wechat));
                        return;
                    }

                    String weixin = getString(R.string.support_sso_weixin);
                    thirdPartyLogin = new ThirdLoginHelper(Wechat.NAME, context, !Boolean.valueOf(weixin), activity);
                    thirdPartyLogin.authorize();
                }
                break;
            case R.id.rl_finish:
                // The close area finishes the screen without any other step.
                finish();
                break;
            default:
                break;
        }
    }

    private void attemptLogin() {
        String account;
        // In national mode the account is the prefix, a space and the number; for example, prefix
        // "+1" and number "5550100" give "+1 5550100". Otherwise it is the trimmed number alone.
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            account = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
        } else {
            account = et_phone.getText().toString().trim();
        }
        BaseSettingDataEntity baseSettingDataEntity = BaseSettingManager.getInstance().loadBaseSetting();
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            // As in requestSmsCode, only the digit count of et_phone is checked.
            if (!PhoneNumberUtils.hasValidPhoneLength(tv_phone.getText().toString(), et_phone.getText().toString().length())) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            // An empty number passes this check and is reported by the empty check below; any
            // other length except 11, such as 10 digits, is rejected.
            if (!TextUtils.isEmpty(account) && account.length() != 11) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }
        String smscode = et_check_sms.getText().toString();
        if (StringUtils.isEmpty(account)) {
            warningView.showWarning("手机号不能为空！");
            return;
        }

        if (StringUtils.isEmpty(smscode)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }

        // If AccountManager.isPhoneAvailable returns true, the login stops here and this method
        // shows no message.
        if (com.melveto.forum.util.AccountManager.isPhoneAvailable(context, account)) {
            return;
        }
        // Inputs are disabled and the dialog shown before the request; the ret-not-zero and error
        // paths in loginWithSmsCode undo both.
        setInputEnabled(false);
        loginProgressDialog.show();
        loginWithSmsCode(account, smscode);
    }

    private void loginWithSmsCode(final String phone, String smscode) {
        AccountApi<UsersEntity> request = new AccountApi<>();
        // verifyCode sends the account string and SMS code, and a ret of 0 returns the user entity
        // used for the login steps.
        request.verifyCode(phone, smscode, new ResultCallback2<UsersEntity>() {
            @Override
            public void onSuccess(final UsersEntity entity) {
                super.onSuccess(entity);
                // Any ret other than 0 only closes the dialog and re-enables input; no message is
                // shown from here.
                if (entity.getRet() == 0) {
                    if (entity != null) {
                        // The login steps run 1000 ms later, posted on btn_login so they run on
                        // the main thread.
                        btn_login.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If a user is already logged in, logout2 runs first. Its success
                                // and failure callbacks run the same steps, so a failed logout
                                // does not block the new login.
                                if (UserManager.getInstance().isLogin()) {
                                    com.melveto.forum.util.AccountManager.logout2(context, new com.melveto.forum.util.AccountManager.LogoutCallback() {
                                        @Override
                                        public void onSuccess3() {
                                            // saveSmsLogin stores the returned data together with
                                            // the account string, which in national mode includes
                                            // the prefix.
                                            com.melveto.forum.util.AccountManager.saveSmsLogin(entity.getData(), phone);
                                            com.melveto.forum.util.AccountManager.onLoginSuccess(context, entity);
                                            onLoginSuccess();
                                            loginProgressDialog.dismiss();
                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            com.melveto.forum.util.AccountManager.saveSmsLogin(entity.getData(), phone);
                                            com.melveto.forum.util.AccountManager.onLoginSuccess(context, entity);
                                            onLoginSuccess();
                                            loginProgressDialog.dismiss();
                                        }

                                        @Override
                                        public void onStart() {
                                        }
                                    });
                                } else {
                                    com.melveto.forum.util.AccountManager.saveSmsLogin(entity.getData(), phone);
                                    com.melveto.forum.util.AccountManager.onLoginSuccess(context, entity);
                                    onLoginSuccess();
                                    loginProgressDialog.dismiss();
                                }
                            }
                        }, 1000);

                    }
                } else {
                    loginProgressDialog.dismiss();
                    setInputEnabled(true);
                }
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
                // On a network error, input is re-enabled and the dialog closed without any
                // message.
                setInputEnabled(true);
                loginProgressDialog.dismiss();

            }
        });
    }

    /**
     * Opens the main screen when needed, then finishes this screen.
     */
    private void onLoginSuccess() {
        startNewActivity();
        activity.finish();
    }

    private void startNewActivity() {
        // MainTabActivity is started only when ConfigManager reports that it is not already open.
        if (!ConfigManager.getInstance().isMainTabOpened()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
    }

    // 请求短信验证码
    private void requestSmsCode() {
        String account = null;
        BaseSettingDataEntity baseSettingDataEntity = BaseSettingManager.getInstance().loadBaseSetting();
        // Uses the same number checks as attemptLogin, so a number rejected here would also be
        // rejected at login.
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            account = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();

            if (!PhoneNumberUtils.hasValidPhoneLength(tv_phone.getText().toString(), et_phone.getText().toString().length())) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }

        } else {
            account = et_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(account) && account.length() != 11) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }
        // 图片验证码
        String checkCode = null;
        // When the image code is off, checkCode stays null and is passed to checkPhoneCode as
        // null.
        if (imageVerifyOpen == 1) {
            checkCode = et_check.getText().toString();
            if (StringUtils.isEmpty(checkCode)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        smsProgressDialog.show();
        // The old SMS code is cleared before a new one is requested; through its watcher, this
        // makes the login button non-clickable.
        et_check_sms.setText("");
        smsRequest.checkPhoneCode(account, checkCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                try {
                    // A ret of 0 starts the 90-second countdown via flag 3; any other result loads
                    // a new image code and clears the one typed.
                    if (entity.getRet() == 0) {
                        updateSmsButton(3);
                    } else {
                        refreshImageCode();
                        et_check.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The SMS progress dialog is closed only here, not in onSuccess.
                smsProgressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {

            }
        });

    }

    //状态1、初始状态恢复，2 ，用户输入手机号后状态恢复，3，点击获取验证码
    private void updateSmsButton(int flag) {
        // Every call is ignored while countDownTimer is set, so text edits cannot re-enable the
        // link during a countdown. Flag 3 is the only one that starts a countdown.
        if (countDownTimer == null) {
            switch (flag) {
                case 1:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507DAF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    // The text is set immediately so it shows before the first tick.
                    tv_get_message.setText("90秒后重获");
                    startCountDown();
                    break;
            }
        }
    }

    private void startCountDown() {
        // Runs for 90000 ms with a 1000 ms interval. onTick shows whole seconds by integer
        // division; for example, 89400 ms left shows 89秒后重获.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_message.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The field must be cleared before calling updateSmsButton(2), because that method
                // ignores calls while the field is set.
                countDownTimer = null;
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Enables or disables the phone and image-code fields, register, forgot-password and the three
     * provider buttons together; et_check_sms, btn_login and tv_get_message are left as they are.
     */
    private void setInputEnabled(boolean enable) {
        try {
            if (enable) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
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
        // Undoes the bus registration and the ActivityStack entry from initActivity, and closes
        // any third-party progress indicator.
        MyApplication.getBus().unregister(this);
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the third-party progress indicator whenever the screen is shown again, such as
        // after returning from authorization. The screen is also added to ActivityStack on every
        // resume, not only in initActivity.
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen.
        finish();
    }


    @Override
    public void onBaseSettingSucceed(boolean success) {
        // The listener is cleared first. On failure, tapping the failure view registers this
        // screen again so that a later settings result reaches this method.
        BaseSettingManager.getInstance().setListener(null);
        if (success) {
            // The country row is set up before the image-code check, and the check's reply
            // dismisses the loading view.
            initCountryView();
            isAllowOpenImageVerify();
        } else {
            loadingView.showFailed(true, "数据请求失败");
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseSettingManager.getInstance().setListener(LoginSmsActivity.this);

                }
            });
        }
    }
}
