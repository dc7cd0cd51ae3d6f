/*
 * Confirms the user's already-bound phone by SMS before sending them on to BindPhoneActivity. On
 * start it shows the formatted phone and an optional country and prefix row, then asks the server
 * through verifyCodeRequest.logout whether a picture code is required. The answer is stored in
 * picCodeMode, which decides whether the picture-code row is shown and whether the send and next
 * buttons require that code. "Send" calls smsVerifyRequest.login with the picture code, and a zero
 * ret starts a 90-second countdown on the send button. "Next" submits the SMS code through
 * verifyCode, and a zero ret opens BindPhoneActivity and closes this screen. While countDownTimer
 * is non-null, every send-button state change is ignored.
 */
package com.melveto.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

/**
 * 已绑定手机-验证短信
 */
public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private Toolbar toolbar;
    private Button sendSmsButton;
    private VariableStateButton nextButton;
    private TextView phoneText;
    private TextView nationalCountryText;
    private TextView phonePrefixText;
    private ImageView picCodeImage;
    private EditText picCodeEdit;
    private EditText smsCodeEdit;

    private LinearLayout changePicLayout;
    private LinearLayout managerLayout;
    private LinearLayout picCodeLayout;
    private LinearLayout nationalLayout;
    private View line;

    private View nationalDivider;
    private View phoneDivider;
    private View picCodeDivider;
    private View smsCodeDivider;

    /**
     * Stays 0 until requestPicCode succeeds with data; it is written nowhere else.
     */
    private int picCodeMode = 0; //1--需要图片验证码，其他--不需要
    private InputMethodManager inputMethodManager;

    /**
     * Non-null only while a countdown is running; setSendButtonState checks it to decide whether
     * to act.
     */
    private CountDownTimer countDownTimer;

    //请求
    private ProgressDialog progressDialog;
    /**
     * Created lazily by whichever of sendSmsCode or verifySmsCode runs first, then shared by both.
     */
    private ForumApi4<BaseResultEntity> smsVerifyRequest;
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_verify_bind_phone);
        setSlidrCanBack();
        bindViews();
        // Removes the toolbar's default start and end content insets.
        toolbar.setContentInsetsAbsolute(0, 0);
        setListeners();
        // Asynchronous; the phone and country fields below are filled in before its result
        // arrives.
        requestPicCode();

        UserDataEntity userData = UserManager.getInstance().getUserData();
        if (userData != null && !TextUtils.isEmpty(userData.getPhone())) {
            phoneText.setText(ScreenUtil.formatPhone(userData.getPhone()));
        }

        // The country row appears only when settings are loaded and open_national is positive.
        // When settings are null, none of these views are changed.
        if (BaseSettingManager.getInstance().getSettingData() != null) {
            BaseSettingDataEntity dataEntity = BaseSettingManager.getInstance().getSettingData();
            if (dataEntity.getOpen_national() > 0) {
                nationalLayout.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                nationalDivider.setVisibility(View.VISIBLE);
                // The user's own country and international code take priority, and the configured
                // defaults are used only when the user has no country.
                if (userData != null && !TextUtils.isEmpty(userData.getCountry())) {
                    nationalCountryText.setText(userData.getCountry() + "");
                    phonePrefixText.setText(userData.getIntelCode() + "");
                } else {
                    nationalCountryText.setText(dataEntity.getDefault_national_country() + "");
                    phonePrefixText.setText(dataEntity.getDefault_national_prefix() + "");
                }
            } else {
                nationalDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onLoadData() {

    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        nextButton = (VariableStateButton) findViewById(R.id.btn_next);
        sendSmsButton = (Button) findViewById(R.id.btn_send_sms);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        smsCodeEdit = (EditText) findViewById(R.id.et_sms_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        managerLayout = (LinearLayout) findViewById(R.id.ll_manager);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        nationalLayout = (LinearLayout) findViewById(R.id.ll_national);
        nationalCountryText = (TextView) findViewById(R.id.tv_national);
        phonePrefixText = (TextView) findViewById(R.id.tv_phone_title);
        line = (View) findViewById(R.id.line);

        nationalDivider = (View) findViewById(R.id.divider_national);
        phoneDivider = (View) findViewById(R.id.divider_phone);
        picCodeDivider = (View) findViewById(R.id.divider_pic_code);
        smsCodeDivider = (View) findViewById(R.id.divider_sms_code);
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        sendSmsButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
        picCodeEdit.setOnFocusChangeListener(this);
        smsCodeEdit.setOnFocusChangeListener(this);
        // Touching the toolbar hides the soft keyboard through hideKeyboardListener.
        toolbar.setOnTouchListener(hideKeyboardListener);
        // Re-evaluates the next button on every edit of the SMS code.
        smsCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        });
    }

    /**
     * Shows the loading view, then fetches the picture-code setting. Both failure paths attach a
     * retry that calls this method again, and the API object is kept for those retries.
     */
    private void requestPicCode() {
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new AccountApi<>();
        }
        verifyCodeRequest.logout(new ResultCallback2<VerifyCodeEntiry>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(VerifyCodeEntiry registerEntiry) {
                super.onSuccess(registerEntiry);
                if (registerEntiry.getRet() == 0) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (registerEntiry.getData() != null) {
                        picCodeMode = registerEntiry.getData().getOpen();
                        // Called once the mode is known, because the enable rule for next depends
                        // on it.
                        updateNextButtonState();
                        if (picCodeMode == 1) {
                            refreshPicCode();
                            setSendButtonState(1);
                            // Attached only in mode 1. It keeps the next button current and
                            // colours the send button according to the picture code's length.
                            picCodeEdit.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    updateNextButtonState();
                                    // Only an exact trimmed length of 4 gives the highlighted
                                    // state: "ab12" gives state 2 and "ab1" gives state 1. Both
                                    // states leave the button clickable.
                                    if (s.toString().trim().length() == 4) {
                                        setSendButtonState(2);
                                    } else {
                                        setSendButtonState(1);
                                    }
                                }
                            });
                        } else {
                            // In any other mode the picture-code row is hidden and its field stays
                            // empty.
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (loadingView != null) {
                        // A non-zero ret shows the failed view; tapping it retries the whole
                        // request.
                        loadingView.showFailed(false, registerEntiry.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPicCode();
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Exceptions thrown while showing the error view are caught and printed.
                try {
                    if (loadingView != null) {
                        loadingView.showNetworkError(id);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestPicCode();
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    /**
     * Reloads the image at ApiUrls.authCodeUrl into picCodeImage.
     */
    private void refreshPicCode() {
        ImageLoader.getInstance().displayImage(picCodeImage, ApiUrls.authCodeUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                String smsCode = smsCodeEdit.getText().toString();
                // Guards the tap even though updateNextButtonState already disables the button
                // when the field is empty.
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                verifySmsCode(smsCode);
                break;
            case R.id.btn_send_sms:
                String picCode = picCodeEdit.getText().toString();
                // Only mode 1 requires a picture code; otherwise the text of the hidden field is
                // still passed along.
                if (picCodeMode == 1 && StringUtils.isEmpty(picCode)) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendSmsCode(picCode);
                break;
            case R.id.ll_change_pic:
                refreshPicCode();
                // Clearing the field also fires the picture-code watcher (in mode 1), which resets
                // the send button to state 1 unless a countdown is running.
                picCodeEdit.setText("");
                break;
            case R.id.ll_manager:
                // isFastDoubleClick keeps rapid taps from opening the chat screen twice.
                if (ScreenUtil.isFastDoubleClick()) return;
                BaseSettingDataEntity dataEntity = BaseSettingManager.getInstance().getSettingData();
                if (dataEntity != null) {
                    Intent chatintent = new Intent(context, ChatActivity.class);
                    // Opens a chat with the configured admin; nothing happens when settings are
                    // not loaded.
                    chatintent.putExtra("uid", String.valueOf(dataEntity.getAdmin_uid()));
                    chatintent.putExtra("nickname", dataEntity.getAdmin_username());
                    chatintent.putExtra("headimagename", dataEntity.getAdmin_icon());
                    context.startActivity(chatintent);
                }
                break;
            default:
                break;
        }
    }

    private void verifySmsCode(String smsCode) {
        if (smsVerifyRequest == null) {
            smsVerifyRequest = new ForumApi4<>();
        }
        // The selector 4 is passed through as given. A zero ret opens BindPhoneActivity and
        // finishes this activity, so going back skips it; any other result leaves the screen
        // unchanged.
        smsVerifyRequest.verifyCode(4, smsCode, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    Intent intent = new Intent(context, BindPhoneActivity.class);
                    startActivity(intent);
                    VerifyBindPhoneActivity.this.finish();
                }
            }
        });
    }

    // 发送短信验证码
    private void sendSmsCode(String picCode) {
        if (smsVerifyRequest == null) {
            smsVerifyRequest = new ForumApi4<>();
        }
        // The dialog is built once and reused on later sends.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();
        smsVerifyRequest.login(4, picCode, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity sendSms) {
                super.onSuccess(sendSms);
                progressDialog.dismiss();
                // On a non-zero ret the picture is refreshed and its entry cleared, so the user
                // must type the new code. On success the SMS field is cleared, the countdown
                // starts, and the picture is also refreshed.
                if (sendSms.getRet() != 0) {
                    refreshPicCode();
                    picCodeEdit.setText("");
                } else {
                    smsCodeEdit.setText("");
                    setSendButtonState(3);
                    refreshPicCode();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // On a network error the send button keeps its previous state, because no
                // countdown is started.
                progressDialog.dismiss();
                Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startCountDown() {
        // Lasts 90 seconds with a tick every second. The label shows whole seconds by integer
        // division: 45,300 ms left shows 45.
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setText(String.format("%d秒后重获", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Must be cleared before setSendButtonState(2); otherwise that call would see a
                // running timer and do nothing.
                countDownTimer = null;
                setSendButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Three states: 1 is clickable and grey, 2 is clickable and highlighted, and 3 is unclickable
     * and starts the countdown. Any state change requested while a countdown runs is dropped, so
     * typing a 4-character picture code mid-countdown does not re-enable the button.
     */
    private void setSendButtonState(int state) {
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 2:
                    sendSmsButton.setClickable(true);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_507daf));
                    sendSmsButton.setText("获取验证码");
                    break;
                case 3:
                    sendSmsButton.setClickable(false);
                    sendSmsButton.setTextColor(getResources().getColor(R.color.color_666666));
                    // Shows 90 right away so the label is correct before the first tick.
                    sendSmsButton.setText(String.format("%d秒后重获", 90));
                    startCountDown();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Next is enabled when the SMS code is non-empty (not trimmed, so "  " counts) and, in mode 1,
     * the trimmed picture code is also non-empty. In any other mode the SMS code alone decides.
     */
    private void updateNextButtonState() {
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            nextButton.setEnabled(false);
            nextButton.setClickable(false);
        } else {
            if (picCodeMode == 1) {
                if (!TextUtils.isEmpty(picCodeEdit.getText().toString().trim())) {
                    nextButton.setClickable(true);
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                    nextButton.setClickable(false);
                }
            } else {
                nextButton.setEnabled(true);
                nextButton.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so its callbacks do not update views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Only finishes; no request is cancelled here.
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    // 触摸时隐藏键盘
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Acts only on ACTION_DOWN and returns false, so the touch still reaches the toolbar's
            // normal handling. The InputMethodManager is fetched on first use and then kept.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(VerifyBindPhoneActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

    @Override
    public void onFocusChange(View view, boolean b) {
        // Colours the divider under whichever field gained or lost focus; other views are ignored.
        switch (view.getId()) {
            case R.id.et_pic_code:
                if (b) {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_sms_code:
                if (b) {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
