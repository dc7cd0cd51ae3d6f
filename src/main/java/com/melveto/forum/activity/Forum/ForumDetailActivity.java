/*
 * Shows one plate's details. init binds the views and sets an empty ForumDetailAdapter, then
 * loadForumInfo fetches the plate by fid and fills the adapter with the forum, its masters and its
 * active users. A failed reply or network error shows the loading view's failed state, whose click
 * runs loadForumInfo again.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.ForumDetailAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.forum.ForumResultEntity;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 版块详情: the plate's logo, name, followers and description (follow it there), its moderators
 * and active users. Extras: "fid", "title".
 */
public class ForumDetailActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private String fid;
    private ForumDetailAdapter adapter;
    private ThreadApi<ForumResultEntity> forumApi;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_detail);
        // Must follow setContentView, since binding finds the views in the layout just set.
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        fid = getIntent().getStringExtra("fid");
        // A missing title extra shows the text "null" through the string concatenation.
        tv_title.setText("" + getIntent().getStringExtra("title"));
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts with empty lists and no forum, so the list can be attached before the reply
        // arrives.
        adapter = new ForumDetailAdapter(this, new ArrayList<ForumResultEntity.ForumThreadEntity.ActiveuserEntity>(),
                new ArrayList<ForumResultEntity.ForumThreadEntity.MasterEntity>(), null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        forumApi = new ThreadApi<>();
        loadForumInfo();
    }

    private void loadForumInfo() {
        mLoadingView.showLoading(false);
        forumApi.loadForumInfo(fid, new ResultCallback2<ForumResultEntity>() {
            @Override
            public void onSuccess(ForumResultEntity response) {
                super.onSuccess(response);
                // A ret other than 0, or a 0 with no data, counts as failure and passes ret to
                // showFailed.
                if (response.getRet() == 0 && response.getData() != null) {
                    mLoadingView.dismissLoadingView();
                    // Cleared first, so each successful load replaces what an earlier one added
                    // instead of appending to it.
                    adapter.clearAll();
                    adapter.setForum(response.getData().getForum());
                    // Masters and active users are each optional; a null list leaves that part
                    // empty.
                    if (response.getData().getMaster() != null) {
                        adapter.addMasters(response.getData().getMaster());
                    }
                    if (response.getData().getActiveuser() != null) {
                        adapter.addActiveUsers(response.getData().getActiveuser());
                    }
                } else {
                    showFailed(response.getRet());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Network failures pass the callback's code rather than a ret value.
                showFailed(code);
            }
        });
    }

    /**
     * The retry listener is set each time the failed state is shown, and each click starts a fresh
     * load with the loading view shown again.
     */
    private void showFailed(int code) {
        mLoadingView.showFailed(code);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadForumInfo();
            }
        });
    }
}
