/*
 * Two buttons drive two separate server requests, each created on first use and reused on later
 * taps. The send-code button calls codeRequest. The confirm button first checks the code and
 * password fields locally, then calls passwordRequest with the code and the password passed
 * through ScreenUtil.md5. Each button is disabled while its request runs and enabled again in that
 * request's onAfter.
 */
package com.melveto.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.util.ScreenUtil;

/**
 * 设置支付密码：向绑定的手机号发验证码，凭验证码设置六位支付密码；设置成功返回 108。
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Views looked up in init; they stay null until init has run setContentView and the
     * findViewById calls.
     */
    Toolbar toolbar;
    EditText codeEdit;
    EditText passwordEdit;
    Button sendCodeButton;
    Button confirmButton;

    /**
     * Created on the first tap of the matching button and kept for later taps, so one activity
     * holds at most one instance of each.
     */
    private ForumApi4<BaseResultEntity> codeRequest;
    private ForumApi4<BaseResultEntity> passwordRequest;

    @Override
    protected void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_set_pay_password);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        codeEdit = (EditText) findViewById(R.id.et_code);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        sendCodeButton = (Button) findViewById(R.id.btn_send_code);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        initToolbar(toolbar, "设置支付密码");
        sendCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send_code:
                sendCode();
                break;
            case R.id.btn_confirm:
                submit();
                break;
            default:
                break;
        }
    }

    private void sendCode() {
        if (codeRequest == null) {
            codeRequest = new ForumApi4<>();
        }
        // Disabled until onAfter runs, so a second tap cannot start another code request while one
        // is pending.
        sendCodeButton.setEnabled(false);
        codeRequest.login(3, "", new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    Toast.makeText(mContext, "验证码已发送", Toast.LENGTH_SHORT).show();
                } else {
                    // Concatenating with an empty string shows "null" rather than passing null
                    // when the server sends no text.
                    Toast.makeText(mContext, "" + result.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                sendCodeButton.setEnabled(true);
            }
        });
    }

    private void submit() {
        String code = codeEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the trimmed length is tested: "12345" is refused, while "123456" goes on to the
        // request.
        if (password.length() != 6) {
            Toast.makeText(mContext, "请输入六位数字支付密码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (passwordRequest == null) {
            passwordRequest = new ForumApi4<>();
        }
        confirmButton.setEnabled(false);
        passwordRequest.bindAccount(code, ScreenUtil.md5(password), new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    Toast.makeText(mContext, "支付密码设置成功", Toast.LENGTH_SHORT).show();
                    // Set before finish so the caller receives the code when this screen closes;
                    // on a non-zero ret the screen stays open for another try.
                    setResult(108);
                    finish();
                } else {
                    Toast.makeText(mContext, "" + result.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                confirmButton.setEnabled(true);
            }
        });
    }
}
