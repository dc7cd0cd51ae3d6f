/*
 * Builds an order-confirmation list for a RecyclerView. The rows are an optional delivery-address
 * row, one row per goods item, a row with delivery method, total and buyer message, an optional
 * payment-method row, and a confirm button. getItemCount and getItemViewType derive this layout
 * from send_type, has_pay and the goods list, and onBindViewHolder fills each row from the shared
 * payInfo field. The chosen payment method is kept in selectedIndex (0 "ali", 1 "wx", 2 balance, 3
 * none) and the buyer message in msg, so both outlive view recycling; the host gets them through
 * the confirm button's Handler message and getMsg. setPayInfo must run first to supply data, and
 * setAddress, onPayPasswordSet and setSelfPickup later patch payInfo and refresh single rows.
 */
package com.melveto.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.activity.My.wallet.MyShippingAddressActivity;
import com.melveto.forum.activity.Setting.SetPayPasswordActivity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.wallet.MyShippingAddressEntity;
import com.melveto.forum.entity.wallet.PayInfoEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog4;

import java.util.ArrayList;
import java.util.List;

public class PayInfoAdapter extends RecyclerView.Adapter {
    /**
     * Log tag, used only by the unknown-type branch of onCreateViewHolder.
     */
    private static final String TAG = "h";

    /**
     * Row kinds returned by getItemViewType. The values only need to be distinct, and
     * onCreateViewHolder maps each one to a single layout and holder class.
     */
    private static final int VIEW_TYPE_ADDRESS_NONE = 1;
    private static final int VIEW_TYPE_ADDRESS = 2;
    private static final int VIEW_TYPE_OTHER_PAY_CHOOSE = 3;
    private static final int VIEW_TYPE_OTHER_PAY_BUTTON = 4;
    private static final int VIEW_TYPE_GOODS = 6;
    private static final int VIEW_TYPE_GOODS_IMAGE = 8;
    private static final int VIEW_TYPE_BALANCE_CHOOSE = 11;
    private static final int VIEW_TYPE_ADDRESS_RECEIVE = 12;

