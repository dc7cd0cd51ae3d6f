/*
 * Registration form where a new user enters a username, password, gender and, when shown, a
 * captcha code before the account is created. On creation it reads base settings to decide whether
 * the captcha and terms rows are shown, and may fetch a captcha on/off flag from the server.
 * Losing focus on a field triggers a local or server check, and the next button runs validateInput
 * and then submitRegistration in that order. A successful reply stores the login, logging out any
 * current user first, then opens the avatar upload screen with the chosen gender.
 */
package com.melveto.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.event.ReservedModelTwelve;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog3;
import com.melveto.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class RegistUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Separate request objects for the username availability check, the captcha flag query and the
     * register call, all created in initFields before any listener can fire.
     */
    private AccountApi<SimpleReplyEntity> usernameCheckCall;
    private AccountApi<VerifyCodeEntiry> verifyCodeCall;
    private AccountApi<UsersEntity> registerCall;

    /**
     * 性别选择状态
     */
    private boolean maleSelected = false;
    /**
     * choseGender keeps at most one of these true, and validateInput refuses to submit while both
     * are false.
     */
    private boolean femaleSelected = false;

    private boolean genderPending = true;


    /**
     * Built once in initFields and shown from the register request's onBefore; both the error and
     * success callbacks dismiss it.
     */
    private ProgressDialog progressDialog;


    /**
     * The fields below are filled by RegistUserInfoActivity_ViewBinding when ButterKnife.bind runs
     * in initContent, so they are null before that call.
     */
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.username)
    EditText mUsernameEditText;
    @BindView(R.id.password)
    EditText mPasswordEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;// 男
    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;// 女
    @BindView(R.id.v_username_divider)
    View v_username_divider;
    @BindView(R.id.v_password_divider)
    View v_password_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.ll_tiaokuan)
    LinearLayout ll_tiaokuan;
    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;

    /**
     * 默认为2 女
     */
    private int gender = 2;

    /**
     * username and password are trimmed copies taken by validateInput; phoneNumber comes from the
     * launching intent in initFields, or is empty; all three are sent by submitRegistration.
     */
    private String username, password, phoneNumber;

    /**
     * 是否开启手机号码注册
     */
    private int openPhoneReg;

    /**
     * 是否需要输入验证码
     */
    private int verifyOpen = 0;

    @Override
    protected void initStatusBar() {
        setBarStatus(false);
        StatusBarUtil.setStatusBarDarkIconsDefault(this);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initContent(final Bundle savedInstanceState) {
        // Layout and binding must come first, because choseGender and initFields below touch the
        // bound views.
        setContentView(R.layout.activity_regist_fill_info);
        ButterKnife.bind(this);

        ActivityStack.getInstance().addActivity(this);
        setSlidrCanBack();

        // Starts with female (2) selected, matching the field default, so the gender check in
        // validateInput passes unless the state is changed.
        choseGender(2);
        initFields();
        initListeners();
        BaseSettingDataEntity baseSettingData = BaseSettingManager.getInstance().loadBaseSetting();
        // With no stored settings, both rows keep their layout visibility and no captcha flag is
        // fetched.
        if (baseSettingData != null) {
            openPhoneReg = baseSettingData.getOpen_phone_reg();
            //是否开启手机号码注册
            if (openPhoneReg == 1) {
                rl_check.setVisibility(View.GONE);
                ll_tiaokuan.setVisibility(View.GONE);
            } else {
                rl_check.setVisibility(View.VISIBLE);
                ll_tiaokuan.setVisibility(View.VISIBLE);
                // May hide rl_check again if the server reports the captcha as off, so the terms
                // row can stay visible while the captcha row is gone.
                loadVerifyCode();
            }
        }
    }


    private void initFields() {
        usernameCheckCall = new AccountApi<>();
        registerCall = new AccountApi<>();
        verifyCodeCall = new AccountApi<>();
        tv_service.setText(getResources().getString(R.string.term_of_service));
        try {
            // getExtras() returns null when the intent has no extras, and the resulting exception
            // falls back to an empty phone number.
            phoneNumber = getIntent().getExtras().getString("regist_key_phone_number", "");
        } catch (Exception e) {
            phoneNumber = "";
        }
        progressDialog = new ProgressDialog(this);
        // A spinner that touches outside cannot dismiss, so the user waits for the register reply.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void initListeners() {
        tv_service.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Opens the bundled disclaimer page from app assets in the in-app web view,
                // passing the two flags in the bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);
                IntentNavigator.openWebview(mContext, "file:///android_asset/mianzeshenming.html", bundle);
            }
        });

        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);
        icon_regist_female.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Value 2 means female and 1 means male, as in choseGender.
                choseGender(2);
            }
        });

        icon_regist_male.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });

        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choseGender(1);
            }
        });

        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choseGender(2);
            }
        });
        mUsernameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = mUsernameEditText.getText().toString();
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = mPasswordEditText.getText().toString();
            }
        });
        mUsernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Highlights the divider under a field while it has focus and restores the
                    // normal colour when focus leaves; the same pattern repeats for the password
                    // and captcha fields.
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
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
    }

    /**
     * Dispatches bound clicks by view id: gender views call choseGender, btn_next starts
     * validation, and rl_finish closes the screen.
     */
    @SuppressWarnings("ConstantConditions")
    @OnClick({R.id.icon_regist_female, R.id.icon_regist_male, R.id.tv_female_label, R.id.tv_male_label, R.id.btn_next, R.id.rl_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_regist_female:
            case R.id.tv_female_label://女
                choseGender(2);
                break;
            case R.id.icon_regist_male:
            case R.id.tv_male_label://男
                choseGender(1);
                break;
            case R.id.btn_next://注册
                validateInput();
                break;
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether a captcha is required, via the call named logout on verifyCodeCall,
     * while the page loading view is shown.
     */
    private void loadVerifyCode() {
        mLoadingView.showLoading();
        verifyCodeCall.logout(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry serializable) {
                super.onSuccess(serializable);
                try {
                    // Open flag 1 shows the captcha row, makes the image tap-to-reload and loads a
                    // first image; any other value hides the row. An exception here is only
                    // printed.
                    verifyOpen = serializable.getData().getOpen();
                    if (verifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refreshCaptcha();
                            }
                        });
                        refreshCaptcha();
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
            public void onError(Request request, Exception e, int retCode) {
                try {
                    if (mLoadingView != null) {
                        // Shows a failure state with the return code and retries this whole
                        // request when the failed view is tapped.
                        mLoadingView.showFailed(retCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新验证码
     */
    private void refreshCaptcha() {
        // Reloads the captcha image from the fixed auth-code URL into imv_check.
        ImageLoader.getInstance().loadImage(imv_check, ApiUrls.authCodeUrl);
    }

    /**
     * 校验输入的注册请求用户名和密码
     */
    private void validateInput() {
        // Checks run in a fixed order and stop at the first failure, showing one warning. Example:
        // "abc123" passes; "123456" fails as all digits; "abcdef" fails as all letters; "  ab12  "
        // trims to "ab12", length 4, and fails the minimum. Any exception is printed and nothing
        // is submitted.
        try {
            //不能为空
            username = mUsernameEditText.getText().toString().trim();
            password = mPasswordEditText.getText().toString().trim();
            if (StringUtils.isEmpty(username)) {
                mWarningView.showWarning(getResources().getString(R.string.input_username_empty));
                return;
            }
            //格式是否正确正则
            if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
                return;
            }
            //不能为空
            if (StringUtils.isEmpty(password)) {
                mWarningView.showWarning(getResources().getString(R.string.input_password));
                return;
            }
            //必须选择性别
            if (!femaleSelected && !maleSelected) {
                mWarningView.showWarning(getString(R.string.warn_regist_select_gender));
                return;
            }
            // Accepted length is 6 to 16 characters after trimming.
            if (password.length() < 6) {
                mWarningView.showWarning(getResources().getString(R.string.password_min));
                return;
            }
            if (password.length() > 16) {
                mWarningView.showWarning(getResources().getString(R.string.password_max));
                return;
            }
            // Rejects passwords made only of digits or only of ASCII letters, so at least two
            // character kinds are needed.
            if (password.matches("[0-9]*") || password.matches("[a-zA-Z]+")) {
                mWarningView.showWarning(getResources().getString(R.string.password_style_msg));
                return;
            }
            submitRegistration();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    checkPassword();
                    break;
            }
        }
    }

    private void submitRegistration() {
        // The captcha text is sent even when the captcha row is hidden, in which case it is
        // whatever the field holds, usually empty.
        String verifyCode = et_check.getText().toString();
        registerCall.register(0, "", "", username, password, phoneNumber, gender, "", verifyCode, new ResultCallback2<UsersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
                // Locks the form while the request is in flight so the form cannot be edited or
                // submitted again.
                setFormEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @SuppressWarnings("ConstantConditions")
            @Override
            public void onError(Request request, Exception e, int retCode) {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A transport error unlocks the form so the user can retry; no message is
                    // shown here.
                    setFormEnabled(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(UsersEntity serializable) {
                super.onSuccess(serializable);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Return code 0 means the account was created, 10004 means the captcha has
                // expired, and any other code means rejection, after which the captcha is renewed
                // and the form unlocked.
                int ret = serializable.getRet();
                if (ret == 0) {
                    if (serializable.getData() == null) {
                        Toast.makeText(mContext, "注册失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // If a user is already logged in, logout2 runs first; both its success and
                    // failure callbacks store the new account's login and open the avatar screen,
                    // so the registration continues either way.
                    if (UserManager.getInstance().isLogin()) {
                        // 已登录时先退出当前账号, 无论结果如何都继续注册后的流程
                        AccountManager.logout2(mContext, new AccountManager.LogoutCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess3() {
                                AccountManager.saveLoginWithPassword(serializable.getData(), password);
                                AccountManager.onLoginSuccess(mContext, serializable);
                                Intent intent = new Intent(mContext, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String message) {
                                AccountManager.saveLoginWithPassword(serializable.getData(), password);
                                AccountManager.onLoginSuccess(mContext, serializable);
                                Intent intent = new Intent(mContext, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                startActivity(intent);
                            }
                        });

                    } else {
                        AccountManager.saveLoginWithPassword(serializable.getData(), password);
                        AccountManager.onLoginSuccess(mContext, serializable);
                        Intent intent = new Intent(mContext, RegistUploadAvatarActivity.class);
                        intent.putExtra("regist_key_gender", gender);
                        // Gender is passed on under the "regist_key_gender" extra; this screen
                        // stays open.
                        startActivity(intent);
                    }
                } else if (ret == 10004) {//验证码过期了
                    // Expired captcha: a dialog asks the user to go back. OK posts a
                    // ReservedModelTwelve event on the app bus and closes this screen.
                    ConfirmDialog3 k1 = new ConfirmDialog3(mContext);
                    k1.showInfo("", "验证码已失效，请返回重新获取", "返回去获取");
                    k1.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            k1.dismiss();
                            MyApplication.getBus().post(new ReservedModelTwelve());
                            finish();
                        }
                    });
                } else {
                    // A new captcha image needs a new code, so the old entry is cleared before the
                    // form is unlocked.
                    refreshCaptcha();
                    et_check.setText("");
                    setFormEnabled(true);
                }
            }
        });
    }

    private void checkUsername() {
        // Empty input is skipped. A bad format is flagged locally without a request. A well-formed
        // name goes to the server, and its text is shown when the return code is non-zero.
        final String username = mUsernameEditText.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {
            //不为空才校验
            return;
        }
        if (StringUtils.isValidUsername(username)) {
            usernameCheckCall.checkUsername(username, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                }

                @Override
                public void onSuccess(SimpleReplyEntity serializable) {
                    super.onSuccess(serializable);
                    if (serializable.getRet() != 0) {
                        mWarningView.showWarning(serializable.getText());
                    }
                }
            });
        } else {
            mWarningView.showWarning(getString(R.string.warn_name));
        }
    }

    private void checkPassword() {
        // Local check only through StringUtils.isValidPassword; unlike username, nothing is sent
        // to the server.
        final String password = mPasswordEditText.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            //不为空才校验
            return;
        }
        if (!StringUtils.isValidPassword(password)) {
            mWarningView.showWarning(getString(R.string.warn_password));
        }
    }

    /**
     * Stores the value and swaps icons and label colours for 1 (male) or 2 (female). Any other
     * value still sets gender but leaves flags and views unchanged.
     */
    public void choseGender(int genderValue) {
        gender = genderValue;
        switch (genderValue) {
            case 1:
                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_gender_unselected));

                break;
            case 2:
                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_gender_unselected));
                break;
            default:
                break;
        }
    }

    /**
     * Toggles both text fields, gender icons, the terms link and the next button; called with
     * false when a register request starts and true on error or a non-zero reply.
     */
    private void setFormEnabled(boolean isEnabled) {
        mUsernameEditText.setEnabled(isEnabled);
        mPasswordEditText.setEnabled(isEnabled);
        icon_regist_female.setEnabled(isEnabled);
        icon_regist_male.setEnabled(isEnabled);
        tv_service.setEnabled(isEnabled);
        btn_next.setEnabled(isEnabled);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from the shared activity stack that initContent and onResume add it
        // to.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the screen to the stack again on each resume.
        ActivityStack.getInstance().addActivity(this);
    }
}
