/*
 * onCreate copies the third-party login data from the intent extras into fields and prefills the
 * user name. The gender icons then only change the gender field, and the next button runs
 * register. register checks the two text fields and sends one AccountApi register call. On ret 0
 * with data, it stores the login, opens RegistUploadAvatarActivity with the gender and icon, and
 * closes this screen.
 */
package com.melveto.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.WarningView;

/**
 * A third-party account that the server does not know yet (third-login ret 1008): the user picks
 * a user name, password and gender, and the account is registered with the platform bound to it
 * (register with needBindThird 1). Then the avatar step follows with the platform's avatar.
 */
public class ThirdLoginFillUserInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText usernameEdit, passwordEdit;
    private WarningView warningView;
    /**
     * 2 unless the gender extra is "1"; the male and female icons later set it to 1 and 2.
     */
    private int gender = 2;
    /**
     * Read once in onCreate; each is null when its extra is missing.
     */
    private String openId, loginType, unionId, phone, userIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_fill_info);
        openId = getIntent().getStringExtra("third_login_open_id");
        loginType = getIntent().getStringExtra("third_login_type");
        unionId = getIntent().getStringExtra("third_login_unionId");
        phone = getIntent().getStringExtra(ThirdLoginBindPhoneActivity.KEY_PHONE);
        userIcon = getIntent().getStringExtra("third_login_usericon");
        // Written as a constant equals call, so a missing gender extra leaves 2 instead of
        // throwing.
        if ("1".equals(getIntent().getStringExtra("third_login_gender"))) {
            gender = 1;
        }
        String nickname = getIntent().getStringExtra("third_login_nickname");
        usernameEdit = (EditText) findViewById(R.id.username);
        passwordEdit = (EditText) findViewById(R.id.password);
        warningView = (WarningView) findViewById(R.id.warningview);
        // The nickname wins when set; with an empty nickname and the username extra "abc", the
        // field shows "abc".
        usernameEdit.setText(StringUtils.isEmpty(nickname)
                ? getIntent().getStringExtra("third_login_username") : nickname);
        // The shared registration layout's check row and terms row are hidden for this flow.
        findViewById(R.id.rl_check).setVisibility(View.GONE);
        findViewById(R.id.ll_tiaokuan).setVisibility(View.GONE);
        findViewById(R.id.icon_regist_male).setOnClickListener(this);
        findViewById(R.id.icon_regist_female).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.rl_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.icon_regist_male:
                gender = 1;
                break;
            case R.id.icon_regist_female:
                gender = 2;
                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next:
                register();
                break;
        }
    }

    private void register() {
        final String username = usernameEdit.getText().toString().trim();
        // Unlike the user name, the password is not trimmed, so leading or trailing spaces are
        // sent as typed.
        final String password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(username) || StringUtils.isEmpty(password)) {
            warningView.showWarning("用户名和密码不能为空");
            return;
        }
        // A null phone extra is sent as an empty string; a new AccountApi is built for each tap.
        new AccountApi<UsersEntity>().register(1, loginType, openId, username, password,
                phone == null ? "" : phone, gender, unionId, "", new ResultCallback2<UsersEntity>() {
                    @Override
                    public void onSuccess(UsersEntity entity) {
                        super.onSuccess(entity);
                        // Failure leaves the user on this screen with the server text, so the
                        // fields can be edited and submitted again.
                        if (entity.getRet() != 0 || entity.getData() == null) {
                            warningView.showWarning("" + entity.getText());
                            return;
                        }
                        // The third-party ids are saved first, then onLoginSuccess runs, and only
                        // after both is the avatar step started.
                        AccountManager.saveThirdPartyLogin(entity.getData(), loginType, openId, unionId);
                        AccountManager.onLoginSuccess(ThirdLoginFillUserInfoActivity.this, entity);
                        Intent intent = new Intent(ThirdLoginFillUserInfoActivity.this,
                                RegistUploadAvatarActivity.class);
                        // userIcon may be null here when the icon extra was missing; the avatar
                        // step receives it as is.
                        intent.putExtra("regist_key_gender", gender);
                        intent.putExtra("THIRD_AVATER", userIcon);
                        startActivity(intent);
                        finish();
                    }
                });
    }
}
