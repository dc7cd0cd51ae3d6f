/*
 * Shows one asset transaction, identified by the "asset_detail_id" intent extra. The detail is
 * fetched once with that id, and on success it fills a set of labels. Rows for the transaction
 * number, the payment number and the balance are hidden when the fields behind them are empty. A
 * request error or a nonzero ret shows the loading view's failure state, and tapping it calls
 * loadDetail again.
 */
package com.melveto.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.wallet.MyAssetBalanceDetailEntity;
import com.melveto.forum.request.ForumApi4;
import com.squareup.okhttp.Request;

public class MyAssetBalanceDetailActivity extends BaseActivity {

	private Toolbar toolbar;

	private LinearLayout payNumberLayout;
	private LinearLayout balanceLayout;
	private LinearLayout transactionNumberLayout;

	private ForumApi4<MyAssetBalanceDetailEntity> detailRequest;

	private TextView amountTitleView;
	private TextView amountView;
	private TextView typeView;
	private TextView createTimeView;
	private TextView transactionNumberView;
	private TextView payNumberTitleView;
	private TextView payNumberView;
	private TextView balanceView;
	private TextView notesView;

	/**
	 * A missing extra defaults to 0, which is treated as an invalid id.
	 */
	private int assetDetailId;

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		setContentView(R.layout.activity_my_asset_balance_detail);
		setSlidrCanBack();
		findViews();
		toolbar.setContentInsetsAbsolute(0, 0);

		if (getIntent() != null) {
			assetDetailId = getIntent().getIntExtra("asset_detail_id", 0);
		}

		// An id of 0 shows a short toast and ends the activity.
		if (assetDetailId == 0) {
			Toast.makeText(context, "账单id错误", Toast.LENGTH_SHORT).show();
			finish();
		}

		loadDetail();
	}

	@Override
	protected void initData() {

	}

	private void findViews() {

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		amountTitleView = (TextView) findViewById(R.id.tv_amount_title);
		amountView = (TextView) findViewById(R.id.tv_amount);
		typeView = (TextView) findViewById(R.id.tv_type);
		createTimeView = (TextView) findViewById(R.id.tv_create_time);
		transactionNumberView = (TextView) findViewById(R.id.tv_transaction_number);
		payNumberTitleView = (TextView) findViewById(R.id.tv_pay_number_title);
		payNumberView = (TextView) findViewById(R.id.tv_pay_number);
		balanceView = (TextView) findViewById(R.id.tv_balance);
		notesView = (TextView) findViewById(R.id.tv_notes);
		payNumberLayout = (LinearLayout) findViewById(R.id.ll_pay_number);
		balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
		transactionNumberLayout = (LinearLayout) findViewById(R.id.ll_transaction_number);
	}

	private void loadDetail() {

		if (loadingView != null) {
			loadingView.showLoading();
		}

		if (detailRequest == null) {
			detailRequest = new ForumApi4<>();
		}

		// Retries from the failure view reuse the same request object and the same id.
		detailRequest.fetchById(assetDetailId, new ResultCallback2<MyAssetBalanceDetailEntity>() {

			@Override
			public void onSuccess(MyAssetBalanceDetailEntity result) {

				super.onSuccess(result);

				handleEntity(result);
			}

			@Override
			public void onError(Request request, Exception e, int code) {

				if (loadingView != null) {
					// Network errors use the one-argument showFailed, while a nonzero ret uses the
					// two-argument form with ret as the code.
					loadingView.showFailed(code);
					loadingView.setOnFailedClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							loadDetail();
						}
					});
				}
			}

			public void handleEntity(MyAssetBalanceDetailEntity entity) {

				if (entity.getRet() != 0) {
					if (loadingView != null) {
						loadingView.showFailed(false, entity.getRet());
						loadingView.setOnFailedClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								loadDetail();
							}
						});
					}
				} else {
					if (loadingView != null) {
						loadingView.dismissLoadingView();
					}

					// A ret of 0 with null data dismisses the loading view and leaves every label
					// as the layout set it.
					if (entity.getData() != null) {
						amountTitleView.setText(entity.getData().getType());
						amountView.setText(entity.getData().getAmount());
						typeView.setText(entity.getData().getType2());
						createTimeView.setText(entity.getData().getDate());

						// The rows are only ever hidden here and never made visible again; each
						// label is filled only when its row stays shown.
						if (TextUtils.isEmpty(entity.getData().getOut_trade_no())) {
							transactionNumberLayout.setVisibility(View.GONE);
						} else {
							transactionNumberView.setText(entity.getData().getOut_trade_no());
						}

						// The payment row needs both the payment type and the trade number; for
						// example, a type with an empty trade number hides the whole row.
						if (TextUtils.isEmpty(entity.getData().getPay_type()) || TextUtils.isEmpty(entity.getData
								().getTrade_no())) {
							payNumberLayout.setVisibility(View.GONE);
						} else {
							payNumberTitleView.setText(entity.getData().getPay_type());
							payNumberView.setText(entity.getData().getTrade_no());
						}

						if (TextUtils.isEmpty(entity.getData().getAccount_balance())) {
							balanceLayout.setVisibility(View.GONE);
						} else {
							balanceView.setText(entity.getData().getAccount_balance());
						}

						// The note is set even when empty, since its row is never hidden.
						notesView.setText(entity.getData().getNote());
					}
				}
			}
		});
	}

	public void finish(View view) {

		finish();
	}

	@Override
	public void onBackPressed() {

		finish();
	}
}
