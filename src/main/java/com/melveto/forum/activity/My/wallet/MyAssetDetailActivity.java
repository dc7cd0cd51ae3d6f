/*
 * Holds two asset-history fragments in one container and switches between them with a two-button
 * toggle. The "asset_type" extra picks the starting tab: 0 for balanceFragment, 1 for
 * goldFragment. When the base setting reports open_pay as 0, the toggle and the divider are hidden
 * and only goldFragment is added. Otherwise both fragments are added and kept, and switching only
 * changes which one is shown. The gold button's label can be replaced with a name from the
 * application's gold level entity.
 */
package com.melveto.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.gold.ResultGoldLevelEntity;
import com.melveto.forum.entity.home.BaseSettingDataEntity;
import com.melveto.forum.fragment.my.MyAssetBalanceFragment;
import com.melveto.forum.fragment.my.MyAssetRecordFragment;
import com.melveto.forum.util.BaseSettingManager;

public class MyAssetDetailActivity extends BaseActivity implements View.OnClickListener {

	private Toolbar toolbar;
	private Button balanceButton;
	private Button goldButton;

	private View dividerView;

	private MyAssetRecordFragment balanceFragment;
	private MyAssetBalanceFragment goldFragment;

	/**
	 * Cached base settings; only open_pay is read, and a null object is treated as the pay system
	 * being on.
	 */
	private BaseSettingDataEntity settingData;

	private LinearLayout topLayout;

	/**
	 * Only 0 and 1 are switched between by the buttons; a missing extra gives 0.
	 */
	private int assetType;

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		setIsShowLoadingView(false);
		setContentView(R.layout.activity_my_asset_detail);
		setSlidrCanBack();
		findViews();
		toolbar.setContentInsetsAbsolute(0, 0);

		if (getIntent() != null) {
			assetType = getIntent().getIntExtra("asset_type", 0);
		}

		setClickListeners();
		setupFragments();
	}

	@Override
	protected void initData() {

	}

	private void setupFragments() {

		// Only type 1 restyles the buttons at startup; for any other value they keep the styling
		// from the layout.
		if (assetType == 1) {
			balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
			goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
			balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
			goldButton.setTextColor(getResources().getColor(R.color.white));
		}

		settingData = BaseSettingManager.getInstance().loadBaseSetting();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// Fragments the manager restored (after rotation or a process restore) are reused rather
		// than added a second time.
		balanceFragment = (MyAssetRecordFragment) getSupportFragmentManager().findFragmentByTag("balanceFragment");
		goldFragment = (MyAssetBalanceFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");

		// 判断一下是否开启了余额系统
		// 关闭余额系统
		if (settingData != null && settingData.getOpen_pay() == 0) {
			topLayout.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);

			// A fragment that is already present keeps its state and is not added again, so a
			// restored screen does not stack duplicates in the container.
			if (goldFragment == null) {
				goldFragment = new MyAssetBalanceFragment();
				transaction.add(R.id.fl_content, goldFragment, "goldFragment");
			}
		}
		// 开启余额系统
		else {
			if (balanceFragment == null) {
				balanceFragment = new MyAssetRecordFragment();
				transaction.add(R.id.fl_content, balanceFragment, "balanceFragment");
			}
			if (goldFragment == null) {
				goldFragment = new MyAssetBalanceFragment();
				transaction.add(R.id.fl_content, goldFragment, "goldFragment");
			}

			// Both fragments are added; the one selected by assetType shows and the other is
			// hidden.
			if (assetType == 0) {
				transaction.show(balanceFragment).hide(goldFragment);
			} else {
				transaction.show(goldFragment).hide(balanceFragment);
			}
		}

		// One commit applies the adds together with the show and hide steps, so both fragments
		// never appear at once.
		transaction.commit();

		ResultGoldLevelEntity.GoldLevelEntity levelEntity = MyApplication.getInstance().getGoldLevelEntity();
		// The label is changed only when a gold level entity with a non-empty name exists; the
		// name gets a fixed suffix appended.
		if (levelEntity != null && !TextUtils.isEmpty(levelEntity.getGold_name())) {
			goldButton.setText(levelEntity.getGold_name().concat("明细"));
		}
	}

	private void findViews() {

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		balanceButton = (Button) findViewById(R.id.btn_balance);
		goldButton = (Button) findViewById(R.id.btn_gold);
		topLayout = (LinearLayout) findViewById(R.id.ll_top);
		dividerView = findViewById(R.id.line);
	}

	private void setClickListeners() {

		balanceButton.setOnClickListener(this);
		goldButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		switch (v.getId()) {
			case R.id.btn_balance:
				// Tapping the tab that is already selected changes nothing, and the empty
				// transaction below is still committed.
				if (assetType == 1) {
					assetType = 0;

					balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
					goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
					balanceButton.setTextColor(getResources().getColor(R.color.white));
					goldButton.setTextColor(getResources().getColor(R.color.color_666666));

					transaction.show(balanceFragment).hide(goldFragment);
				}
				break;

			case R.id.btn_gold:
				if (assetType == 0) {
					assetType = 1;

					balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
					goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
					balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
					goldButton.setTextColor(getResources().getColor(R.color.white));

					transaction.show(goldFragment).hide(balanceFragment);
				}
				break;
		}

		// Each click commits its own transaction, even when no show or hide step was added.
		transaction.commit();
	}

	public void finish(View view) {

		finish();
	}

	@Override
	public void onBackPressed() {

		finish();
	}
}
