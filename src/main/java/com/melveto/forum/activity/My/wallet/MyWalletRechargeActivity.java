/*
 * Recharges the balance. The button runs recharge, which parses the typed amount as a float,
 * rejects amounts of zero or less, and sends the amount through ForumApi4.withdraw. On ret 0 with
 * data it opens PayActivity with the returned order id and finishes; otherwise it shows the
 * server's text. The button is disabled from the send until onAfter.
 */
package com.melveto.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.wallet.CreateOrderEntity;
import com.melveto.forum.request.ForumApi4;

/**
 * 余额充值：按输入的金额下一个充值订单，再到支付界面支付。
 */
public class MyWalletRechargeActivity extends BaseActivity {

    Toolbar toolbar;
    EditText amountEdit;
    Button rechargeButton;

    private ForumApi4<CreateOrderEntity> rechargeRequest;

    @Override
    protected void init(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_wallet_recharge);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        amountEdit = (EditText) findViewById(R.id.et_money);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        initToolbar(toolbar, "充值");
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
    }

    private void recharge() {
        float amount;
        try {
            // Empty or non-numeric text throws and brings up the prompt; forms such as 12.5 or 1e2
            // parse.
            amount = Float.parseFloat(amountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(mContext, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Zero and negative amounts get the same prompt as text that cannot be parsed.
        if (amount <= 0) {
            Toast.makeText(mContext, "请输入正确的充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        // Created once and reused by later recharges.
        if (rechargeRequest == null) {
            rechargeRequest = new ForumApi4<>();
        }
        // Re-enabled in onAfter, so this button has only one order request out at a time.
        rechargeButton.setEnabled(false);
        rechargeRequest.withdraw(amount, new ResultCallback2<CreateOrderEntity>() {
            @Override
            public void onSuccess(CreateOrderEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0 && result.getData() != null) {
                    Intent intent = new Intent(mContext, PayActivity.class);
                    // The order id goes to PayActivity as pay_info, the same key the gold purchase
                    // uses.
                    intent.putExtra("pay_info", result.getData().getOrder_id());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(mContext, "" + result.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                rechargeButton.setEnabled(true);
            }
        });
    }
}
