/*
 * Drives the forgotten-password screen. On start it asks the server whether an image code is
 * required, then shows or hides that code. It sends an SMS code on request and submits the SMS
 * code with a new password. Edits to the four fields feed one TextWatcher that enables the next
 * button, while a 90-second CountDownTimer locks the SMS button after each successful send. The
 * accountRequest client is shared by the send and reset calls, and whichever runs first creates
 * it. A successful reset wipes local login state and offers a jump to MainTabActivity so the user
 * can log in again.
 */
package com.melveto.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.base.ImageLoader;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.login.UserStatusEntity;
import com.melveto.forum.entity.login.VerifyCodeEntiry;
import com.melveto.forum.js.CookieUtil;
import com.melveto.forum.js.system.SystemCookieUtil;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.util.List;

/**
 * 找回登录密码页面
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag, used when unbinding the push alias reports a failure.
     */
    private static final String TAG = FindPasswordActivity.class.getSimpleName();

    private Toolbar toolbar;
    private LinearLayout picCodeLayout; // 图形码布局
    private LinearLayout changePicLayout; // 切换图形码
    private EditText picCodeEdit; // 输入图形码的输入框
    private EditText verifyCodeEdit; // 输入验证码的输入框
    private EditText newPasswordEdit; // 输入新密码的输入框
    private EditText againPasswordEdit; // 再次输入新密码的输入框
    private ImageView picCodeImage; // 显示的图形码
    private Button nextButton; // 下一步
    private Button codeButton; // 获取验证码
    private InputMethodManager inputMethodManager;
    /**
     * Non-null only while a countdown runs. setCodeButtonState ignores every state change while it
     * is set, and onFinish nulls it before re-enabling the button.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog progressDialog;

    /**
     * Set from the server's open value in handleVerifyCode. onClick treats any value other than 1
     * as no image code needed, so the default 0 sends an empty code.
     */
    private int picCodeMode = 0; // 图形码出现模式[0:不出现,1:出现]

    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Shared by sendSmsCode and resetPassword; each creates it if it is still null.
     */
    private ForumApi4<BaseResultEntity> accountRequest; // 忘记密码请求
    /**
     * Created on first use in requestUserStatus and reused after that.
     */
    private AccountApi<UserStatusEntity> userStatusRequest;

    @Override
    protected void initExtras() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_password);
        setSlidrCanBack();
        // initViews must run first, because setting the toolbar insets and binding listeners both
        // use the fields it fills.
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        bindListeners();

        // The image-code mode is fetched last, so the loading view covers the form until the
        // server answers.
        requestVerifyCode();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
        againPasswordEdit = (EditText) findViewById(R.id.et_password_again);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        codeButton = (Button) findViewById(R.id.btn_code);
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);

        picCodeEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        againPasswordEdit.addTextChangedListener(textWatcher);

        toolbar.setOnTouchListener(hideKeyboardListener); // 点击toolbar隐藏软键盘
    }

    /**
     * 请求图形码模式
     */
    private void requestVerifyCode() {
        // mLoadingView is null-checked at every use, both here and in the callbacks.
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }

        if (verifyCodeRequest == null)
            verifyCodeRequest = new AccountApi<>();

        // Every failure path installs a retry listener that calls this method again, and retries
        // reuse the same verifyCodeRequest.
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
            public void onError(Request request, Exception e, int errorCode) {
                try {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(errorCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception ignoreE) {
                    ignoreE.printStackTrace();
                }
            }

            public void handleVerifyCode(VerifyCodeEntiry response) {
                super.onSuccess(response);
                // Any nonzero ret gets the same failed view and retry listener as a network error.
                if (response.getRet() != 0) {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(false, response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    // If data is null, the loading view is still dismissed, but picCodeMode keeps
                    // its current value and the image-code row is left as laid out.
                    if (response.getData() != null) {
                        picCodeMode = response.getData().getOpen();
                        // Only 1 loads the image; every other value hides the image-code row.
                        if (picCodeMode == 1) {
                            loadPicCode();
                        } else {
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载图形码
     */
    private void loadPicCode() {
        // Displays the image at the fixed authCodeUrl again. It is called when the mode is 1, when
        // the change link is tapped and after each successful SMS send.
        ImageLoader.getInstance().displayImage(picCodeImage, ApiUrls.authCodeUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                if (picCodeMode != 1) { // 不用输入图形码，直接获取验证码
                    sendSmsCode("");
                } else { // 需要输入图形码
                    String picCode = picCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(picCode)) {
                        Toast.makeText(mContext, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsCode(picCode);
                }
                break;
            case R.id.ll_change_pic:
                loadPicCode();
                // Clearing the field leaves the new image with an empty entry.
                picCodeEdit.setText("");
                break;
            case R.id.btn_next:
                // picCode is read but not checked here. In mode 0 it is usually empty and is
                // passed on as is.
                String picCode = picCodeEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                // Checks run in order: SMS code present, both passwords filled, passwords equal,
                // then StringUtils.isValidPassword, whose toast names a 6 to 16 character range.
                // The first failing check shows its toast and returns before any request is made.
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(mContext, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String newPassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(newPassword) ||
                        TextUtils.isEmpty(againPasswordEdit.getText().toString())) {
                    Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!newPassword.equals(againPasswordEdit.getText().toString())) {
                    Toast.makeText(mContext, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!StringUtils.isValidPassword(newPassword)) {
                    Toast.makeText(mContext, "密码输入在6位到16位之间", Toast.LENGTH_SHORT).show();
                    return;
                }

                resetPassword(picCode, verifyCode, newPassword);
                break;
        }
    }

    /**
     * 重置新登录密码（找回登录密码）
     *
     * @param verifyCode    短信验证码
     * @param newPassword   登录密码
     */
    private void resetPassword(String code, String verifyCode, String newPassword) {
        // Creates the client only if sendSmsCode has not already done so.
        if (accountRequest == null) {
            accountRequest = new ForumApi4<>();
        }

        // The ProgressDialog is created once and reused across submissions. Both the error path
        // and handleResetResult dismiss it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }

        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        // The first argument is the image code, forwarded unchanged from the form.
        accountRequest.resetPassword(code, verifyCode, newPassword, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResetResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                progressDialog.dismiss();
            }

            public void handleResetResult(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                final int errno = response.getRet();
                // Only a ret of 0 leads to further action; any other value just closes the
                // progress dialog.
                switch (errno) {
                    case 0:
                        // Local login data is cleared before the dialog appears, so the user is
                        // already logged out when MainTabActivity starts.
                        clearLoginData();

                        ConfirmDialog4 confirmDialog = new ConfirmDialog4(mContext);
                        // Because the dialog can't be cancelled, the way out of it is the confirm
                        // button.
                        confirmDialog.setCancelable(false);
                        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 跳转到MainTabActivity
                                Intent intent = new Intent(FindPasswordActivity.this, MainTabActivity.class);
                                // The should_login flag is sent with the intent that starts
                                // MainTabActivity.
                                intent.putExtra("should_login", true);
                                startActivity(intent);
                            }
                        });
                        confirmDialog.showMessage("修改登录密码成功之后,需要重新登录哟~", "确定");
                        break;
                }
            }
        });
    }

    /**
     * 清空登录数据
     */
    private void clearLoginData() {
        // Uses ActiveAndroid to load every stored UserDataEntity row. Cleanup runs only when at
        // least one row exists, so with no stored user nothing is removed.
        Select select = new Select();
        List<UserDataEntity> userDataEntities = select.from(UserDataEntity.class).execute();
        if (userDataEntities.size() > 0) {
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(mContext);
            try {
                // The uid is converted to a String for the alias. Any exception from the push
                // agent is swallowed, so the rest of the cleanup still runs.
                MyApplication.getInstance().getmPushAgent().deleteAlias(UserManager.getInstance().getUid2() +
                        "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                        // 解绑推送别名id
                        if (!isSuccess && message != null) {
                            Log.e(TAG, "removeAlias--->" + message);
                        }
                    }
                });
            } catch (Exception ignore) {
            }

            // Called before the user data is cleared.
            requestUserStatus(0);

            UserManager.getInstance().clearUserData(); // 清空UserManger数据
            BaseSettingManager.getInstance().clearLoginData();
            MyApplication.getInstance().getParentForumsList().clear(); // 清空版块列表
            // Notifies subscribers on the application bus, after the user data and settings have
            // been cleared.
            MyApplication.getBus().post(new ReservedModelSixteen());
            MyApplication.mTags.clear();
        }
    }

    /**
     * 请求用户状态
     */
    private void requestUserStatus(int type) {
        // Only a successful response is handled, and it is only passed to the base callback.
        if (userStatusRequest == null) {
            userStatusRequest = new AccountApi<>();
        }
        userStatusRequest.updateStatus(type, new ResultCallback2<UserStatusEntity>() {
            @Override
            public void onSuccess(UserStatusEntity response) {
                handleUserStatus(response);
            }

            public void handleUserStatus(UserStatusEntity response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * 发送获取验证码
     */
    private void sendSmsCode(String code) {
        // Creates the client only if resetPassword has not already done so.
        if (accountRequest == null) {
            accountRequest = new ForumApi4<>();
        }

        // Passes 3 and the image code to ForumApi4.login. A successful response starts the SMS
        // countdown.
        accountRequest.login(3, code, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleSendResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // A network failure only shows a toast; the button state is left unchanged, so the
                // user can tap again.
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            public void handleSendResult(BaseResultEntity response) {
                super.onSuccess(response);
                final int errno = response.getRet();
                // Only a ret of 0 changes the screen: the old SMS entry is cleared, the button
                // locks for the countdown and a new image is loaded. Any other ret does nothing.
                switch (errno) {
                    case 0:
                        verifyCodeEdit.setText("");
                        setCodeButtonState(3);
                        loadPicCode();
                        break;
                }
            }
        });
    }

    /**
     * 开始获取验证码倒计时
     */
    private void startCountDown() {
        // Runs 90 seconds with a tick every 1000 ms. Each tick shows whole seconds left by integer
        // division, so 45300 ms remaining displays 45.
        final long downTime = 90 * 1000L;
        countDownTimer = new CountDownTimer(downTime, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                // The timer must be nulled first, because setCodeButtonState returns without
                // change while countDownTimer is non-null.
                countDownTimer = null;
                setCodeButtonState(2);
            }
        };

        countDownTimer.start();
    }

    /**
     * 设置获取验证码按钮状态
     *
     * @param state 1:无法点击,默认状态 2:可以点击 3:获取验证码,不可点击
     */
    private void setCodeButtonState(int state) {
        // While a countdown runs, every requested state is dropped, so another state 3 cannot
        // start a second timer.
        if (countDownTimer == null) { // 倒计时时不做任何改变
            switch (state) {
                case 1: // 无法点击,默认状态
                    codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    codeButton.setClickable(false);
                    codeButton.setText(R.string.get_sms_code);
                    break;
                case 2: // 可以点击
                    codeButton.setBackgroundResource(R.drawable.corner_orange_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
                    codeButton.setClickable(true);
                    codeButton.setText(R.string.get_sms_code);
                    break;
                case 3: // 获取验证码,不可点击
                    codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    codeButton.setClickable(false);
                    // Shows 90 up front to match the length in startCountDown, until the first
                    // tick replaces it.
                    codeButton.setText(String.format("%dS后重新获取", 90));

                    startCountDown(); // 开始倒计时
                    break;
            }
        }
    }

    /**
     * 更新下一步按钮状态
     */
    private void updateNextButtonState() {
        // The image code is not part of this test. Next is enabled once the SMS code and both
        // password fields hold any text; matching and length are left to onClick.
        if (!TextUtils.isEmpty(verifyCodeEdit.getText())
                && !TextUtils.isEmpty(newPasswordEdit.getText())
                && !TextUtils.isEmpty(againPasswordEdit.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            nextButton.setEnabled(false);
        }
    }

    /**
     * One watcher serves all four fields, so any edit, including one to the image code, rechecks
     * the next button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateNextButtonState();
        }
    };

    /**
     * 点击toolbar隐藏软键盘
     */
    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_DOWN, and only when a focused view with a window token exists.
            // The InputMethodManager is fetched once and then cached.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the toolbar still handles it.
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // Closes the screen directly, without calling super.onBackPressed.
        finish();
    }

    /**
     * Public View handler that delegates to onBackPressed.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to codeButton after the activity is destroyed. The
        // timer is null whenever no countdown is running.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
