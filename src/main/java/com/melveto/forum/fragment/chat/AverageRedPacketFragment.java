/*
 * Collects a per-packet amount and a packet count for an equal-split red packet, checks them
 * against limits from the base settings, and passes the total to RedPacketSender. onDataReady
 * binds the views, then initPacketConfig reads the SendPacketEntity argument, picks share or chat
 * limits by target type, installs input filters and runs refreshInputState once. Both text
 * watchers call refreshInputState, which reparses the two fields into money and num, updates the
 * total, the warning line and the send button; the send click re-checks the limits before sending.
 * getMoneyNumEntity and setMoneyNumEntity copy the inputs out and back in.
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
import com.melveto.forum.wedgit.EditText.DecimalInputFilter;

import java.text.DecimalFormat;

/**
 * 平均型红包
 */
public class AverageRedPacketFragment extends BaseFragment {

    /**
     * Enabled only when refreshInputState finds both fields filled, both values positive and no
     * warning text.
     */
    private Button sendButton;

    private EditText moneyInput;

    private EditText numInput;

    private EditText wishInput;

    /**
     * 单个的红包金额
     */
    private float money;

    /**
     * 红包个数
     */
    private int num;

    /**
     * Each hint is visible only while its matching input is empty, toggled by the text watchers.
     */
    private TextView moneyHint;
    private TextView numHint;
    private TextView totalMoneyText;
    private TextView bottomTipText;
    /**
     * Shows at most one warning at a time; a count warning takes priority over an amount warning.
     */
    private TextView reasonText;

    /**
     * Read from the arguments under "red_packet_entity"; its target type selects the limits, and
     * the send click writes the wish text into it. If it is null, maxNum, maxMoney and minMoney
     * keep their default of 0.
     */
    private SendPacketEntity packet;

    /**
     * 小数格式化
     */
    private DecimalFormat formatter;

    /**
     * When null, the click handler skips every limit check and no input filters are installed.
     */
    private BaseSettingDataEntity settings;

    /**
     * Created on the first too-small amount and reused for later ones.
     */
    private ConfirmDialog confirmDialog;

    /**
     * 最大红包个数
     */
    private int maxNum;

    /**
     * 最大红包金额（单位：元）
     */
    private float maxMoney;

    /**
     * 最小红包金额（单位：元）
     */
    private float minMoney;

    /**
     * The bundle should carry a SendPacketEntity under "red_packet_entity" for initPacketConfig to
     * find.
     */
    public static AverageRedPacketFragment newInstance(Bundle bundle) {
        AverageRedPacketFragment averageRedPacketFragment = new AverageRedPacketFragment();
        averageRedPacketFragment.setArguments(bundle);
        return averageRedPacketFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_average_red_packet;
    }

    @Override
    protected void onDataReady() {
        // Views must be bound before initPacketConfig sets hints, filters and the initial button
        // state; listeners are attached last.
        bindViews();
        initPacketConfig();
        setListeners();
    }

    private void bindViews() {
        sendButton = (Button) getRootView().findViewById(R.id.btn_send);

        moneyInput = (EditText) getRootView().findViewById(R.id.et_money);
        numInput = (EditText) getRootView().findViewById(R.id.et_num);
        wishInput = (EditText) getRootView().findViewById(R.id.et_wish);
        moneyHint = (TextView) getRootView().findViewById(R.id.tv_money_hint);
        numHint = (TextView) getRootView().findViewById(R.id.tv_num_hint);
        totalMoneyText = (TextView) getRootView().findViewById(R.id.tv_all_money);
        bottomTipText = (TextView) getRootView().findViewById(R.id.tv_bottom);
        reasonText = (TextView) getRootView().findViewById(R.id.tv_reason);
    }

