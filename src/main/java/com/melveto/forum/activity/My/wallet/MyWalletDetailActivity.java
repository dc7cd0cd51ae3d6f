/*
 * Shows the signed-in user's wallet: balance, gold, a tip row and links to the wallet's
 * sub-screens. onCreateActivity binds the views, sends a signed-out user to login and registers
 * for the base-setting callback. The first fetch starts from onResume, or from
 * onBaseSettingSucceed once settings are ready. loadWalletDetail calls ForumApi4 and chooses a
 * layout from the pay, cash, buy_gold and charge flags. It also stores the balance, record URL and
 * gold purchase strings that onClick passes on. Pull-to-refresh, bus events, activity result 109
 * and retry taps all call loadWalletDetail again, and the bus registration made in
 * onCreateActivity is undone in onDestroy.
 */
package com.melveto.forum.activity.My.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.activity.Setting.SetPayPasswordActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.gold.ResultGoldLevelEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.wallet.MyWalletDetailEntity;
import com.melveto.forum.event.list.ContactPlaceholder;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * 我的钱包
 */
public class MyWalletDetailActivity extends BaseActivity implements View.OnClickListener,
        BaseSettingManager.BaseSettingListener {

    /**
     * Tag used by LogUtil in the two onEvent handlers.
     */
    private static final String logTag = MyWalletDetailActivity.class.getSimpleName();
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    Button withdrawalButton;
    Button rechargeButton;
    Button purchaseButton;
    TextView consumptionDetailText;
    TextView rewardDetailText;
    TextView giftDetailText;
    TextView assetDetailText;
    TextView balanceText;
    TextView goldText;
    TextView balanceText2;
    TextView goldText2;
    TextView tipsText;
    RelativeLayout balanceLayout;
    RelativeLayout goldLayout;
    RelativeLayout walletLayout;
    LinearLayout tipsLayout;
    LinearLayout goldCenterLayout;
    LinearLayout goldMallLayout;
    TextView goldCenterText;
    TextView goldMallText;
    TextView goldTitleText;
    TextView goldTitleText2;
    ConstraintLayout redPacketRecordLayout;

    /**
     * Set only when the screen was opened by an ACTION_VIEW intent as the task root; onBackPressed
     * then calls backToMain instead of finish so the user does not leave the app.
     */
    private boolean launchedAsTaskRoot = false;

    /**
     * Created lazily by the first loadWalletDetail call and reused by every later refresh and
     * retry.
     */
    ForumApi4<MyWalletDetailEntity> walletRequest;
    /**
     * Created once in showTips and attached to each new SpannableString built for the tip text.
     */
    ForegroundColorSpan tipsHighlightSpan;

    /**
     * Read by onClick for the gold center and mall URLs; while it is null those taps do nothing.
     */
    private BaseSettingDataEntity baseSettingData;
    /**
     * Taken from the record field of the last successful load; before that it is null, so openUrl
     * shows its toast instead of opening a page.
     */
    private String consumptionDetailUrl;
    private String buyGoldStr;
    /**
     * Kept as the server's string and parsed to a double only when the purchase button is tapped.
     */
    private String buyGoldCash;
    /**
     * Set only when a layout showing the balance is chosen, then passed to the withdrawal screen
     * as withdrawal_number.
     */
    private String balance;
    private int tipsType;

    @Override
    protected void onCreateActivity(Bundle savedInstanceState) {
        // The layout must be inflated before initViews, because findViewById returns views only
        // from the content view.
        setContentView(R.layout.activity_my_wallet_detail);
        setSlidrCanBack();
        // Registers the onEvent handlers; onDestroy unregisters them, so the pair must stay in
        // these two callbacks.
        MyApplication.getBus().register(this);
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        setupViews();
        bindClickListeners();
        // The loading view is shown before the login check, and onResume only fetches while it is
        // still showing, so this also arms the first load.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                return;
            }
        }
        // Only deep-link style launches change the back behaviour; for any other intent
        // launchedAsTaskRoot keeps its false default.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                launchedAsTaskRoot = true;
            } else {
                launchedAsTaskRoot = false;
            }
        }
        // Waits for base settings; onBaseSettingSucceed clears this listener again once they
        // arrive.
        BaseSettingManager.getInstance().setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fetch runs only while the loading view is showing. A successful load dismisses it,
        // so coming back to the screen later does not refetch on every resume.
        if (mLoadingView != null && mLoadingView.isShowing() && UserManager.getInstance().isLogin()) {
            mLoadingView.showLoading(false);
            baseSettingData = BaseSettingManager.getInstance().loadBaseSetting();
            if (baseSettingData != null) {
                loadWalletDetail();
            } else {
                // With no cached settings the listener is cleared and set again, and the first
                // fetch waits for onBaseSettingSucceed.
                BaseSettingManager.getInstance().setListener(null);
                BaseSettingManager.getInstance().setListener(this);
            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean succeed) {
        LogUtil.d("onBaseSettingSucceed", "收到onBaseSettingSucceed ==" + succeed);
        if (succeed) {
            BaseSettingManager.getInstance().setListener(null);
            // baseSettingData is assigned here, and in onResume when settings were already loaded.
            baseSettingData = BaseSettingManager.getInstance().loadBaseSetting();
            if (UserManager.getInstance().isLogin()) {
                loadWalletDetail();
            }
        } else {
            if (mLoadingView != null) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseSettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }

    @Override
    protected void setupData() {
    }


    /**
     * Must run before setupViews and bindClickListeners, which use these fields without null
     * checks.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        withdrawalButton = (Button) findViewById(R.id.btn_withdrawal);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        goldCenterLayout = (LinearLayout) findViewById(R.id.ll_gold_center);
        goldMallLayout = (LinearLayout) findViewById(R.id.ll_gold_mall);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        goldLayout = (RelativeLayout) findViewById(R.id.rl_gold);
        walletLayout = (RelativeLayout) findViewById(R.id.rl_wallet);
        consumptionDetailText = (TextView) findViewById(R.id.tv_consumption_detail);
        rewardDetailText = (TextView) findViewById(R.id.tv_reward_detail);
        giftDetailText = (TextView) findViewById(R.id.tv_gift_detail);
        assetDetailText = (TextView) findViewById(R.id.tv_asset_detail);
        goldCenterText = (TextView) findViewById(R.id.tv_gold_center);
        goldMallText = (TextView) findViewById(R.id.tv_gold_mall);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        goldText = (TextView) findViewById(R.id.tv_gold);
        balanceText2 = (TextView) findViewById(R.id.tv_balance1);
        goldText2 = (TextView) findViewById(R.id.tv_gold1);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        goldTitleText = (TextView) findViewById(R.id.tv_gold_title);
        goldTitleText2 = (TextView) findViewById(R.id.tv_gold_title1);
        redPacketRecordLayout = (ConstraintLayout) findViewById(R.id.cl_red_packet_record);
    }

    private void setupViews() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull gesture refetches; onAfter stops the spinner when the request ends.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWalletDetail();
            }
        });
        // 金币名称
        ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
        if (goldLevelEntity != null) {
            if (!TextUtils.isEmpty(goldLevelEntity.getGold_name())) {
                // With a gold name of 金币 the labels become 金币商城 and 金币中心; a non-empty
                // gold_store_name from a later load replaces the mall label.
                goldMallText.setText(goldLevelEntity.getGold_name().concat("商城"));
                goldCenterText.setText(goldLevelEntity.getGold_name().concat("中心"));
            }
        }
        // 余额宽度按屏幕宽度计算
        balanceText2.setWidth((int) (ScreenUtil.getScreenWidth(mContext) / 2.7f));
    }

    /**
     * The balance and gold amount texts are not bound here; loadWalletDetail attaches them for
     * whichever layout it shows.
     */
    private void bindClickListeners() {
        withdrawalButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        goldCenterLayout.setOnClickListener(this);
        goldMallLayout.setOnClickListener(this);
        assetDetailText.setOnClickListener(this);
        consumptionDetailText.setOnClickListener(this);
        rewardDetailText.setOnClickListener(this);
        giftDetailText.setOnClickListener(this);
        redPacketRecordLayout.setOnClickListener(this);
    }

    /**
     * Shared by the first load, pull-to-refresh, both retry paths, the bus events and activity
     * result 109. Each call reconfigures the views from the fresh response.
     */
    private void loadWalletDetail() {
        if (walletRequest == null) {
            walletRequest = new ForumApi4<>();
        }
        walletRequest.fetchAll(new ResultCallback2<MyWalletDetailEntity>() {
            @Override
            public void onSuccess(MyWalletDetailEntity result) {
                super.onSuccess(result);
                // A ret of 0 is the success case. Any other value shows the failed state with that
                // code and a retry tap.
                if (result.getRet() == 0) {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    if (result.getData() != null) {
                        MyWalletDetailEntity.MyWalletDetailData walletDetailData = result.getData();
                        // An empty or null tip hides the tip row; otherwise showTips builds it.
                        if (TextUtils.isEmpty(walletDetailData.getTips())) {
                            tipsLayout.setVisibility(View.GONE);
                        } else {
                            showTips(walletDetailData);
                        }
                        if (!TextUtils.isEmpty(walletDetailData.getGold_store_name())) {
                            goldMallText.setText(walletDetailData.getGold_store_name());
                        }
                        // With pay 0 the balance block is hidden and only gold is shown. For
                        // example pay 0 with buy_gold 0 also hides the purchase button, and
                        // balance is left unchanged.
                        if (walletDetailData.getPay() == 0) {
                            // 余额是否显示
                            balanceLayout.setVisibility(View.GONE);
                            // 购买金币
                            if (walletDetailData.getBuy_gold() == 0) {
                                // Buttons here are only ever set to GONE, never back to VISIBLE,
                                // so a later refresh with the flag at 1 leaves a hidden button
                                // hidden.
                                purchaseButton.setVisibility(View.GONE);
                            }
                            goldTitleText.setText(walletDetailData.getGold_name());
                            goldText.setText(walletDetailData.getGold());
                            goldText.setOnClickListener(MyWalletDetailActivity.this);
                        } else {
                            // With pay non-zero and cash, buy_gold and charge all 0, the combined
                            // walletLayout is shown instead of the separate balance and gold
                            // blocks. If any one of them is 1, for example cash 1, the separate
                            // blocks are shown and only the buttons whose flag is 0 are hidden.
                            if (walletDetailData.getCash() == 0 && walletDetailData.getBuy_gold() == 0 &&
                                    walletDetailData.getCharge() == 0) {
                                walletLayout.setVisibility(View.VISIBLE);
                                balanceLayout.setVisibility(View.GONE);
                                goldLayout.setVisibility(View.GONE);
                                goldTitleText2.setText(walletDetailData.getGold_name());
                                balanceText2.setText(walletDetailData.getBalance());
                                goldText2.setText(walletDetailData.getGold());
                                balance = walletDetailData.getBalance();
                                // The amount texts open the asset detail screen through onClick;
                                // they are bound only for the layout in use.
                                balanceText2.setOnClickListener(MyWalletDetailActivity.this);
                                goldText2.setOnClickListener(MyWalletDetailActivity.this);
                            } else {
                                walletLayout.setVisibility(View.GONE);
                                balanceLayout.setVisibility(View.VISIBLE);
                                goldLayout.setVisibility(View.VISIBLE);
                                goldTitleText.setText(walletDetailData.getGold_name());
                                balanceText.setText(walletDetailData.getBalance());
                                goldText.setText(walletDetailData.getGold());
                                balance = walletDetailData.getBalance();
                                // 购买金币
                                if (walletDetailData.getBuy_gold() == 0) {
                                    purchaseButton.setVisibility(View.GONE);
                                }
                                // 提现
                                if (walletDetailData.getCash() == 0) {
                                    withdrawalButton.setVisibility(View.GONE);
                                }
                                // 充值
                                if (walletDetailData.getCharge() == 0) {
                                    rechargeButton.setVisibility(View.GONE);
                                }
                                balanceText.setOnClickListener(MyWalletDetailActivity.this);
                                goldText.setOnClickListener(MyWalletDetailActivity.this);
                            }
                        }
                        // Stored for onClick: the consumption detail URL and the two values passed
                        // to the purchase screen.
                        consumptionDetailUrl = walletDetailData.getRecord();
                        buyGoldStr = walletDetailData.getBuy_gold_str();
                        buyGoldCash = walletDetailData.getBuy_gold_cash();
                        // A gift flag of 0 hides the gift detail entry.
                        if (walletDetailData.getGift() == 0) {
                            giftDetailText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(result.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadWalletDetail();
                            }
                        });
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                if (swipeRefreshLayout != null) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int responseCode) {
                if (mLoadingView != null) {
                    mLoadingView.showFailed(responseCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadWalletDetail();
                        }
                    });
                }
            }
        });
    }

    /**
     * Tip type 1 highlights the phone binding phrase, type 2 highlights 去设置, type 3 shows plain
     * text and any other type shows a toast. For example, in 请先绑定手机号 the phrase starts at index 2,
     * so characters 2 to 7 turn blue.
     */
    private void showTips(final MyWalletDetailEntity.MyWalletDetailData tipsData) {
        if (tipsHighlightSpan == null) {
            tipsHighlightSpan = new ForegroundColorSpan(Color.parseColor("#3d8ec1"));
        }
        tipsType = tipsData.getTips_type();
        SpannableString tipsString = new SpannableString(tipsData.getTips());
        int start;
        switch (tipsData.getTips_type()) {
            case 1:
                // 绑定手机号
                start = tipsData.getTips().lastIndexOf("绑定手机号");
                // lastIndexOf returns -1 when the phrase is absent, and then no span is set. The
                // length 5 matches the five characters of the phrase being highlighted.
                if (start >= 0) {
                    tipsString.setSpan(tipsHighlightSpan, start, start + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 2:
                // 设置支付密码
                start = tipsData.getTips().lastIndexOf("去设置");
                // Same rule as the phone case: no span without the phrase, and 3 is the
                // length of the highlighted phrase.
                if (start >= 0) {
                    tipsString.setSpan(tipsHighlightSpan, start, start + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                break;
            case 3:
                break;
            default:
                Toast.makeText(mContext, "提示语类型错误" + tipsData.getTips_type(), Toast.LENGTH_SHORT).show();
                break;
        }
        tipsText.setText(tipsString);
        // Tapping opens the matching screen with request code 100. onActivityResult acts on the
        // result code only, so 108 hides this row and 109 reloads.
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tipsData.getTips_type()) {
                    case 1:
                        startActivityForResult(new Intent(mContext, BindPhoneActivity.class), 100);
                        break;
                    case 2:
                        startActivityForResult(new Intent(mContext, SetPayPasswordActivity.class), 100);
                        break;
                    case 3:
                        break;
                    default:
                        Toast.makeText(mContext, "提示语类型错误" + tipsData.getTips_type(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The purchase, recharge, withdrawal, gold center and mall cases skip a tap that
        // ScreenUtil reports as a fast double click, so a second screen is not stacked on the
        // first.
        switch (view.getId()) {
            case R.id.btn_withdrawal:
                if (ScreenUtil.isFastDoubleClick()) {
                    return;
                }
                Intent withdrawalIntent = new Intent(this, MyWalletWithdrawalActivity.class);
                // balance holds the last loaded string and is null until a layout showing the
                // balance has been chosen.
                withdrawalIntent.putExtra("withdrawal_number", balance);
                startActivity(withdrawalIntent);
                break;
            case R.id.btn_recharge:
                if (ScreenUtil.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this, MyWalletRechargeActivity.class));
                break;
            case R.id.btn_purchase:
                if (ScreenUtil.isFastDoubleClick()) {
                    return;
                }
                // For example, a buy_gold_cash of 12.5 is sent to the purchase screen as the
                // double 12.5, next to the raw buy_gold_str.
                double buyGoldCashNumber = Double.parseDouble(buyGoldCash);
                Intent purchaseIntent = new Intent(this, MyWalletPurchaseActivity.class);
                purchaseIntent.putExtra("buy_gold_str", buyGoldStr);
                purchaseIntent.putExtra("buy_gold_cash", buyGoldCashNumber);
                startActivity(purchaseIntent);
                break;
            case R.id.tv_asset_detail:
                // 资产详情
                Intent assetDetailIntent = new Intent(this, MyAssetDetailActivity.class);
                startActivity(assetDetailIntent);
                break;
            case R.id.tv_consumption_detail:
                // 消费详情
                openUrl(consumptionDetailUrl);
                break;
            case R.id.tv_reward_detail:
                // 奖励详情
                startActivity(new Intent(this, MyRewardDetailActivity.class));
                break;
            case R.id.tv_gift_detail:
                // 礼品详情
                startActivity(new Intent(this, MyGiftDetailActivity.class));
                break;
            case R.id.ll_gold_center:
                if (ScreenUtil.isFastDoubleClick()) {
                    return;
                }
                // Uses the URLs from the cached base settings, not from the wallet response.
                if (baseSettingData != null) {
                    openUrl(baseSettingData.getGold_url() + "");
                }
                break;
            case R.id.ll_gold_mall:
                if (ScreenUtil.isFastDoubleClick()) {
                    return;
                }
                if (baseSettingData != null) {
                    openUrl(baseSettingData.getMall_url() + "");
                }
                break;
            // Balance and gold amounts both open MyAssetDetailActivity; only the gold case adds
            // asset_type 1.
            case R.id.tv_balance:
            case R.id.tv_balance1:
                startActivity(new Intent(this, MyAssetDetailActivity.class));
                break;
            case R.id.tv_gold:
            case R.id.tv_gold1:
                Intent goldDetailIntent = new Intent(this, MyAssetDetailActivity.class);
                goldDetailIntent.putExtra("asset_type", 1);
                startActivity(goldDetailIntent);
                break;
            case R.id.cl_red_packet_record:
                // Opens the red packet list with a type extra of 1.
                startActivity(new Intent(mContext, RedPacketListActivity.class).putExtra("type", 1));
                break;
            default:
                break;
        }
    }

    /**
     * Called by the bus, which dispatches on the parameter type; this event and the one below both
     * trigger a fresh wallet load.
     */
    public void onEvent(ShareInfo payResultEvent) {
        LogUtil.d(logTag, "onEvent---PayResultEvent");
        loadWalletDetail();
    }

    public void onEvent(ContactPlaceholder payResultRefreshEvent) {
        LogUtil.d(logTag, "onEvent---PayResultRefreshEvent");
        loadWalletDetail();
    }

    /**
     * Opens the URL in the app's webview, or shows a network error toast for an empty or null URL.
     */
    private void openUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            IntentNavigator.openWebview(mContext, url, null);
        } else {
            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: 108 hides the tip row without a
        // fetch, 109 reloads the wallet, and any other code is ignored.
        switch (resultCode) {
            case 108:
                tipsLayout.setVisibility(View.GONE);
                break;
            case 109:
                loadWalletDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Goes through onBackPressed, so the task root rule below also applies to this path.
     */
    public void finish(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // A deep-link launch that is the task root goes to the main screen, because finishing
        // alone would close the app.
        if (launchedAsTaskRoot) {
            backToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateActivity, so bus events stop reaching this
        // activity once it is destroyed.
        MyApplication.getBus().unregister(this);
    }

}
