/*
 * Lists the user's shipping addresses loaded with ForumApi4.fetchCategories into a
 * ShippingAddressAdapter2 in a swipe-menu list. Each row has two right-side actions: edit, which
 * opens AddShippingAddressActivity with that address, and delete, which asks for confirmation,
 * sends the request through getAddressById and then removes the row. An empty result inflates a
 * ViewStub whose add button opens the same editor. The intent extras from_js, tag and functionName
 * configure the adapter and go into an AddressCancelEvent posted on the application bus when the
 * screen is left. The editor and the manage screen are started for a result, and result code 101
 * or 102 reloads the list.
 */
package com.melveto.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.ShippingAddressAdapter2;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.reward.AddressCancelEvent;
import com.melveto.forum.entity.wallet.MyShippingAddressEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * Description： 我的收货地址
 */
public class MyShippingAddressActivity extends BaseActivity {

    private Toolbar toolbar;
    private ProgressDialog loadingDialog;
    private SwipeMenuRecyclerView recyclerView;
    private ShippingAddressAdapter2 addressAdapter;
    private RelativeLayout manageLayout;
    private ConfirmDialog confirmDialog;

    /**
     * Read from the launching intent in initActivity; tag and functionName also go into every
     * AddressCancelEvent.
     */
    private boolean fromJs = false;
    private boolean hasAddresses = false;
    private String tag, functionName;
    private ForumApi4<MyShippingAddressEntity> addressLoader;
    private ForumApi4<BaseResultEntity> deleteLoader;