    /**
     * 初始化配置
     */
    private void initPacketConfig() {
        // Always two decimals, e.g. 5 becomes "5.00" and 0.125 becomes "0.12"; used for totals and
        // for the money filter width.
        formatter = new DecimalFormat("0.00");
        if (getArguments() != null) {
            packet = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        settings = BaseSettingManager.getInstance().loadBaseSetting();
        if (packet != null) {
            // PAI and POST targets use the share limits exactly as stored, while every other
            // target type uses the chat limits with fallbacks.
            if (packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                    || packet.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                wishInput.setHint(R.string.red_packet_default_wish);
                if (BaseSettingManager.getInstance().loadBaseSetting() != null) {
                    // The expiry value from the settings fills the tip text; 15 is used when no
                    // settings are loaded.
                    bottomTipText.setText(getResources().getString(R.string.red_packet_tips, BaseSettingManager.getInstance().loadBaseSetting().getPackage_share_expire()));
                } else {
                    bottomTipText.setText(getResources().getString(R.string.red_packet_tips, 15));
                }
                if (settings != null) {
                    maxNum = settings.getPackage_share_num();
                    maxMoney = settings.getPackage_share_max();
                    minMoney = settings.getPackage_share_min();
                }
            } else {
                wishInput.setHint(R.string.red_packet_chat_default_wish);
                bottomTipText.setText(R.string.red_packet_tips_chat);
                if (settings != null) {
                    // A stored 0 counts as unset, giving 100 packets, 200 yuan per packet and a
                    // 0.01 minimum.
                    maxNum = settings.getPackage_chat_num()!=0?settings.getPackage_chat_num():100;
                    maxMoney = settings.getPackage_chat_max()!=0?settings.getPackage_chat_max():200;
                    minMoney = settings.getPackage_chat_min()!=0?settings.getPackage_chat_min():0.01f;
                }
            }
        }
        if (settings != null) {
            String maxMoneyStr = formatter.format(maxMoney);
            String maxNumStr = String.valueOf(maxNum);
            // The filter gets the length of the formatted maximum, never less than 3; maxMoney 200
            // gives "200.00", so 6.
            DecimalInputFilter filter = new DecimalInputFilter(maxMoneyStr.length() > 3 ? maxMoneyStr.length() : 3);
            InputFilter[] filters = {filter};
            moneyInput.setFilters(filters);
            // The count field is limited to as many characters as maxNum has digits, at least 3;
            // maxNum 1000 allows 4.
            InputFilter.LengthFilter numFilter = new InputFilter.LengthFilter(maxNumStr.length() > 3 ? maxNumStr.length() : 3);
            InputFilter[] numFilters = {numFilter};
            numInput.setFilters(numFilters);
        }

        // With empty inputs this leaves the total at "¥ 0.00" and the send button disabled.
        refreshInputState();
    }

    private void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields make the click do nothing, without a message.
                if (TextUtils.isEmpty(moneyInput.getText()) || TextUtils.isEmpty(numInput.getText())) {
                    return;
                }
                // Checks run in order: zero count, count above maxNum, amount below minMoney
                // (shown in a dialog), total above maxMoney × maxNum, then amount above maxMoney.
                // The minimum is enforced only here.
                if (null != settings) {
                    if (num == 0) {
                        Toast.makeText(context, "请选择红包个数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (num > maxNum) {
                        Toast.makeText(context, "红包个数不能大于" + maxNum, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (money < minMoney) {
                        if (confirmDialog == null) {
                            confirmDialog = new ConfirmDialog(context);
                        }
                        confirmDialog.showInfo("单个红包金额不可低于" + minMoney + "元，请重新填写金额", "确定");
                        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        return;
                    }
                    // With maxMoney 200 and maxNum 100 the total cap is 20000, e.g. 250 × 100 =
                    // 25000 is refused.
                    if (money * num > maxMoney * maxNum) {
                        Toast.makeText(context, "红包总额不可超过" + (maxMoney * maxNum) + "元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (money > maxMoney) {
                        Toast.makeText(context, "单个红包金额不可超过" + maxMoney + "元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // 防止点击过快
                if (ScreenUtil.isFastDoubleClick()) {
                    return;
                }
                // A blank wish falls back to the hint text chosen in initPacketConfig.
                String packetMsg = wishInput.getText().toString().trim();
                if (TextUtils.isEmpty(packetMsg)) {
                    packetMsg = wishInput.getHint().toString();
                }
                packet.setPacketMsg(packetMsg);
                // The total is sent as a two-decimal string, e.g. 0.5 × 3 gives "1.50".
                RedPacketSender.sendRedPacket(getActivity(), 0, num, formatter.format(money * num), packet);
            }
        });

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshing on every keystroke keeps money, num and the button in step with the
                // text.
                refreshInputState();
                if (TextUtils.isEmpty(s)) {
                    moneyHint.setVisibility(View.VISIBLE);
                } else {
                    moneyHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same refresh as the amount field, so changing the count re-evaluates the total
                // limit too.
                refreshInputState();
                if (TextUtils.isEmpty(s)) {
                    numHint.setVisibility(View.VISIBLE);
                } else {
                    numHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Recomputes num, money, the total label, the warning line and the send button from the
     * current text; the click handler relies on the num and money it leaves behind.
     */
    private void refreshInputState() {
        String notice = "";
        try {
            if (!TextUtils.isEmpty(numInput.getText())) {
                // Text that does not parse, such as a value beyond the int range, lands in the
                // catch and resets num to 0.
                num = Integer.parseInt(numInput.getText().toString());
                if (num == 0) {
                    notice = "请选择红包个数";
                } else {
                    if (num > maxNum) {
                        notice = "红包个数不能大于" + maxNum;
                    }
                }
            } else {
                num = 0;
            }
        } catch (NumberFormatException e) {
            num = 0;
            e.printStackTrace();
        }
        // The count warning is shown first, before the amount is looked at.
        if (!TextUtils.isEmpty(notice)) {
            reasonText.setText(notice);
            reasonText.setVisibility(View.VISIBLE);
        } else {
            reasonText.setVisibility(View.GONE);
        }
        try {
            if (!TextUtils.isEmpty(moneyInput.getText())) {
                money = Float.parseFloat(moneyInput.getText().toString());
                // When the count is 0 the total shows the single amount, e.g. 2.5 with no count
                // gives "¥ 2.50".
                totalMoneyText.setText("¥ " + formatter.format(money * (num != 0 ? num : 1)));
                // The per-packet limit is checked before the total limit, and the total limit only
                // when the count field has text.
                if (money > maxMoney) {
                    notice = "单个红包金额不可超过" + formatter.format(maxMoney) + "元";
                } else if (!TextUtils.isEmpty(numInput.getText()) && money * num > maxMoney * maxNum) {
                    notice = "红包总额不可超过" + formatter.format(maxMoney * maxNum) + "元";
                }
            } else {
                money = 0;
                totalMoneyText.setText("¥ 0.00");
            }
        } catch (NumberFormatException e) {
            money = 0;
            totalMoneyText.setText("¥ 0.00");
            e.printStackTrace();
        }

        // An amount warning is shown only if no count warning is already visible.
        if (reasonText.getVisibility() == View.GONE) {
            if (!TextUtils.isEmpty(notice)) {
                reasonText.setText(notice);
                reasonText.setVisibility(View.VISIBLE);
            } else {
                reasonText.setVisibility(View.GONE);
            }
        }

        // notice still holds the count warning or the amount warning, so either one keeps the
        // button disabled.
        if (!TextUtils.isEmpty(moneyInput.getText()) && !TextUtils.isEmpty(numInput.getText()) && money > 0 && num > 0 && TextUtils.isEmpty(notice)) {
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        } else {
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
        }
    }

    /**
     * Returns the last values parsed by refreshInputState rather than rereading the fields; the
     * wish is empty before the views are bound.
     */
    public RedPacketMoneyNumEntity getMoneyNumEntity() {
        String wish = "";
        if (wishInput != null) {
            wish = wishInput.getText().toString();
        }
        return new RedPacketMoneyNumEntity(money, num, wish);
    }

    /**
     * Zero values clear their field; setting text fires the watchers, which refresh the total and
     * the button. Null views before onDataReady are skipped.
     */
    public void setMoneyNumEntity(RedPacketMoneyNumEntity entity) {
        if (moneyInput != null) {
            if (entity.getMoney() != 0) {
                moneyInput.setText(formatter.format(entity.getMoney()));
            } else {
                moneyInput.setText("");
            }
        }
        if (numInput != null) {
            if (entity.getNum() != 0) {
                numInput.setText(String.valueOf(entity.getNum()));
            } else {
                numInput.setText("");
            }
        }
        if (wishInput != null) {
            wishInput.setText(entity.getMsg());
        }
    }
}
