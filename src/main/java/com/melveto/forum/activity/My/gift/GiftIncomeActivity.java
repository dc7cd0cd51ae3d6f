/*
 * Shows the user's convertible gift income in two sections, cash and gold, and the server can
 * switch either one off. The user can withdraw either balance or open its withdrawal history. init
 * prepares the tip and result dialogs and calls loadIncome, whose callback fills the sections,
 * stores the tip texts and enables each withdraw button only when its balance is not a zero
 * string. Clicks reach onClick through Butter Knife. A withdraw click calls requestCash, which on
 * success shows the server's title and message, reloads the income and posts a GiftEmpty event on
 * the application bus.
 */
package com.melveto.forum.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.gift.GiftEmpty;
import com.melveto.forum.entity.gift.GiftCashEntity;
import com.melveto.forum.entity.gift.GiftIncomeDetailEntity;
import com.melveto.forum.entity.gift.GiftIncomeEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ConfirmDialog3;
import com.melveto.forum.wedgit.LoadingDialog;
import com.squareup.okhttp.Request;

public class GiftIncomeActivity extends BaseActivity {

    /**
     * 跳转值
     */
    public static final String CASH_TYPE = "cash_type";

    /**
     * 礼物变现类型
     * 1 金额
     * 0 金币
     */
    public static final int CASH_TYPE_MONEY = 1;
    /**
     * Both values are passed to loadByType as the withdrawal type and to CashDetailActivity as its
     * cash_type extra, which falls back to this gold value when absent.
     */
    public static final int CASH_TYPE_GOLD = 0;

    @BindView(R.id.ll_money)
    LinearLayout ll_money; // 钱包总金额布局
    @BindView(R.id.ll_gold)
    LinearLayout ll_gold; // 金币布局
    @BindView(R.id.tv_money)
    TextView tv_money; // 钱包总金额
    @BindView(R.id.tv_money_unit)
    TextView tv_money_unit; // 元 字样
    @BindView(R.id.tv_gold)
    TextView tv_gold; // 金币
    @BindView(R.id.tv_gold_unit)
    TextView tv_gold_unit; // 金币单位
    @BindView(R.id.tv_cash_gold)
    TextView tv_cash_gold; // 金币提现按钮
    @BindView(R.id.tv_cash_money)
    TextView tv_cash_money; // 金额提现按钮
    @BindView(R.id.tv_gold_text)
    TextView tv_gold_text;

    /**
     * One dialog serves both tip buttons, and its text is replaced each time it is shown.
     */
    private LoadingDialog loadingDialog; // 说明提示弹窗
    private ConfirmDialog3 resultDialog; // 提现结果弹窗

