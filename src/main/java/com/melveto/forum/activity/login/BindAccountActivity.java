/*
 * Links a third-party login identity to an existing forum account, then signs in with that
 * identity. initialize sets up the screen, and initScreenData reads the third-party identifiers
 * from the launching Intent before initListeners wires the inputs. bindAccount validates the typed
 * credentials and sends the bind request; when that reply's ret is 0, loginAfterBind sends a
 * third-party login using the same identifier fields. A successful login clears the stored session
 * data, saves the returned user, posts a ScrollState on the app bus and closes every activity
 * tracked by ActivityStack.
 */
package com.melveto.forum.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UsersEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.request.AccountApi;
import com.melveto.forum.util.ActivityStack;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.FindPasswordUtils;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

public class BindAccountActivity extends BaseActivity  implements View.OnClickListener {

    /**
     * Plain underline view below the username field, recoloured by the focus listener in
     * initListeners.
     */
    @BindView(R.id.v_edit_username)
    View v_edit_username;
    @BindView(R.id.v_edit_password)
    View v_edit_password;
    @BindView(R.id.edit_username)
    EditText edit_username;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_finish)
    RelativeLayout btn_finish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * One dialog is shared by the bind and login requests; each request's callbacks change its
     * message or dismiss it.
     */
    private ProgressDialog progressDialog;
    private boolean canSubmit = true;
    /**
     * These start as empty strings, but initScreenData replaces them with getStringExtra results,
     * which are null for any extra the Intent lacks.
     */
    private String openId="",loginType="",unionId="",username="",nickname="";
    /**
     * Created once so that loginAfterBind can show this toast and later cancel the same instance
     * in its onAfter.
     */
    private Toast toast;
    /**
     * Each request object is typed by its reply entity: the bind call parses a SimpleReplyEntity
     * and the login call a UsersEntity.
     */
    private AccountApi<SimpleReplyEntity> bindRequest = new AccountApi<>();
    private AccountApi<UsersEntity> userRequest = new AccountApi<>();
    @Override
    protected void setupPresenter() {

    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, because binding looks up the
        // annotated views in it; a missing view would throw.
        setContentView(R.layout.activity_bind_account);
        // Registered so that ActivityStack.finishAll after a successful login also closes this
        // screen; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT);
        initScreenData();
    }



    private void initScreenData(){
        toolbar.setContentInsetsAbsolute(0,0);
        // The forgot-password link gets its click listener only when it is shown, so the tv_forget
        // branch in onClick can run only in that case.
        if(FindPasswordUtils.hasFindPassword(mContext)){
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        }else{
            tv_forget.setVisibility(View.GONE);
        }
        openId = getIntent().getStringExtra("third_login_open_id");
        loginType = getIntent().getStringExtra("third_login_type");
        unionId = getIntent().getStringExtra("third_login_unionId");
        username = getIntent().getStringExtra("third_login_username");
        nickname = getIntent().getStringExtra("third_login_nickname");
        BaseSettingDataEntity baseSettingDataEntity = BaseSettingManager.getInstance().loadBaseSetting();
        // The username hint changes only when a base setting was loaded and open_national is
        // positive; a null setting keeps the layout's hint.
        if (baseSettingDataEntity != null && baseSettingDataEntity.getOpen_national() > 0) {
            edit_username.setHint("请输用户名");
        }

        LogUtil.d("BindAccountActivity", "initView===>>>mUnionId: " + unionId + "\nthirdLoginNickname===>" + nickname);

        initListeners();
    }


    private void initListeners() {
        btn_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        // Called once here so the login button starts disabled while both fields are still empty.
        updateLoginButton();

        edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));

                } else {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated after every edit so the button tracks the current contents of both
                // fields.
                updateLoginButton();
            }
        });


        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));

                } else {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

    }

    private void updateLoginButton() {
        // This checks the raw text, so a value of spaces alone enables the button; bindAccount
        // trims it afterwards and rejects it as empty.
        if (!TextUtils.isEmpty(edit_username.getText())
                && !TextUtils.isEmpty(edit_password.getText())) {
            btn_login.setEnabled(true);
            btn_login.setClickable(true);
        } else {
            btn_login.setEnabled(false);
            btn_login.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_finish:
                finish();
                break;
            case R.id.btn_login:
                bindAccount();
                break;
            case R.id.tv_forget:
                FindPasswordUtils.openFindPassword(mContext);
                break;
            default:
                break;

        }
    }

    private void bindAccount(){
        // This local shadows the username field that holds the Intent value; the bind request
        // sends the typed, trimmed value.
        String username = edit_username.getText().toString().trim();
        String password = edit_password.getText().toString().trim();

        if (StringUtils.isEmpty(username)) {
            Toast.makeText(BindAccountActivity.this, "用户名不能为空！", Toast.LENGTH_SHORT).show();

            return;
        }

        if (StringUtils.isEmpty(password)) {
            Toast.makeText(BindAccountActivity.this, "密码不能为空！", Toast.LENGTH_SHORT).show();

            return;
        }

        // The emptiness checks run before the format check, so an empty field always gets its own
        // message rather than the generic warning.
        if (!StringUtils.isValidUsername(username)) {
            Toast.makeText(BindAccountActivity.this, "" + mContext.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();

            return;
        }

        // An empty unionId is sent as null. Because the field itself is changed, the later login
        // call also receives null.
        if (StringUtils.isEmpty(unionId)) {
            unionId = null;
        }

        bindRequest.registerWithThirdParty(openId, unionId, loginType, "" + username, "" + password,nickname,
                new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        // Inputs stay disabled while the request is in flight, so the bind cannot
                        // be sent twice; onAfter re-enables them.
                        setInputsEnabled(false);
                        progressDialog.setMessage("正在绑定账号");
                        progressDialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        setInputsEnabled(true);
                        if(progressDialog!= null && progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                        super.onSuccess(simpleReplyEntity);
                        // once the account is bound, log in with the third-party account
                        if(simpleReplyEntity.getRet() == 0){
                            loginAfterBind();
                        }

                    }
                });

    }


    private void loginAfterBind() {

        userRequest.loginWithThirdParty(openId, loginType, unionId,
                new ResultCallback2<UsersEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        setInputsEnabled(false);
                        toast.show();
                        // The message is updated only when the dialog is still showing from the
                        // bind step; otherwise no dialog appears for the login request.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.setMessage("绑定账号成功，正在登录");
                            progressDialog.show();
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        setInputsEnabled(true);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (toast != null){
                            toast.cancel();
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e , int statusCode) {
                        // The base onError is not called here; every login failure gets the same
                        // generic request-failed toast.
                        String msg = mContext.getString(R.string.http_request_failed);
                        Toast.makeText(BindAccountActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(UsersEntity usersEntity) {
                        super.onSuccess(usersEntity);
                        if(usersEntity.getRet() == 0){
                            // The old session data is cleared before the new user is saved, so the
                            // save is not wiped by the clearing that follows the order of these
                            // calls.
                            BaseSettingManager.getInstance().clearLoginData();
                            MyApplication.getInstance().getParentForumsList().clear();
                            UserManager.getInstance().clearUserData();
                            usersEntity.getData().save();
                            ScrollState scrollState = new ScrollState();
                            // The has_received value of the new user is posted on the app bus as a
                            // ScrollState position for any subscriber.
                            scrollState.setPosition(usersEntity.getData().getHas_received());
                            MyApplication.getBus().post(scrollState);
                            // finishAll closes every registered activity, this one included; the
                            // extra finish() also ends this screen even if it were not in the
                            // stack.
                            ActivityStack.getInstance().finishAll();
                            finish();
                        }


                    }
                });
    }

    /**
     * Used by both requests to lock and unlock the form. Passing true enables btn_login without
     * checking the fields again.
     */
    private void setInputsEnabled(boolean enabled) {
        edit_username.setEnabled(enabled);
        edit_password.setEnabled(enabled);
        btn_login.setEnabled(enabled);
        tv_forget.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, with the same effect as the toolbar's finish button.
        finish();
    }



}
