/*
 * Lets a signed-in user change their login password. All three password fields share one
 * TextWatcher, which enables the submit button only while every field has text. The click handler
 * runs a chain of checks and then sends the old and new password through the ForumApi4 request. If
 * the result has ret 0, the locally stored login record for the current uid takes the new
 * password, the account is logged out through AccountManager.logout2, and a non-cancelable dialog
 * sends the user to MainTabActivity asking for a fresh login. init must call initViews before
 * initListeners, because the listeners are attached to the views found there.
 */
package com.melveto.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.activeandroid.query.Select;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.FindPasswordUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangePasswordActivity";


    private EditText etOldPassword;

    /**
     * Created on the first submit and reused after that; dismissed on both the success and the
     * error path of the request.
     */
    private ProgressDialog progressDialog;

    private EditText etNewPassword;

    private EditText etAgainPassword;

    private VariableStateButton btnNext;

    private WarningView warningView;

    /**
     * 分割线
     **/
    View dividerOld, dividerNew, dividerAgain;

    private LinearLayout llFindPassword;


    /**
     * Fetched lazily on the first ACTION_DOWN that has a focused window, then kept for later
     * touches.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Built on the first submit and reused, so repeated submits go through one request object.
     */
    private ForumApi4<BaseResultEntity> changeRequest;

    @Override
    protected void initData() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and the views must exist before
        // initListeners attaches handlers to them.
        setContentView(R.layout.activity_change_password);

        setSlidrCanBack();

        initViews();

        initListeners();
    }

    private void initViews() {
        this.dividerOld = findViewById(R.id.v_password_divider);
        this.dividerNew = findViewById(R.id.v_confirm);
        this.dividerAgain = findViewById(R.id.v_confirm_again);

        this.etOldPassword = (EditText) findViewById(R.id.et_password_old);
        this.etNewPassword = (EditText) findViewById(R.id.et_password_new);
        this.etAgainPassword = (EditText) findViewById(R.id.et_password_again);

        this.warningView = (WarningView) findViewById(R.id.warningview);
        this.btnNext = (VariableStateButton) findViewById(R.id.btn_next);
        llFindPassword = (LinearLayout) findViewById(R.id.ll_find_password);

        // The button starts disabled; updateButtonState enables it only after all three fields
        // hold text.
        this.btnNext.setEnabled(false);

        // The find-password entry is shown only when FindPasswordUtils reports that the feature is
        // available; otherwise it takes no space in the layout.
        if (FindPasswordUtils.hasFindPassword(this)) {
            llFindPassword.setVisibility(View.VISIBLE);
        } else {
            llFindPassword.setVisibility(View.GONE);
        }
    }


    private void initListeners() {
        this.btnNext.setOnClickListener(this);
        llFindPassword.setOnClickListener(this);

        // One watcher is shared by all three fields, so an edit to any of them re-evaluates the
        // button state.
        this.etOldPassword.addTextChangedListener(textWatcher);
        this.etNewPassword.addTextChangedListener(textWatcher);
        this.etAgainPassword.addTextChangedListener(textWatcher);


        this.etOldPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dividerOld.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    dividerOld.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });

        this.etNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dividerAgain.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    dividerAgain.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });

        this.etAgainPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dividerNew.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    dividerNew.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The button is disabled at the start of each tap to block repeat submits. A
                // failed check leaves it disabled until the next edit runs updateButtonState,
                // except after the two style checks, which do not disable it again.
                btnNext.setEnabled(false);

                final String oldPassword = etOldPassword.getText().toString();
                final String newPassword = etNewPassword.getText().toString();
                String againPassword = etAgainPassword.getText().toString();

                // The new field has no emptiness check of its own; an empty new password is caught
                // by the digits-only pattern below.
                if (TextUtils.isEmpty(oldPassword)) {
                    btnNext.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }

                if (TextUtils.isEmpty(againPassword)) {
                    btnNext.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }


                //格式验证
                if (newPassword.matches("[0-9]*")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));

                    return;
                }

                if (newPassword.matches("[a-zA-Z]+")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));

                    return;
                }

                // The match check runs after the style checks, so a letters-only new password
                // shows the style message even if the two entries differ.
                if (!newPassword.equals(againPassword)) {
                    btnNext.setEnabled(false);
                    warningView.showWarning("两次密码输入不一致");
                    return;
                }


                if (oldPassword.equals(newPassword)) {
                    btnNext.setEnabled(false);
                    warningView.showWarning("新密码不能和旧密码一致哦");
                    return;
                }

                // The length rule is delegated to StringUtils.isValidPassword; the shown message
                // gives the range as 6 to 16 characters.
                if (!StringUtils.isValidPassword(newPassword)) {
                    btnNext.setEnabled(false);
                    warningView.showWarning("密码输入在6位到16位之间");
                    return;
                }

                submitPasswordChange(oldPassword, newPassword);
                // The button is re-enabled as soon as the request is started, not when the
                // response arrives.
                btnNext.setEnabled(true);
                break;

            case R.id.ll_find_password:
                //找回密码
                btnNext.setEnabled(false);
                // The submit button is disabled before leaving for the find-password flow.
                FindPasswordUtils.openFindPassword(this);
                break;


            default:
                break;
        }
    }


    private void submitPasswordChange(final String oldPassword, final String newPassword) {
        if (changeRequest == null) {
            changeRequest = new ForumApi4<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }


        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();


        // The callback closes over newPassword so that a successful response can write it into the
        // stored login record.
        changeRequest.changePassword(oldPassword, newPassword, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity object) {
                BaseResultEntity result = object;
                handleResult(result);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                // On error only the progress dialog is closed; no warning is shown to the user.
                progressDialog.dismiss();
            }

            public void handleResult(BaseResultEntity result) {
                super.onSuccess(result);
                progressDialog.dismiss();
                // Only ret 0 is treated as success; any other value just closes the progress
                // dialog.
                if (result.getRet() == 0) {
                    //更新
                    UserLoginEntity userLoginEntity = new Select().from(UserLoginEntity.class).where("uid = ?", UserManager.getInstance().getUid()).executeSingle();
                    if (userLoginEntity != null) {
                        userLoginEntity.setUserPassword(newPassword);
                        userLoginEntity.save();
                    }

                    // All logout callbacks are empty, so the confirm dialog is shown without
                    // waiting for logout to finish.
                    AccountManager.logout2(mContext, new AccountManager.LogoutCallback() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess3() {

                        }

                        @Override
                        public void onFailure(String message) {

                        }
                    });
                    final ConfirmDialog dialog = new ConfirmDialog(mContext);

                    // With cancel disabled, the confirm button is the only way out of the dialog.
                    dialog.setCancelable(false);
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChangePasswordActivity.this, MainTabActivity.class);
                            // The should_login extra is passed to MainTabActivity along with the
                            // start intent.
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });
                    dialog.showInfo("修改登录密码成功之后,需要重新登录哟~", "确定");
                }
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    };

    /**
     * 是否允许提交按钮可点击
     */
    private void updateButtonState() {

        // Alpha 153 of 255 draws the gray background at about 60% opacity. The orange branch sets
        // a fresh drawable and sets no alpha.
        if (TextUtils.isEmpty(etOldPassword.getText()) || TextUtils.isEmpty(etNewPassword.getText()) || TextUtils.isEmpty(etAgainPassword.getText())) {
            btnNext.setBackgroundResource(R.drawable.corner_gray);
            btnNext.getBackground().setAlpha(153);
            btnNext.setEnabled(false);
        } else {
            btnNext.setBackgroundResource(R.drawable.corner_orange);
            btnNext.setEnabled(true);
        }
    }

    /**
     * On ACTION_DOWN, hides the soft keyboard for the focused window; returning false lets the
     * touch continue to other handlers.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    // The flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                }
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass implementation.
        this.finish();
    }

    public void backClick(View view) {
        // Routes through onBackPressed, so a back click and the back key end the same way.
        onBackPressed();
    }
}