    private PayInfoEntity.PayInfoData payInfo;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Chosen payment method: 0 "ali", 1 "wx", 2 balance, 3 none. setPayInfo sets it from
     * default_type, the option rows' click listeners change it, and the confirm button sends it as
     * the Message what value.
     */
    private int selectedIndex = 0;
    /**
     * Receives the payment index when the order is confirmed.
     */
    private Handler handler;
    private InputMethodManager inputMethodManager;
    /**
     * Created lazily and shared by the bind-phone prompt and the missing-address prompt. Each
     * prompt reassigns the button listeners before use, so the listeners always belong to the
     * prompt shown last.
     */
    private ConfirmDialog4 dialog;
    /**
     * Display order of the payment options, read once from R.array.pay_order. Only the entries
     * "ali", "wx" and "balance" are recognised; any other entry is ignored.
     */
    private String[] payOrders;
    /**
     * Buyer message held by the adapter rather than by the EditText, so it survives recycling of
     * the balance row. setPayInfo seeds it from msg_string, and watcher updates it on every edit.
     */
    private String msg;
    /**
     * One shared watcher that copies each edit into msg. onBindViewHolder attaches it to whichever
     * EditText currently shows the balance row.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            msg = s.toString();
        }
    };

    public PayInfoAdapter(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        // A fresh PayInfoData gives payInfo a non-null value until setPayInfo replaces it.
        payInfo = new PayInfoEntity.PayInfoData();
        inflater = LayoutInflater.from(this.activity);
        // Used only to hide the keyboard when the message field fires an editor action.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        payOrders = this.activity.getResources().getStringArray(R.array.pay_order);
    }

    /**
     * Resolves the row kind from the end of the list first, then row 0, then the goods. Example:
     * send_type 2, has_pay 1 and two goods give 6 rows: 0 address, 1 and 2 goods, 3 balance, 4
     * payment choice, 5 confirm. With has_pay 0 the choice row is dropped and the balance row
     * moves to count minus 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) { // 确认下单
            return VIEW_TYPE_OTHER_PAY_BUTTON;
        }

        if (position == getItemCount() - 2) {
            if (payInfo.getHas_pay() > 0) { // 支付方式
                return VIEW_TYPE_OTHER_PAY_CHOOSE;
            } else { // 配送方式、合计金额和留言
                return VIEW_TYPE_BALANCE_CHOOSE;
            }
        }

        // With has_pay positive the payment-choice row sits between the balance row and the
        // button, which pushes the balance row back to count minus 3.
        if (position == getItemCount() - 3 && payInfo.getHas_pay() > 0) { // 配送方式、合计金额和留言
            return VIEW_TYPE_BALANCE_CHOOSE;
        }
        // A send_type outside 1..4 means there is no header, so row 0 falls through to the goods
        // lookup. Each value from 1 to 4 returns in one of the branches below.
        if (position == 0) { // 配送信息
            if (payInfo.getSend_type() == 1) { // 领取
                return VIEW_TYPE_ADDRESS_RECEIVE;
            } else if (payInfo.getSend_type() == 2 || payInfo.getSend_type() == 4) { // 带有地址
                return VIEW_TYPE_ADDRESS;
            } else if (payInfo.getSend_type() == 3) { // 尚未填写地址
                return VIEW_TYPE_ADDRESS_NONE;
            }
        }

        PayInfoEntity.PayInfoData.PayInfoGoods goods;
        // A send_type in 1..4 means row 0 is the address header, so goods indices shift down by
        // one. The same test appears in getItemCount and in both goods branches of
        // onBindViewHolder, and all of them must stay in step.
        if (payInfo.getSend_type() > 0 && payInfo.getSend_type() <= 4) {
            goods = payInfo.getGoods().get(position - 1);
        } else {
            goods = payInfo.getGoods().get(position);
        }
        // The goods layout is chosen only by whether the cover URL is empty.
        if (TextUtils.isEmpty(goods.getCover())) { // 商品种类
            return VIEW_TYPE_GOODS;
        } else { // 商品种类，带图片
            return VIEW_TYPE_GOODS_IMAGE;
        }
    }

    /**
     * Counts the fixed rows plus one per goods item: 2 for the balance row and the button, plus 1
     * for the address header when send_type is 1..4, plus 1 for payment choice when has_pay is
     * positive. Example: send_type 0, has_pay 0 and three goods give 2 + 3 = 5 rows.
     */
    @Override
    public int getItemCount() {
        int num = 0;
        if (payInfo.getSend_type() > 0 && payInfo.getSend_type() <= 4) {
            num = 3;
        } else {
            num = 2;
        }
        if (payInfo.getHas_pay() > 0) {
            num += 1;
        }
        num += payInfo.getGoods().size();
        return num;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_GOODS_IMAGE:
                return new GoodsImageViewHolder(inflater.inflate(R.layout
                        .item_pay_three_and_image, parent, false));
            case VIEW_TYPE_GOODS:
                return new GoodsViewHolder(inflater.inflate(R.layout.item_pay_three, parent,
                        false));
            case VIEW_TYPE_ADDRESS_NONE:
                return new AddressNoneViewHolder(inflater.inflate(R.layout
                        .item_pay_address_none, parent, false));
            case VIEW_TYPE_ADDRESS:
                return new AddressViewHolder(inflater.inflate(R.layout.item_pay_address, parent,
                        false));
            case VIEW_TYPE_ADDRESS_RECEIVE:
                return new AddressReceiveViewHolder(inflater.inflate(R.layout
                        .item_pay_address_receive, parent, false));
            case VIEW_TYPE_OTHER_PAY_CHOOSE:
                return new PayChooseViewHolder(inflater.inflate(R.layout.item_pay_choose, parent,
                        false));
            case VIEW_TYPE_BALANCE_CHOOSE:
                return new BalanceViewHolder(inflater.inflate(R.layout.item_pay_balance, parent,
                        false));
            case VIEW_TYPE_OTHER_PAY_BUTTON:
                return new PayButtonViewHolder(inflater.inflate(R.layout.item_pay_sure, parent,
                        false));
            // getItemViewType returns only the constants handled above, so this adapter's own rows
            // never reach this branch.
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    /**
     * Dispatches on the holder class rather than on the view type. Every branch reads the current
     * payInfo and re-creates its click listeners, so a change to payInfo shows only after a notify
     * call.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddressNoneViewHolder) { // 无配送信息，需要先去填写配送信息
            AddressNoneViewHolder addressNoneHolder = (AddressNoneViewHolder) holder;

            // Opens address management. The result goes to the host activity's onActivityResult
            // with request code 100, and setAddress takes a chosen address into payInfo.
            addressNoneHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAddressActivity();
                }
            });
        } else if (holder instanceof AddressViewHolder) { // 带有地址的配送信息
            AddressViewHolder addressHolder = (AddressViewHolder) holder;

            // Only the first address is shown. An empty list throws inside the try; the catch only
            // prints it, leaving the text views with whatever they held before.
            try {
                PayInfoEntity.PayInfoData.PayInfoAddress address = payInfo.getAddress().get(0);
                addressHolder.tvName.setText(address.getRealname());
                addressHolder.tvPhone.setText(address.getMobile());
                addressHolder.tvAddress.setText("收货地址:".concat(address.getContent()));

                // Type 4 shows the address without the arrow, and the click listener below does
                // nothing for it, so only type 2 lets the user pick another address.
                if (payInfo.getSend_type() == 4) {
                    addressHolder.ivArrow.setVisibility(View.GONE);
                } else {
                    addressHolder.ivArrow.setVisibility(View.VISIBLE);
                }

                // 只有配送方式为2时可以重新选择地址
                addressHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (payInfo.getSend_type() == 2) {
                            startAddressActivity();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof AddressReceiveViewHolder) { // 领取
            AddressReceiveViewHolder receiveHolder = (AddressReceiveViewHolder) holder;

            try {
                // The pickup row also takes its text from the first address entry.
                PayInfoEntity.PayInfoData.PayInfoAddress address = payInfo.getAddress().get(0);
                receiveHolder.tvAddress.setText("领取地址:".concat(address.getContent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof PayChooseViewHolder) { // 支付方式
            final PayChooseViewHolder chooseHolder = (PayChooseViewHolder) holder;

            try {
                // Both lookups take the first element. An empty pay_types or pay_account list
                // throws here before any part of the row is bound, even though pay_account is
                // needed only for the balance option.
                PayInfoEntity.PayInfoData.PayInfoType payType = payInfo.getPay_types().get(0);
                PayInfoEntity.PayInfoData.PayInfoAccount payAccount = payInfo.getPay_account().get
                        (0);

                // 根据当前选中的支付方式，显示选中状态
                switch (selectedIndex) {
                    case 0:
                        chooseHolder.ivChoose[0].setImageDrawable(activity.getResources().getDrawable(R.mipmap
                                .icon_round_choose));
                        break;
                    case 1:
                        chooseHolder.ivChoose[1].setImageDrawable(activity.getResources().getDrawable(R.mipmap
                                .icon_round_choose));
                        break;
                    case 2:
                        chooseHolder.ivChoose[2].setImageDrawable(activity.getResources().getDrawable(R.mipmap
                                .icon_round_choose));
                        break;
                }

                // 按配置的顺序排列支付方式
                chooseHolder.llPayWay.removeAllViews();
                for (int i = 0; i < payOrders.length; i++) {
                    switch (payOrders[i]) {
                        case "ali":
                            chooseHolder.llPayWay.addView(chooseHolder.rlPay);
                            break;
                        case "wx":
                            chooseHolder.llPayWay.addView(chooseHolder.rlWx);
                            break;
                        case "balance":
                            chooseHolder.llPayWay.addView(chooseHolder.rlBalance);
                            // Both balance rows are added, and the has_pay_password and
                            // balance_enough checks below decide which one is visible.
                            chooseHolder.llPayWay.addView(chooseHolder.rlBalanceNo);
                            break;
                    }
                }

                // 支付宝是否可用
                if (payType.getAli() == 0) { // 不可用
                    chooseHolder.rlPay.setVisibility(View.GONE);
                } else {
                    chooseHolder.rlPay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The old icon is cleared only for indices 0..2, because 3 (none) has
                            // no icon; this is why the bounds test is needed. Example: starting
                            // from 3, tapping this row just marks icon 0 and sets selectedIndex to
                            // 0.
                            if (selectedIndex != 0) {
                                if (selectedIndex < chooseHolder.ivChoose.length) {
                                    chooseHolder.ivChoose[selectedIndex].setImageDrawable(activity.getResources()
                                            .getDrawable(R.mipmap.icon_round_unchoose));
                                }
                                chooseHolder.ivChoose[0].setImageDrawable(activity.getResources().getDrawable(R
                                        .mipmap.icon_round_choose));
                                selectedIndex = 0;
                            }
                        }
                    });
                }

                // 微信是否可用
                if (payType.getWx() == 0) { // 不可用
                    chooseHolder.rlWx.setVisibility(View.GONE);
                } else {
                    chooseHolder.rlWx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same switch as the "ali" row, but for index 1.
                            if (selectedIndex != 1) {
                                if (selectedIndex < chooseHolder.ivChoose.length) {
                                    chooseHolder.ivChoose[selectedIndex].setImageDrawable(activity.getResources()
                                            .getDrawable(R.mipmap.icon_round_unchoose));
                                }
                                chooseHolder.ivChoose[1].setImageDrawable(activity.getResources().getDrawable(R
                                        .mipmap.icon_round_choose));
                                selectedIndex = 1;
                            }
                        }
                    });
                }

                // 余额支付是否可用
                if (payType.getBalance() == 0) { // 不可用
                    chooseHolder.rlBalance.setVisibility(View.GONE);
                } else {
                    // Without a pay password, the selectable balance row is replaced by the
                    // enabled unavailable row, which leads the user to set a password.
                    if (payInfo.getHas_pay_password() == 0) { // 尚未设置支付密码
                        chooseHolder.rlBalance.setVisibility(View.GONE);
                        chooseHolder.rlBalanceNo.setVisibility(View.VISIBLE);
                        chooseHolder.rlBalanceNo.setEnabled(true);
                        chooseHolder.rlBalanceNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserDataEntity userData = UserManager.getInstance().getUserData();
                                // The user must bind a phone first only when user data exists and
                                // its phone is empty. A null user goes straight to the
                                // pay-password screen.
                                if (userData != null && TextUtils.isEmpty(userData.getPhone())) {
                                    // 尚未绑定手机号，需要先绑定，然后才能设置支付密码
                                    if (dialog == null) {
                                        dialog = new ConfirmDialog4(activity);
                                    }
                                    dialog.showInfo("提示", "尚未绑定手机号", "去设置", "取消");
                                    // The OK listener is reassigned on each tap because the dialog
                                    // instance is shared with the missing-address prompt.
                                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            activity.startActivity(new Intent(activity,
                                                    BindPhoneActivity.class));
                                        }
                                    });
                                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    Intent intent = new Intent(activity, SetPayPasswordActivity
                                            .class);
                                    // Request code 100 is also used by startAddressActivity, so
                                    // the host's onActivityResult sees the same code for both
                                    // screens. onPayPasswordSet is the method that records the new
                                    // password in payInfo.
                                    activity.startActivityForResult(intent, 100);
                                }
                            }
                        });
                    } else {
                        // A balance_enough of exactly 1 makes balance selectable. Any other value
                        // shows the disabled row with the account balance and no arrow.
                        if (payAccount.getBalance_enough() == 1) {
                            chooseHolder.rlBalance.setVisibility(View.VISIBLE);
                            chooseHolder.rlBalanceNo.setVisibility(View.GONE);

                            chooseHolder.tvBalanceDetail.setText("余额支付（".concat(payAccount.getBalance_account())
                                    .concat("元）"));

                            chooseHolder.rlBalance.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Same switch as the "ali" row, but for index 2.
                                    if (selectedIndex != 2) {
                                        if (selectedIndex < chooseHolder.ivChoose.length) {
                                            chooseHolder.ivChoose[selectedIndex].setImageDrawable(activity.getResources()
                                                    .getDrawable(R.mipmap.icon_round_unchoose));
                                        }
                                        chooseHolder.ivChoose[2].setImageDrawable(activity.getResources()
                                                .getDrawable(R.mipmap.icon_round_choose));
                                        selectedIndex = 2;
                                    }
                                }
                            });
                        } else { // 余额不足
                            chooseHolder.rlBalance.setVisibility(View.GONE);
                            chooseHolder.rlBalanceNo.setVisibility(View.VISIBLE);
                            // The row is disabled and its arrow hidden, so it only displays the
                            // balance and the reason.
                            chooseHolder.rlBalanceNo.setEnabled(false);
                            chooseHolder.tvBlueArrow.setVisibility(View.GONE);
                            chooseHolder.tvBalanceNoDetail.setText("余额支付（".concat(payAccount.getBalance_account())
                                    .concat("元）余额不足，请选择其他支付方式"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof PayButtonViewHolder) { // 确认下单
            PayButtonViewHolder buttonHolder = (PayButtonViewHolder) holder;

            buttonHolder.btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ScreenUtil.isFastClick()) { // 防止重复点击
                        return;
                    }

                    if (payInfo.getSend_type() == 3) { // 未填写地址时，提示先去填写
                        if (dialog == null) {
                            dialog = new ConfirmDialog4(activity);
                        }
                        dialog.showInfo("提示", "尚未填写收货地址", "去填写", "取消");
                        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                startAddressActivity();
                            }
                        });
                        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // The host Handler receives selectedIndex as Message.what, so it receives
                        // 3 when no payment method is chosen. The buyer message is not part of
                        // this message and is read through getMsg.
                        handler.sendEmptyMessage(selectedIndex);
                    }
                }
            });
        } else if (holder instanceof GoodsViewHolder) {
            GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;

            PayInfoEntity.PayInfoData.PayInfoGoods goods;
            if (payInfo.getSend_type() > 0 && payInfo.getSend_type() <= 4) {
                goods = payInfo.getGoods().get(position - 1);
            } else {
                goods = payInfo.getGoods().get(position);
            }

            goodsHolder.tvName.setText(goods.getTitle());
            goodsHolder.tvBalance.setText(goods.getPrice());

            // A count of zero or less leaves the quantity blank instead of showing "x0".
            if (goods.getNum() > 0) {
                goodsHolder.tvGoodNumber.setText("x" + goods.getNum());
            } else {
                goodsHolder.tvGoodNumber.setText("");
            }

            // Optional lines collapse with GONE when empty, so a recycled holder does not keep an
            // old subtitle or expiry.
            if (!TextUtils.isEmpty(goods.getSubtitle())) {
                goodsHolder.tvSubtitle.setVisibility(View.VISIBLE);
                goodsHolder.tvSubtitle.setText(goods.getSubtitle());
            } else {
                goodsHolder.tvSubtitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(goods.getGet_expire())) {
                goodsHolder.tvTime.setVisibility(View.VISIBLE);
                goodsHolder.tvTime.setText(goods.getGet_expire());
            } else {
                goodsHolder.tvTime.setVisibility(View.GONE);
            }
        } else if (holder instanceof GoodsImageViewHolder) {
            GoodsImageViewHolder goodsHolder = (GoodsImageViewHolder) holder;

            PayInfoEntity.PayInfoData.PayInfoGoods goods;
            if (payInfo.getSend_type() > 0 && payInfo.getSend_type() <= 4) {
                goods = payInfo.getGoods().get(position - 1);
            } else {
                goods = payInfo.getGoods().get(position);
            }
            // getItemViewType picks this holder only for a non-empty cover, so a cover string is
            // present when parsed here.
            goodsHolder.smvImage.setImageURI(Uri.parse(goods.getCover()));
            goodsHolder.tvName.setText(goods.getTitle());
            goodsHolder.tvBalance.setText(goods.getPrice());

            if (goods.getNum() > 0) {
                goodsHolder.tvGoodNumber.setText("x" + goods.getNum());
            } else {
                goodsHolder.tvGoodNumber.setText("");
            }

            if (!TextUtils.isEmpty(goods.getSubtitle())) {
                goodsHolder.tvSubtitle.setVisibility(View.VISIBLE);
                goodsHolder.tvSubtitle.setText(goods.getSubtitle());
            } else {
                goodsHolder.tvSubtitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(goods.getGet_expire())) {
                goodsHolder.tvTime.setVisibility(View.VISIBLE);
                goodsHolder.tvTime.setText(goods.getGet_expire());
            } else {
                goodsHolder.tvTime.setVisibility(View.GONE);
            }
        } else if (holder instanceof BalanceViewHolder) { // 配送方式、合计金额和留言
            final BalanceViewHolder balanceHolder = (BalanceViewHolder) holder;

            // The delivery line appears only when send_type_str has text. The total is shown as
            // received, with no formatting.
            if (!TextUtils.isEmpty(payInfo.getSend_type_str())) {
                balanceHolder.llDistribution.setVisibility(View.VISIBLE);
                balanceHolder.tvDistribution.setText(payInfo.getSend_type_str());
            } else {
                balanceHolder.llDistribution.setVisibility(View.GONE);
            }

            balanceHolder.tvBalance.setText(payInfo.getTotal_price());

            if (payInfo.getHas_msg() > 0) {
                balanceHolder.llMsg.setVisibility(View.VISIBLE);

                // 复用时先移除旧的监听，避免重复添加
                if (balanceHolder.etMsg.getTag() instanceof TextWatcher) {
                    // The watcher is detached before setText, so restoring msg does not run
                    // afterTextChanged.
                    balanceHolder.etMsg.removeTextChangedListener((TextWatcher) balanceHolder.etMsg.getTag());
                }
                balanceHolder.etMsg.setText(msg);
                balanceHolder.etMsg.addTextChangedListener(watcher);
                // The tag records the attached watcher so the next bind of this holder can detach
                // it. Without it, the same watcher would be added once per bind and would run
                // several times per edit.
                balanceHolder.etMsg.setTag(watcher);

                // Hides the keyboard on any editor action, and returns false so the EditText still
                // performs its default handling.
                balanceHolder.etMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (inputMethodManager != null) {
                            inputMethodManager.hideSoftInputFromWindow(balanceHolder.etMsg.getWindowToken(), 0);
                        }
                        return false;
                    }
                });
            } else {
                balanceHolder.llMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 跳转到收货地址管理界面，可选择或添加地址
     */
    private void startAddressActivity() {
        // Called from the empty-address row, the editable address row and the missing-address
        // prompt of the confirm button.
        Intent intent = new Intent(activity, MyShippingAddressActivity.class);
        activity.startActivityForResult(intent, 100);
    }

    /**
     * This replaces all order data and sets the default payment method from default_type: 8 is
     * Alipay (0), 4 is WeChat (1), 2 is balance (2), and 1 or any other value means none (3). An
     * empty pay_types list leaves none (3) selected, and the list is still refreshed.
     */
    public void setPayInfo(PayInfoEntity.PayInfoData payInfo) {
        // payInfo and msg are assigned before the pay_types lookup, so they take effect even when
        // that lookup throws. Any text typed earlier is replaced by the new msg_string.
        try {
            this.payInfo = payInfo;

            msg = this.payInfo.getMsg_string();
            selectedIndex = 3;

            PayInfoEntity.PayInfoData.PayInfoType payType = this.payInfo.getPay_types().get(0);
            switch (payType.getDefault_type()) {
                case 1:
                    selectedIndex = 3;
                    break;
                case 2: // 余额
                    selectedIndex = 2;
                    break;
                case 4: // 微信
                    selectedIndex = 1;
                    break;
                case 8: // 支付宝
                    selectedIndex = 0;
                    break;
                default:
                    selectedIndex = 3;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            notifyDataSetChanged();
        }
    }

    /**
     * 标记已设置支付密码，并刷新支付方式
     */
    public void onPayPasswordSet() {
        // Refreshes count minus 2, which is the payment-choice row when has_pay is positive, so
        // the balance option is rebound with has_pay_password set to 1.
        payInfo.setHas_pay_password(1);
        notifyItemChanged(getItemCount() - 2);
    }

    /**
     * 将配送方式设为3，并刷新配送信息
     */
    public void setSelfPickup() {
        // Type 3 turns row 0 into the empty-address row. The confirm button then asks for an
        // address instead of sending the payment message.
        payInfo.setSend_type(3);
        notifyItemChanged(0);
    }

    /**
     * 获取账户余额
     */
    public String getBalance2() {
        // Reads the first pay_account entry. An empty list throws to the caller, because this
        // method has no catch.
        return payInfo.getPay_account().get(0).getBalance();
    }

    /**
     * 获取给卖家留言的内容。没有留言功能时，返回空
     */
    public String getMsg() {
        // With has_msg positive, this returns msg as last typed, or as setPayInfo seeded it from
        // msg_string.
        if (payInfo.getHas_msg() == 0) { // 没有留言功能
            return "";
        } else {
            return msg;
        }
    }

    /**
     * 设置选择的收货地址
     * @param address 选择的地址
     */
    public void setAddress(MyShippingAddressEntity.MyShippingAddressData address) {
        // For type 2 the first address entry is edited in place. The display text joins province,
        // city and detail with no separator, so parts "A", "B" and "C" give "ABC".
        if (payInfo.getSend_type() == 2) { // 已有地址，直接修改
            PayInfoEntity.PayInfoData.PayInfoAddress payInfoAddress = payInfo.getAddress().get(0);
            payInfoAddress.setMobile(address.getMobile());
            payInfoAddress.setRealname(address.getName());
            payInfoAddress.setContent(address.getProvince().concat(address.getCity()).concat(address.getDetail
                    ()));
        } else { // 新建地址
            // Any other type, including 1, 3 and 4, switches to 2 with a one-entry address list,
            // which makes the row editable.
            payInfo.setSend_type(2);
            List<PayInfoEntity.PayInfoData.PayInfoAddress> addressList = new ArrayList<PayInfoEntity.PayInfoData.PayInfoAddress>();
            PayInfoEntity.PayInfoData.PayInfoAddress payInfoAddress = new PayInfoEntity.PayInfoData
                    .PayInfoAddress();
            payInfoAddress.setMobile(address.getMobile());
            payInfoAddress.setRealname(address.getName());
            payInfoAddress.setContent(address.getProvince().concat(address.getCity()).concat(address.getDetail
                    ()));
            addressList.add(payInfoAddress);
            payInfo.setAddress(addressList);
        }
        // Only row 0 is rebound. Because 2 lies in 1..4, row 0 is the address header afterwards.
        notifyItemChanged(0);
    }

    // 配送方式、合计金额和留言
    class BalanceViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llDistribution, llBalance, llMsg;
        TextView tvDistribution, tvBalance;
        EditText etMsg;

        public BalanceViewHolder(View itemView) {
            super(itemView);
            llDistribution = itemView.findViewById(R.id.ll_distribution);
            llBalance = itemView.findViewById(R.id.ll_balance);
            llMsg = itemView.findViewById(R.id.ll_msg);
            tvDistribution = itemView.findViewById(R.id.tv_distribution);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            etMsg = itemView.findViewById(R.id.et_msg);
        }
    }

    // 确认下单
    class PayButtonViewHolder extends RecyclerView.ViewHolder {
        Button btnPay;

        public PayButtonViewHolder(View itemView) {
            super(itemView);
            btnPay = itemView.findViewById(R.id.btn_pay);
        }
    }

    // 支付方式
    class PayChooseViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llPayWay;
        RelativeLayout rlPay, rlWx, rlBalance, rlBalanceNo;
        TextView tvBlueArrow, tvBalanceNoDetail, tvBalanceDetail;
        /**
         * Indexed by selectedIndex: 0 "ali", 1 "wx", 2 balance. There is no slot for 3, which is
         * why the click listeners check the bounds.
         */
        ImageView[] ivChoose = new ImageView[3];

        public PayChooseViewHolder(View itemView) {
            super(itemView);
            // The four option rows are looked up once here and then moved into llPayWay in
            // pay_order order on every bind.
            llPayWay = itemView.findViewById(R.id.ll_pay_way);
            rlPay = itemView.findViewById(R.id.rl_pay);
            rlWx = itemView.findViewById(R.id.rl_wx);
            rlBalance = itemView.findViewById(R.id.rl_balance);
            rlBalanceNo = itemView.findViewById(R.id.rl_balance_no);
            tvBlueArrow = itemView.findViewById(R.id.tv_blue_arrow);
            tvBalanceNoDetail = itemView.findViewById(R.id.tv_balance_no_detail);
            tvBalanceDetail = itemView.findViewById(R.id.tv_balance_detail);
            ivChoose[0] = itemView.findViewById(R.id.iv_pay_choose);
            ivChoose[1] = itemView.findViewById(R.id.iv_wx_choose);
            ivChoose[2] = itemView.findViewById(R.id.iv_balance_choose);
        }
    }

