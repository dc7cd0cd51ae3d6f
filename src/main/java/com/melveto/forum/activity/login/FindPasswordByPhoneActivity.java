/*
 * Runs the forgot-password-by-phone screen: the user enters a phone number, an optional picture
 * code and an SMS code, and on success moves to SetNewPasswordActivity with the number.
 * picCodeOpen is set from the server reply in isAllowOpenImageVerify. The text watchers, the two
 * button-state methods and both request methods all read it to decide whether etCheck counts.
 * countDownTimer is non-null only during the 90-second resend wait, and while it is set
 * updateGetCodeButton ignores every call. Registering on the application bus in init, and
 * unregistering in onDestroy, lets onEvent swap the country prefix and the phone length limit
 * while the screen is open.
 */
package com.melveto.forum.activity.login;

import android.app.ProgressDialog;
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.login.CountryDetailEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.PhoneNumberUtils;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * One instance serves as the click listener for rl_finish, btn_next_step, tv_get_message and
 * tv_country_name, and as the focus listener for the three edit fields.
 */
public class FindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.divider_country)
    View dividerCountry;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.linear_name)
    LinearLayout linearName;
    @BindView(R.id.icon_check)
    TextView iconCheck;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.imv_check)
    ImageView imvCheck;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;
    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.et_check_sms)
    EditText etCheckSms;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;
    @BindView(R.id.btn_next_step)
    VariableStateButton btnNextStep;
    @BindView(R.id.divider_phone)
    View dividerPhone;
    @BindView(R.id.divider_pic_code)
    View dividerPicCode;
    @BindView(R.id.divider_sms_code)
    View dividerSmsCode;
    @BindView(R.id.warningview)
    WarningView warningView;
    /**
     * Shown before the SMS send and the verification request, and dismissed only in their onAfter
     * callbacks.
     */
    private ProgressDialog progressDialog;
    //定时器
    private CountDownTimer countDownTimer;
    //获取短信request
    private AccountApi<SimpleReplyEntity> smsRequest;
    //获取验证码
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Stays 0 until the picture-code query succeeds, so until then the watchers and checks ignore
     * etCheck.
     */
    private int picCodeOpen = 0;//图形验证码是否开启(1.开启 0.未开启)

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password_by_phone);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        setSlidrCanBack();
        //键盘弹起问题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bindListeners();
        initDialogs();
        initCountryView();
        isAllowOpenImageVerify();
    }

    /**
     * 初始化加载弹窗
     */
    private void initDialogs() {
        // The next button starts out unclickable and is enabled only by updateNextButtonState once
        // the required fields are filled.
        btnNextStep.setClickable(false);
        ScreenUtil.getString(R.string.has_qq);
        ScreenUtil.getString(R.string.has_weixin);
        ScreenUtil.getString(R.string.has_weibo);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在获取验证码...");
        // countDownTimer is still null here, so state 1 puts the get-code label into its clickable
        // default text.
        updateGetCodeButton(1);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("验证中...");
        // Tapping the failed loading view repeats the picture-code query, which is the only retry
        // path after onError.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllowOpenImageVerify();
            }
        });
    }

    /**
     * （国际）
     */
    private void initCountryView() {
        // In national mode (open_national is 1) the country row is shown and filled from the
        // stored defaults. The prefix goes into tvPhone, and the request methods later read it
        // back from there.
        BaseSettingDataEntity l = BaseSettingManager.getInstance().loadBaseSetting();
        if (l.getOpen_national() == 1) {
            rlCountry.setVisibility(View.VISIBLE);
            dividerCountry.setVisibility(View.VISIBLE);
            tvCountryName.setText(l.getDefault_national_country());
            tvPhone.setText(l.getDefault_national_prefix());
            // Only in national mode can the country name be tapped to open SelectCountryActivity.
            tvCountryName.setOnClickListener(this);
            // This limit is set first from the default prefix and is updated when onEvent
            // changes the prefix.
            InputFilter[] f = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(l.getDefault_national_prefix()))};
            etPhone.setFilters(f);
        } else {
            rlCountry.setVisibility(View.GONE);
            dividerCountry.setVisibility(View.GONE);
            tvPhone.setText(ScreenUtil.getString(R.string.login_sms_account));
            // Domestic numbers get a fixed limit of 11 characters, which matches the exact-length
            // checks in requestSmsCode and verifyPhoneAndSms.
            InputFilter[] f = {new InputFilter.LengthFilter(11)};
            etPhone.setFilters(f);
        }
    }

    /**
     * （国际）
     */
    public void onEvent(CountryDetailEntity entity) {
        if (entity == null) return;
        tvCountryName.setText(entity.getCountry());
        String prefix = entity.getMobile_prefix();
        tvPhone.setText(prefix);
        InputFilter[] f = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(prefix))};
        etPhone.setFilters(f);
    }

    /**
     * 查询是否开启验证码
     */
    public void isAllowOpenImageVerify() {
        verifyCodeRequest = new AccountApi<VerifyCodeEntiry>();
        loadingView.showLoading();
        verifyCodeRequest.logout(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handleVerifyCodeResult(response);
            }

            public void handleVerifyCodeResult(VerifyCodeEntiry result) {
                super.onSuccess(result);
                try {
                    // If getData() returns null, the NullPointerException is caught below.
                    // picCodeOpen then keeps its old value and dismissLoading is skipped.
                    picCodeOpen = result.getData().getOpen();
                    if (picCodeOpen == 1) {
                        rlCheck.setVisibility(View.VISIBLE);
                        imvCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageVerifyCode();
                            }
                        });
                        // The first image is loaded at once, and each later tap on the image loads
                        // it again.
                        refreshImageVerifyCode();
                    } else {
                        rlCheck.setVisibility(View.GONE);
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
            public void onError(Request request, Exception e, int statusCode) {
                loadingView.showFailed(9999);
            }
        });
    }

    /**
     * 刷新验证码
     */
    private void refreshImageVerifyCode() {
        // Clearing the typed code first fires the etCheck watcher, which resets the get-code label
        // to state 1 and disables the next button until a new 4-character answer is typed.
        etCheck.setText("");
        ImageLoader.getInstance().loadImage(imvCheck, ApiUrls.authCodeUrl);
    }

    /**
     * 点击
     */
    private void bindListeners() {
        rlFinish.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        tvGetMessage.setOnClickListener(this);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // With the picture code off, any non-empty phone gives state 2. With it on,
                // etCheck must also be exactly 4 characters long. For example, phone filled and
                // etCheck "ab3" gives state 1, and typing a fourth character gives state 2.
                if (picCodeOpen == 0) {
                    if (!StringUtils.isEmpty(editable.toString())) {//手机号填写完毕
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(editable.toString()) && etCheck.getText().toString().length() == 4) {//手机号已经填写以及验证码
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                }
                // Each watcher ends by re-checking the next button, so editing any of the three
                // fields can enable or disable it.
                updateNextButtonState();
            }
        });
        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // etCheck is trimmed here but not in the phone watcher or updateNextButtonState.
                // For example, "ab3 " counts as 3 characters here but as 4 in
                // updateNextButtonState.
                if (editable.toString().trim().length() == 4 && !StringUtils.isEmpty(etPhone.getText().toString())) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
                updateNextButtonState();
            }
        });
        etCheckSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The SMS field affects only the next button, never the get-code label.
                updateNextButtonState();
            }
        });
        // Focus changes only recolour the divider under each field; see onFocusChange.
        etPhone.setOnFocusChangeListener(this);
        etCheck.setOnFocusChangeListener(this);
        etCheckSms.setOnFocusChangeListener(this);
    }

    /**
     * 更新获取验证码按钮状态
     */
    private void updateGetCodeButton(int entryType) {
        // The whole switch is skipped while a countdown runs, so typing during the wait cannot
        // reset the label. States 1 and 2 both leave the label clickable, so the real gate for
        // requesting a code is the checks in onClick and requestSmsCode. Values other than 1 to 3
        // do nothing.
        if (countDownTimer == null) {
            switch (entryType) {
                case 1:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    // This text is shown until the first tick replaces it.
                    tvGetMessage.setText("90秒后重获");
                    startCountDown();
                    break;
            }
        }
    }

    /**
     * 发送验证码结果，开启倒计时事件
     */
    private void startCountDown() {
        // Runs for 90000 ms in 1000 ms ticks. Each tick shows the whole seconds left, so 45300 ms
        // shows "45秒后重获".
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The field must be cleared before calling updateGetCodeButton, because that
                // method does nothing while countDownTimer is non-null. In the reverse order the
                // label would stay unclickable.
                countDownTimer = null;
                updateGetCodeButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Enables the next button only when the phone and SMS fields are non-empty and, if the picture
     * code is on, etCheck is exactly 4 characters. For example, phone "123", SMS "9" and etCheck
     * "abcd" enables it, but etCheck "abc" keeps it disabled.
     */
    private void updateNextButtonState() {
        String phone = "" + etPhone.getText().toString();
        String checkCurrent = "" + etCheck.getText().toString();
        String checkMessage = "" + etCheckSms.getText().toString();
        if (picCodeOpen == 0) {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(checkMessage)) {
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);

            }
        } else {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(checkMessage) || checkCurrent.length() != 4) {
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next_step:
                verifyPhoneAndSms();
                break;
            case R.id.tv_get_message:
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (picCodeOpen == 1 && StringUtils.isEmpty(etCheck.getText().toString())) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    break;
                }
                requestSmsCode();
                break;
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    /**
     * 请求短信验证码（国际化）
     */
    private void requestSmsCode() {
        String phone_prefix = tvPhone.getText().toString();//手机号前缀（国际）
        String number = "";//手机号
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            number = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();//(国际)
            // Only the digit count of the untrimmed etPhone text is checked against the untrimmed
            // prefix, not the combined string.
            if (!PhoneNumberUtils.hasValidPhoneLength(phone_prefix, etPhone.getText().toString().length())) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            number = etPhone.getText().toString().trim();
            // An empty number passes this check, but onClick has already refused an empty phone
            // before calling here.
            if (!(TextUtils.isEmpty(number)) && number.length() != 11) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }
        // vifyCode stays null when the picture code is off and is passed on as null.
        String vifyCode = null;
        if (picCodeOpen == 1) {
            vifyCode = etCheck.getText().toString();
            if (StringUtils.isEmpty(vifyCode)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        // Created once and reused, and shared with verifyPhoneAndSms.
        if (smsRequest == null) {
            smsRequest = new AccountApi<SimpleReplyEntity>();
        }
        // Clearing the SMS field also disables the next button through its watcher, so an old code
        // cannot be submitted with the new request.
        etCheckSms.setText("");
        progressDialog.show();
        smsRequest.sendVerifyCode(5, number, vifyCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleSmsResult(response);
            }

            public void handleSmsResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                try {
                    // A ret of 0 starts the 90-second countdown. Any other ret loads a new picture
                    // code and clears the typed one, so the user must answer again.
                    if (result.getRet() == 0) {
                        updateGetCodeButton(3);
                    } else {
                        refreshImageVerifyCode();
                        etCheck.setText("");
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
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {

            }
        });
    }

    /**
     * 验证手机号，短信验证码，请求成功进入设置密码页面（国际化）
     */
    private void verifyPhoneAndSms() {
        BaseSettingDataEntity baseSettingDataEntity = BaseSettingManager.getInstance().loadBaseSetting();
        String phone = "";
        String prefix = "";//手机前缀（国际）
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            // This is the same "prefix digits" form that requestSmsCode sends, so both requests
            // use the same number.
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
            // The length check here uses the prefix shown in tvPhone, the same one phone is
            // built from.
            prefix = tvPhone.getText().toString();
            if (!PhoneNumberUtils.hasValidPhoneLength(prefix, etPhone.getText().toString().length())) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            phone = etPhone.getText().toString().trim();
            if (!(TextUtils.isEmpty(phone)) && phone.length() != 11) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        }
        String code = etCheckSms.getText().toString().trim();
        // An empty SMS code returns without a message or a dialog; updateNextButtonState normally
        // keeps the button unclickable in that case anyway.
        if (StringUtils.isEmpty(code)) return;
        progressDialog.show();
        if (smsRequest == null) {
            smsRequest = new AccountApi<SimpleReplyEntity>();
        }
        // A final copy lets the anonymous callback pass the exact string that was sent, including
        // the prefix in national mode.
        final String phoneNumber = phone;
        smsRequest.registerByPhone(phone, code, "", new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleSmsResult(response);
            }

            public void handleSmsResult(SimpleReplyEntity result) {
                super.onSuccess(result);
                // Any other ret leaves the user on this screen with every field as typed.
                if (result.getRet() == 0) {
                    Intent intent = new Intent(context, SetNewPasswordActivity.class);
                    intent.putExtra("phone", phoneNumber);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);

            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Sets the status bar through the base class and gives it dark icons.
        setBarStatus(false);
        StatusBarUtil. setStatusBarDarkIconsDefault(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, so onEvent stops receiving country events once the
        // screen is destroyed.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen without calling super.
        finish();
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_phone:
                if (hasFocus) {
                    dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check:
                if (hasFocus) {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check_sms:
                if (hasFocus) {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
