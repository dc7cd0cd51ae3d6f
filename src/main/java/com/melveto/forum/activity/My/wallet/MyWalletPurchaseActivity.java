/*
 * Lets the user buy gold. init reads the rate text and the price of one gold from the intent
 * extras, and the button runs purchase. purchase checks the typed count, shows its cost, and asks
 * ForumApi4.exchangeGold for an order. On ret 0 it opens PayActivity with the order id and
 * finishes. The button stays disabled while the request runs.
 */
package com.melveto.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.wallet.CreateOrderEntity;
import com.melveto.forum.request.ForumApi4;

/**
 * 购买金币：buy_gold_str 说明兑换比例，buy_gold_cash 是一个金币的价格（元）；按输入的金币数下单，再到支付界面支付。
 */
public class MyWalletPurchaseActivity extends BaseActivity {

    Toolbar toolbar;
    TextView rateText;
    TextView costText;
    EditText goldEdit;
    Button purchaseButton;

    /**
     * Price of one gold from the buy_gold_cash extra; 0 when the extra is missing, which makes
     * every shown cost 0.00.
     */
    private double goldCash;
    private ForumApi4<CreateOrderEntity> purchaseRequest;

    @Override
    protected void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_wallet_purchase);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        rateText = (TextView) findViewById(R.id.tv_tips);
        costText = (TextView) findViewById(R.id.tv_money);
        goldEdit = (EditText) findViewById(R.id.et_gold);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        initToolbar(toolbar, "购买金币");
        if (getIntent() != null) {
            rateText.setText(getIntent().getStringExtra("buy_gold_str"));
            // getDoubleExtra returns the default 0 when the extra is absent.
            goldCash = getIntent().getDoubleExtra("buy_gold_cash", 0);
        }
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchase();
            }
        });
    }

    private void purchase() {
        int gold;
        try {
            // Empty, non-numeric or out-of-int-range input throws here and gets the same prompt as
            // a count of zero or less.
            gold = Integer.parseInt(goldEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(mContext, "请输入要购买的数量", Toast.LENGTH_SHORT).show();
            return;
        }
        if (gold <= 0) {
            Toast.makeText(mContext, "请输入要购买的数量", Toast.LENGTH_SHORT).show();
            return;
        }
        // The shown cost is count times price, to two decimals; for example, 25 gold at 0.1 each
        // reads 2.50元.
        costText.setText(String.format("%.2f元", gold * goldCash));
        // Created on the first purchase and reused by later ones.
        if (purchaseRequest == null) {
            purchaseRequest = new ForumApi4<>();
        }
        // Disabled until onAfter, so a second tap cannot place another order while this one runs.
        purchaseButton.setEnabled(false);
        purchaseRequest.exchangeGold(gold, new ResultCallback2<CreateOrderEntity>() {
            @Override
            public void onSuccess(CreateOrderEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0 && result.getData() != null) {
                    Intent intent = new Intent(mContext, PayActivity.class);
                    // PayActivity receives only the order id, under the key pay_info.
                    intent.putExtra("pay_info", result.getData().getOrder_id());
                    startActivity(intent);
                    finish();
                } else {
                    // Joining with an empty string turns a null text into "null" instead of
                    // passing null to makeText.
                    Toast.makeText(mContext, "" + result.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                purchaseButton.setEnabled(true);
            }
        });
    }
}
