/*
 * Runs the wallet withdrawal screen. On start it requires a logged-in user, fetches the wallet
 * record, and fills the amount hint, the WeChat binding state, the activation flag and the tips
 * from it. Each edit to the amount passes an input filter, then recomputes the fee and the net
 * payout and enables or disables the button. Tapping the button checks, in order, WeChat bound,
 * phone bound, wallet activated, and amount valid and within balance and limits; only then does a
 * pay-password dialog send the withdrawal request. WeChat binding runs a third-party authorization
 * whose result arrives on WithdrawalHandler and is forwarded to a bind request.
 */
package com.melveto.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.activity.Setting.SetPayPasswordActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.list.ContactPlaceholder;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.wallet.MyWithdrawalEntity;
import com.melveto.forum.util.ThirdLoginHelper;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.PayPwdEditText;
import com.melveto.forum.wedgit.dialog.PayPwdDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * 钱包提现
 */

public class MyWalletWithdrawalActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView purchaseButton;
    private EditText moneyInput;
    private TextView withdrawalTips;
    private TextView wechatAccountText;
    private TextView bindAccountText;
    private LinearLayout mainLayout;
    private TextView feeText;
    /**
     * Last wallet record from the server. It is null until the first fetch returns data, and both
     * the click checks and the fee calculation read it.
     */
    private MyWithdrawalEntity.MyWithdrawalData walletData;
    /**
     * Available balance as the server's string. The click path parses it with Float.parseFloat, so
     * a fetch must have filled it before the balance check runs.
     */
    private String balance;
    private PayPwdDialog payPwdDialog;
    private ProgressDialog progressDialog;
    private ConfirmDialog4 confirmDialog;
    /**
     * Each request object is created on first use and reused by later calls.
     */
    private ForumApi4<BaseResultEntity> withdrawRequest;
    private ForumApi4<BaseResultEntity> bindRequest;
    private ForumApi4<MyWithdrawalEntity> walletInfoRequest;
    private ThirdLoginHelper thirdPartyLogin;
    /**
     * Receives the third-party authorization result; onDestroy sets this field to null.
     */
    private WithdrawalHandler handler = new WithdrawalHandler(this);
    private InputMethodManager inputMethodManager;

    /**
     * Set from the fetched nickname (empty means unbound) and set true after a bind succeeds; it
     * is the first check on a withdraw tap.
     */
    private boolean hasWechatBound;
    /**
     * True only when an ACTION_VIEW intent opened the screen as the root of its task; back
     * navigation then calls backToMain instead of finish.
     */
    private boolean finishToHome = false;
    /**
     * While true, a withdraw tap stops at the activation prompt. It becomes true when the fetched
     * pwd flag is 0 and false otherwise, and onActivityResult clears it on result code 108.
     */
    private boolean hasPayPassword = true;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_withdrawal);
        // Views must be looked up before the toolbar insets and the listeners below use them.
        setSlidrCanBack();
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        bindListeners();
        Intent intent;
        if (UserManager.getInstance().isLogin()) {
            Intent schemeIntent = null;
            // A launch through a VIEW intent as the task root means no screen of this app sits
            // underneath, so back must route elsewhere.
            if (null != (schemeIntent = getIntent())
                    && Intent.ACTION_VIEW.equals(schemeIntent.getAction())) {
                finishToHome = isTaskRoot() ?
                        true : false;
            }
            loadWalletInfo();
        } else {
            // A logged-out user is sent to login and this screen closes without fetching anything.
            intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed load is retried when the screen returns to the foreground, but only for a
        // logged-in user.
        if (loadingView != null && loadingView.isFailed()) {
            if (UserManager.getInstance().isLogin()) {
                loadWalletInfo();
            }
        }
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        purchaseButton = (TextView) findViewById(R.id.btn_purchase);
        moneyInput = (EditText) findViewById(R.id.et_money);
        withdrawalTips = (TextView) findViewById(R.id.tv_withdrawal_tips);
        wechatAccountText = (TextView) findViewById(R.id.tv_account_wx);
        bindAccountText = (TextView) findViewById(R.id.tv_account_bind);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        feeText = (TextView) findViewById(R.id.tv_fee);
    }

    private void bindListeners() {
        purchaseButton.setOnClickListener(this);
        bindAccountText.setOnClickListener(this);
        moneyInput.addTextChangedListener(textWatcher);
        toolbar.setOnTouchListener(touchListener);
        mainLayout.setOnTouchListener(touchListener);
        // The number-with-decimal keyboard still allows several dots, so the filter below adds
        // further limits.
        moneyInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Typing a dot into an empty field inserts "0." instead, so the text never starts
                // with a bare dot.
                if (source.equals(".") && dest.toString().length() == 0) {
                    return "0.";
                }
                if (dest.toString().contains(".")) {

                    int index = dest.toString().indexOf(".");

                    // Takes the dot and everything after it. For "12.34" this gives ".34", length
                    // 3: two decimals already exist, so any further insertion is dropped, even one
                    // before the dot.
                    String string = dest.toString().substring(index);

                    if (string.length() == 3) {

                        return "";
                    }

                }
                // Once the existing text has ten characters, all new input is rejected; returning
                // null keeps the typed source as it is.
                if (dest.toString().length() >= 10) {

                    return "";
                }
                return null;
            }
        }});
    }

    /**
     * Shows the loading view, then fetches the wallet record; a failure leaves walletData
     * unchanged.
     */
    private void loadWalletInfo() {
        if (null != loadingView) {
            loadingView.showLoading(false);
        }
        if (null == walletInfoRequest) {
            walletInfoRequest = new ForumApi4<>();
        }
        // On a transport error the loading view shows the status code and a tap repeats this same
        // fetch; success goes through handleWithdrawalEntity.
        walletInfoRequest.fetchRecords(new ResultCallback2<MyWithdrawalEntity>() {
            @Override
            public void onSuccess(MyWithdrawalEntity o) {
                handleWithdrawalEntity(o);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                if (null != loadingView) {
                    loadingView.showFailed(statusCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWalletInfo();
                        }
                    });
                }
            }

            public void handleWithdrawalEntity(MyWithdrawalEntity entity) {
                super.onSuccess(entity);
                // A nonzero ret is a server-side failure: the loading view shows it with a retry,
                // and no field is updated.
                if (entity.getRet() != 0) {
                    if (null != loadingView) {
                        loadingView.showServerFailed(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadWalletInfo();
                            }
                        });
                    }
                } else {
                    if (null != loadingView) {
                        loadingView.dismissLoading();
                    }
                    // With ret 0 but no data, the loading view is dismissed while walletData and
                    // balance keep their earlier values.
                    if (entity.getData() != null) {
                        walletData = entity.getData();
                        balance = walletData.getBalance();
                        // The hint shows the balance string as received, e.g. "100.00" gives a
                        // hint containing 100.00.
                        moneyInput.setHint(String.format("可提现余额%s元", balance));
                        if (walletData.getPwd() == 0) {
                            hasPayPassword = true;
                        } else {
                            hasPayPassword = false;
                        }
                        // An empty or null nickname is treated as not bound and shows the bind
                        // link.
                        if (TextUtils.isEmpty(walletData.getNickname())) {
                            wechatAccountText.setText("还没有绑定微信");
                            bindAccountText.setVisibility(View.VISIBLE);
                            hasWechatBound = false;
                        } else {
                            hasWechatBound = true;
                            wechatAccountText.setText(walletData.getNickname());
                            bindAccountText.setVisibility(View.GONE);
                        }
                        withdrawalTips.setText(walletData.getTips());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_purchase://提现
                // Checks run in a fixed order and each returns early, so a user sees at most one
                // prompt per tap.
                if (!hasWechatBound) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog4(mContext);
                    }
                    confirmDialog.showInfo("提示", "微信尚未绑定", "去绑定", "取消");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            bindWechatAccount();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    return;
                }
                // A phone flag of 0 means no phone is bound. When walletData is null this check is
                // skipped.
                if (walletData != null && walletData.getPhone() == 0) {
                    if (confirmDialog == null) {
                        confirmDialog = new ConfirmDialog4(mContext);
                    }
                    confirmDialog.showInfo("提示", "尚未绑定手机号", "去设置", "取消");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            startActivity(new Intent(mContext, BindPhoneActivity.class));
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                    return;
                }
                // Activation is checked before the amount, so an inactive wallet never reaches the
                // amount validation.
                if (hasPayPassword) {
                    showActivatePayPasswordDialog();
                    return;
                }
                if (TextUtils.isEmpty(moneyInput.getText().toString())) {
                    Toast.makeText(mContext, "请输入提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                float money;
                try {
                    // Float parsing accepts text such as "0." left by the filter, which parses to
                    // 0 and is then rejected by the next check.
                    money = Float.parseFloat(moneyInput.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (money <= 0) {
                    Toast.makeText(mContext, "请输入正确的提现金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Compares against the fetched balance string. For example, balance "50" with
                // input 60 shows the insufficient-balance toast.
                if (money > Float.parseFloat(balance)) {//超过最多可提现
                    Toast.makeText(mContext, "余额不足哦~", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (null != walletData) {

                    // getMin is compared directly, while getMax is a string; a max that does not
                    // parse skips the upper-limit check and lets the tap continue.
                    if (money < walletData.getMin()) {
                        Toast.makeText(mContext, "提现金额过低哦~", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        if (money > Float.parseFloat(walletData.getMax())) {
                            Toast.makeText(mContext, "提现金额超过单次限制哦~", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                // The dialog is created once and reused. Its finish listener is replaced on every
                // tap, so it captures the current money, and the entered password goes to
                // requestWithdrawal once the dialog closes.
                if (payPwdDialog == null) {
                    payPwdDialog = new PayPwdDialog(mContext);
                }
                payPwdDialog.setMoney(money);
                payPwdDialog.getPayPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                    @Override
                    public void onTextFinish(String password) {
                        payPwdDialog.dismiss();
                        requestWithdrawal(money, password);
                    }
                });
                payPwdDialog.show();
                break;
            case R.id.tv_account_bind://绑定微信
                bindWechatAccount();
                break;
        }
    }

    private void bindWechatAccount() {
        // Authorization starts only when the WeChat package is installed; otherwise a reminder
        // toast is shown.
        if (ScreenUtil.isAppInstalled(mContext, getString(R.string.wechat_package_name))) {
            thirdPartyLogin = new ThirdLoginHelper(Wechat.NAME, mContext, false, this);
            thirdPartyLogin.setResultHandler(handler);
            thirdPartyLogin.authorize();
        } else {
            Toast.makeText(mContext, "" + getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares confirmDialog with the other prompts, rebinding both buttons each time it is shown.
     */
    private void showActivatePayPasswordDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog4(mContext);
        }
        confirmDialog.showInfo("提示", "钱包尚未激活", "去设置", "取消");
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                // Opens the password setup for a result with request code 100; onActivityResult
                // reads only the result code.
                startActivityForResult(new Intent(mContext, SetPayPasswordActivity.class), 100);
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 108 is handled: it clears hasPayPassword, so the next tap skips the
        // activation prompt. requestCode is not checked.
        if (resultCode == 108) {
            hasPayPassword = false;
        }
    }

    /**
     * Shows the shared progress dialog, then sends the amount and password through recharge; both
     * success and error dismiss the dialog.
     */
    void requestWithdrawal(float money, String password) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        if (withdrawRequest == null) {
            withdrawRequest = new ForumApi4<>();
        }
        // The raw password is not passed on; ScreenUtil.getMD5 is applied first and its result
        // goes into the request.
        String MD5password = ScreenUtil.getMD5(password);
        withdrawRequest.recharge(money, MD5password, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity o) {
                handleBaseResult(o);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                progressDialog.dismiss();
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                // On ret 0 a ContactPlaceholder event is posted on the application bus before the
                // screen finishes. Any other ret only dismisses the dialog, with no message.
                if (entity.getRet() == 0) {
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new ContactPlaceholder());
                    MyWalletWithdrawalActivity.this.finish();
                }
            }
        });
    }


    /**
     * @param platform 登陆类型，Wechat.NAME 为 2
     */
    private void requestBindWechat(int platform, int unionId, String openId, String nickId, String nickname) {
        // Sends the authorized WeChat identity through thirdPartyLogin, sharing progressDialog
        // with requestWithdrawal.
        if (bindRequest == null) {
            bindRequest = new ForumApi4<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        bindRequest.thirdPartyLogin(platform, unionId, openId, nickId, nickname, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity o) {
                handleBaseResult(o);
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                progressDialog.dismiss();
            }

            public void handleBaseResult(BaseResultEntity entity) {
                super.onSuccess(entity);
                progressDialog.dismiss();
                // On ret 0 the screen shows the bound state directly without refetching; nickname
                // + "" turns a null nickname into the text "null".
                if (entity.getRet() == 0) {
                    wechatAccountText.setText(nickname + "");
                    bindAccountText.setVisibility(View.GONE);
                    hasWechatBound = true;
                }
            }
        });
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Recomputes the button and fee after every edit, including edits the filter changed.
            updateWithdrawButton();
        }
    };

    /**
     * An empty field disables the button, resets its label and clears the fee text.
     */
    private void updateWithdrawButton() {
        if (TextUtils.isEmpty(moneyInput.getText())) {
            purchaseButton.setBackgroundResource(R.drawable.corner_wallet_gray);
            purchaseButton.setEnabled(false);
            purchaseButton.setText("提现");
            feeText.setText("");
        } else {
            Double money, max;
            // If either parse fails, both values are reset: money becomes 0.0, which then fails
            // the minimum check when getMin is positive.
            try {
                money = Double.parseDouble(moneyInput.getText().toString());
                max = Double.parseDouble(walletData.getMax());
            } catch (NumberFormatException e) {
                money = 0.0;
                max = 10000000.0;
            }
            // Amounts below getMin or above the parsed max disable the button and clear the fee
            // text.
            if (money < walletData.getMin() || money > max) {
                purchaseButton.setBackgroundResource(R.drawable.corner_wallet_gray);
                purchaseButton.setEnabled(false);
                purchaseButton.setText("提现");
                feeText.setText("");
            } else {
                //当前数额应支付手续费
                Double originFee = money * walletData.getFee() / 100.0;
                // Fee is the percentage of the amount, rounded half-up to cents. Example: money
                // 100, fee 1 gives 1.00; with fee_min 2 it rises to 2.00.
                BigDecimal b1 = new BigDecimal(originFee);
                Double responseFee = b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                if (responseFee < walletData.getFee_min()) {
                    responseFee = walletData.getFee_min();
                } else if (responseFee > walletData.getFee_max()) {
                    responseFee = walletData.getFee_max();
                }
                // Net payout is the amount minus the clamped fee, rounded to cents. Continuing the
                // example, 100 - 2.00 gives a label of 98.00.
                BigDecimal b2 = new BigDecimal(money - responseFee);
                Double arriveMoney = b2.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                purchaseButton.setText("确认可到账" + String.format("%.2f", arriveMoney) + "元");
                purchaseButton.setBackgroundResource(R.drawable.corner_wallet_orange);
                purchaseButton.setEnabled(true);
                feeText.setText("已扣除手续费" + String.format("%.2f", responseFee) + "元");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the field drops this activity's reference; thirdPartyLogin still holds the
        // handler it was given.
        handler = null;
        if (thirdPartyLogin != null) {
            thirdPartyLogin.dismissProgress();
        }
    }

    //空白触摸事件监听
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN hides the keyboard, and only when some view has focus and a window
            // token.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null
                        && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the touched views still get it.
            return false;
        }
    };

    /**
     * Delegates to onBackPressed so this entry point follows the same finishToHome rule.
     */
    public void finish(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (finishToHome) {
            backToMain();
        } else {
            finish();
        }

    }

    /**
     * Holds the activity weakly and reads the Bundle that ThirdLoginHelper posts in msg.obj.
     */
    class WithdrawalHandler extends Handler {
        private WeakReference<MyWalletWithdrawalActivity> activityRef;

        WithdrawalHandler(MyWalletWithdrawalActivity activity) {
            activityRef = new WeakReference<MyWalletWithdrawalActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyWalletWithdrawalActivity activity = activityRef.get();
            // Once the activity is gone or finishing, pending messages are cleared and the result
            // is ignored.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }
            Bundle data = (Bundle) msg.obj;
            if (null != data) {
                String openId = data.getString("third_login_open_id");
                String unionId = data.getString("third_login_unionId");
                String type = data.getString("third_login_type");
                String nickname = data.getString("third_login_nickname");
                if (QQ.NAME.equals(type)) {

                } else if (Wechat.NAME.equals(type)) {
                    // Passes platform 2, 0 as the int unionId, and the unionId string in the
                    // nickId argument; QQ and Weibo results do nothing here.
                    requestBindWechat(2, 0, openId, unionId, nickname);
                } else if (SinaWeibo.NAME.equals(type)) {

                }
            }
        }
    }

    /**
     * Left empty; all setup happens in init.
     */
    @Override
    protected void initData() {
    }
}