    /**
     * Tip texts come from the most recent income response for a section that was open, and they
     * stay unset until such a response arrives.
     */
    private String goldTip;
    private String moneyTip; // 记录提示

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_income);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // The dialogs are created once here and reused for every tip and every withdrawal result.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.getConfirmView().setTextColor(getResources().getColor(R.color.color_007aff));
        loadingDialog.setCanceledOnTouchOutside(false);

        resultDialog = new ConfirmDialog3(this);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.getMessageView().setGravity(Gravity.CENTER);

        mLoadingView.showLoading();
        loadIncome();
    }

    /**
     * Called at start, from the failure view and after each successful withdrawal, so the shown
     * balances come from the latest successful request.
     */
    private void loadIncome(){
        new ForumApi3<GiftIncomeEntity>().loadExtra(new ResultCallback2<GiftIncomeEntity>() {
            @Override
            public void onSuccess(GiftIncomeEntity object) {
                handleIncome(object);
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
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
                mLoadingView.showFailed(errCode);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadIncome();
                    }
                });
            }

            public void handleIncome(GiftIncomeEntity entity) {
                super.onSuccess(entity);
                try {
                    // The loading view is dismissed before ret is checked, and a failed ret then
                    // swaps in the no-data view.
                    mLoadingView.dismissLoadingView();
                    if (entity.getRet()==0 && entity.getData()!=null){
                        GiftIncomeDetailEntity cash = entity.getData().getCash(); // 现金
                        // The cash section is shown only when is_open is 1; any other value hides
                        // it and leaves moneyTip unchanged.
                        if (cash.getIs_open()==1){
                            // 开启了 设置显示信息
                            ll_money.setVisibility(View.VISIBLE);
                            tv_money.setText(cash.getNum());

                            // Only the exact strings "0.00", "0.0" and "0" count as zero, so
                            // "12.50" enables the button and "0" greys it out.
                            if ("0.00".equals(cash.getNum()) || "0.0".equals(cash.getNum()) || "0".equals(cash.getNum())){
                                // 金额为0,不可点击
                                tv_cash_money.setEnabled(false);
                                tv_cash_money.setBackgroundResource(R.drawable.corner_unenable_25);
                                tv_cash_money.setTextColor(getResources().getColor(R.color.color_999999));
                            }else {
                                // 金额不为0,可以提现
                                tv_cash_money.setEnabled(true);
                                tv_cash_money.setBackgroundResource(R.drawable.corner_transparent_25);
                                tv_cash_money.setTextColor(getResources().getColor(R.color.color_222222));
                            }

                            moneyTip = cash.getText();
                        }else {
                            // 关闭了 隐藏
                            ll_money.setVisibility(View.GONE);
                        }
                        GiftIncomeDetailEntity gold = entity.getData().getGold();
                        // The gold label is filled with the configured gold name whether or not
                        // the gold section is open.
                        tv_gold_text.setText(getResources().getString(R.string.cash_gold_text,BaseSettingManager.getInstance().getGoldName()));
                        if (gold.getIs_open()==1){
                            // 开启了
                            ll_gold.setVisibility(View.VISIBLE);
                            tv_gold.setText(gold.getNum());
                            tv_gold_unit.setText(getResources().getString(R.string.cash_gold_unit,BaseSettingManager.getInstance().getGoldName()));

                            // Uses the same three zero spellings as the cash check to decide
                            // whether the gold button can be tapped.
                            if ("0.00".equals(gold.getNum()) || "0.0".equals(gold.getNum()) || "0".equals(gold.getNum())){
                                // 金币为0,不可点击
                                tv_cash_gold.setEnabled(false);
                                tv_cash_gold.setBackgroundResource(R.drawable.corner_unenable_25);
                                tv_cash_gold.setTextColor(getResources().getColor(R.color.color_999999));
                            }else {
                                // 不为0,可点击
                                tv_cash_gold.setEnabled(true);
                                tv_cash_gold.setBackgroundResource(R.drawable.corner_transparent_25);
                                tv_cash_gold.setTextColor(getResources().getColor(R.color.color_222222));
                            }

                            goldTip = gold.getText();
                        }else {
                            // 关闭了
                            ll_gold.setVisibility(View.GONE);
                        }
                    }else {
                        mLoadingView.showNoData();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.tv_cash_gold,R.id.tv_cash_money,R.id.iv_money_tips,R.id.iv_gold_tips,
            R.id.tv_money_cash_detail,R.id.tv_gold_cash_detail,R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_finish:
                finish();
                break;
            // Withdraw buttons are disabled for zero balances, so these cases run only after a
            // non-zero balance was shown.
            case R.id.tv_cash_gold:
                requestCash(CASH_TYPE_GOLD);
                break;
            case R.id.tv_cash_money:
                requestCash(CASH_TYPE_MONEY);
                break;
            // Both tip buttons reuse one dialog; its confirm listener is set again after each show
            // and only dismisses the dialog.
            case R.id.iv_money_tips:
                // 显示提示信息
                loadingDialog.setContent(moneyTip, getResources().getString(R.string.i_know));
                loadingDialog.show();
                loadingDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });
                break;
            case R.id.iv_gold_tips:
                loadingDialog.setContent(goldTip, getResources().getString(R.string.i_know));
                loadingDialog.show();
                loadingDialog.setOnConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingDialog.dismiss();
                    }
                });
                break;
            case R.id.tv_money_cash_detail:
                // When ScreenUtil.isFastClick reports true, the tap is ignored and no history
                // screen is started.
                if (ScreenUtil.isFastClick()){
                    return;
                }
                Intent intent_money = new Intent(this,CashDetailActivity.class);
                // The history screen reads this type to choose its request and its unit text.
                intent_money.putExtra(CASH_TYPE,CASH_TYPE_MONEY);
                startActivity(intent_money);
                break;
            case R.id.tv_gold_cash_detail:
                if (ScreenUtil.isFastClick()){
                    return;
                }
                Intent intent_gold = new Intent(this,CashDetailActivity.class);
                intent_gold.putExtra(CASH_TYPE,CASH_TYPE_GOLD);
                startActivity(intent_gold);
                break;
        }
    }

    /**
     * 请求提现
     */
    private void requestCash(int cashType){
        // The type of the clicked button is sent unchanged: 1 for money and 0 for gold.
        ForumApi3<GiftCashEntity> cashLoader = new ForumApi3<>();
        cashLoader.loadByType(cashType, new ResultCallback2<GiftCashEntity>() {
            @Override
            public void onSuccess(GiftCashEntity object) {
                handleCash(object);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Errors go only to the base callback, and no dialog or view change happens here.
            @Override
            public void onError(Request request, Exception e, int errCode) {
                super.onError(request, e, errCode);
            }

            public void handleCash(GiftCashEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 with data shows the result dialog and triggers a refresh; any other
                // response changes nothing in this method.
                if (entity.getRet()==0 && entity.getData()!=null){
                    // 提现成功
                    resultDialog.showInfo(entity.getData().getTitle(),entity.getData().getMsg(),getResources().getString(R.string.i_know));
                    resultDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            resultDialog.dismiss();
                        }
                    });

                    // 更新金额
                    loadIncome();
                    // 更新礼物收益详情
                    MyApplication.getBus().post(new GiftEmpty());
                }
            }
        });
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
