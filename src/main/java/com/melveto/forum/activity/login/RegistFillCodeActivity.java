/*
 * Runs the SMS-code step of phone registration: it shows the phone number passed in by Intent,
 * runs a 90-second countdown on the resend label, and sends the typed code with that phone to
 * AccountApi. initContent binds the views first, then initFields starts the countdown and sets up
 * the watchers and exit dialog, then initListeners reads the phone into the field that resendCode
 * and submitCode both use. countDownTimer is non-null only while a countdown runs, and
 * setCountdownState checks it before acting. A reply with ret 0 opens RegistUserInfoActivity, and
 * the back key is ignored, so the screen closes only through the exit dialog or a submit result.
 */
package com.melveto.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.ReservedModelTwelve;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog3;
import com.squareup.okhttp.Request;

public class RegistFillCodeActivity extends BaseActivity {

    @BindView(R.id.et_sms_code)
    EditText et_sms_code;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.regist_commit)
    VariableStateButton regist_commit;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_code);
        setSlidrCanBack();
        // The activity is added to ActivityStack here and again in every onResume, and removed in
        // onDestroy.
        ActivityStack.getInstance().addActivity(this);
        // Binding must come before initFields and initListeners, because both use the bound view
        // fields at once.
        ButterKnife.bind(this);
        initFields();
        initListeners();
    }

    /**
     * Stays null when no countdown is running; onFinish sets it back to null.
     */
    private CountDownTimer countDownTimer;

    private void initFields() {
        // Starts the countdown as soon as the screen opens, so the resend label cannot be clicked
        // for the first 90 seconds.
        setCountdownState(3);
        regist_commit.setClickable(false);
        accountApi = new AccountApi<>();
        // This watcher is on the button's own text and allows clicks only when the trimmed code is
        // exactly 6 characters; for example "12345" leaves the button unclickable.
        regist_commit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (et_sms_code.getText().toString().trim().length() == 6) {
                    regist_commit.setClickable(true);
                } else {
                    regist_commit.setClickable(false);
                }
            }
        });

        confirmDialog = new ConfirmDialog(this);

        // This watcher is on the code field, so it runs on each keystroke and sets whether the
        // button can be clicked while the user types.
        et_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length is not trimmed here, so a single space makes the button clickable.
                if (editable.toString().length() > 0) {
                    regist_commit.setClickable(true);
                } else {
                    regist_commit.setClickable(false);
                }
            }
        });

    }

    private ConfirmDialog confirmDialog;

    private AccountApi<SimpleReplyEntity> accountApi;

    private void initListeners() {
        try {
            // If the extra is missing, phone stays null and is sent as null by both resendCode and
            // submitCode.
            phone = getIntent().getStringExtra("regist_phone");
            tv_phone.setText(phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String phone;

    /**
     * All three clicks reach this method through the debounced listeners set up by
     * RegistFillCodeActivity_ViewBinding.
     */
    @OnClick({R.id.tv_time, R.id.regist_commit, R.id.rl_finish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                resendCode();
                break;
            case R.id.regist_commit:///下一步
                submitCode();
                break;
            case R.id.rl_finish:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        // Each call sets the button listeners again; setOnClickListener replaces the old listener,
        // so opening the dialog several times does not stack handlers.
        confirmDialog.show(getResources().getString(R.string.back_sms),
                "", "");
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegistFillCodeActivity.this.finish();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    /**
     * super is not called, so the back key does nothing, and leaving goes through the rl_finish
     * confirmation.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * 重新发送验证码，发送成功后重新倒计时
     */
    private void resendCode() {
        // With ret 0 the countdown restarts; any other value shows the server text, and a null
        // text shows as "null" because of the "" + concatenation.
        accountApi.sendVerifyCode(0, phone, "", new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        // tv_time cannot be clicked while a countdown runs, so a resend only
                        // happens after onFinish has cleared countDownTimer, and the null check
                        // lets this restart go through.
                        setCountdownState(3);
                    } else {
                        mWarningView.showWarning("" + response.getText());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void submitCode() {
        // The raw text is sent without trimming, unlike the 6-character check in the button
        // watcher.
        String code = et_sms_code.getText().toString();
        accountApi.registerByPhone(phone, code, null, new ResultCallback2<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity o) {
                // Passes the reply to handleResult, which calls the superclass onSuccess itself.
                this.handleResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleResult(final SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    int ret = response.getRet();
                    // ret 0 passes the phone to RegistUserInfoActivity under
                    // "regist_key_phone_number" and then closes this screen; 704 shows the server
                    // text in the warning view; 10004 opens a ConfirmDialog3; any other value
                    // shows nothing.
                    if (ret == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("regist_key_phone_number", phone);
                        Intent intent = new Intent(mContext, RegistUserInfoActivity.class);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        finish();
                    } else if (ret == 704) {
                        mWarningView.showWarning("" + response.getText());
                    } else if (ret == 10004) {
                        final ConfirmDialog3 dialog = new ConfirmDialog3(mContext);
                        dialog.show("", "", "");
                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Posts a ReservedModelTwelve on the application bus before this
                                // screen closes.
                                MyApplication.getBus().post(new ReservedModelTwelve());
                                RegistFillCodeActivity.this.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void initStatusBar(){
        setBarStatus(false);
        StatusBarUtil.setStatusBarDarkIconsDefault(RegistFillCodeActivity.this);
    }
    /**
     * 倒计时
     */
    private void setCountdownState(int type) {
        // Calls made while a countdown runs are ignored, so a running timer is never reset or
        // started twice.
        if (countDownTimer == null) {
            switch (type) {
                case 2://结束
                    tv_time.setClickable(true);
                    tv_time.setEnabled(true);
                    tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
                    tv_time.setText("");
                    break;
                case 3://开始
                    tv_time.setClickable(false);
                    tv_time.setEnabled(false);
                    tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
                    tv_time.setText("");
                    startCountdown();//倒计时（type=3）
                    break;
            }
        }
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // The total is 60*1000 + 30*1000 = 90000 ms with a tick every 1000 ms; integer division
        // shows whole seconds, so 89999 ms shows "89".
        countDownTimer = new CountDownTimer(60 * 1000 * 1 * 1 + 30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_time.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // This must be cleared before setCountdownState(2), or the null check would skip
                // the end state and tv_time would stay disabled.
                countDownTimer = null;
                setCountdownState(2);//倒计时结束
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching views after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ActivityStack.getInstance().removeActivity(this);
    }
}
