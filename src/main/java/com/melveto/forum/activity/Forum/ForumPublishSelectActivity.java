/*
 * Lets the user choose where a new post goes. loadForums stores all plates in MyApplication, lists
 * the parent plates on the left and selects the first, and a handler message from an adapter
 * switches the selected plate. A sub-forum click reaches chooseForum, which either opens
 * SelectTypeActivity, forwarding the current fid and classification flag, or posts a ForumConfig
 * on the application bus. Both paths finish this screen.
 */
package com.melveto.forum.activity.Forum;

import android.content.Intent;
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
import com.melveto.forum.activity.Forum.adapter.ChildForumAdapter;
import com.melveto.forum.activity.Forum.adapter.ForumSidebarAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumConfig;
import com.melveto.forum.entity.forum.ResultAllForumEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.request.ThreadApi;
import com.squareup.okhttp.Request;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 发帖时选择版块: the plates on the left, their sub-forums on the right. A sub-forum with
 * classification goes through SelectTypeActivity to choose it; either way the publish screen gets
 * the choice as a ForumConfig on the bus.
 */
public class ForumPublishSelectActivity extends BaseActivity {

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

    private ForumSidebarAdapter sidebarAdapter;
    private ChildForumAdapter childAdapter;
    private ThreadApi<ResultAllForumEntity> forumApi;
    /**
     * fid and hasClassify describe the forum the post had before this choice; they are used only
     * as the "bef_fid" and "bef_sort" extras.
     */
    private String fid;
    private int hasClassify;

    /**
     * Message 0 carries the plate index in arg1; other what values are ignored.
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
        // Uses the same layout as Forum_AllActivity, so the bound ids match that screen's.
        setContentView(R.layout.activity_forum_all);
        ButterKnife.bind(this);
        setSlidrCanBack();
        fid = getIntent().getStringExtra("fid");
        // Defaults to 0 when the extra is missing.
        hasClassify = getIntent().getIntExtra("has_classify", 0);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_title.setText(R.string.publish_select);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sidebarAdapter = new ForumSidebarAdapter(this, handler);
        rv_parent.setLayoutManager(new LinearLayoutManager(this));
        rv_parent.setAdapter(sidebarAdapter);
        childAdapter = new ChildForumAdapter(this, handler);
        rv_child.setLayoutManager(new LinearLayoutManager(this));
        rv_child.setAdapter(childAdapter);
        // Sub-forum clicks arrive through this listener rather than the handler.
        childAdapter.setForumClickListener(new ChildForumAdapter.ForumClickListener() {
            @Override
            public void onForumClick(String typeid, String typeName, int is_sort, ThemeTypeEntity type) {
                chooseForum(typeid, typeName, is_sort, type);
            }
        });
        forumApi = new ThreadApi<>();
        loadForums();
    }

    private void loadForums() {
        mLoadingView.showLoading(false);
        forumApi.loadThreadByIdAndType(0, 0, new ResultCallback2<ResultAllForumEntity>() {
            @Override
            public void onSuccess(ResultAllForumEntity response) {
                super.onSuccess(response);
                // Success needs ret 0, data and a forum list; anything else goes to showFailed
                // with ret.
                if (response.getRet() == 0 && response.getData() != null && response.getData().getForums() != null) {
                    mLoadingView.dismissLoadingView();
                    // The sidebar reads the parent plates back from MyApplication after the reply
                    // is stored there, and selectForum reads the same getParentForumsList.
                    MyApplication.getInstance().addAllForumData(response.getData().getForums());
                    sidebarAdapter.clearForums();
                    sidebarAdapter.addForums(MyApplication.getInstance().getParentForumsList());
                    // Always opens on the first plate, including after a retry.
                    selectForum(0);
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
     * Marks one parent plate selected and shows its sub-forums. An index out of range is ignored
     * and changes nothing, for example 0 on an empty list.
     */
    private void selectForum(int index) {
        List<ResultAllForumEntity.DataEntity.ForumsEntity> forums = MyApplication.getInstance().getParentForumsList();
        if (index < 0 || index >= forums.size()) {
            return;
        }
        // Every entry gets its flag set, so the previous selection is cleared in the same pass;
        // index 2 of 4 leaves only entry 2 true.
        for (int i = 0; i < forums.size(); i++) {
            forums.get(i).setSelected(i == index);
        }
        sidebarAdapter.notifyDataSetChanged();
        // Cleared before adding, so the right side never mixes two plates' sub-forums; a null
        // sub-forum list leaves it empty.
        childAdapter.clearSubforums();
        if (forums.get(index).getSubforum() != null) {
            childAdapter.addSubforums(forums.get(index).getSubforum());
        }
    }

    /**
     * Any isSort other than 1 takes the bus path. With 1, SelectTypeActivity gets the new fid and
     * name, "fchange" set to "1", and the earlier fid and flag.
     */
    private void chooseForum(String newFid, String name, int isSort, ThemeTypeEntity type) {
        if (isSort == 1) {
            Intent intent = new Intent(this, SelectTypeActivity.class);
            intent.putExtra("fid", newFid);
            intent.putExtra("fname", name);
            intent.putExtra("fchange", "1");
            intent.putExtra("bef_fid", fid);
            intent.putExtra("bef_sort", hasClassify);
            startActivity(intent);
        } else {
            // The config carries the new fid in title and the name in subtitle, with order 1, page
            // size index 0 and the clicked theme type; for fid "12" the title is "12".
            ForumConfig config = new ForumConfig();
            config.setTitle(newFid);
            config.setSubtitle(name);
            config.setOrder(1);
            config.setThemeType(type);
            config.setPageSizeIndex(0);
            MyApplication.getBus().post(config);
        }
        // Finishes in both branches, so this screen never stays open after a choice.
        finish();
    }
}
