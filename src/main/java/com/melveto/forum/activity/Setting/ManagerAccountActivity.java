/*
 * Lists the stored login records in a swipe-menu RecyclerView and lets the user remove them. On
 * start it makes sure the current user has a record, saving a default one from UserManager if not,
 * then hands the list to AccountAdapter. Swiping a row offers delete: the selected account is
 * logged out through AccountManager and the app restarts at MainTabActivity, while any other
 * record is deleted in place. The activity listens on the application bus for events that add,
 * update or remove adapter entries, registering in init and unregistering in onDestroy.
 */
package com.melveto.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.activity.Setting.adapter.AccountAdapter;
import com.melveto.forum.event.AmountHolder;
import com.melveto.forum.event.ProgressHolder;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.List;

/**
 * 管理账号页面
 * initScreenData通过AccountManager的登录记录赋值
 */
public class ManagerAccountActivity extends BaseActivity implements SwipeMenuItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    AccountAdapter accountAdapter;
    private ProgressDialog progressDialog;

    @Override
    protected void initExtras() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_account);
        setSlidrCanBack();
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        MyApplication.getBus().register(this);
        // initScreenData must run before initViews, because it creates the adapter and layout
        // manager that initViews attaches.
        initScreenData();
        initViews();
    }

    private void initScreenData() {
        accountAdapter = new AccountAdapter(this);
        layoutManager = new LinearLayoutManager(this);

        List<UserLoginEntity> accounts = AccountManager.getAllLoginRecords();

        // If the current uid has no record, one is saved from the current user data and the list
        // is read again so it includes that account.
        UserLoginEntity login = AccountManager.findLoginRecord(UserManager.getInstance().getUid2());
        if (login == null) {
            AccountManager.saveDefaultLogin(UserManager.getInstance().getUserData());
            accounts = AccountManager.getAllLoginRecords();
        }

        accountAdapter.setAccounts(accounts);
    }

    private void initViews() {
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeMenuItemClickListener(this);
        recyclerView.setAdapter(accountAdapter);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在退出登录");
    }

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the adapter reports a switch, MainTabActivity is started with CLEAR_TOP and the
        // restart extra before this screen closes; otherwise the screen just finishes.
        if (accountAdapter != null && accountAdapter.isSwitched()) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 创建侧滑删除菜单
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Only rows of view type 1 get a menu item; other view types get none.
            if (viewType == 1) {
                // A 70 dp wide red delete item; a text color of -1 is opaque white as an ARGB int.
                int rightWidth = ScreenUtil.dp2px(mContext, 70);
                ColorDrawable background = new ColorDrawable(Color.rgb(249, 63, 37));
                swipeRightMenu.addMenuItem(new SwipeMenuItem(mContext)
                        .setBackground(background)
                        .setText("删除")
                        .setTextColor(-1)
                        .setTextSize(16)
                        .setWidth(rightWidth).setHeight(-1));
            }
        }
    };

    @Override
    public void onItemClick(SwipeMenuBridge bridge) {
        // The adapter position is one ahead of the list index, so adapter row 3 maps to accounts
        // index 2. menuPosition 0 is the delete item, the only one added.
        int position = bridge.getAdapterPosition(), menuPosition = bridge.getPosition();
        bridge.closeMenu();
        switch (menuPosition) {
            case 0: {
                final int accountPosition = position - 1;
                // The selected position is compared with the adapter position, not the list index.
                // Removing the selected account means logging out; any other record is deleted
                // from storage, removed from the list, and the list is refreshed.
                if (accountAdapter.getSelectedPosition() == position) {
                    logoutAccount(accountPosition);
                } else {
                    accountAdapter.getAccounts().get(accountPosition).delete();
                    accountAdapter.getAccounts().remove(accountPosition);
                    accountAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * The progress dialog shows when logout starts. On success, the login settings are cleared,
     * the record at the given list index is deleted, and MainTabActivity is restarted with
     * CLEAR_TOP. On failure, the dialog is dismissed and a toast is shown.
     */
    private void logoutAccount(final int position) {
        AccountManager.logout2(mContext, new AccountManager.LogoutCallback() {
            @Override
            public void onStart() {
                progressDialog.show();
            }

            @Override
            public void onSuccess3() {
                BaseSettingManager.getInstance().clearLoginData();
                accountAdapter.getAccounts().get(position).delete();

                Intent intent = new Intent(mContext, MainTabActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("restart", true);
                startActivity(intent);
            }

            @Override
            public void onFailure(String reason) {
                progressDialog.dismiss();
                Toast.makeText(mContext, "退出登录失败……", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Each event's integer is passed to the adapter as a position: ScrollState and AmountHolder
     * add or update an account, and ProgressHolder removes one.
     */
    public void onEventMainThread(ScrollState event) {
        int positon = event.getScrollOffset();
        accountAdapter.addOrUpdateAccount(positon);
    }

    public void onEventMainThread(AmountHolder holder) {
        int positon = holder.getAmount();
        accountAdapter.addOrUpdateAccount(positon);
    }

    public void onEventMainThread(ProgressHolder holder) {
        int positon = holder.getProgress();
        accountAdapter.removeAccount(positon);
    }

}