    // 领取地址
    class AddressReceiveViewHolder extends RecyclerView.ViewHolder {
        TextView tvAddress;

        public AddressReceiveViewHolder(View itemView) {
            super(itemView);
            tvAddress = itemView.findViewById(R.id.tv_address);
        }
    }

    // 带有地址的配送信息
    class AddressViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView tvName, tvPhone, tvAddress;
        ImageView ivArrow;

        public AddressViewHolder(View itemView) {
            super(itemView);
            // The whole row is kept as the click target for choosing an address.
            root = itemView;
            tvName = itemView.findViewById(R.id.tv_name);
            tvPhone = itemView.findViewById(R.id.tv_phone);
            tvAddress = itemView.findViewById(R.id.tv_address);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
        }
    }

    // 不带地址的配送信息，需要填写配送信息
    class AddressNoneViewHolder extends RecyclerView.ViewHolder {
        View root;

        public AddressNoneViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target that opens address management.
            root = itemView;
        }
    }

    // 商品种类，带图片
    class GoodsImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView smvImage;
        TextView tvName, tvBalance, tvGoodNumber, tvSubtitle, tvTime;

        public GoodsImageViewHolder(View itemView) {
            super(itemView);
            smvImage = itemView.findViewById(R.id.smv_image);
            tvName = itemView.findViewById(R.id.tv_name);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            tvGoodNumber = itemView.findViewById(R.id.tv_good_number);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    // 商品种类，没有图片
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvBalance, tvGoodNumber, tvSubtitle, tvTime;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvBalance = itemView.findViewById(R.id.tv_balance);
            tvGoodNumber = itemView.findViewById(R.id.tv_good_number);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }
}
