/*
 * Lets a logged-in user bind or change the account phone number with an SMS code, and adds an
 * image captcha step when the server asks for one. init checks the login and registers for the
 * base-setting callback, and onBaseSettingSucceed then sets up the country row, the length filter
 * and the text watchers before loadPicCodeState decides whether the captcha is needed.
 * updateSendButton and startCountDown run the send-button states and a 90-second countdown, and
 * submitBind calls changePhone. On success, submitBind saves the new number, posts on the
 * application bus and finishes with result 109. The overridden finish posts a BindMobileEvent when
 * a web view started the screen, and the bus registration made in init is undone in onDestroy.
 */
package com.melveto.forum.activity.My;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.login.SelectCountryActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.login.CountryDetailEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.event.ReservedModelSeventeen;
import com.melveto.forum.event.webevent.BindMobileEvent;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PhoneNumberUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * The activity is its own click, focus and base-setting listener, so onClick and onFocusChange
 * below switch on the view id to tell their sources apart.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, BaseSettingManager.BaseSettingListener {


    /**
     * ButterKnife fills all of these view fields in the ButterKnife.bind call in init, so none of
     * them can be used before that call.
     */
    @BindView(R.id.btn_bind)
    Button btn_bind;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.tv_phone_title)
    TextView tv_phone_title;


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.edit_phone)
    EditText edit_phone;

    @BindView(R.id.edit_check)
    EditText edit_check;

    @BindView(R.id.img_check)
    ImageView img_check;

    @BindView(R.id.btn_send_sms)
    Button btn_send_sms;

    @BindView(R.id.edit_sms_code)
    TextView edit_sms_code;

    @BindView(R.id.tv_national)
    TextView tv_national;

    @BindView(R.id.ll_manager)
    LinearLayout ll_manager;
    @BindView(R.id.ll_change_pic)
    LinearLayout ll_change_pic;
    @BindView(R.id.ll_pic_code)
    LinearLayout ll_pic_code;
    @BindView(R.id.ll_national)
    LinearLayout ll_national;
    @BindView(R.id.divider_sms_code)
    View divider_sms_code;
    @BindView(R.id.divider_phone)
    View divider_phone;
    @BindView(R.id.divider_pic_code)
    View divider_pic_code;
    @BindView(R.id.divider_national)
    View divider_national;

    /**
     * Created on first use in loadPicCodeState and reused when the user taps retry.
     */
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * 1 means the server asked for the image captcha and 0 means it did not; it stays 0 until
     * loadPicCodeState gets a reply, so until then neither button requires captcha text.
     */
    private int picCodeOpen = 0;

    /**
     * Read from the "webview_bind_phone" extra; only when it is true does finish post a
     * BindMobileEvent.
     */
    private boolean fromWebView = false;
    /**
     * Non-null only while a countdown is running; updateSendButton uses this as its guard and does
     * nothing at all while it is set.
     */
    private CountDownTimer countDownTimer;

    /**
     * Shared by both SMS send paths and by submitBind, and created lazily by whichever of them
     * runs first.
     */
    private AccountApi<SimpleReplyEntity> bindRequest;

    /**
     * Set to true only in onBaseSettingSucceed when open_national is greater than zero; submitBind
     * uses it to choose between the prefixed and the bare number format.
     */
    private boolean nationalOpen = false;

    /**
     * The phone number already on the account, read from getPhone2; submitBind derives its flag
     * from whether this is empty and sends it as the old number.
     */
    private String userPhone;
    /**
     * tag and functionName come from the launching intent and are only forwarded into the
     * BindMobileEvent that finish posts.
     */
    private String tag;
    private String functionName;
    private int bindResult = 0;//绑定结果  成功 1  失败 0
    /**
     * True only when the activity was started with ACTION_VIEW as the root of its task;
     * onBackPressed reads it.
     */
    private boolean isRootView = false;

    @Override
    protected void init(Bundle savedInstanceState) {

        setContentView(R.layout.activity_bindphone);
        ButterKnife.bind(this);
        // The bus registration happens before the login check below, so it also happens when init
        // returns early, and onDestroy always unregisters.
        MyApplication.getBus().register(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();

        fromWebView = getIntent().getBooleanExtra("webview_bind_phone", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");
        // When loadingLayout is null the login check is skipped completely and setup goes straight
        // on to the base-setting listener.
        if (loadingLayout != null) {
            loadingLayout.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                // A logged-out user sees the failure view, and tapping it opens LoginActivity; the
                // return means no base-setting listener is registered, and onResume makes up for
                // that after a login.
                loadingLayout.showFailed(1122);
                loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }
        // This runs only on the logged-in path, so a logged-out launch keeps isRootView false.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                isRootView = true;
            } else {
                isRootView = false;
            }
        }

        // The rest of the setup waits for onBaseSettingSucceed, which the manager calls through
        // this listener.
        BaseSettingManager.getInstance().setListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This is the resume after the failure view was shown, for example after coming back from
        // LoginActivity. It shows loading again and re-registers, so onBaseSettingSucceed can
        // finish the setup that init skipped.
        if (loadingLayout != null && loadingLayout.isFailed()) {
            if (UserManager.getInstance().isLogin()) {
                loadingLayout.showLoading(false);
                BaseSettingManager.getInstance().setListener(this);
            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean isSucceed) {

        if (isSucceed) {
            // The listener is cleared before the setup runs, so later reports from the manager do
            // not reach this activity again and repeat setupListeners, whose text watchers would
            // otherwise stack up.
            BaseSettingManager.getInstance().setListener(null);
            BaseSettingDataEntity baseSetting = BaseSettingManager.getInstance().loadBaseSetting();
            userPhone = UserManager.getInstance().getPhone2();

            // Any positive open_national turns on the country row, fills the country name and
            // prefix from the defaults, and makes the country name open the picker.
            boolean hasNationalCode = baseSetting.getOpen_national() > 0;
            if (!hasNationalCode) {
                divider_national.setVisibility(View.GONE);
            } else {
                nationalOpen = true;
                ll_national.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                tv_national.setText(baseSetting.getDefault_national_country() + "");
                tv_phone_title.setText(baseSetting.getDefault_national_prefix() + "");
                tv_national.setOnClickListener(this);
                divider_national.setVisibility(View.VISIBLE);

            }
            // The maximum length the user can type is what PhoneNumberUtils returns for the
            // default prefix, even when the country row is hidden; onEvent replaces this filter
            // when another country is chosen.
            InputFilter[] filter = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(baseSetting.getDefault_national_prefix()))};
            edit_phone.setFilters(filter);

            setupListeners();
            loadPicCodeState();

        } else {
            // The listener is still set on this path, so the retry's loadBaseSetting call can
            // bring the manager back to onBaseSettingSucceed.
            if (loadingLayout != null) {
                loadingLayout.showFailed(9998);
                loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseSettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }

    private void setupListeners() {

        edit_phone.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButton();
                if (picCodeOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateSendButton(2);
                    } else {
                        updateSendButton(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString()) && edit_check.getText().toString().length() == 4) {
                        updateSendButton(2);
                    }else{
                        updateSendButton(1);
                    }
                }
            }
        });

        // Only the bind button depends on the SMS code field; the send button does not.
        edit_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBindButton();
            }
        });

        ll_manager.setOnClickListener(this);
        edit_phone.setOnFocusChangeListener(this);
        edit_check.setOnFocusChangeListener(this);
        edit_sms_code.setOnFocusChangeListener(this);
        // Starts in the grey, clickable state; the watchers above update it from then on.
        updateSendButton(1);
    }


    /**
     * 获得是否开启图片验证码
     */
    private void loadPicCodeState() {
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new AccountApi<>();
        }
        // The reply is read as a VerifyCodeEntiry, and its getData().getOpen() value decides
        // whether the captcha row is shown.
        verifyCodeRequest.logout(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handleVerifyCode(response);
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
            public void onError(Request request, Exception e, int errorId) {
                // A network error puts up the failure view, and tapping it runs this whole method
                // again.
                loadingLayout.showFailed(errorId);
                loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPicCodeState();
                    }
                });
            }

            public void handleVerifyCode(VerifyCodeEntiry response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    // updateBindButton runs again at once because the value just read changes
                    // whether the captcha field is required.
                    picCodeOpen = response.getData().getOpen();
                    updateBindButton();
                    if (picCodeOpen == 1) {
                        ll_pic_code.setVisibility(View.VISIBLE);
                        // Refreshing clears the typed captcha before loading a new image. The
                        // watcher below then drops the send button back to state 1 until 4 new
                        // characters are typed.
                        ll_change_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                edit_check.setText("");
                                loadCaptcha();
                            }
                        });
                        edit_check.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // This mirrors the check in the phone watcher: the trimmed captcha
                                // must be exactly 4 characters and the phone field must not be
                                // empty before state 2.
                                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(edit_phone.getText().toString())) {
                                    updateSendButton(2);
                                }else{
                                    updateSendButton(1);
                                }
                                updateBindButton();
                            }
                        });

                        // The first image is fetched as soon as the row is shown, so the user
                        // always has a picture to read.
                        loadCaptcha();
                    } else {
                        ll_pic_code.setVisibility(View.GONE);
                    }
                } else {
                    // A non-zero ret is passed to the failure view as its error id, with the same
                    // retry as on a network error.
                    loadingLayout.showFailed(response.getRet());
                    loadingLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPicCodeState();
                        }
                    });
                }
                // This runs after both the success branch and the non-zero branch.
                loadingLayout.dismissLoadingView();
            }
        });
    }


    private void sendSmsCode() {
        String phoneStr = edit_phone.getText().toString().trim();
        String prefix = tv_phone_title.getText().toString();
        String checkCode = edit_check.getText().toString();

        String sendPhone;
        if (nationalOpen) {
            sendPhone = prefix + " " + phoneStr;
        }

        // When open_national is exactly 1, the number is sent as prefix, space, digits: "+1" and
        // "5551234567" become "+1 5551234567". Its length is checked per prefix by
        // PhoneNumberUtils, using the untrimmed field length.
        if (BaseSettingManager.getInstance().loadBaseSetting().getOpen_national() == 1) {
            sendPhone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!PhoneNumberUtils.hasValidPhoneLength(prefix, edit_phone.getText().toString().length())) {
                Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            // Without the country code the bare number must be 11 characters long. An empty field
            // would pass this check, but onClick already rejects an empty phone before this method
            // is reached.
            sendPhone = edit_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(sendPhone) && sendPhone.length() != 11) {
                Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                return;
            }
        }


        if (bindRequest == null) {
            bindRequest = new AccountApi<>();
        }
        // The first argument, 4, is passed unchanged in both send paths; the captcha text goes
        // along even when no captcha was asked for, in which case it can be empty.
        bindRequest.sendVerifyCode(4, sendPhone, checkCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleReply(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleReply(SimpleReplyEntity response) {
                super.onSuccess(response);
                int code = response.getRet();
                // ret 0 starts the countdown through state 3. Code 1009 leaves the button as it
                // is, and any other code re-highlights it so the user can try again.
                if (code == 0) {
                    updateSendButton(3);
                } else {
                    String msg = response.getText() + "";
                    if (code == 1009) {


                    } else {
                        updateSendButton(2);
                    }
                }
            }
        });
    }

    /**
     * Same number building and checks as sendSmsCode; only the handling of a failed reply and of a
     * network error differs.
     */
    private void sendSmsCodeWithPicCode() {
        String phoneStr = edit_phone.getText().toString().trim();
        String prefix = tv_phone_title.getText().toString();
        String checkCode = edit_check.getText().toString();

        String sendPhone;
        if (nationalOpen) {
            sendPhone = prefix + " " + phoneStr;
        }
        if (BaseSettingManager.getInstance().loadBaseSetting().getOpen_national() == 1) {
            sendPhone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!PhoneNumberUtils.hasValidPhoneLength(prefix, edit_phone.getText().toString().length())) {
                Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            sendPhone = edit_phone.getText().toString().trim();
            if (!TextUtils.isEmpty(sendPhone) && sendPhone.length() != 11) {
                Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                return;
            }
        }


        LogUtil.d("url==>", ApiUrls.sendVerifyCodeUrl + "");
        if (bindRequest == null) {
            bindRequest = new AccountApi<>();
        }
        bindRequest.sendVerifyCode(4, sendPhone, checkCode, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleReply(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A network error is only logged, so the send button keeps its current state.
            @Override
            public void onError(Request request, Exception e, int errorId) {
                LogUtil.d("Error.Response", "请求失败");
            }


            public void handleReply(SimpleReplyEntity response) {
                super.onSuccess(response);
                int code = response.getRet();
                if (code == 0) {
                    updateSendButton(3);
                } else {
                    String msg = response.getText() + "";
                    // A rejected send other than 1009 fetches a new captcha image, but the typed
                    // captcha text stays in the field.
                    if (code == 1009) {

                    } else {
                        loadCaptcha();
                        updateSendButton(2);
                    }
                }
            }

        });
    }

    /**
     * 加载验证码 图片
     */
    private void loadCaptcha() {
        // The image is always requested from the fixed authCodeUrl into img_check.
        ImageLoader.getInstance().displayImage(img_check, ApiUrls.authCodeUrl);
    }


    /**
     * 更新获取验证码的按钮
     *
     * @param use 1 默认样式可点击 2 高亮可点击 3 已发送，开始倒计时
     */
    private void updateSendButton(int use) {
        // Because of this guard, the text watchers cannot re-enable or restyle the button
        // mid-countdown. Values other than 1, 2 and 3 do nothing.
        if (countDownTimer == null) {
            switch (use) {
                case 1:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 2:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_507daf));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 3:
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    // The full 90 is shown right away, since the timer's first tick comes only
                    // after it starts.
                    btn_send_sms.setText(String.format("%d秒后重获", 90));
                    startCountDown();
                    break;
            }
        }
    }

    private void startCountDown() {
        // Counts down 90 000 ms in 1 s steps. Integer division gives the whole seconds left, so 45
        // 500 ms shows "45".
        countDownTimer = new CountDownTimer(1000 * 90, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_sms.setText(String.format("%d秒后重获", (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // The field is nulled before updateSendButton(2) runs; otherwise that call would
                // hit the guard and the button would stay unclickable.
                countDownTimer = null;
                updateSendButton(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_sms:
                // An empty phone is rejected here, before either send path. With the captcha on,
                // any non-empty captcha text is accepted here, even though the send button only
                // highlights at 4 characters.
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (picCodeOpen == 1) {
                    if (TextUtils.isEmpty(edit_check.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsCodeWithPicCode();
                } else if (picCodeOpen == 0) {
                    sendSmsCode();
                }
                break;
            case R.id.btn_finish:
                onBackPressed();
                break;

            case R.id.btn_bind:
                // bindResult is reset before each attempt, so finish reports failure unless this
                // attempt's success handler sets it to 1.
                bindResult = 0;
                submitBind();
                break;
            case R.id.ll_manager:
                openCustomerService();
                break;

            case R.id.tv_national:
                // The chosen country comes back to this screen through onEvent.
                Intent intent = new Intent(this, SelectCountryActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 在线客服
     **/
    private void openCustomerService() {
        // Taps that ScreenUtil.isFastClick reports as too quick are dropped, so a double tap does
        // not open two chat screens.
        if (ScreenUtil.isFastClick()) { //防止点击过快
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            Intent login = new Intent(BindPhoneActivity.this, LoginActivity.class);
            startActivity(login);
            return;
        }

        // The chat is opened with the admin uid, name and icon from the base settings; without
        // settings the user only sees a toast.
        BaseSettingDataEntity baseSetting = BaseSettingManager.getInstance().loadBaseSetting();
        if (baseSetting != null) {
            Intent toChat = new Intent(context, ChatActivity.class);
            toChat.putExtra("uid", String.valueOf(baseSetting.getAdmin_uid()));
            toChat.putExtra("nickname", baseSetting.getAdmin_username());
            toChat.putExtra("headimagename", baseSetting.getAdmin_icon());
            context.startActivity(toChat);
        } else {
            Toast.makeText(context, "数据初始化失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }


    private void submitBind() {
        if (!UserManager.getInstance().isLogin()) {
            Intent login = new Intent(BindPhoneActivity.this, LoginActivity.class);
            startActivity(login);
            return;
        }

        final String phoneStr = edit_phone.getText().toString();

        final String nationalName = tv_national.getText().toString();
        final String preffix = tv_phone_title.getText().toString();
        final String smsCodeStr = edit_sms_code.getText().toString();

        // flag is 1 when the account has no stored phone and 3 when it already has one, and it is
        // passed straight to changePhone.
        final int flag = TextUtils.isEmpty(userPhone) ? 1 : 3;

        // The checks run in order, and the first one that fails shows its toast and sends nothing.
        // The length rule follows nationalOpen: the per-prefix check when it is on, exactly 11
        // characters when it is off.
        if (StringUtils.isEmpty(phoneStr.trim())) {
            Toast.makeText(context, R.string.input_phone, Toast.LENGTH_SHORT).show();
        } else if (nationalOpen && !PhoneNumberUtils.hasValidPhoneLength(preffix, phoneStr.length())) {
            Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
        } else if (!nationalOpen && phoneStr.length() != 11) {
            Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(smsCodeStr)) {
            Toast.makeText(context, R.string.input_sms_code, Toast.LENGTH_SHORT).show();
        } else {
            if (bindRequest == null) {
                bindRequest = new AccountApi<>();
            }
            if (nationalOpen) {
                // The new number goes to the server as "prefix digits". The old number gets the
                // stored international code only when getIntelCode2 is not empty.
                String realUserPhone = preffix + " " + phoneStr;
                // This builds a local copy, so the userPhone field keeps the bare stored number
                // and a second submit does not prefix the international code again.
                String oldPhone = userPhone;
                if (!TextUtils.isEmpty(UserManager.getInstance().getIntelCode2())) {
                    oldPhone = UserManager.getInstance().getIntelCode2() + " " + userPhone;
                }
                bindRequest.changePhone(flag, oldPhone, realUserPhone, smsCodeStr, new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        handleReply(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    public void handleReply(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        // Only ret 0 has an effect; any other reply leaves the screen open with no
                        // message from this code.
                        if (response.getRet() == 0) {
                            UserDataEntity userData = UserManager.getInstance().getUserData();
                            // The bare digits are stored as the phone, with the country and prefix
                            // kept in separate fields. Without the country code both fields are
                            // set to empty strings.
                            userData.setPhone(phoneStr + "");
                            if (nationalOpen) {
                                userData.setCountry(nationalName + "");
                                userData.setIntelCode(preffix + "");
                            } else {
                                userData.setCountry("");
                                userData.setIntelCode("");
                            }
                            userData.save();
                            // After the data is saved, the stored login data is cleared, the bus
                            // event is posted and the result is set to 109. bindResult is set to 1
                            // before finish runs, so a web-view caller is told it succeeded.
                            BaseSettingManager.getInstance().clearLoginData();
                            MyApplication.getBus().post(new ReservedModelSeventeen());
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            bindResult = 1;
                            setResult(109);
                            BindPhoneActivity.this.finish();
                        }
                    }
                });
            } else {
                // Without the country code the old and new numbers are both sent bare, and
                // userPhone is passed as it is.
                bindRequest.changePhone(flag, userPhone, phoneStr, smsCodeStr, new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        handleReply(response);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    public void handleReply(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        if (response.getRet() == 0) {
                            UserDataEntity userData = UserManager.getInstance().getUserData();
                            userData.setPhone(phoneStr + "");
                            if (nationalOpen) {
                                userData.setCountry(nationalName + "");
                                userData.setIntelCode(preffix + "");
                            } else {
                                userData.setCountry("");
                                userData.setIntelCode("");
                            }
                            userData.save();
                            BaseSettingManager.getInstance().clearLoginData();
                            MyApplication.getBus().post(new ReservedModelSeventeen());
                            Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                            bindResult = 1;
                            setResult(109);
                            BindPhoneActivity.this.finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs for any CountryDetailEntity posted on the application bus. It replaces the country
     * name, the prefix and the length filter. Because Android input filters act only on new edits,
     * a longer number already typed is not cut down; the send and bind checks still apply to it.
     */
    public void onEvent(CountryDetailEntity entity) {
        if (entity != null) {
            tv_national.setText(entity.getCountry());
            String mobile_prefix = entity.getMobile_prefix();
            tv_phone_title.setText(mobile_prefix);
            InputFilter[] filter = {new InputFilter.LengthFilter(PhoneNumberUtils.getPhoneNumberLength(entity.getMobile_prefix()))};
            edit_phone.setFilters(filter);
        }
    }


    private void updateBindButton() {
        // Bind is enabled only when both the phone and SMS code fields have text, and, with the
        // captcha on, the trimmed captcha field is not empty too. Its length is not checked here.
        if (!TextUtils.isEmpty(edit_phone.getText()) && !TextUtils.isEmpty(edit_sms_code.getText())) {
            if (picCodeOpen == 1) {
                if (!TextUtils.isEmpty(edit_check.getText().toString().trim())) {
                    btn_bind.setClickable(true);
                    btn_bind.setEnabled(true);
                } else {
                    btn_bind.setEnabled(false);
                    btn_bind.setClickable(false);
                }
            } else {
                btn_bind.setEnabled(true);
                btn_bind.setClickable(true);
            }
        } else {
            btn_bind.setEnabled(false);
            btn_bind.setClickable(false);
        }

    }

    @Override
    protected void initData() {

    }

    @Override
    public void finish() {
        super.finish();

        LogUtil.d("BindPhoneActivity", "finish");
        // Every call to finish on a screen started from a web view posts the result with the
        // launching tag. functionName + "" turns a missing extra into the text "null".
        if (fromWebView) {
            BindMobileEvent bindMobileEvent = new BindMobileEvent(tag);
            if (bindResult == 1) {
                bindMobileEvent.setSuccess(true);
            } else if (bindResult == 0) {
                bindMobileEvent.setSuccess(false);
            }
            bindMobileEvent.setFunctionName(functionName + "");
            MyApplication.getBus().post(bindMobileEvent);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This matches the registration in init. The countdown is cancelled so its ticks stop
        // writing to the button of a destroyed screen.
        MyApplication.getBus().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // When the screen is the root of a task started with ACTION_VIEW, back goes through
        // backToMain instead of finish.
        if (isRootView) {
            backToMain();
        } else {
            finish();
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The divider under the focused field is coloured as selected and goes back to unselected
        // when focus leaves; there is one case for each of the three edit fields.
        switch (v.getId()) {
            case R.id.edit_check:
                if (hasFocus) {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.edit_phone:
                if (hasFocus) {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.edit_sms_code:
                if (hasFocus) {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }

    }
}
