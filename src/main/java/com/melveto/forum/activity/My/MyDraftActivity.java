/*
 * Shows the current user's saved drafts in a swipeable list and lets the user delete them one at a
 * time or all at once. Each time the screen resumes or is pulled to refresh, the adapter is
 * emptied and refilled from DraftService for the user id from UserManager. The empty view and the
 * clear button then change to match the result. Swiping a row reveals one delete item, which
 * removes the draft row, any linked Pai_PublishEntity row and the list entry. The clear button
 * opens a confirm dialog; confirming wipes the user's rows in the draft store and related tables
 * and empties two compressed video directories.
 */
package com.melveto.forum.activity.My;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Delete;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.MyDraftAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.entity.forum.AddImgTextEntity;
import com.melveto.forum.entity.forum.ForumQiNiuKeyEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.entity.my.MyDraftEntity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.List;

/**
 * 草稿箱
 */

public class MyDraftActivity extends BaseActivity {
    private static String TAG = "MyDraftActivity";
    @BindView(R.id.recyclerView)
    SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;//返回
    @BindView(R.id.tv_clean)
    TextView tv_clean;//清空
    private MyDraftAdapter adapter;
    /**
     * Holds the last list read by loadDrafts; the adapter is given this same list.
     */
    private List<MyDraftEntity> drafts;
    /**
     * Created in initView and wired in initListener.
     */
    private ConfirmDialog dialog;//是否清空草稿箱弹窗

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Order matters: views are bound first because initView uses the toolbar and the list.
        // initView then creates the dialog, which initListener needs, or getConfirmButton would be
        // called on null.
        initView();
        initListener();

    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        dialog = new ConfirmDialog(this, R.style.DialogTheme);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Loading is synchronous, so the adapter is cleared and refilled and the spinner
                // stopped within the same callback.
                adapter.clearDrafts();
                loadDrafts();
                swiperefreshlayout.setRefreshing(false);
            }
        });
        adapter = new MyDraftAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // The swipe list takes its menu before its adapter.
        mRecyclerView.setAdapter(adapter);
    }

    public void initListener() {
        // Confirming deletes every row keyed by the current uid, first through DraftService and
        // then in five ActiveAndroid tables. The uid is turned into a string for each where
        // clause.
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            //确认按钮
            @Override
            public void onClick(View view) {
                //清空草稿
                DraftService.clearDraftsByUid(String.valueOf(UserManager.getInstance().getUid2()));
                //清空派list item
                new Delete().from(Pai_PublishEntity.class)
                        .where(" uid = ? ", "" + UserManager.getInstance().getUid2())
                        .execute();
                //清空发布list item
                new Delete().from(Forum_PublishEntity.class)
                        .where(" uid = ? ", "" + UserManager.getInstance().getUid2())
                        .execute();
                //清空类型list item
                new Delete().from(ThemeTypeEntity.TypesBean.class)
                        .where(" uid = ? ", "" + UserManager.getInstance().getUid2())
                        .execute();
                //清空发布图文list item
                new Delete().from(AddImgTextEntity.class)
                        .where(" uid = ? ", "" + UserManager.getInstance().getUid2())
                        .execute();
                //清空七牛key list item
                new Delete().from(ForumQiNiuKeyEntity.class)
                        .where(" uid = ? ", "" + UserManager.getInstance().getUid2())
                        .execute();
                // After the wipe, the screen is put into the same empty state that loadDrafts
                // shows for zero drafts, without querying again.
                adapter.clearDrafts();
                dialog.dismiss();
                mLoadingView.showEmpty(R.mipmap.draft_empty, "取消发送或发送失败的内容可以被存为草稿", true);
                tv_clean.setVisibility(View.INVISIBLE);
                //删除发布视频缓存
                MediaFileUtils.clearFilesInDirectory(AppConstants.editCompressVideosDir);
                MediaFileUtils.clearFilesInDirectory(AppConstants.forumCompressVideosDir);
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            //取消按钮
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    // 创建菜单：
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The item is 65 dp wide, converted to pixels for the screen density. The right menu
            // gets only this one item, so its menu position is always 0.
            int width = ScreenUtil.dp2px(mContext, 65.0F);

            SwipeMenuItem rightMenuDel = new SwipeMenuItem(mContext);
            rightMenuDel.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)))
                    .setText("删除").setTextColor(Color.WHITE)
                    .setTextSize(16).setWidth(width)
                    .setHeight(Color.WHITE);
            swipeRightMenu.addMenuItem(rightMenuDel);
        }
    };
    //侧滑删除  菜单的点击事件
    private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge closeable) {
            // adapterPosition picks the draft row, while menuPosition picks the item inside the
            // swiped menu.
            int adapterPosition = closeable.getAdapterPosition(), menuPosition = closeable.getPosition();

            closeable.closeMenu(); // 关闭被点击的菜单

            // The draft is read through adapterPosition and deleted from the database before
            // removeDraft runs. After the removal, that position would point at the next draft
            // instead.
            if (menuPosition == 0) {
                //点击删除
                deleteDateById(adapter.getDraft(adapterPosition).getId());
                adapter.removeDraft(adapterPosition);

            }

        }
    };
    private void loadDrafts() {
        DraftService.flush();
        drafts = DraftService.getDraftsByUid(String.valueOf(UserManager.getInstance().getUid2()));
        // An empty result shows the placeholder image and hint and hides the clear button.
        // Otherwise the loading view is dismissed and the button is shown. setDrafts receives the
        // list in both cases.
        if (drafts.size() == 0) {
            mLoadingView.showEmpty(R.mipmap.draft_empty, "取消发送或发送失败的内容可以被存为草稿", true);
            tv_clean.setVisibility(View.INVISIBLE);
        } else {
            mLoadingView.dismissLoadingView();
            tv_clean.setVisibility(View.VISIBLE);
        }
        for (MyDraftEntity draft : drafts) {
            Log.e(TAG, "type:" + draft.getContent() + "title:" + draft.getTitle());
        }
        adapter.setDrafts(drafts);
    }

    /**
     * 根据草稿箱实体表id删除草稿，并删除关联的派发布记录
     */
    public void deleteDateById(Long id) {
        // Looks up the draft by its own table id. When pid is set, it is the Id of a linked
        // Pai_PublishEntity row, and that row is removed before the draft itself.
        MyDraftEntity draft = DraftService.getDraftById(id);
        if (null != draft.getPid()) {//Id
            new Delete().from(Pai_PublishEntity.class)
                    .where(" Id = ? ", draft.getPid())
                    .execute();
        }
        draft.delete();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter on destroy drops the list's reference to it.
        mRecyclerView.setAdapter(null);
    }

    @Override
    protected void onResume() {
        // Drafts are reloaded on every resume, so drafts saved while this screen was hidden appear
        // here. The adapter is cleared first, as the refresh handler also does.
        super.onResume();
        adapter.clearDrafts();
        loadDrafts();
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes the activity.
        finish();
    }

    @OnClick({R.id.rl_finish, R.id.tv_clean})
    public void onClick(View v) {
        // tv_clean only opens the confirmation dialog; the actual clearing happens in the dialog's
        // confirm handler.
        switch (v.getId()) {
            case R.id.tv_clean://清空
                dialog.showInfo("确定是清空草稿箱", "确定", "取消");
                break;
            case R.id.rl_finish://返回
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void initExtra() {

    }
}
