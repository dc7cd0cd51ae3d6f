/*
 * Lets a user choose a new password for the phone number passed in the starting intent. Typing in
 * either field re-checks whether the submit button is clickable, and focus changes recolour each
 * field's divider. On submit, the password is checked locally against character-class, length and
 * confirmation rules. A spinner dialog is then shown and the request goes through AccountApi. On a
 * zero result code the password stored in the local UserLoginEntity table is updated, and the
 * success screen replaces this one.
 */
package com.melveto.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.melveto.forum.R;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener  {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    @BindView(R.id.btn_set_password)
    VariableStateButton btnSetPassword;
    @BindView(R.id.divider_password) View dividerPassword;
    @BindView(R.id.divider_confirm_password)
    View dividerConfirmPassword;

    /**
     * Created once in initContent and reused for every submit attempt.
     */
    AccountApi<BaseResultEntity> request;

    /**
     * Read from the intent's "phone" extra and sent unchanged with the request; getStringExtra
     * yields null if the caller did not supply it.
     */
    private  String phone;
    private ProgressDialog progressDialog;

    @BindView(R.id.warningview)
    WarningView warningview;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and binding must finish before
        // initViews, which registers listeners on the bound fields.
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);
        setSlidrCanBack();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        request=new AccountApi<>();
        phone =this.getIntent().getStringExtra("phone");
        progressDialog=new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("设置中...");
        initViews();
        // Starts disabled; only updateSubmitState, driven by text changes, enables it once the
        // password reaches six characters.
        btnSetPassword.setClickable(false);
    }

    private void initViews() {

        rlFinish.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

        etPassword.setOnFocusChangeListener(this);
        etConfirmPassword.setOnFocusChangeListener(this);

    }

    /**
     * Only the first password field decides clickability. The confirm field also triggers this
     * check, but its content is ignored. Whitespace is trimmed first, so "  abc12 " counts as 5
     * characters and keeps the button off.
     */
    private void updateSubmitState(){
        String password = etPassword.getText().toString().trim();
        if ( password.length() >= 6){

            btnSetPassword.setClickable(true);
        }else {
            btnSetPassword.setClickable(false);
        }
    }

    /**
     * Back simply closes the screen, the same as the finish button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_set_password:
                submitNewPassword();
                break;
        }
    }


    private void submitNewPassword(){
        // Both values are trimmed, so leading or trailing spaces are neither checked nor sent.
        final String password=etPassword.getText().toString().trim();
        String confirmPassword=etConfirmPassword.getText().toString().trim();

        // The rules run in order, and the first failure shows its warning and stops. "123456" is
        // all digits and "abcdef" is all letters, so both get the same style message. A mixed
        // value such as "abc123" goes on to StringUtils.isValidPassword and then to the equality
        // check against the confirmation.
        if (password.matches("[0-9]*")) {
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
            return;
        } else if (password.matches("[a-zA-Z]+")) {
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
            return;
        } else if(!StringUtils.isValidPassword(password)){
            warningview.showWarning("密码输入在6位到16位之间");
            return;
        }else  if(!password.equals(confirmPassword)){
            warningview.showWarning("两次输入密码不同");
            return;
        }
        // Shown before the request is sent; onAfter dismisses it.
        progressDialog.show();
        request.loginWithPhone(phone, password, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);

                // Only a zero ret counts as success; for any other value this method does nothing
                // more and the form stays open.
                if (response.getRet() == 0) {
                    // The local record is found by the current user's uid when logged in, and by
                    // the submitted phone number otherwise. If no row matches, nothing is saved,
                    // but the success screen still opens.
                    if (UserManager.getInstance().isLogin()) {
                        UserLoginEntity userLoginEntity = new Select()
                                .from(UserLoginEntity.class)
                                .where("uid = ?", UserManager.getInstance().getUid2())
                                .executeSingle();
                        if (userLoginEntity != null) {
                            userLoginEntity.setUserPassword(password);
                            userLoginEntity.save();
                        }
                    } else {
                        UserLoginEntity userLoginEntity = new Select()
                                .from(UserLoginEntity.class)
                                .where("phone = ?", phone)
                                .executeSingle();
                        if (userLoginEntity != null) {
                            userLoginEntity.setUserPassword(password);
                            userLoginEntity.save();
                        }
                    }
                    // Finishing after starting the success screen removes this one from the back
                    // stack, so pressing back does not return to the form.
                    Intent intent=new Intent(context, PswUpdateSuccessActivity.class);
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
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
            }
        });
    }

    /**
     * The divider under a field gets the selected colour while that field has focus and the
     * unselected colour when focus leaves; b is the new focus state.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        switch (view.getId()){
            case R.id.et_password:
                if(b){
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                }else{
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_confirm_password:
                if(b){
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                }else{
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }

    /**
     * Overridden with an empty body, so this screen adds no status-bar setup of its own.
     */
    @Override
    protected void initStatusBar() {

    }
}
