/*
 * Shows a dialog that lets the user reward another user's content with either a preset amount or a
 * typed one, in gold or cash mode. initData reads the target and display values from the fragment
 * arguments, initView fills the header and picks which modes to offer, and initListener wires the
 * five preset steps, the free amount field and the submit button. A preset choice (selectedIndex)
 * and a typed amount are kept mutually exclusive; getRewardAmount resolves whichever is active,
 * and updateRewardButton enables submit from that value. submitReward sends the request through
 * RewardApi, reports the result to the RewardListener, opens PayActivity for cash rewards and
 * closes the dialog.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.wallet.PayActivity;
import com.melveto.forum.base.BaseDialog;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.gold.ResultGoldLevelEntity;
import com.melveto.forum.entity.pai.PaiDetailsEntity;
import com.melveto.forum.entity.reward.RewardResultEntity;
import com.melveto.forum.request.RewardApi;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.UserLevelLayout;

import java.util.List;

/**
 * 打赏的对话框
 */

public class RewardDialog extends BaseDialog implements TabLayout.OnTabSelectedListener {

    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.dv_head)
    SimpleDraweeView dvHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.et_gold_num)
    EditText etGoldNum;
    @BindView(R.id.et_reward_des)
    EditText etRewardDes;
    @BindView(R.id.btn_reward)
    Button btnReward;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.ll_et_gold_num)
    LinearLayout llGoldNum;
    @BindView(R.id.divider_tab)
    View dividerTab;
    /**
     * Five preset step containers; index i here matches tvStep index i and the same index in the
     * steps arrays, and selectedIndex points into this list to restore a background.
     */
    @BindViews({R.id.ll_gold_num_0, R.id.ll_gold_num_1, R.id.ll_gold_num_2, R.id.ll_gold_num_3, R.id.ll_gold_num_4})
    List<LinearLayout> llGoldNums;
    /**
     * Labels of the five preset steps; their text and trailing icon are rewritten whenever the
     * mode switches.
     */
    @BindViews({R.id.tv_gold_num_0, R.id.tv_gold_num_1, R.id.tv_gold_num_2, R.id.tv_gold_num_3, R.id.tv_gold_num_4})
    List<TextView> tvStep;
    @BindView(R.id.tv_reward_publish)
    TextView tvRewardPublish;
    @BindView(R.id.userLayout)
    UserLevelLayout levelLayout;


    /**
     * Target identifiers, passed unchanged to RewardApi.rewardUser on submit.
     */
    private int targetType;
    private int targetSource;
    private int targetTid;
    private String targetLink;//目标url
    private int touId;//被打赏者的uid
    /**
     * Index of the chosen preset step, or -1 when none is chosen; it is cleared when the free
     * amount field is tapped, focused or edited and when the tab changes, so at most one amount
     * source is active.
     */
    private int selectedIndex = -1;
    /**
     * Preset amounts per mode, read from the arguments; getRewardAmount indexes the array of the
     * current rewardMode with selectedIndex.
     */
    private int[] goldSteps;
    private int[] cashSteps;
    /**
     * Starts as the default reply from the arguments and is replaced by the message field's text
     * on submit when that text is not empty, so the hint text is sent when the user writes
     * nothing.
     */
    private String replyText;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward;
    }

    /**
     * 发起打赏的模式
     * 1：金币打赏
     * 2:现金打赏
     */
    private int rewardMode;
    private String username, faceUrl, desc;
    /**
     * Maximum digits after the decimal point that the amount watcher lets stand.
     */
    private int decimalDigits = 2; //保留两位小数
    /**
     * Receives submit, success, failure and close events.
     */
    private RewardListener listener;
    private RewardApi<RewardResultEntity> rewardRequester;
    private String level, levelName;
    private int gender;

    @Override
    protected void initData() {
        rewardRequester = new RewardApi<>();
        // Missing int keys read as 0 and missing strings as null, so an absent openCash or
        // openGold flag turns that mode off.
        Bundle args = getArguments();
        username = args.getString("username");
        faceUrl = args.getString("faceUrl");
        desc = args.getString("desc");
        touId = args.getInt("touId");
        targetLink = args.getString("targetLink");
        targetType = args.getInt("targetType");
        targetSource = args.getInt("targetSource");
        targetTid = args.getInt("targetTid");
        goldSteps = args.getIntArray("goldStep");
        cashSteps = args.getIntArray("cashStep");
        replyText = args.getString("default_reply");
        level = args.getString("level");
        levelName = args.getString("levelName");
        gender = args.getInt("gender");
        /**
         * 1:打开
         */
        int openC = args.getInt("openCash");
        // Only the value 1 enables a mode; these assignments replace the field initializers
        // declared further down.
        openCash = openC == 1;
        int openG = args.getInt("openGold");
        openGold = openG == 1;
    }

    @Override
    protected void initView() {
        //初始化界面数据
        ImageUtil.loadImage(dvHead, Uri.parse("" + faceUrl));
        tvUsername.setText("" + username);
        tvRewardPublish.setText("" + desc);
        levelLayout.setLevel(level, levelName, gender);
        etRewardDes.requestFocus();
        etRewardDes.setHint("" + replyText);
        //判断是否开启金币打赏和现金打赏
        if (openCash && openGold) {
            TabLayout.Tab cashTab = tabLayout.newTab();
            cashTab.setText(R.string.cash_reward);
            TabLayout.Tab goldTab = tabLayout.newTab();
            // The gold tab title uses the app-wide gold name held by MyApplication.
            ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
            goldTab.setText(goldLevelEntity.getGold_name() + "打赏");
            tabLayout.addTab(cashTab);
            tabLayout.addTab(goldTab);
            for (int i = 0; i < goldSteps.length; i++) {
                tvStep.get(i).setText("" + cashSteps[i]);
            }
            rewardMode = 2;
            // Registered only after both tabs exist, so selecting the first tab during addTab does
            // not reach onTabSelected; showCashSteps sets up the starting mode directly instead.
            tabLayout.addOnTabSelectedListener(this);
            showCashSteps();
        } else if (openCash) {
            for (int i = 0; i < cashSteps.length; i++) {
                tvStep.get(i).setText("" + cashSteps[i]);
            }
            tabLayout.setVisibility(View.GONE);
            dividerTab.setVisibility(View.GONE);
            showCashSteps();
        } else {
            for (int i = 0; i < goldSteps.length; i++) {
                tvStep.get(i).setText("" + goldSteps[i]);
            }
            tabLayout.setVisibility(View.GONE);
            dividerTab.setVisibility(View.GONE);
            rewardMode = 1;
            showGoldSteps();
        }
    }

    @Override
    protected void initListener() {
        // Each step gets its own listener holding its index, so a click knows which entry of the
        // steps arrays it stands for.
        for (int i = 0; i < tvStep.size(); i++) {
            LinearLayout llNum = llGoldNums.get(i);
            llNum.setOnClickListener(new GoldStepClickListener(i, llNum));
        }
        // Tapping the amount field drops any preset choice, so a typed amount and a preset step
        // are never active together.
        etGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    selectedIndex = -1;
                }
            }
        });
        etGoldNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus matters; the button is refreshed because the amount source
                // may have changed.
                if (hasFocus) {
                    if (selectedIndex != -1) {
                        llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                        selectedIndex = -1;
                    }
                    updateRewardButton();
                }
            }
        });
        etGoldNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims input to at most decimalDigits decimals. Example: typing 5 at the end of
                // 12.34 gives 12.345, digits = 6 - 1 - 2 = 3, and the text is cut to its first 2 +
                // 2 + 1 = 5 characters, 12.34. When the extra digit is inserted elsewhere, the
                // single character at start is removed instead. setText runs this watcher again,
                // but the new text is within the limit, and the cursor is then moved to the end.
                String inputStr = s.toString();
                int dotIndex = inputStr.indexOf(".");
                if (dotIndex != -1) {
                    int digits = inputStr.length() - 1 - dotIndex;
                    if (digits > decimalDigits) {
                        if (start + count == inputStr.length()) { //光标在动，要手动set到最后一个位置上
                            etGoldNum.setText(s.subSequence(0, dotIndex + decimalDigits + 1));
                            etGoldNum.setSelection(etGoldNum.length());
                        } else {
                            etGoldNum.setText(s.subSequence(0, start).toString()
                                    + s.subSequence(start + 1, inputStr.length()));
                            etGoldNum.setSelection(etGoldNum.length());
                        }
                    }
                }
                //如果金币输入框有值,背景变为选中状态
                if (!TextUtils.isEmpty(inputStr)) {
                    llGoldNum.setBackgroundResource(R.drawable.selector_reward_num);
                } else
                    llGoldNum.setBackgroundResource(R.drawable.bg_gold_reward_no_value);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any typed text clears a preset choice; empty text leaves it, because
                // GoldStepClickListener itself empties the field right after choosing a step.
                if (selectedIndex != -1 && !StringUtils.isEmpty(etGoldNum.getText().toString())) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                    selectedIndex = -1;
                }
                updateRewardButton();
            }
        });
        // Tapping the field's container moves focus to the field, whose focus listener then clears
        // selectedIndex and refreshes the button.
        llGoldNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedIndex != -1) {
                    llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
                }
                etGoldNum.requestFocus();
            }
        });

        btnReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getRewardAmount is evaluated anew in each branch. -2 means the text did not
                // parse; getRewardAmount has already shown a toast for that, so nothing more is
                // shown. -1 means neither a step nor a typed amount. Amounts up to and including
                // 10000 pass.
                if (getRewardAmount() == -2)
                    return;
                else if (getRewardAmount() == -1)
                    Toast.makeText(getContext(), "亲，请选择金额", Toast.LENGTH_SHORT).show();
                else if (getRewardAmount() == 0)
                    Toast.makeText(getContext(), "打赏金额不能为0哦 ", Toast.LENGTH_SHORT).show();
                else if (getRewardAmount() < 0)
                    Toast.makeText(getContext(), "打赏金额不能小于0哦", Toast.LENGTH_SHORT).show();
                else if (getRewardAmount() > 10000)
                    Toast.makeText(getContext(), "土豪请手下留情，打赏金额只能小于10000哦", Toast.LENGTH_SHORT).show();
                else {
                    // An empty message keeps the default reply text.
                    if (!StringUtils.isEmpty(etRewardDes.getText().toString()))
                        replyText = etRewardDes.getText().toString();
                    submitReward();
                }
            }
        });
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void initDialog(Dialog dialog) {
        // Sizes the window to its content and centers it.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
    }

    /**
     * 切换到金币和现金打赏模式
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        //切换标签时，金额状态恢复初始
        resetSelection();
        // Position 0 is the cash tab because initView adds it first.
        if (tab.getPosition() == 0)
            showCashSteps();
        else
            showGoldSteps();

        // Needed after resetSelection: the watcher ran while selectedIndex still held the old
        // step, so the button state it set may be stale.
        updateRewardButton();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Clearing the text fires the amount watcher, which resets the field background and refreshes
     * the button; selectedIndex is reset only after that.
     */
    private void resetSelection() {
        if (selectedIndex != -1)
            llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
        etGoldNum.setText("");
        selectedIndex = -1;
    }

    /**
     * Defaults only; initData assigns both from the arguments.
     */
    private boolean openCash = false;
    private boolean openGold = true;

    private void showCashSteps() {
        rewardMode = 2;
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; one drawable instance is shared by all five labels.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.ic_reward_cash_orange);// 这里获取的是Drawable对象
        int w = drawable.getMinimumWidth();
        int h = drawable.getMinimumHeight();
        drawable.setBounds(0, 0, w, h);
        for (TextView view : tvStep) {
            view.setCompoundDrawables(null, null, drawable, null);
        }
        for (int i = 0; i < goldSteps.length; i++) {
            tvStep.get(i).setText("" + cashSteps[i]);
        }
    }

    /**
     * 切换为金币支付模式
     */
    private void showGoldSteps() {
        // Counterpart of showCashSteps with the gold icon and goldSteps; rewardMode 1 makes
        // getRewardAmount and submitReward use gold.
        rewardMode = 1;
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_gold_reward_dialog);// 这里获取的是Drawable对象
        int w = drawable.getMinimumWidth();
        int h = drawable.getMinimumHeight();
        drawable.setBounds(0, 0, w, h);
        for (TextView view : tvStep) {
            view.setCompoundDrawables(null, null, drawable, null);
        }
        for (int i = 0; i < goldSteps.length; i++) {
            tvStep.get(i).setText("" + goldSteps[i]);
        }
    }

    /**
     * 更新打赏按钮可用状态
     */
    private void updateRewardButton() {
        // Covers -1 (nothing chosen), -2 (unparseable) and zero or negative typed values, so the
        // button is enabled only for a positive amount.
        if (getRewardAmount() <= 0) {
            btnReward.setBackgroundResource(R.drawable.btn_grey);
            btnReward.setEnabled(false);
        } else {
            btnReward.setBackgroundResource(R.drawable.btn_green_selector);
            btnReward.setEnabled(true);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // listener is checked for null here, as in the gold success path.
        if (listener != null)
            listener.logMessage("打赏界面关闭了哦");
        super.onDismiss(dialog);
    }

    /**
     * 提交打赏
     */
    private void submitReward() {
        // Shown in onBefore when the request starts and dismissed on success or error.
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("打赏中...");
        // The amount is read again here, from the step or the typed text at submit time.
        rewardRequester.rewardUser(rewardMode, targetTid, targetType, targetLink, targetSource, touId, getRewardAmount(), replyText, new ResultCallback2<RewardResultEntity>() {
            @Override
            public void onSuccess(RewardResultEntity response) {
                super.onSuccess(response);
                try {
                    // ret 0 means success; any other value hands the response text to
                    // onRewardFailed.
                    if (response.getRet() == 0) {
                        // Gold reward: builds a reply entry from the current user's profile and
                        // the sent message, with the user's gold level when available, and passes
                        // it to onGoldRewarded.
                        if (rewardMode == 1) {
                            Toast.makeText(getContext(), "打赏成功", Toast.LENGTH_SHORT).show();
                            //获取当前等级
                            ResultGoldLevelEntity.GoldLevelEntity goldLevelEntity = MyApplication.getInstance().getGoldLevelEntity();
                            PaiDetailsEntity.DataEntity.RepliesEntity entity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                            entity.setAvatar(UserManager.getInstance().getFaceUrl());
                            entity.setContent(replyText);
                            entity.setCreated_at("刚刚");
                            entity.setNickname(UserManager.getInstance().getUsername2());
                            entity.setGender(UserManager.getInstance().getGender2());
                            // The id comes from the gold field of the response data, set only when
                            // data is present.
                            if (response.getData() != null)
                                entity.setId(response.getData().getGold());
                            entity.setUser_id(UserManager.getInstance().getUid2());
                            entity.setGender(UserManager.getInstance().getGender2());
                            entity.setIsMock(2);
                            if (goldLevelEntity != null) {
                                // A level number that does not parse leaves lv unset, while the
                                // level name is still copied.
                                try {
                                    entity.setLv(Integer.valueOf(goldLevelEntity.getU_level_num()));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                entity.setLv_name(goldLevelEntity.getU_level_name());
                            }
                            if (listener != null)
                                listener.onGoldRewarded(entity, getRewardAmount());
                        } else if (rewardMode == 2 && response.getData() != null) {
                            if (listener != null)
                                listener.onRewardSubmitted(response.getData().getCash(), getRewardAmount(), getReplyText());
                            //打开支付界面
                            Intent payWXActivity = new Intent(getContext(), PayActivity.class);
                            payWXActivity.putExtra("pay_info", response.getData().getCash());
                            startActivity(payWXActivity);
                        }
                    } else if (listener != null)
                        listener.onRewardFailed(response.getText());
                    // Both dialogs close after any handled response, whether it succeeded or not.
                    progressDialog.dismiss();
                    RewardDialog.this.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                progressDialog.show();
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Request failure: closes the spinner, reports the exception message or null, and
            // closes the dialog.
            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int statusCode) {
                progressDialog.dismiss();
                if (listener != null)
                    listener.onRewardFailed(e != null ? e.getMessage() : null);
                RewardDialog.this.dismiss();
            }
        });
    }

    /**
     * 返回打赏金额，-1表示未选择金额，-2表示输入无法解析
     */
    private float getRewardAmount() {
        // A non-empty typed amount wins over a preset step. Text that Float.parseFloat rejects,
        // such as a lone dot, yields -2 and shows a toast on every call. With no text, the preset
        // of the current mode at selectedIndex is returned, e.g. selectedIndex 2 in gold mode
        // returns goldSteps[2].
        if (!StringUtils.isEmpty(etGoldNum.getText().toString())) {
            float val = -2;
            try {
                val = Float.parseFloat(etGoldNum.getText().toString());
            } catch (Exception e) {
                Toast.makeText(getContext(), "打赏太多啦", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            return val;
        } else if (selectedIndex != -1) {
            if (rewardMode == 1)
                return goldSteps[selectedIndex];
            else
                return cashSteps[selectedIndex];
        } else
            return -1;
    }

    public String getReplyText() {
        return replyText;
    }

    /**
     * Callbacks the dialog sends to its host; each amount is what getRewardAmount returned at that
     * moment.
     */
    public interface RewardListener {
        /**
         * Called for cash rewards before PayActivity opens, with the cash value from the response,
         * the amount and the sent message.
         */
        void onRewardSubmitted(int cash_id, float cash, String content);

        void onGoldRewarded(PaiDetailsEntity.DataEntity.RepliesEntity entity, float amount);

        void onRewardFailed(String message);

        /**
         * Called from onDismiss when the dialog closes.
         */
        void logMessage(String messag);
    }


    //金币支付监听
    class GoldStepClickListener implements View.OnClickListener {

        int position;
        LinearLayout layout;

        public GoldStepClickListener(int position, LinearLayout layout) {
            this.position = position;
            this.layout = layout;
        }

        /**
         * Tapping the selected step again deselects it: its pressed background is set first, then
         * reset to normal because it is also the previous selection, and selectedIndex becomes -1.
         * Choosing a step empties the typed amount, so only one source stays active.
         */
        @Override
        public void onClick(View view) {
            layout.setBackgroundResource(R.drawable.bg_gold_reward_pressed);  //点击背景变为选中状态
            if (selectedIndex != -1)  //得到上一次选中的状态变为未选中状态
                llGoldNums.get(selectedIndex).setBackgroundResource(R.drawable.bg_gold_reward_normal);
            if (selectedIndex != position) //当上一次的状态与点击的不一样,选中状态赋值
                selectedIndex = position;
            else
                selectedIndex = -1;
            //如果editText不为空
            if (!StringUtils.isEmpty(etGoldNum.getText().toString()))
                etGoldNum.setText("");
            updateRewardButton();
        }
    }
}
