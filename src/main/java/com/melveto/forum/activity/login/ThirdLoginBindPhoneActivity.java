/*
 * Lets a user who signed in with a third-party account bind a phone number. It reads the
 * third-party identity from the launching intent, asks the server whether an image code is also
 * required, requests an SMS code and then submits the phone and code. The mode from the server
 * (imageCodeMode) decides which fields are shown and which inputs unlock the get-code link and the
 * next button; text watchers do this by calling setGetCodeState and refreshNextButton. While a
 * 90-second CountDownTimer is held in a field, every get-code state change is ignored. When
 * national numbers are on, the prefix shown in tvPhone is joined to the typed number in each
 * request, and a successful bind forwards the identity and phone to
 * ThirdLoginFillUserInfoActivity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.login.CountryDetailEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.event.ReservedModelTwelve;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PhoneNumberUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.ConfirmDialog5;
import com.melveto.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra name for the bound phone passed to ThirdLoginFillUserInfoActivity; the value
     * includes the prefix and a space when national numbers are on.
     */
    public static final String KEY_PHONE = "phone";
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.v_phone_divider)
    View v_phone_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.v_sms_divider)
    View v_sms_divider;
    @BindView(R.id.et_checksms)
    EditText etChecksms;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;
    @BindView(R.id.btn_next)
    VariableStateButton btnNext;
    @BindView(R.id.warning_view)
    WarningView warningView;

    @BindView(R.id.imv_check)
    ImageView imv_check;


    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.country_divider)
    View countryDivider;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Spinner shown only while sendSmsWithImageCode waits for a reply; that request's onAfter
     * dismisses it.
     */
    private ProgressDialog progressDialog;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;

    @BindView(R.id.tv_service)
    TextView tvService;

    /**
     * Non-null only while a get-code countdown runs. setGetCodeState ignores every call while it
     * is set, and onFinish clears it before re-enabling the link.
     */
    private CountDownTimer countDownTimer;
    /**
     * Used only by loadVerifyCode to learn whether an image code is required; bindClient carries
     * the SMS-code and bind requests.
     */
    private AccountApi<VerifyCodeEntiry> sendCodeClient;
    private AccountApi<SimpleReplyEntity> bindClient;
    private ConfirmDialog5 messageDialog;
    /**
     * 0 means only an SMS code is needed and 1 means an image code is needed as well. It stays 0
     * until loadVerifyCode gets an answer, so anything typed earlier is judged as mode 0.
     */
    private int imageCodeMode = 0;
    /**
     * These third-party identity values are read from the intent in init and passed on unchanged
     * to BindAccountActivity or ThirdLoginFillUserInfoActivity; a missing extra leaves the field
     * null.
     */
    private String unionId;
    private String loginType;
    private String nickname;
    private String gender;
    private String username;
    private String userIcon;
    private String openId;

    @Override
    protected void initStatusBar() {
        setBarStatus(false);
        StatusBarUtil.setStatusBarMode(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);
        // Registers this screen with ActivityStack; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);
        setSlidrCanBack();
        // Must run after setContentView and before initViews, because initViews uses the bound
        // views straight away.
        ButterKnife.bind(this);
        initViews();
        unionId = getIntent().getStringExtra("third_login_unionId");
        LogUtil.d("ThirdLoginBindPhoneActivity", "init===>>mUnionId: " + unionId);
        username = getIntent().getStringExtra("third_login_username");
        loginType = getIntent().getStringExtra("third_login_type");
        openId = getIntent().getStringExtra("third_login_open_id");
        nickname = getIntent().getStringExtra("third_login_nickname");
        gender = getIntent().getStringExtra("third_login_gender");
        userIcon = getIntent().getStringExtra("third_login_usericon");
        LogUtil.d("ThirdLoginBindPhoneActivity", "init===>mNickname==>" + nickname + "\nthird_login_gender===>" + gender);
        // Runs after initViews, so the image-code row starts hidden and is shown only if the
        // server reports mode 1.
        loadVerifyCode();
    }

    private void initViews() {
        messageDialog = new ConfirmDialog5(mContext);
        // ButterKnife.bind already attached a click listener to btnNext, and attaching a listener
        // makes a view clickable. This call comes after that and locks the button until
        // refreshNextButton finds the required fields filled.
        btnNext.setClickable(false);
        rl_check.setVisibility(View.GONE);
        tvService.setText(getResources().getString(R.string.term_of_service));
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在发送验证码");
        // State 1 leaves the get-code link clickable with its default text.
        setGetCodeState(1);
        // Sets the phone length filter before any watcher is attached, so the filter limits input
        // from the first keystroke.
        initCountry();
        rlFinish.setOnClickListener(this);
        // First phone watcher: state 2 when the trimmed text is exactly 11 characters, otherwise
        // state 1. The second phone watcher runs after this one on the same edit. States 1 and 2
        // give the link the same clickability, text and colour, so whichever runs last leaves the
        // same result.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() == 11) {
                    setGetCodeState(2);
                } else {
                    setGetCodeState(1);
                }
            }
        });
        // Created here, before init calls loadVerifyCode, which uses sendCodeClient at once.
        sendCodeClient = new AccountApi<>();
        bindClient = new AccountApi<>();

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mode 0: any non-empty phone gives state 2. Mode 1: the phone must be non-empty
                // and the SMS field must hold exactly 4 characters. Either way the next button is
                // then rechecked.
                if (imageCodeMode == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        setGetCodeState(2);
                    } else {
                        setGetCodeState(1);
                    }
                } else {
                    //imageCodeMode =1,显示图形验证码，否则直接显示短信验证码
                    if (!StringUtils.isEmpty(s.toString()) && etChecksms.getText().toString().length() == 4) {
                        setGetCodeState(2);
                    } else {
                        setGetCodeState(1);
                    }
                }
                refreshNextButton();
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
            public void afterTextChanged(Editable s) {
                // Mode 0 always gives state 2. In mode 1, with a phone entered, an image code
                // "ab1" (3 characters) gives state 1, and typing a fourth character gives state 2.
                if ((s.toString().trim().length() == 4
                        && !StringUtils.isEmpty(etPhone.getText().toString())) || imageCodeMode == 0) {
                    setGetCodeState(2);
                } else {
                    setGetCodeState(1);
                }
                refreshNextButton();
            }
        });
        // The SMS-code field affects only the next button and never the get-code link.
        etChecksms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextButton();
            }
        });


        // Each of the three focus listeners colours the divider under its own field: the selected
        // colour while it has focus, the unselected colour otherwise.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_phone_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        etChecksms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_sms_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
    }

    /**
     * Only sets clickability; submitBind still checks the phone length itself. For example, in
     * mode 1 with the phone and SMS code filled but an image code of "abc", the button stays
     * locked until a fourth character is typed. Mode 0 ignores etCheck entirely.
     */
    private void refreshNextButton() {
        String inputPhone = "" + etPhone.getText().toString();
        String inputCheck = "" + etCheck.getText().toString();
        String inputCheckSms = "" + etChecksms.getText().toString();
        if (imageCodeMode == 0) {
            //判断短信验证码
            if (!StringUtils.isEmpty(inputPhone) && !StringUtils.isEmpty(inputCheckSms)) {
                btnNext.setClickable(true);
            } else {
                btnNext.setClickable(false);
            }
        } else {
            //判断图形验证码
            if (!StringUtils.isEmpty(inputPhone) && !StringUtils.isEmpty(inputCheckSms) && inputCheck.length() == 4) {
                btnNext.setClickable(true);
            } else {
                btnNext.setClickable(false);
            }
        }
    }

    //初始化国家始终直接就获取
    private void initCountry() {
        // A null setting entity takes the branch without national numbers.
        BaseSettingDataEntity entity = BaseSettingManager.getInstance().loadBaseSetting();
        if (null != entity && entity.getOpen_national() == 1) {
            //显示国际电话
            rlCountry.setVisibility(View.VISIBLE);
            countryDivider.setVisibility(View.VISIBLE);
            tvCountryName.setText(entity.getDefault_national_country());
            tvPhone.setText(entity.getDefault_national_prefix());
            tvCountryName.setOnClickListener(this);
            // The maximum length comes from PhoneNumberUtils for the default prefix. submitBind
            // later checks the exact length with hasValidPhoneLength for the prefix shown at that
            // moment.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(entity.getDefault_national_prefix()))};
            etPhone.setFilters(filters);

        } else {
            rlCountry.setVisibility(View.GONE);
            countryDivider.setVisibility(View.GONE);
            //隐藏国际电话
            tvPhone.setText(ScreenUtil.getString(R.string.login_sms_account));
            // Matches the exact 11-character check that submitBind applies when national numbers
            // are off.
            InputFilter[] filters = {new InputFilter.LengthFilter(11)};
            etPhone.setFilters(filters);
        }
    }

    private void loadVerifyCode() {
        // The loading view covers the screen until the reply arrives; only the success path
        // dismisses it.
        mLoadingView.showLoading();

        sendCodeClient.logout(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                super.onSuccess(verifyCodeEntiry);
                try {
                    // If the reply has no data, the exception is caught and printed. imageCodeMode
                    // keeps its old value, and the dismiss call below is skipped, so the loading
                    // view stays.
                    imageCodeMode = verifyCodeEntiry.getData().getOpen();
                    if (imageCodeMode == 1) {
                        //显示图形验证码
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image loads a new image code.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        refreshImageCode();

                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    mLoadingView.dismissLoadingView();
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
            public void onError(Request request, Exception e, int errorCode) {
                // On failure the loading view shows the error code, and tapping it runs the whole
                // lookup again.
                try {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(errorCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    private void refreshImageCode() {
        // Clearing etCheck first fires its watcher, so the link state and the next button are
        // recomputed for the empty image code before the new image appears.
        etCheck.setText("");
        ImageLoader.getInstance().loadImage(imv_check, ApiUrls.authCodeUrl);
    }

    /**
     * Requests an SMS code without an image code. The phone number is sent as the bind request
     * sends it: with the prefix and a space when national numbers are on. The third argument is
     * whatever is in the SMS-code field.
     */
    private void sendSmsCode() {

        final String inputPhone;
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            inputPhone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            inputPhone = etPhone.getText().toString().trim();
        }
        final String verifyCode = etChecksms.getText().toString();
        // Success (ret 0) starts the countdown through state 3. Reply 705 opens a dialog. Other
        // codes get no handling in this method beyond the base callback.
        bindClient.sendVerifyCode(0, inputPhone, verifyCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleSendCodeResponse(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            private void handleSendCodeResponse(SimpleReplyEntity body) {
                super.onSuccess(body);
                int ret = body.getRet();
                if (ret == 0) {
                    setGetCodeState(3);
                } else {
                    String text = body.getText();
                    // Uses the server text, or a default message when that text is empty.
                    // Confirming clears the phone field, and its watchers then reset the link and
                    // the next button.
                    if (ret == 705) {
                        if (StringUtils.isEmpty(text)) {
                            text = "该手机已被注册";
                        }
                        messageDialog.showInfo("" + text, "确定");
                        messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                etPhone.setText("");
                                messageDialog.dismiss();
                            }
                        });
                    }
                }
            }

        });
    }

    private void sendSmsWithImageCode() {
        final String inputPhone;
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            inputPhone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            inputPhone = etPhone.getText().toString().trim();
        }
        // Second guard after the check in onClick: with no image code it shows a warning and sends
        // no request.
        String imageCode = etCheck.getText().toString();
        if (StringUtils.isEmpty(imageCode)) {
            warningView.showWarning("请先填写图片验证码");
            return;
        }
        // The old SMS code is cleared before a new one is requested, and its watcher locks the
        // next button.
        etChecksms.setText("");

        progressDialog.show();
        bindClient.sendVerifyCode(0, inputPhone, imageCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleSendCodeWithImageResponse(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // The spinner was shown just before the request and is closed here, in onAfter
                // rather than in onSuccess.
                progressDialog.dismiss();
            }

            private void handleSendCodeWithImageResponse(SimpleReplyEntity body) {
                super.onSuccess(body);

                try {
                    int ret = body.getRet();
                    if (ret == 0) {
                        setGetCodeState(3);
                    } else {
                        String text = "" + body.getText();
                        // Reply 705 shows a dialog. Confirming it reloads the image, clears the
                        // SMS and phone fields and closes the dialog. The image is also replaced
                        // right away, before the dialog is confirmed.
                        if (ret == 705) {
                            if (StringUtils.isEmpty(text)) {
                                text = "该手机已被注册";
                            }
                            messageDialog.showInfo("" + text, "确定");
                            messageDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    refreshImageCode();
                                    etChecksms.setText("");
                                    etPhone.setText("");
                                    messageDialog.dismiss();
                                }
                            });
                            //图形验证码出错也刷新验证码
                            refreshImageCode();
                        } else {
                            // Any other failure gets a fresh image code and an empty SMS field, so
                            // the user must enter both again.
                            refreshImageCode();
                            etChecksms.setText("");
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * States 1 and 2 look the same: both are clickable with the default text, and the colour
     * strings differ only in letter case. State 3 locks the link and starts the countdown. Other
     * values do nothing. While a countdown runs, every call returns without change, so typing
     * can't re-enable the link early.
     */
    private void setGetCodeState(int state) {
        //不为空说明正在倒计时，此时不更新状态
        if (countDownTimer == null) {
            switch (state) {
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
                    tvGetMessage.setText("90秒后重获");
                    startCountdown();
                    break;
            }
        }
    }

    private void startCountdown() {
        // Runs 90 000 ms in total with a tick every 1000 ms. The label shows whole seconds by
        // integer division; for example, 89 600 ms left shows 89.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // Must be cleared before the call below, because setGetCodeState ignores every
                // call while the timer field is set.
                countDownTimer = null;
                setGetCodeState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Checks run in this order: phone length, empty phone, empty SMS code; only then is the bind
     * request sent. When national numbers are off, "1380000000" (10 characters) is rejected for
     * length, and an empty phone skips the length check and gets the empty-phone warning.
     */
    private void submitBind() {
        final String inputPhone;
        // For example, prefix "+44" and typed "7700900123" give "+44 7700900123", the same form
        // the SMS requests send.
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            inputPhone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            inputPhone = etPhone.getText().toString().trim();
        }
        String verifyCode = etChecksms.getText().toString();

        BaseSettingDataEntity entity = BaseSettingManager.getInstance().loadBaseSetting();
        if (BaseSettingManager.getInstance().getOpenNational() == 1) {
            // With national numbers on, the length rule depends on the prefix shown in tvPhone,
            // and only the digits typed in etPhone are counted, not the prefix.
            if (!PhoneNumberUtils.hasValidPhoneLength(tvPhone.getText().toString(), etPhone.getText().toString().length())) {
                warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                return;
            }
        } else {
            // An empty phone is skipped here so that the next check reports it with its own
            // message.
            if (!TextUtils.isEmpty(inputPhone)) {
                if (inputPhone.length() != 11) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                    return;
                }
            }
        }

        if (StringUtils.isEmpty(inputPhone)) {
            warningView.showWarning("手机号不能为空！");
            return;
        }

        if (StringUtils.isEmpty(verifyCode)) {
            warningView.showWarning("验证码不能为空！");
            return;
        } else {
            // Sends the phone, the SMS code and the third-party nickname; the image code is not
            // part of this request.
            bindClient.registerByPhone(inputPhone, verifyCode, nickname, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                    handleBindPhoneResponse(simpleReplyEntity);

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
                public void onError(Request request, Exception e, int errorCode) {
                    // Errors are only logged; the user gets no message.
                    if (e != null) {
                        LogUtil.e("verify_code", "" + e.getMessage());
                    }
                }

                private void handleBindPhoneResponse(SimpleReplyEntity body) {
                    super.onSuccess(body);
                    // On ret 0 the next activity opens while this one stays on the stack.
                    if (body.getRet() == 0) {
                        //跳转至完善资料页面
                        Intent intent = new Intent(mContext, ThirdLoginFillUserInfoActivity.class);
                        // The phone is passed exactly as sent, prefix included when national
                        // numbers are on.
                        intent.putExtra(KEY_PHONE, inputPhone);
                        intent.putExtra("third_login_unionId", unionId);
                        intent.putExtra("third_login_open_id", openId);

                        intent.putExtra("third_login_type", loginType);
                        intent.putExtra("third_login_username", username);

                        intent.putExtra("third_login_nickname", nickname);
                        intent.putExtra("third_login_gender", gender);
                        intent.putExtra("third_login_usericon", userIcon);
                        startActivity(intent);
                    } else {
                        //失败则刷新图形验证码，并清除图形验证码输入
                        refreshImageCode();
                        etCheck.setText("");
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling the base onBackPressed.
        finish();
    }

    /**
     * These four ids come from ButterKnife. rl_finish and tv_country_name reach this method
     * through setOnClickListener(this), and tv_country_name gets that listener only when national
     * numbers are on.
     */
    @OnClick({R.id.tv_bind_account, R.id.tv_get_message, R.id.btn_next, R.id.tv_service})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_bind_account:
                // Forwards the third-party identity but not the user icon.
                Intent intent = new Intent(mContext, BindAccountActivity.class);
                intent.putExtra("third_login_username", username);
                intent.putExtra("third_login_unionId", unionId);

                intent.putExtra("third_login_open_id", openId);
                intent.putExtra("third_login_type", loginType);

                intent.putExtra("third_login_nickname", nickname);
                intent.putExtra("third_login_gender", gender);
                mContext.startActivity(intent);
                break;

            case R.id.tv_country_name:
                // The chosen country comes back as a CountryDetailEntity event, handled by
                // onEvent.
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_get_message:
                // An empty phone only shows a toast. Otherwise mode 1 needs an image code before
                // sending, mode 0 sends at once, and any other mode does nothing.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(mContext, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else {
                    if (imageCodeMode == 1) {
                        if (StringUtils.isEmpty(etCheck.getText().toString())) {
                            Toast.makeText(mContext, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sendSmsWithImageCode();

                    } else if (imageCodeMode == 0) {
                        sendSmsCode();
                    }
                }
                break;
            case R.id.btn_next:
                submitBind();
                break;

            case R.id.tv_service:
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice",true);
                // Opens the bundled asset page in the web view with both flags set in the bundle.
                IntentNavigator.openWebview(mContext, "file:///android_asset/mianzeshenming.html", bundle);
                break;
        }
    }

    /**
     * 选择国家后重新设置
     *
     * @param countryDetailEntity
     */
    public void onEvent(CountryDetailEntity countryDetailEntity) {
        // Called when a country is chosen. It updates the country name, the prefix text and the
        // length limit; the next SMS request and bind request include that prefix.
        if (countryDetailEntity != null) {
            tvCountryName.setText(countryDetailEntity.getCountry());
            String phone = countryDetailEntity.getMobile_prefix();
            tvPhone.setText(phone);
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(phone))};
            etPhone.setFilters(filters);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Cancelling stops further ticks from writing to the label after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Registers the screen again on each resume, not only once in init.
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * 刷新图形验证码并清空输入
     *
     * @param reservedModelTwelve
     */
    public void onEvent(ReservedModelTwelve reservedModelTwelve) {
        // refreshImageCode already empties etCheck. The SMS code is cleared too, so the next
        // button stays locked until a new code is entered.
        refreshImageCode();
        etCheck.setText("");
        etChecksms.setText("");
    }
}
