/*
 * Screen for sending a single red packet in a chat: the user types an amount and an optional wish,
 * and the code checks the amount against limits from the saved base settings before handing it to
 * RedPacketSender. init runs bindViews, then initData, then setListeners, and that order matters
 * because initData already uses the bound views. updateSummary parses the amount into the shared
 * currentMoney, shows errors and enables or disables the send button; it runs once at setup and
 * again on every text change. The click handler reads currentMoney.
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
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.RedPacketSender;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.EditText.DecimalInputFilter;

import java.text.DecimalFormat;

public class PersonRedPacketFragment extends BaseFragment {
    private DecimalFormat decimalFormat;
    private BaseSettingDataEntity settingData;
    private Button btnSend;
    private EditText etMoney;
    private TextView tvHint;
    private TextView tvAllMoney;
    private TextView tvReason;
    private EditText etWishs;
    private SendPacketEntity packetEntity;
    /**
     * Last amount parsed by updateSummary, or 0 when the field is empty or cannot be parsed.
     */
    private float currentMoney;
    /**
     * Limits from base settings, where a stored 0 means 200 for the maximum and 0.01 for the
     * minimum.
     */
    private float maxMoney;
    private float minMoney;


    /**
     * The bundle should carry a SendPacketEntity under "red_packet_entity", because the send
     * handler writes the wish into it.
     */
    public static PersonRedPacketFragment newInstance(Bundle bundle) {
        PersonRedPacketFragment fragment = new PersonRedPacketFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void init() {
        bindViews();
        initData();
        setListeners();
    }

    private void bindViews() {
        btnSend = (Button) getContentView().findViewById(R.id.btn_send);
        etMoney = (EditText) getContentView().findViewById(R.id.et_money);
        etWishs = (EditText) getContentView().findViewById(R.id.et_wishs);
        tvHint = (TextView) getContentView().findViewById(R.id.tv_hint);
        tvAllMoney = (TextView) getContentView().findViewById(R.id.tv_all_money);
        tvReason = (TextView) getContentView().findViewById(R.id.tv_reason);
    }

    private void initData() {
        decimalFormat = new DecimalFormat("0.00");
        if (getArguments() != null) {
            packetEntity = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        settingData = BaseSettingManager.getInstance().loadBaseSetting();
        if (settingData != null) {
            maxMoney = settingData.getPackage_chat_max()==0?200f:settingData.getPackage_chat_max();
            minMoney = settingData.getPackage_chat_min()==0?0.01f:settingData.getPackage_chat_min();
            String moneyInteger = decimalFormat.format(maxMoney);
            // The filter length is the formatted maximum's text length, with a floor of 3; for the
            // default 200 the text "200.00" gives 6.
            InputFilter[] filter = new InputFilter[]{new DecimalInputFilter(moneyInteger.length() > 3 ? moneyInteger.length() : 3)};
            etMoney.setFilters(filter);
        }
        // Running this once at setup leaves the button disabled while the field starts empty.
        updateSummary();
    }

    private void setListeners() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etMoney.getText())) {
                    return;
                }
                // The bounds are checked again on click and reported as toasts, with the same
                // wording as updateSummary.
                if (currentMoney < minMoney) {
                    Toast.makeText(mContext, "单个红包金额不可低于" + minMoney + "元，请重新填写金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (currentMoney > maxMoney) {
                    Toast.makeText(mContext, "单个红包金额不可超过" + maxMoney + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The double-click guard comes after validation, so the limit toasts still appear
                // on every tap.
                if (ScreenUtil.isFastDoubleClick()) return;//避免快速点击
                String wish = etWishs.getText().toString().trim();
                // A blank or whitespace-only wish falls back to the default wish string resource.
                wish = TextUtils.isEmpty(wish) ? getResources().getString(R.string.red_packet_chat_default_wish) : wish;
                packetEntity.setPacketMsg(wish);
                // The amount is sent as the float's string, not the two-decimal display, so 1.5
                // goes out as "1.5".
                RedPacketSender.sendRedPacket(getActivity(), 0, 1, String.valueOf(currentMoney), packetEntity);
            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The summary is recalculated on each keystroke, and the hint is shown only while
                // the field is empty.
                updateSummary();
                if (TextUtils.isEmpty(s)) {
                    tvHint.setVisibility(View.VISIBLE);
                } else {
                    tvHint.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新红包总结
     */
    private void updateSummary() {
        // An empty string means no error. A non-empty value marks the amount invalid and blocks
        // sending.
        String failed = "";
        try {
            if (!TextUtils.isEmpty(etMoney.getText())) {
                currentMoney = Float.parseFloat(etMoney.getText().toString());
                // The total is always shown with two decimals, so an entry of 5 displays as "¥
                // 5.00".
                tvAllMoney.setText("¥ " + decimalFormat.format(currentMoney));
                if (currentMoney < minMoney) {
                    failed = "单个红包金额不可低于" + minMoney + "元，请重新填写金额";
                }
                if (currentMoney > maxMoney) {
                    failed = "单个红包金额不可超过" + maxMoney + "元";
                }
            } else {
                currentMoney = 0;
                tvAllMoney.setText("¥ 0.00");
            }
        } catch (NumberFormatException e) {
            // Text that cannot be parsed, such as a lone ".", is treated like an empty field.
            currentMoney = 0;
            tvAllMoney.setText("¥ 0.00");
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(failed)) {
            tvReason.setVisibility(View.GONE);
        } else {
            tvReason.setText(failed);
            tvReason.setVisibility(View.VISIBLE);
        }
        // Sending is allowed only for non-empty text with an amount above zero and no error. For
        // example, "0" stays disabled even if the minimum were zero.
        if (!TextUtils.isEmpty(etMoney.getText()) && currentMoney > 0 && TextUtils.isEmpty(failed)) {
            btnSend.setEnabled(true);
            btnSend.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f));
        } else {
            btnSend.setEnabled(false);
            btnSend.setBackgroundColor(getResources().getColor(R.color.color_cf3a3f_40));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public int getLayoutId() {
        // This layout must contain the six view ids that bindViews looks up.
        return R.layout.fragment_person_red_packet;
    }
}
