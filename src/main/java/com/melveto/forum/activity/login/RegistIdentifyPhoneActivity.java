/*
 * Registration step where the user enters a phone number, solves an image code if the server
 * requires one, and asks for an SMS code. On start it reads the app's base settings to show either
 * the national layout (country picker plus mPhoneEditText) or the domestic layout (tv_phone only).
 * It then asks the server whether an image code is needed and stores the answer in imageCodeOpen,
 * which the text watchers use to decide when next is clickable. Pressing next validates the input
 * and sends the code request; a reply with ret 0 opens RegistFillCodeActivity, and ret 705 offers
 * to go to login. Country choices and image-code refreshes arrive as bus events, so the activity
 * registers with the bus in initActivity and unregisters in onDestroy.
 */
package com.melveto.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.event.ReservedModelTwelve;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.login.CountryDetailEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.util.PhoneNumberUtils;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;
import com.melveto.forum.wedgit.ConfirmDialog5;
import com.squareup.okhttp.Request;

/**
 * 设置手机号
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {

    public static final String KEY_NAME = "name";
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_UNIONID = "unionid";

    @BindView(R.id.et_national_phone)
    EditText mPhoneEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.rl_select_country)
    RelativeLayout rl_select_country;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_code)
    TextView tv_country_code;
    @BindView(R.id.next)
    VariableStateButton next;
    @BindView(R.id.v_national_divider)
    View v_national_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.rl_cn_phone)
    RelativeLayout rl_cn_phone;
    @BindView(R.id.rl_national_phone)
    RelativeLayout rl_national_phone;
    @BindView(R.id.tv_phone)
    EditText tv_phone;
    @BindView(R.id.tv_service)
    TextView tv_service;
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    private AccountApi<SimpleReplyEntity> sendCodeRequest;
    /**
     * Starts at 0 and is set from the server reply in handleVerifyCode; 1 means an image code must
     * be entered, any other value hides it.
     */
    private int imageCodeOpen = 0;
    private String phone;
    private ConfirmDialog5 confirmDialog;
    /**
     * Set to 1 by initViews when the settings enable national numbers; it stays 0 if the settings
     * are null, and checkAndSendCode uses it to pick which field to read.
     */
    private int openNational;
    public static final String CN_CODE = "86";
    /**
     * Country code digits without a leading "+", used for the length check in checkAndSendCode. It
     * stays "86" unless the settings or a CountryDetailEntity event supply a non-empty prefix.
     */
    private String countryCode = CN_CODE;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        // Binding happens before initViews because initViews and initListeners use the bound
        // views. Binding attaches a click listener to next, which makes it clickable, so the
        // setClickable(false) in initViews has to come after it.
        ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);
        // Guarded so a second call does not register the same subscriber twice; the onEvent
        // methods below depend on this registration.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        initViews();
        initListeners();
        // Runs after initListeners, so the watchers are already in place when the server reply
        // changes imageCodeOpen.
        loadVerifyConfig();
    }

    private void initViews() {
        // next stays disabled until a watcher sees input that meets the rules in initListeners.
        next.setClickable(false);
        verifyCodeRequest = new AccountApi<>();
        sendCodeRequest = new AccountApi<>();
        confirmDialog = new ConfirmDialog5(mContext);
        tv_service.setText(getResources().getString(R.string.term_of_service));
        //获取app基础设置信息
        BaseSettingDataEntity settingDataEntity = BaseSettingManager.getInstance().loadBaseSetting();
        // With no saved settings neither branch runs: openNational stays 0, no length filters are
        // set, and the layout's default visibility is kept.
        if (settingDataEntity != null) {
            openNational = settingDataEntity.getOpen_national();
            if (openNational == 1) {
                rl_cn_phone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                tv_country.setText(settingDataEntity.getDefault_national_country());
                tv_country_code.setText(settingDataEntity.getDefault_national_prefix());
                if (!StringUtils.isEmpty(settingDataEntity.getDefault_national_prefix())) {
                    // Strips the plus sign for countryCode, for example "+44" becomes "44", while
                    // tv_country_code keeps "+44" for display.
                    countryCode = settingDataEntity.getDefault_national_prefix().replace("+", "");
                }
                // One filter array is shared by both phone fields, so both get the same maximum
                // length for the default prefix.
                InputFilter[] filters = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(settingDataEntity.getDefault_national_prefix()))};
                tv_phone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            } else {
                rl_cn_phone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);
                // Domestic numbers are capped at 11 characters; countryCode keeps its "86" default
                // in this mode.
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                tv_phone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }
    }

    private void initListeners() {
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-blank phone enables next unless an image code is required and et_check is
                // still empty; a blank phone always disables it.
                if (s.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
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
            public void afterTextChanged(Editable s) {
                int length = s.toString().trim().length();
                int length1 = mPhoneEditText.getText().toString().length();
                int length2 = tv_phone.getText().toString().length();
                // Enabled when the code is non-blank and either phone field has text, or when no
                // image code is required. For example, code "ab12" with an empty mPhoneEditText
                // but "138" in tv_phone still enables next.
                if ((length > 0 && length1 > 0) || (length > 0 && length2 > 0) || imageCodeOpen == 0) {
                    next.setClickable(true);
                } else {
                    next.setClickable(false);
                }
            }
        });

        mPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_national_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_national_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        // Same rule as the mPhoneEditText watcher, applied to the domestic phone field.
        tv_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);
                // Opens a bundled asset page in the in-app webview, passing two boolean flags in
                // the bundle.
                IntentNavigator.openWebview(mContext, "file:///android_asset/mianzeshenming.html", bundle);
            }
        });
    }

    /**
     * 加载图片验证码
     */
    private void loadVerifyConfig() {
        // The loading view stays up until handleVerifyCode dismisses it or onError replaces it
        // with a failure state.
        mLoadingView.showLoading(false);
        verifyCodeRequest.logout(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry verifyCode) {
                handleVerifyCode(verifyCode);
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
            public void onError(Request request, Exception e, int errCode) {
                try {
                    if (mLoadingView != null) {
                        // The failure view offers a retry that calls this method again, which
                        // sends a new request and shows the loading view again.
                        mLoadingView.showFailed(errCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyConfig();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleVerifyCode(VerifyCodeEntiry verifyCode) {
                super.onSuccess(verifyCode);
                try {
                    // An exception here, such as a null data object, jumps to the catch and skips
                    // dismissLoadingView below, so the loading view stays shown.
                    imageCodeOpen = verifyCode.getData().getOpen();
                    if (imageCodeOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image loads a fresh code from the same URL.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        // Loads the first image as soon as the server says a code is required.
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    mLoadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshImageCode() {
        ImageLoader.getInstance().loadImage(imv_check, ApiUrls.authCodeUrl);
    }


    private void gotoLogin() {
        // check_login is passed as false to LoginActivity.
        Intent Callintent = new Intent(mContext, LoginActivity.class);
        Callintent.putExtra("check_login", false);
        startActivity(Callintent);
    }

    /**
     * 发送验证码
     *
     * @param phone 用户所输入的手机号
     */
    private void requestSendCode(final String phone) {
        // Read when the request is sent, so it is an empty string when the image code row is
        // hidden.
        String imageCode = et_check.getText().toString();
        sendCodeRequest.sendVerifyCode(0, phone, imageCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleSendCodeReply(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleSendCodeReply(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    int ret = simpleReplyEntity.getRet();
                    // ret 0 means the code was sent, and the user moves on to enter it.
                    if (ret == 0) {
                        Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                        // The phone passed in here is the string built by checkAndSendCode, so it
                        // may carry the country prefix.
                        intent.putExtra("regist_phone", phone);
                        startActivity(intent);
                    } else {
                        String text = simpleReplyEntity.getText() + "";
                        // For ret 705 a confirm dialog replaces the plain warning, with a default
                        // message when the server text is empty.
                        if (ret == 705) {
                            if (StringUtils.isEmpty(text)) {
                                text = "该手机已被注册";
                            }
                            confirmDialog.showInfo(text, "前去登录", "取消");
                            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling loads a fresh image, then clears the phone and
                                    // the code entries so the user starts again.
                                    refreshImageCode();
                                    mPhoneEditText.setText("");
                                    et_check.setText("");
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoLogin();
                                    // This screen is finished once login has been started.
                                    finish();
                                    confirmDialog.dismiss();
                                }
                            });
                        } else {
                            mWarningView.showWarning(text);
                            // After any other error a new image is loaded and the old code entry
                            // is cleared.
                            refreshImageCode();
                            et_check.setText("");
                        }
                    }
                } catch (Resources.NotFoundException e) {
                    // Only Resources.NotFoundException is caught here; other exceptions from the
                    // reply handling are not.
                    e.printStackTrace();
                }
            }
        });
    }

    private void checkAndSendCode() {

        // Reads the field that is visible in the current layout mode and keeps the trimmed value
        // in the phone field.
        if (openNational == 1) {
            phone = mPhoneEditText.getText().toString().trim();
        } else {
            phone = tv_phone.getText().toString().trim();
        }

        // The checks run in order and stop at the first failure, so only one warning is shown:
        // empty number, then wrong length for countryCode, then a missing image code when one is
        // required.
        if (StringUtils.isEmpty(phone)) {
            mWarningView.showWarning(getResources().getString(R.string.input_phone));
            return;
        }

        if (!PhoneNumberUtils.hasValidPhoneLength(countryCode, phone.length())) {
            mWarningView.showWarning(getString(R.string.mobile_num_no_full));
            return;
        }

        if (imageCodeOpen == 1) {
            if (StringUtils.isEmpty(et_check.getText().toString())) {
                mWarningView.showWarning(getResources().getString(R.string.input_image_code));
                return;
            }
        }
        // Prefixes the label text whenever it is non-empty. For example, label "+44" and phone
        // "7700900123" give "+44 7700900123", and an empty label leaves "7700900123".
        String nationalPhone = StringUtils.isEmpty(tv_country_code.getText().toString()) ? phone : tv_country_code.getText().toString() + " " + phone;
        requestSendCode(nationalPhone);
    }


    @Override
    protected void initStatusBar() {
        setBarStatus(false);
        StatusBarUtil.setStatusBarDarkIconsDefault(this);
    }


    @OnClick({R.id.next, R.id.rl_select_country, R.id.rl_finish})
    public void onClick(View view) {
        // Dispatches the three views bound to this method in the view binding class.
        switch (view.getId()) {
            case R.id.next:
                checkAndSendCode();
                break;
            case R.id.rl_select_country:
                // The chosen country comes back as a CountryDetailEntity event handled by onEvent
                // below.
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Bus callback for a chosen country: it updates both labels and, when the prefix is non-empty,
     * countryCode.
     */
    public void onEvent(CountryDetailEntity event) {
        if (event != null) {
            tv_country.setText(event.getCountry());
            String prefix = event.getMobile_prefix();
            tv_country_code.setText(prefix);
            if (!StringUtils.isEmpty(prefix)) {
                // For example, "+1" gives countryCode "1"; an empty prefix keeps the previous code
                // but leaves the label empty.
                countryCode = prefix.replace("+", "");
            }
            // Only the national field gets the new limit, since the country picker is shown only
            // in national mode.
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(countryCode))};
            mPhoneEditText.setFilters(filters);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        // Matches the registration in initActivity, so events stop reaching this activity once it
        // is destroyed.
        MyApplication.getBus().unregister(this); // unregister EventBus
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the activity to ActivityStack again each time it resumes, not only in initActivity.
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Bus callback that loads a new image code and clears the old entry.
     */
    public void onEvent(ReservedModelTwelve event) {
        refreshImageCode();
        et_check.setText("");
    }
}
