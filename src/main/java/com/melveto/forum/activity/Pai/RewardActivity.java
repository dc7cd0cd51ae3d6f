/*
 * Lets the user reward a target post, link or user with either a gold amount or a cash amount,
 * picked from six preset tiles or typed into a field. The target and the step values arrive as a
 * serialized RewardDataEntity in the launching intent. Before showing anything the screen needs
 * the app-wide gold level entity, fetching it once when missing. On submit the amount goes to
 * RewardApi, and the outcome is posted on the app event bus as PaiPostStats. A gold reward then
 * closes the screen, while a cash reward opens PayActivity with the payment info from the
 * response.
 */
package com.melveto.forum.activity.Pai;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.wallet.PayActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.gold.ResultGoldLevelEntity;
import com.melveto.forum.entity.pai.PaiDetailsEntity;
import com.melveto.forum.entity.reward.RewardDataEntity;
import com.melveto.forum.entity.reward.RewardResultEntity;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.redpacket.EmptyPayloadC;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.request.RewardApi;
import com.melveto.forum.util.IndicatorUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.BaseSettingManager;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 打赏
 */

public class RewardActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * Intent extra key under which the caller must put the RewardDataEntity; readIntentData casts
     * it without a null check.
     */
    public static final String DATA = "data";

    /**
     * These values are sent as rewardType to rewardUser. In this screen TYPE_FORUM marks gold mode
     * and TYPE_PAI marks cash mode; TYPE_LINK is not assigned here.
     */
    public static final int TYPE_FORUM = 1;
    public static final int TYPE_PAI = 2;
    public static final int TYPE_LINK = 3;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.btnFinish)
    RelativeLayout btnFinish;

    @BindView(R.id.llRoot)
    LinearLayout llRoot;
    /**
     * The six amount labels. They share positions 0 to 5 with llGoldNums and tvGoldCashNames, so
     * one index addresses one tile across all three lists.
     */
    @BindViews({R.id.tvStep1_1, R.id.tvStep1_2, R.id.tvStep1_3, R.id.tvStep2_1, R.id.tvStep2_2, R.id.tvStep2_3})
    List<TextView> tvSteps;

    @BindView(R.id.ll_et_gold_num)
    LinearLayout llEtGoldNum;
    @BindView(R.id.et_gold_num)
    EditText etGoldNum;
    @BindView(R.id.btn_reward)
    Button btnReward;
    /**
     * Tile containers. The selected tile gets the pressed background, and every other tile gets
     * the normal one.
     */
    @BindViews({R.id.ll_gold_step1, R.id.ll_gold_step2, R.id.ll_gold_step3, R.id.ll_gold_step4, R.id.ll_gold_step5, R.id.ll_gold_step6})
    List<LinearLayout> llGoldNums;
    @BindViews({R.id.tvGoldName1, R.id.tvGoldName2, R.id.tvGoldName3, R.id.tvGoldName4, R.id.tvGoldName5, R.id.tvGoldName6})
    List<TextView> tvGoldCashNames;
    @BindView(R.id.sdv_user_head)
    SimpleDraweeView sdvUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_reward_publish)
    TextView tvRewardPublish;
    @BindView(R.id.et_reward_des)
    EditText etRewardDes;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imvFinish)
    ImageView imvFinish;

    /**
     * Chooses which step array getRewardAmount reads and which branch handles a successful
     * response. It is set by selectCashMode, selectGoldMode and showRewardInfo.
     */
    private int rewardType;

    private String tag;//统计string
    private String functionName;//统计string

    private float[] goldSteps;//金币step
    private float[] cashSteps;//现金step

    private int targetTid;//目标的tid
    private int targetType;//目标的类型 1为论坛，2为派
    private int targetSource;
    private String targetLink;//目标的链接
    private int toUid;//目标的uid

    /**
     * Index of the highlighted preset tile, or -1 for none. Any typed amount clears it, so the
     * tile and the field never supply the amount together.
     */
    private int selectedIndex = -1;//被选中金币step的顺序

    /**
     * Digits allowed after the decimal point in the typed amount. The text watcher enforces this
     * limit.
     */
    private int maxDecimals = 2;//小数点后面的位数为2位

    private boolean openCash;//是否开启现金打赏

    private boolean openGold = true;//是否开启金币打赏

    private String desc;//最上面显示的话题信息
    private String faceUrl;//用户头像的URL
    private String userName;//用户名
    private String defaultReply;//默认显示用户评论的内容

    /**
     * Created when the field is declared, whereas rewardRequester is created in init. Both are
     * used only after init runs.
     */
    private ForumApi3<ResultGoldLevelEntity> goldLevelRequester = new ForumApi3<>();
    private RewardApi<RewardResultEntity> rewardRequester;

    /**
     * Loads the intent data first. Then it either fetches the gold level entity or uses the cached
     * one before filling the UI, because gold mode reads the gold name from that entity.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reward);
        ButterKnife.bind(this);
        setSlidrCanBack();
        rewardRequester = new RewardApi<>();
        readIntentData();

        // Registration lets onEvent(ShareInfo) receive events. onDestroy undoes it.
        MyApplication.getBus().register(this);

        if (MyApplication.getInstance().getGoldLevelEntity() == null) {
            loadingView.showLoading(true);
            // The current uid and username go with the request. The handling is delegated to
            // handleGoldLevel, and a transport error shows the failed state with the callback's
            // id.
            goldLevelRequester.updateUsername(UserManager.getInstance().getUid()+"", UserManager.getInstance().getUsername(), new ResultCallback2<ResultGoldLevelEntity>() {


                @Override
                public void onSuccess(ResultGoldLevelEntity response) {
                    handleGoldLevel(response);
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    LogUtil.d("RequestGoldLevel_Error", "request_goldLevel_error...");
                    loadingView.showFailed(id); }

                // The UI is built only when ret is 0 and data is non-null. A null entity or
                // missing data shows failure with 0, and a non-zero ret is passed to showFailed as
                // is.
                public void handleGoldLevel(ResultGoldLevelEntity entity) {
                    super.onSuccess(entity);
                    if (entity != null) {
                        if (entity.getRet() == 0) {
                            if (entity.getData()!= null) {
                                MyApplication.getInstance().setGoldLevelEntity(entity.getData());
                                // The entity is cached before showRewardInfo runs, since
                                // selectGoldMode and the gold-only title read it back from
                                // MyApplication.
                                showRewardInfo();
                                bindListeners();
                                loadingView.dismissLoadingView();
                            } else {
                                loadingView.showFailed(0);
                            }
                        } else {
                            loadingView.showFailed(entity.getRet());
                        }
                    } else {
                        loadingView.showFailed(0);
                    }
                }
            });

        } else {
            // The entity is already cached, so the UI is built right away without the loading
            // view.
            showRewardInfo();
            bindListeners();
        }
    }



    /**
     * 读取Intent传过来的打赏数据
     */
    private void readIntentData() {
        // The tag and functionName extras are only copied into every PaiPostStats this screen
        // posts.
        tag = getIntent().getStringExtra("tag");
        functionName = getIntent().getStringExtra("functionName");
        // The screen requires this extra; when it is absent, the getters below throw.
        RewardDataEntity entity = (RewardDataEntity) getIntent().getSerializableExtra(DATA);
        goldSteps = entity.getGoldStep();
        cashSteps = entity.getCashStep();
        targetTid = entity.getTargetTid();
        targetType = entity.getTargetType();
        targetLink = entity.getTargetLink();
        targetSource = entity.getTargetSource();
        toUid = entity.getToUid();
        desc = entity.getDesc();
        faceUrl = entity.getFaceUrl();
        userName = entity.getUserName();
        defaultReply = entity.getDefaultReply();
        openGold = entity.isOpenGold();
        openCash = entity.isOpenCash();
    }


    /**
     * 显示数据
     */
    private void showRewardInfo() {
        // The avatar is loaded only when a URL is present; otherwise the view keeps its default.
        if (!StringUtils.isEmpty(faceUrl)) {
            ImageUtil.loadImage(sdvUserHead, Uri.parse(faceUrl));
        }
        tvUserName.setText(userName);
        // Concatenating with an empty string turns a null desc or defaultReply into the text
        // "null" rather than throwing.
        tvRewardPublish.setText(desc + "");
        etRewardDes.requestFocus();
        etRewardDes.setHint(defaultReply + "");
        // When both modes are open, tab 0 is cash and tab 1 is gold. With only cash, the tabs are
        // hidden. Every other case, including neither flag set, falls to gold mode.
        if (openCash && openGold) {
            TabLayout.Tab tab1 = tabLayout.newTab();
            TabLayout.Tab tab2 = tabLayout.newTab();
            tab1.setText("现金打赏");
            tab2.setText(BaseSettingManager.getInstance().getGoldName()+"打赏");
            tabLayout.addTab(tab1);
            tabLayout.addTab(tab2);
            IndicatorUtils.setIndicator(context, tabLayout, 40, 40);
            fillCashSteps();
            rewardType = TYPE_PAI;
            // The listener is attached after both tabs are added, so the automatic selection of
            // the first tab does not reach onTabSelected. Cash mode is applied directly on the
            // next line to match that tab.
            tabLayout.addOnTabSelectedListener(this);
            selectCashMode();
        } else if (openCash) {
            fillCashSteps();
            tvTitle.setText("现金打赏");
            tabLayout.setVisibility(View.GONE);
            selectCashMode();
        } else {
            fillGoldSteps();
            // In gold-only mode the title uses the gold level entity's name, while the tab label
            // above uses BaseSettingManager's gold name.
            tvTitle.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name()+"打赏");
            tabLayout.setVisibility(View.GONE);
            rewardType = TYPE_FORUM;
            selectGoldMode();
        }
    }

    /**
     * 绑定填充金币step数量
     */
    private void fillGoldSteps() {
        // Writes one formatted step per label. The array may hold at most six values, because
        // tvSteps has six entries.
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setText(ScreenUtil.formatFloat(goldSteps[i]));
        }
    }

    /**
     * 绑定填充现金step数量
     */
    private void fillCashSteps() {
        for (int i = 0; i < cashSteps.length; i++) {
            tvSteps.get(i).setText(ScreenUtil.formatFloat(cashSteps[i]));
        }
    }

    /**
     * 绑定各控件的监听
     */
    private void bindListeners() {

        // Each of the six tiles gets a listener that knows its own index and layout. The loop
        // bound is tvSteps.size(), which relies on both lists having the same length.
        for (int i = 0; i < tvSteps.size(); i++) {
            LinearLayout llGoldNum = llGoldNums.get(i);
            llGoldNum.setOnClickListener(new GoldStepClickListener(i, llGoldNum));
        }
        // Tapping the amount field drops any tile selection and restores the tile's normal
        // background and text color.
        etGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedIndex = -1;
                }
            }
        });

        // On gaining focus it does the same reset and also refreshes the button, because the
        // amount now comes from the field, or is -1 when the field is empty.
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (selectedIndex != -1) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        selectedIndex = -1;
                    }
                    updateRewardButton();
                }
            }
        });

        // Trims the typed amount to maxDecimals places, and lets any typing replace a tile
        // selection.
        etGoldNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String goldString = s.toString();
                // For example, "12.345" has its dot at index 2 and a length of 6, so 6 - 1 - 2 = 3
                // digits follow the dot. That exceeds 2, so the text is cut.
                int index = goldString.indexOf(".");
                //限制小数点后的位数
                if ((index != -1) && (goldString.length() - 1 - index > maxDecimals)) {
                    // If the typed text reaches the end, the text is cut to index +
                    // maxDecimals + 1 characters, giving "1.23". Otherwise the newly typed
                    // character at start is removed. Either setText call runs this watcher again
                    // with the whole text as typed, which is cut at the end, so it does not loop.
                    if (start + count == goldString.length()) {
                        etGoldNum.setText(s.subSequence(0, index + maxDecimals + 1));
                        //调整光标
                        etGoldNum.setSelection(etGoldNum.length());
                    } else {
                        etGoldNum.setText(s.subSequence(0, start).toString() + s.subSequence(start + 1, goldString.length()));
                        etGoldNum.setSelection(etGoldNum.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The selection is cleared only when the field is non-empty. A tile click empties
                // the field after choosing its tile, and this check keeps that new choice.
                if (selectedIndex != -1) {
                    if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                        selectedIndex = -1;
                    }
                }
                updateRewardButton();
            }

        });

        // Tapping the area around the field clears the tile selection and moves focus into the
        // field.
        llEtGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    tvSteps.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(selectedIndex).setTextColor(getResources().getColor(R.color.color_reward));
                    selectedIndex = -1;
                    updateRewardButton();
                }
                etGoldNum.requestFocus();
            }
        });

        // The amount is read again before each check. The sentinels -2 and -1 are tested before
        // the general negative check, so each case gets its own message, and amounts above 10000
        // are refused.
        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRewardAmount() == REWARD_AMOUNT_ERROR) {
                    return;
                }
                if (getRewardAmount() == REWARD_AMOUNT_NOT_SELECTED) {
                    Toast.makeText(RewardActivity.this, "亲，请选择金额", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() == REWARD_AMOUNT_ZERO) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() < 0) {
                    Toast.makeText(RewardActivity.this, "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                } else if (getRewardAmount() > 10000) {
                    Toast.makeText(RewardActivity.this, "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                } else {
                    // Text typed as the comment replaces defaultReply. Otherwise the hint text is
                    // what getRewardContent sends.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString())) {
                        defaultReply = etRewardDes.getText().toString();
                    }
                    submitReward();
                }
            }
        });

        // Tapping the empty background only hides the soft keyboard.
        llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.hideSoftKeyboard(context, v);

            }
        });

        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    /**
     * 选中现金模式
     */
    private void selectCashMode() {
        // Relabels every unit as 元, shows the cash steps and resets all step colors, so no tile
        // looks selected.
        rewardType = TYPE_PAI;
        for (TextView tvGoldName : tvGoldCashNames) {
            tvGoldName.setText("元");
        }
        fillCashSteps();
        for (int i = 0; i < cashSteps.length; i++) {
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }
    }

    /**
     * 选中金币模式
     */
    private void selectGoldMode() {
        // The gold counterpart reads the unit name from the cached gold level entity, so that
        // entity must already be set.
        rewardType = TYPE_FORUM;
        for (TextView tvGoldName : tvGoldCashNames) {
            tvGoldName.setText(MyApplication.getInstance().getGoldLevelEntity().getGold_name());
        }
        fillGoldSteps();
        for (int i = 0; i < goldSteps.length; i++) {
            tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
            tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
        }
    }

    /**
     * The sentinels -1 and -2 and a value of 0 are all at most 0, so the button stays grey and
     * disabled until a positive amount is available.
     */
    private void updateRewardButton() {
        float amount = getRewardAmount();
        if (amount <= 0) {
            btnReward.setBackgroundResource(R.drawable.btn_grey);
            btnReward.setEnabled(false);
        } else {
            btnReward.setBackgroundResource(R.drawable.btn_color_theme);
            btnReward.setEnabled(true);
        }
    }

    /**
     * 清除金币选中
     */
    private void clearGoldSelection() {
        // Used when switching tabs. It resets the old tile's background and empties the field, and
        // the mode switch that follows recolors the texts.
        if (selectedIndex != -1) {
            llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
        }
        etGoldNum.setText("");
        selectedIndex = -1;
    }

    /**
     * These negative values cannot come from a valid tile or a positive typed amount, so callers
     * can tell them apart from real amounts.
     */
    private static final float REWARD_AMOUNT_ERROR = -2;//错误
    private static final float REWARD_AMOUNT_NOT_SELECTED = -1;//没有选择
    private static final float REWARD_AMOUNT_ZERO = 0;

    /**
     * 获取最终要发送的打赏数量
     */
    private float getRewardAmount() {
        // The typed text wins over a tile. For example, an empty field with tile 2 selected in
        // cash mode returns cashSteps[2].
        float rewardAmount;
        if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
            try {
                // A text that cannot be parsed, such as ".", lands in the catch, shows a toast and
                // returns -2.
                rewardAmount = Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e) {
                Toast.makeText(RewardActivity.this, "打赏太多啦", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return REWARD_AMOUNT_ERROR;
            }
        } else if (selectedIndex != -1) {
            if (rewardType == TYPE_FORUM) {
                rewardAmount = goldSteps[selectedIndex];
            } else {
                rewardAmount = cashSteps[selectedIndex];
            }
        } else {
            // Neither source is set, so the result is -1.
            rewardAmount = REWARD_AMOUNT_NOT_SELECTED;
        }
        return rewardAmount;
    }

    /**
     * 提交打赏内容
     */
    private void submitReward() {
        // The spinner appears in onBefore. It is dismissed in onError or after the response has
        // been handled.
        final ProgressDialog dialog = new ProgressDialog(RewardActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("打赏中...");
        // getRewardAmount is read here and again when building the stats, so it relies on the
        // field and the selection being unchanged in the meantime.
        rewardRequester.rewardUser(rewardType, targetTid, targetType, targetLink, targetSource, toUid, getRewardAmount(),
                getRewardContent(), new ResultCallback2<RewardResultEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        dialog.show();
                        super.onBefore(request);
                    }

                    @Override
                    public void onSuccess(RewardResultEntity response) {
                        handleRewardResult(response);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    // A failed request posts PaiPostStats with status 2, the target type and the
                    // exception text. The screen stays open for another try.
                    @Override
                    public void onError(Request request, Exception e, int id) {
                        dialog.dismiss();

                        PaiPostStats paiPostStats = new PaiPostStats(tag, functionName + "");
                        paiPostStats.setType(targetType);
                        paiPostStats.setStatus(2);
                        paiPostStats.setErrorMessage(e.toString());
                        MyApplication.getBus().post(paiPostStats);
                    }

                    public void handleRewardResult(RewardResultEntity entity) {
                        super.onSuccess(entity);
                        // Runtime errors while handling the response are caught and printed here.
                        try {
                            if (entity.getRet() == 0) {
                                // A gold reward builds a reply entity for the current user from
                                // UserManager and the cached level. The reply's content is the
                                // reward comment, its time is "刚刚", and its id comes from the
                                // response's gold value when data is present.
                                if (rewardType == TYPE_FORUM) {
                                    Toast.makeText(RewardActivity.this, "打赏成功", Toast.LENGTH_SHORT).show();
                                    UserDataEntity userData = UserManager.getInstance().getUserData();
                                    ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
                                    PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                                    repliesEntity.setAvatar(userData.getFaceurl());
                                    repliesEntity.setContent(defaultReply);
                                    repliesEntity.setCreated_at("刚刚");
                                    repliesEntity.setNickname(userData.getUsername());
                                    repliesEntity.setGender(userData.getGender());
                                    if (entity.getData()!= null) {
                                        repliesEntity.setId(entity.getData().getGold());
                                    }
                                    repliesEntity.setUser_id(userData.getUid());
                                    repliesEntity.setGender(userData.getGender());
                                    repliesEntity.setIsMock(2);
                                    if (goldLevelEntity!= null) {
                                        try {
                                            // The level number arrives as a string. When it is not
                                            // numeric, the reply is left without a level.
                                            repliesEntity.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    repliesEntity.setLv_name(goldLevelEntity.getU_level_name());


                                    // Success is posted with status 1 and operation 4. The reply
                                    // entity and amount go with it, so listeners can show the new
                                    // reward.
                                    PaiPostStats paiPostStats = new PaiPostStats(tag, functionName + "");
                                    paiPostStats.setStatus(1);
                                    paiPostStats.setType(targetType);// type:1 论坛 2派
                                    paiPostStats.setOperation(4);// opration: 3现金打赏 4金币打赏
                                    paiPostStats.setReply(repliesEntity);
                                    paiPostStats.setRewardAmount(getRewardAmount());
                                    MyApplication.getBus().post(paiPostStats);

                                    // Posting EmptyPayloadC before finish matches what onEvent
                                    // does for ShareInfo.
                                    EmptyPayloadC p = new EmptyPayloadC();
                                    MyApplication.getBus().post(p);
                                    finish();
                                } else if (rewardType == TYPE_PAI) {
                                    PaiPostStats paiPostStats = new PaiPostStats(tag, functionName + "");
                                    paiPostStats.setStatus(1);
                                    paiPostStats.setType(targetType);
                                    paiPostStats.setOperation(3);
                                    paiPostStats.setCash(entity.getData().getCash());
                                    paiPostStats.setRewardContent(getRewardContent());
                                    paiPostStats.setRewardAmount(getRewardAmount());
                                    MyApplication.getBus().post(paiPostStats);

                                    Intent intent = new Intent(RewardActivity.this, PayActivity.class);
                                    intent.putExtra("pay_info", entity.getData().getCash());

                                    startActivity(intent);
                                }
                            } else {
                                // A non-zero ret is reported with status 2 and the server's text
                                // as the error message.
                                PaiPostStats paiPostStats = new PaiPostStats(tag, functionName + "");
                                paiPostStats.setType(targetType);
                                paiPostStats.setStatus(2);
                                paiPostStats.setErrorMessage(entity.getText());
                                MyApplication.getBus().post(paiPostStats);
                            }
                            dialog.dismiss();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * Returns the typed comment once submit has copied it in; otherwise it returns the default
     * reply from the intent.
     */
    public String getRewardContent() {
        return defaultReply;
    }

    /**
     * Each tile's click handler toggles that tile's selection and repaints all tiles against the
     * shared selectedIndex.
     */
    class GoldStepClickListener implements View.OnClickListener {

        int index;
        LinearLayout layout;

        public GoldStepClickListener(int i, LinearLayout ll) {
            index = i;
            layout = ll;
        }

        @Override
        public void onClick(View view) {
            ScreenUtil.hideSoftKeyboard(context, view);
            // For example, if tile 3 is selected and tile 1 is tapped, tile 1 turns pressed, tile
            // 3 turns normal and selectedIndex becomes 1. Tapping tile 3 again sets its background
            // to pressed, then back to normal, and selectedIndex becomes -1.
            layout.setBackgroundResource(R.drawable.bg_gold_reward_pressed);
            if (selectedIndex != -1) {
                llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            }
            if (selectedIndex != index) {
                selectedIndex = index;
            } else {
                selectedIndex = -1;
            }

            // The selected tile gets white text and all others get color_reward, so after a
            // toggle-off every tile is in the normal color.
            for (int i = 0; i < tvSteps.size(); i++) {
                if (i != selectedIndex) {
                    tvSteps.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                    tvGoldCashNames.get(i).setTextColor(getResources().getColor(R.color.color_reward));
                } else {
                    tvSteps.get(i).setTextColor(0xffffffff);
                    tvGoldCashNames.get(i).setTextColor(0xffffffff);
                }
            }
            // The field is cleared only after selectedIndex has been set, so afterTextChanged sees
            // empty text and keeps the new selection.
            if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
                etGoldNum.setText("");
            }
            // The button is refreshed last, from the new selection.
            updateRewardButton();
        }
    }

    @Override
    protected void initStatusBar() {
        // Non-light bar status is set together with light status bar icons.
        setBarStatus(false);
        StatusBarUtil.setStatusBarLightIcons(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes only this activity.
        finish();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // A tab switch drops the selection and the typed amount. Position 0 picks cash, which
        // matches the order the tabs were added in showRewardInfo.
        ScreenUtil.hideSoftKeyboard(context, tabLayout);
        clearGoldSelection();
        if (tab.getPosition() == 0) {
            selectCashMode();
        } else {
            selectGoldMode();
        }
        // Once the text and selection have been cleared, getRewardAmount returns -1, which leaves
        // the button disabled.
        updateRewardButton();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Reselecting a tab only hides the keyboard, keeping the current choice.
        ScreenUtil.hideSoftKeyboard(context, tabLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in init, so the finished activity no longer receives
        // bus events.
        MyApplication.getBus().unregister(this);
    }


    /**
     * A ShareInfo event on the bus closes this screen after posting EmptyPayloadC, the same steps
     * taken after a gold reward succeeds.
     */
    public void onEvent(ShareInfo shareInfo) {
        EmptyPayloadC p = new EmptyPayloadC();
        MyApplication.getBus().post(p);
        finish();
    }



}
