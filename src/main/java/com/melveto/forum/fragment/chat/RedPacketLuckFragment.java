/*
 * Form for a random-split red packet, where the user enters a total amount, a packet count and an
 * optional wish. initSettings picks limits from the stored base settings by target type.
 * refreshSummary then re-parses both fields on every change, shows the total and at most one error
 * line, and enables or disables the send button. The send click repeats the checks, adds the
 * minimum per-packet check, and hands count, total and wish to RedPacketSender. buildEntity and
 * restoreEntity let the parent pager move values to and from the even-split tab, which works in
 * per-packet money.
 */
package com.melveto.forum.fragment.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.entity.packet.RedPacketMoneyNumEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.RedPacketSender;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ConfirmDialog;

import java.text.DecimalFormat;

public class RedPacketLuckFragment extends BaseFragment{

    private EditText moneyEdit;
    private EditText numEdit;
    private TextView totalMoneyText;
    private Button sendButton;
    private TextView moneyHint;
    private TextView numHint;
    private EditText wishEdit;
    private TextView bottomText;
    private TextView reasonText;
    /**
     * Values parsed by refreshSummary; the send click and buildEntity read these instead of the
     * text fields.
     */
    private float totalMoney;
    private int packetNum;

    private SendPacketEntity sendPacketEntity;

    public RedPacketLuckFragment() {
    }

    public static RedPacketLuckFragment newInstance(Bundle bundle) {
        RedPacketLuckFragment fragment=new RedPacketLuckFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_luck_red_packet;
    }

    @Override
    protected void init() {
        initViews();
        initSettings();
        initListeners();
    }

    private void initViews() {
        sendButton = (Button) getRootView().findViewById(R.id.btn_send);
        moneyEdit = (EditText) getRootView().findViewById(R.id.et_money);
        numEdit = (EditText) getRootView().findViewById(R.id.et_num);
        wishEdit = (EditText) getRootView().findViewById(R.id.et_wish);
        moneyHint = (TextView) getRootView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getRootView().findViewById(R.id.tv_num_hint);
        totalMoneyText = (TextView) getRootView().findViewById(R.id.tv_all_money);
        bottomText = (TextView) getRootView().findViewById(R.id.tv_bottom);
        reasonText = (TextView) getRootView().findViewById(R.id.tv_reason);
    }

    private BaseSettingDataEntity settingData;
    /**
     * Set in initSettings, and left at 0 when there are no settings or no SendPacketEntity;
     * maxAmount times maxNum is the largest total allowed.
     */
    private int maxNum;
    private float maxAmount;
    private float minAmount;
    private DecimalFormat decimalFormat;