    /**
     * The empty-state views are looked up lazily by showEmptyView and stay null until the list is
     * first found empty.
     */
    private ViewStub emptyStub;
    private LinearLayout emptyLayout;
    private Button addButton;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_shipping_address);
        setSlidrCanBack();
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        addressAdapter = new ShippingAddressAdapter2(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The swipe menu creator and its click listener are set before the adapter is attached.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        recyclerView.setAdapter(addressAdapter);

        // If reading the extras throws, fromJs falls back to false, and any of tag or functionName
        // not yet read stays null.
        try {
            fromJs = getIntent().getBooleanExtra("from_js", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
        } catch (Exception e) {
            fromJs = false;
            e.printStackTrace();
        }
        // The adapter is configured before the first load fills it.
        addressAdapter.configure(fromJs, tag, functionName);
        loadAddresses();
        bindAddButton();
    }

    private void bindAddButton() {
        manageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ManageShippingAddressActivity.class);
                // Started with request code 100; onActivityResult reloads based on the result code
                // only.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        manageLayout = (RelativeLayout) findViewById(R.id.rl_manage);
    }

    private void loadAddresses() {
        // The loading view is shown on every load, including retries and reloads after the editor
        // returns.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }
        if (addressLoader == null) {
            addressLoader = new ForumApi4<>();
        }
        addressLoader.fetchCategories(new ResultCallback2<MyShippingAddressEntity>() {
            @Override
            public void onSuccess(MyShippingAddressEntity addresses) {
                handleAddressEntity(addresses);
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
            public void onError(Request request, Exception e, int errorCode) {
                if (mLoadingView != null) {
                    mLoadingView.showFailed(false, errorCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAddresses();
                        }
                    });
                }
            }

            // A non-zero ret shows the failed view with a retry. With ret 0, a non-empty list
            // hides the empty layout, if it was already created, and fills the adapter. An empty
            // list clears the adapter and shows the empty view.
            public void handleAddressEntity(MyShippingAddressEntity addresses) {
                super.onSuccess(addresses);
                if (addresses.getRet() != 0) {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(false, addresses.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadAddresses();
                            }
                        });
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    if (addresses.getData() != null && addresses.getData().size() > 0) {
                        // emptyLayout is non-null only after showEmptyView has run once, so a
                        // first non-empty load skips this.
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        addressAdapter.setAddresses(addresses.getData());
                    } else {
                        addressAdapter.clearAddresses();
                        showEmptyView();
                    }
                }
            }
        });
    }

    private void showEmptyView() {
        // The first call inflates the stub; later calls make it visible again.
        if (emptyStub == null) {
            emptyStub = (ViewStub) findViewById(R.id.vs_empty_address);
            emptyStub.inflate();
        } else {
            emptyStub.setVisibility(View.VISIBLE);
        }

        // The add button is looked up and bound only once; it opens the editor in add mode, where
        // the index is not used.
        if (addButton == null) {
            addButton = (Button) findViewById(R.id.btn_add);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddressEditor(false, 0);
                }
            });
        }

        if (emptyLayout == null) {
            emptyLayout = (LinearLayout) findViewById(R.id.ll_empty_address);
        }
    }

    /**
     * 滑动菜单创建器
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
                                            int viewType) {
            // 65 dp converted to pixels, used as the width of both menu items.
            int width = com.melveto.forum.util.ScreenUtil.dp2px(mContext, 65.0F);

            // 右侧菜单
            rightMenu.addMenuItem(new SwipeMenuItem(mContext).setBackground(new ColorDrawable(Color.parseColor("#ff8e33"))).setText("编辑")
                    .setTextColor(Color.WHITE).setTextSize(16).setWidth(width).setHeight(
                            ViewGroup.LayoutParams.MATCH_PARENT));

            rightMenu.addMenuItem(new SwipeMenuItem(mContext).setBackground(new ColorDrawable(Color.parseColor("#ff3b30"))).setText("删除")
                    .setTextColor(Color.WHITE).setTextSize(16).setWidth(width).setHeight
                            (ViewGroup.LayoutParams.MATCH_PARENT));
        }
    };

    /**
     * 菜单点击监听。
     */
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // position is final so the OK-button listener below can pass it to deleteAddress.
            final int position = menuBridge.getAdapterPosition(), menuPosition = menuBridge.getPosition();

            menuBridge.closeMenu();
            if (menuPosition == 0) {
                openAddressEditor(true, position);
            } else if (menuPosition == 1) {
                // The dialog is created once and its listeners are set again on every delete tap,
                // so OK always deletes the row chosen most recently.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(mContext);
                }
                confirmDialog.showInfo(getString(R.string.address_delete_notes), "确定", "取消");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        deleteAddress(position);
                    }
                });

                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            }
        }
    };

    private void deleteAddress(final int position) {

        // If the adapter has no address at this position, or its aid is 0, no dialog is shown and
        // no request is sent.
        int id = 0;
        if (addressAdapter.getAddress(position) != null) {
            id = addressAdapter.getAddress(position).getAid();
        }
        if (id == 0) {
            return;
        }
        if (deleteLoader == null) {
            deleteLoader = new ForumApi4<>();
        }

        // The progress dialog is created on first use and shown before the request; the error path
        // and the success handler both dismiss it.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setMessage("正在加载中");
        }
        loadingDialog.show();

        deleteLoader.getAddressById(id, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity tag) {
                handleDeleteResult(tag);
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
            public void onError(Request request, Exception e, int errorCode) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            // Only ret 0 removes the row and shows the toast, and the empty view appears once the
            // last row is gone; any other ret just closes the progress dialog.
            public void handleDeleteResult(BaseResultEntity tag) {
                super.onSuccess(tag);
                loadingDialog.dismiss();
                if (tag.getRet() == 0) {
                    addressAdapter.removeAddress(position);
                    if (addressAdapter.getItemCount() == 0) {
                        showEmptyView();
                    }
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code, not the request code: 101 or 102 from either child screen
        // reloads the list from the server.
        switch (resultCode) {
            case 101:
            case 102:
                loadAddresses();
                break;
        }
    }

    /**
     * In edit mode the address at index is passed as an extra; in add mode no extras are sent and
     * index is ignored.
     */
    private void openAddressEditor(boolean isEdit, int index) {
        Intent intent = new Intent(mContext, AddShippingAddressActivity.class);
        if (isEdit) {
            intent.putExtra("type_address_edit", true);
            intent.putExtra("data_address_edit", addressAdapter.getAddress(index));
        }
        startActivityForResult(intent, 100);
    }

    /**
     * Posts the same event as onBackPressed: noneAddress is true when the adapter has no items,
     * then the screen finishes.
     */
    public void finish(View view) {
        AddressCancelEvent event = new AddressCancelEvent(tag, functionName);
        if (addressAdapter.getItemCount() == 0) {
            event.setNoneAddress(true);
        } else {
            event.setNoneAddress(false);
        }
        MyApplication.getBus().post(event);
        finish();
    }

    @Override
    public void onBackPressed() {
        AddressCancelEvent event = new AddressCancelEvent(tag, functionName);
        if (addressAdapter.getItemCount() == 0) {
            event.setNoneAddress(true);
        } else {
            event.setNoneAddress(false);
        }

        MyApplication.getBus().post(event);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter before the superclass tears down the activity.
        recyclerView.setAdapter(null);
        super.onDestroy();
    }
}
