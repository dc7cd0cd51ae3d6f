/*
 * Shows all plates with their sub-forums. loadForums stores the full forum list in MyApplication
 * and fills the parent adapter, and selectForum marks one plate and fills the sub-forum adapter.
 * Both adapters get the handler, whose message 0 selects the plate in arg1. selectedIndex
 * remembers the choice, so a reload shows the same plate.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.ParentForumAdapter;
import com.melveto.forum.activity.Forum.adapter.SubforumAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.forum.ResultAllForumEntity;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 全部版块: the plates on the left, the sub-forums of the selected plate on the right (open one,
 * follow it).
 */
public class Forum_AllActivity extends BaseActivity {

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rv_parent)
    RecyclerView rv_parent;
    @BindView(R.id.rv_child)
    RecyclerView rv_child;

    private ParentForumAdapter parentAdapter;
    private SubforumAdapter subforumAdapter;
    private ThreadApi<ResultAllForumEntity> forumApi;
    /**
     * Starts at 0, so the first load selects the first plate; it changes only when selectForum
     * gets an index in range.
     */
    private int selectedIndex;

    /**
     * arg1 is the plate index; messages with other what values are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                selectForum(msg.arg1);
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_all);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText("全部版块");
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        parentAdapter = new ParentForumAdapter(this, handler);
        rv_parent.setLayoutManager(new LinearLayoutManager(this));
        rv_parent.setAdapter(parentAdapter);
        subforumAdapter = new SubforumAdapter(this, handler);
        rv_child.setLayoutManager(new LinearLayoutManager(this));
        rv_child.setAdapter(subforumAdapter);
        forumApi = new ThreadApi<>();
        loadForums();
    }

    private void loadForums() {
        mLoadingView.showLoading(false);
        forumApi.loadThreadByIdAndType(0, 0, new ResultCallback2<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity response) {
                super.onSuccess(response);
                // Needs ret 0, data and forums; otherwise the failed state shows ret.
                if (response.getRet() == 0 && response.getData() != null && response.getData().getForums() != null) {
                    mLoadingView.dismissLoadingView();
                    // Parent plates are read back from MyApplication after the reply is stored,
                    // the same list selectForum reads.
                    MyApplication.getInstance().addAllForumData(response.getData().getForums());
                    parentAdapter.clearForums();
                    parentAdapter.addForums(MyApplication.getInstance().getParentForumsList());
                    // Restores the last valid selection. If a reload returns fewer plates, such as
                    // 3 while selectedIndex is 5, selectForum returns early and leaves the
                    // sub-forum list as it was.
                    selectForum(selectedIndex);
                } else {
                    showFailed(response.getRet());
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                showFailed(code);
            }
        });
    }

    /**
     * The failed view's click reloads the whole list through loadForums.
     */
    private void showFailed(int code) {
        mLoadingView.showFailed(code);
        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadForums();
            }
        });
    }

    /**
     * An index out of range returns before selectedIndex or any flag changes.
     */
    private void selectForum(int index) {
        List<ResultAllForumEntity.DataEntity.ForumsEntity> forums = MyApplication.getInstance().getParentForumsList();
        if (index < 0 || index >= forums.size()) {
            return;
        }
        selectedIndex = index;
        // Every flag is set, so the previous selection is cleared in the same pass; index 1 of 3
        // leaves only entry 1 true.
        for (int i = 0; i < forums.size(); i++) {
            forums.get(i).setSelected(i == index);
        }
        parentAdapter.notifyDataSetChanged();
        // Cleared before appending, so only this plate's sub-forums show; a null sub-forum list
        // leaves the right side empty.
        subforumAdapter.clearSubforums();
        if (forums.get(index).getSubforum() != null) {
            subforumAdapter.appendSubforums(forums.get(index).getSubforum());
        }
    }
}