    private void initSettings(){
        // Two decimal places for every shown or sent amount; for example, 12.5 becomes 12.50.
        decimalFormat=new DecimalFormat("0.00");
        if (getArguments()!=null) {
            sendPacketEntity = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        settingData=BaseSettingManager.getInstance().loadBaseSetting();
        if (sendPacketEntity!=null) {
            // Targets PAI and POST take the share limits from settings as they are. Every other
            // target uses the chat limits, where a setting of 0 falls back to 100 packets, 200 per
            // packet and a 0.01 minimum.
            if (sendPacketEntity.getTargetType()== SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI||
                    sendPacketEntity.getTargetType()== SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                wishEdit.setHint(R.string.red_packet_default_wish);
                // The tip text uses the share expiry from settings, or 15 when no settings are
                // stored.
                if (BaseSettingManager.getInstance().loadBaseSetting()!=null){
                    bottomText.setText(getResources().getString(R.string.red_packet_tips,BaseSettingManager.getInstance().loadBaseSetting().getPackage_share_expire()));
                }else{
                    bottomText.setText(getResources().getString(R.string.red_packet_tips,15));
                }
                if (settingData!=null){
                    maxNum=settingData.getPackage_share_num();
                    maxAmount=settingData.getPackage_share_max();
                    minAmount=settingData.getPackage_share_min();
                }
            } else {
                wishEdit.setHint(R.string.red_packet_chat_default_wish);
                bottomText.setText(R.string.red_packet_tips_chat);
                if (settingData!=null){
                    maxNum=settingData.getPackage_chat_num()==0?100:settingData.getPackage_chat_num();
                    maxAmount=settingData.getPackage_chat_max()==0?200:settingData.getPackage_chat_max();
                    minAmount=settingData.getPackage_chat_min()==0?0.01f:settingData.getPackage_chat_min();
                }
            }
        }

        if (settingData!=null) {
            //限制金额和个数的输入长度
            String max1=decimalFormat.format(maxAmount*maxNum);
            String max2=String.valueOf(maxNum);
            InputFilter[] inputFilters1=new InputFilter[1];
            // The money filter's length follows the largest total: 200 per packet and 100 packets
            // give 20000.00, so the filter gets 8; any shorter result is raised to 6.
            inputFilters1[0]=new com.melveto.forum.wedgit.EditText.DecimalInputFilter(max1.length()>6?max1.length():6);
            moneyEdit.setFilters(inputFilters1);
            InputFilter[] inputFilters2=new InputFilter[1];
            // LengthFilter caps the count field at the number of digits in maxNum, with a minimum
            // of 3; a maxNum of 100 gives 3 characters.
            inputFilters2[0]=new InputFilter.LengthFilter(max2.length()>3?max2.length():3);
            numEdit.setFilters(inputFilters2);
        }

        // Sets the starting total text, error line and button state from whatever the fields hold.
        refreshSummary();
    }

    private void initListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If either field is empty, the click does nothing.
                if (TextUtils.isEmpty(moneyEdit.getText())||TextUtils.isEmpty(numEdit.getText()))
                    return;
                // The limit checks run only when settings exist; without settings, the click skips
                // straight to sending.
                if (settingData!=null) {
                    if (packetNum == 0) {
                        Toast.makeText(context, "请选择红包个数", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (packetNum > maxNum) {
                        Toast.makeText(context, "红包个数不能大于" + maxNum, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The minimum per packet is checked only here, not in refreshSummary. For
                    // example, 0.05 over 10 packets is 0.005, below a 0.01 minimum, so a dialog
                    // asks for a new amount. The dialog is created once and reused.
                    if ((totalMoney / packetNum) < minAmount) {
                        if (dialog==null) {
                            dialog=new ConfirmDialog(context);
                        }
                        dialog.showInfo("单个红包金额不可低于" + minAmount + "元，请重新填写金额",
                                "确定");
                        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        return;
                    }
                    // Repeats refreshSummary's upper limits: the total is checked first, then the
                    // average per packet.
                    if (totalMoney>maxAmount*maxNum){
                        Toast.makeText(context, "红包总额不可超过" + (maxAmount * maxNum)+"元", Toast.LENGTH_SHORT).show();
                        return;
                    }else if ((totalMoney / packetNum)>maxAmount){
                        Toast.makeText(context, "单个红包金额不可超过" + maxAmount+"元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (ScreenUtil.isFastClick()) return;
                // An empty wish falls back to the hint, which initSettings chose by target type.
                String defaultWish = wishEdit.getText().toString().trim();
                if (TextUtils.isEmpty(defaultWish))
                    defaultWish = wishEdit.getHint().toString();
                sendPacketEntity.setPacketMsg(defaultWish);
                // The total is sent as a two-decimal string; for example, 12.5 becomes 12.50.
                RedPacketSender.sendRedPacket(getActivity(),
                        1,
                        packetNum,
                        decimalFormat.format(totalMoney),
                        sendPacketEntity);
            }
        });
        moneyEdit.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit recomputes the summary; the hint for a field is shown only while that
                // field is empty.
                refreshSummary();
                if (TextUtils.isEmpty(s))
                    moneyHint.setVisibility(View.VISIBLE);
                else
                    moneyHint.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshSummary();
                if (TextUtils.isEmpty(s))
                    numHint.setVisibility(View.VISIBLE);
                else
                    numHint.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    private ConfirmDialog dialog;

    private void refreshSummary() {
        //计算总的红包个数
        String errorMsg="";
        // errorMsg holds the count error first. A later money error may replace it, but the error
        // line is rewritten below only if no count error is already showing.
        try {
            if (!TextUtils.isEmpty(numEdit.getText())){
                packetNum = Integer.parseInt(numEdit.getText().toString());
                if (packetNum == 0) {
                    errorMsg="请选择红包个数";
                }else if (packetNum>maxNum){
                    errorMsg="红包个数不能大于"+maxNum;
                }
            }else
                packetNum=0;
        } catch (NumberFormatException e) {
            // Text that is not a whole number within int range, such as a very long digit string,
            // counts as zero packets.
            packetNum = 0;
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(errorMsg))
        {
            reasonText.setText(errorMsg);
            reasonText.setVisibility(View.VISIBLE);
        }else{
            reasonText.setVisibility(View.GONE);
        }

        //计算总金额
        try {
            // The total is checked before the per-packet amount, and with no count the total is
            // divided by 1. With limits of 200 and 100, a total of 250 over 1 packet gives 250 per
            // packet, which is over 200, so the per-packet error is set.
            if (TextUtils.isEmpty(moneyEdit.getText())){
                totalMoney = 0;
                totalMoneyText.setText("¥ 0.00");
            }else {
                totalMoney =Float.parseFloat(moneyEdit.getText().toString());
                totalMoneyText.setText("¥ " + decimalFormat.format(totalMoney));
                if (totalMoney>maxAmount*maxNum){
                    errorMsg="红包总额不可超过"+ decimalFormat.format(maxAmount*maxNum)+"元";
                }else if (!TextUtils.isEmpty(numEdit.getText())){
                    if ((totalMoney/(packetNum==0?1:packetNum))>maxAmount){
                        errorMsg="单个红包金额不可超过"+ decimalFormat.format(maxAmount)+"元";
                    }
                }
            }
        } catch (NumberFormatException e) {
            totalMoney = 0;
            totalMoneyText.setText("¥ 0.00");
            e.printStackTrace();
        }
        // GONE means the count check found no error, so a money error can be shown; otherwise the
        // count error stays on screen.
        if (reasonText.getVisibility()==View.GONE){
            if (!TextUtils.isEmpty(errorMsg))
            {
                reasonText.setText(errorMsg);
                reasonText.setVisibility(View.VISIBLE);
            }else{
                reasonText.setVisibility(View.GONE);
            }
        }
        // The button is enabled only when both fields have text, both parsed values are positive
        // and neither check found an error.
        if (!TextUtils.isEmpty(moneyEdit.getText()) &&
                !TextUtils.isEmpty(numEdit.getText())
                && totalMoney > 0 &&
                packetNum > 0&&TextUtils.isEmpty(errorMsg)) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
        }
    }


    /**
     * 构建model
     */
    public RedPacketMoneyNumEntity buildEntity() {
        // Returns the per-packet amount so the even-split tab can show the same sum; buildEntity
        // and restoreEntity convert between total and per-packet money. A split under the minimum
        // is passed as it is, for the even-split tab's own check at send time.
        float realMoney = 0;
        if(!TextUtils.isEmpty(moneyEdit.getText().toString().trim())){
            if(packetNum!=0) {
                // Works in whole cents and drops the remainder so the split is even: 10.00 over 3
                // packets is 1000 cents with a remainder of 1, giving 999 / 100 / 3 = 3.33 each.
                int totalCent  = Math.round(totalMoney * 100);
                int cent = totalCent % packetNum;
                realMoney = (totalCent - cent) / 100f / packetNum;
            }else{
                // With no count, the total is passed on unchanged as the money value.
                realMoney = totalMoney;
            }
        }
        String msg = "";
        if (wishEdit != null)
            msg = wishEdit.getText().toString();
        return new RedPacketMoneyNumEntity(realMoney, packetNum, msg);
    }

    /**
     * Expects a non-null entity whose money is per packet; the view null checks cover a call made
     * before initViews has run.
     */
    public void restoreEntity(RedPacketMoneyNumEntity entity){
        if (moneyEdit != null) {
            if (entity.getMoney()!=0f) {
                if (entity.getNum()!=0) {
                    // Multiplies back into a total, so 3.33 times 3 shows 9.99. Each setText fires
                    // the text watchers, so refreshSummary updates the parsed values and the
                    // button.
                    moneyEdit.setText(decimalFormat.format(entity.getMoney()*entity.getNum()));
                }else{
                    moneyEdit.setText(decimalFormat.format(entity.getMoney()));
                }
            }else
                moneyEdit.setText("");
        }
        if (numEdit != null) {
            if (entity.getNum()!=0) {
                numEdit.setText(String.valueOf(entity.getNum()));
            }else
                numEdit.setText("");
        }
        if (wishEdit != null)
            wishEdit.setText(entity.getMsg());
    }
}
