/*
 * Shows the user's shipping addresses, loaded from the server, and keeps the list, an empty
 * placeholder and an add button in step. loadAddresses fetches the list. A non-empty result is
 * diffed against the adapter's current list on a worker thread, and the DiffResult comes back to
 * the main thread through ActivityHandler as message 1, which applies it. Deleting an address,
 * changing the default, or a returned result of 101, 102 or 106 marks the data as changed, and
 * back navigation then reports result 101. An empty list swaps the add button for a placeholder
 * inflated from a ViewStub.
 */
package com.melveto.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.ShippingAddressAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.wallet.MyShippingAddressEntity;
import com.melveto.forum.request.ForumApi4;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

public class ManageShippingAddressActivity extends BaseActivity {

	private Toolbar toolbar;
	private Button emptyAddButton;
	private Button addAddressButton;

	private RecyclerView recyclerView;

	private ViewStub emptyViewStub;
	private LinearLayout emptyLayout;

	private ShippingAddressAdapter addressAdapter;

	private ForumApi4<MyShippingAddressEntity> addressRequest;

	/**
	 * Holds the activity only weakly; onDestroy sets the field to null so the worker thread stops
	 * posting results.
	 */
	private ActivityHandler handler = new ActivityHandler(this);
	/**
	 * The latest non-empty list from the server, read on the main thread by the handler once the
	 * diff against the adapter's old list arrives.
	 */
	private List<MyShippingAddressEntity.MyShippingAddressData> addresses;

	/**
	 * Set by deletes, default changes and returns from the add screen; onBackPressed turns it into
	 * result 101 for the caller.
	 */
	private boolean dataChanged;

	@Override
	protected void initActivity(Bundle savedInstanceState) {

		setContentView(R.layout.activity_manage_shipping_address);
		setSlidrCanBack();
		findViews();
		toolbar.setContentInsetsAbsolute(0, 0);
		initRecyclerView();
		setListeners();
		loadAddresses();
	}

	@Override
	protected void initData() {

	}

	@SuppressWarnings("ConstantConditions")
	private void initRecyclerView() {

		addressAdapter = new ShippingAddressAdapter(this);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(addressAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
	}

	private void findViews() {

		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		addAddressButton = (Button) findViewById(R.id.btn_add_address);
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
	}

	private void setListeners() {

		addAddressButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openAddAddress();
			}
		});

		addressAdapter.setListener(new ShippingAddressAdapter.AddressChangeListener() {

			@Override
			public void onAddressDeleted() {

				// Only a delete that leaves the adapter with no rows brings up the placeholder.
				if (addressAdapter.getItemCount() == 0) {
					showEmptyView();
				}

				dataChanged = true;
			}

			@Override
			public void onDefaultChanged() {

				dataChanged = true;
			}
		});
	}

	private void loadAddresses() {

		// loadingView comes from the base activity and may be absent, so every use is
		// null-checked.
		if (loadingView != null) {
			loadingView.showLoading(false);
		}

		// The request object is created once and reused by retries and by reloads from
		// onActivityResult.
		if (addressRequest == null) {
			addressRequest = new ForumApi4<>();
		}

		addressRequest.fetchCategories(new ResultCallback2<MyShippingAddressEntity>() {

			@Override
			public void onSuccess(MyShippingAddressEntity result) {

				super.onSuccess(result);

				handleEntity(result);
			}

			@Override
			public void onBefore(Request request) {

				super.onBefore(request);
			}

			@Override
			public void onAfter() {

				super.onAfter();
			}

			@Override
			public void onError(Request request, Exception e, int code) {

				if (loadingView != null) {
					loadingView.showFailed(false, code);
					loadingView.setOnFailedClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							loadAddresses();
						}
					});
				}
			}

			public void handleEntity(MyShippingAddressEntity entity) {

				// A nonzero ret is shown as a failure with ret as its code, and tapping the
				// failure view calls loadAddresses again. A ret of 0 with null data only dismisses
				// the loading view.
				if (entity.getRet() != 0) {
					if (loadingView != null) {
						loadingView.showFailed(false, entity.getRet());
						loadingView.setOnFailedClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								loadAddresses();
							}
						});
					}
				} else {
					if (loadingView != null) {
						loadingView.dismissLoadingView();
					}

					if (entity.getData() != null) {
						if (entity.getData().size() > 0) {
							if (emptyLayout != null) {
								emptyLayout.setVisibility(View.GONE);
							}

							// A load after the list was empty brings back the add button that
							// showEmptyView hid.
							if (addAddressButton.getVisibility() != View.VISIBLE) {
								addAddressButton.setVisibility(View.VISIBLE);
							}

							addresses = entity.getData();

							new Thread(new Runnable() {

								@Override
								public void run() {

									// detectMoves is true, so reordered addresses show as moves
									// rather than as a remove plus an insert. The diff runs off
									// the main thread and uses the adapter's list as old and the
									// fresh server list as new.
									DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new AddressDiffCallback(addressAdapter.getAddresses(),
											addresses), true);

									// The field is read once: onDestroy nulls it, and a screen closed
									// meanwhile takes no diff.
									ActivityHandler activityHandler = handler;
									if (activityHandler == null) {
										return;
									}
									// Message code 1 is the only one ActivityHandler acts on.
									Message handlerMsg = activityHandler.obtainMessage(1);
									handlerMsg.obj = diffResult;
									handlerMsg.sendToTarget();
								}
							}).start();
						} else {
							// An empty list from the server clears the rows before the placeholder
							// is shown.
							addressAdapter.clearAddresses();

							showEmptyView();
						}
					}
				}
			}
		});
	}

	private void showEmptyView() {

		// A ViewStub can be inflated only once, so later calls reuse the kept stub reference and
		// make it visible instead of inflating it again.
		if (emptyViewStub == null) {
			emptyViewStub = (ViewStub) findViewById(R.id.vs_empty_address);
			emptyViewStub.inflate();
		} else {
			emptyViewStub.setVisibility(View.VISIBLE);
		}

		// The placeholder's own add button exists only after inflation, so it is looked up and
		// given its listener on the first call.
		if (emptyAddButton == null) {
			emptyAddButton = (Button) findViewById(R.id.btn_add);
			emptyAddButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					openAddAddress();
				}
			});
		}

		if (emptyLayout == null) {
			emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
		}

		// The placeholder and the bottom add button are never shown together.
		addAddressButton.setVisibility(View.GONE);
	}

	private void openAddAddress() {

		Intent addIntent = new Intent(context, AddShippingAddressActivity.class);
		// Request code 100; onActivityResult checks only the result code, not this value.
		startActivityForResult(addIntent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Results 101, 102 and 106 all reload the list and mark it changed; any other result code
		// leaves the screen as it is.
		switch (resultCode) {
			case 101:
			case 102:
			case 106:
				loadAddresses();
				dataChanged = true;
				break;
		}
	}

	public void finish(View view) {

		onBackPressed();
	}

	@Override
	public void onBackPressed() {

		// With no change the result is left unset, so the caller receives whatever result the
		// activity already had.
		if (dataChanged) {
			setResult(101);
		}

		finish();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Detaching the adapter lets the RecyclerView release its adapter and views as the screen
		// goes away.
		recyclerView.setAdapter(null);

		this.handler = null;
	}

	/**
	 * Tells DiffUtil how to compare two address lists: rows match by aid, and matched rows count
	 * as equal only when name, mobile, province, city, area, detail and the default flag all
	 * agree.
	 */
	class AddressDiffCallback extends DiffUtil.Callback {

		private List<MyShippingAddressEntity.MyShippingAddressData> oldList;
		private List<MyShippingAddressEntity.MyShippingAddressData> newList;

		public AddressDiffCallback(List<MyShippingAddressEntity.MyShippingAddressData> oldList,
								   List<MyShippingAddressEntity.MyShippingAddressData> newList) {

			this.oldList = oldList;
			this.newList = newList;
		}

		@Override
		public int getOldListSize() {

			// A null list counts as size 0, so a first load against an empty adapter comes out as
			// insertions only.
			return oldList != null ? oldList.size() : 0;
		}

		@Override
		public int getNewListSize() {

			return newList != null ? newList.size() : 0;
		}

		@Override
		public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {

			// Row identity is the aid value alone, so an address whose fields changed but whose
			// aid stayed the same is updated in place.
			return oldList.get(oldItemPosition).getAid() == newList.get(newItemPosition).getAid();
		}

		@Override
		public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {

			MyShippingAddressEntity.MyShippingAddressData oldEntity = oldList.get(oldItemPosition);
			MyShippingAddressEntity.MyShippingAddressData newEntity = newList.get(newItemPosition);

			if (!oldEntity.getName().equals(newEntity.getName())) {
				return false;
			}

			if (!oldEntity.getMobile().equals(newEntity.getMobile())) {
				return false;
			}

			if (!oldEntity.getProvince().equals(newEntity.getProvince())) {
				return false;
			}

			if (!oldEntity.getCity().equals(newEntity.getCity())) {
				return false;
			}

			if (!oldEntity.getArea().equals(newEntity.getArea())) {
				return false;
			}

			if (!oldEntity.getDetail().equals(newEntity.getDetail())) {
				return false;
			}

			if (oldEntity.getIs_default() != newEntity.getIs_default()) {
				return false;
			}

			return true;
		}

		@Override
		public Object getChangePayload(int oldItemPosition, int newItemPosition) {

			MyShippingAddressEntity.MyShippingAddressData oldEntity = oldList.get(oldItemPosition);
			MyShippingAddressEntity.MyShippingAddressData newEntity = newList.get(newItemPosition);

			Bundle diffBundle = new Bundle();

			// Each changed field goes into the payload under its own key with the new value; for
			// example, if only the mobile number differs, the bundle holds just a "mobile" entry.
			if (!oldEntity.getName().equals(newEntity.getName())) {
				diffBundle.putString("name", newEntity.getName());
			}

			if (!oldEntity.getMobile().equals(newEntity.getMobile())) {
				diffBundle.putString("mobile", newEntity.getMobile());
			}

			if (!oldEntity.getProvince().equals(newEntity.getProvince())) {
				diffBundle.putString("province", newEntity.getProvince());
			}

			if (!oldEntity.getCity().equals(newEntity.getCity())) {
				diffBundle.putString("city", newEntity.getCity());
			}

			if (!oldEntity.getArea().equals(newEntity.getArea())) {
				diffBundle.putString("area", newEntity.getArea());
			}

			if (!oldEntity.getDetail().equals(newEntity.getDetail())) {
				diffBundle.putString("detail", newEntity.getDetail());
			}

			if (oldEntity.getIs_default() != newEntity.getIs_default()) {
				diffBundle.putInt("is_default", newEntity.getIs_default());
			}

			// Null means DiffUtil receives no partial payload for this row.
			if (diffBundle.size() == 0) {
				return null;
			}

			return diffBundle;
		}
	}

	// Custom Handler
	private class ActivityHandler extends Handler {

		/**
		 * A weak reference, so a pending message does not hold the activity alive; handleMessage
		 * checks it before touching any views.
		 */
		private WeakReference<ManageShippingAddressActivity> activityRef;

		ActivityHandler(ManageShippingAddressActivity activity) {

			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			ManageShippingAddressActivity activity = activityRef.get();

			// A collected or finishing activity gets nothing applied, and every pending message
			// and callback on this handler is dropped.
			if (activity != null && !activity.isFinishing()) {
				if (msg.what == 1) {
					if (addresses != null) {
						((DiffUtil.DiffResult) msg.obj).dispatchUpdatesTo(addressAdapter);

						// The diff is dispatched to the adapter first, and then the adapter
						// receives the new list as its data.
						addressAdapter.setAddresses(addresses);
					}
				}
			} else {
				removeCallbacksAndMessages(null);
			}
		}
	}
}
