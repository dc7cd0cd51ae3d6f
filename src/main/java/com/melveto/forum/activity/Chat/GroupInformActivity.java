/*
 * Shows the current user's paged list of group notices and routes a tap on each one by its type.
 * initContent binds the views, shows the loading view and requests page 1 through loadGroupList.
 * The shared page field drives pagination: a scroll listener increments it, and a review result
 * from AddGroupCheckActivity resets it to 1. Each response either replaces or extends the adapter
 * data, depending on that page value. Taps open the review screen, run a membership check through
 * checkCanAddGroup before opening ApplyAddGroupActivity, or open the group chat.
 */
package com.melveto.forum.activity.Chat;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.GroupInformAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.CanAddGroupEntity;
import com.melveto.forum.entity.chat.GroupInformData;
import com.melveto.forum.entity.chat.GroupInformEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.StatusBarUtil;
import com.squareup.okhttp.Request;

/*
 * 群消息列表
 * */
public class GroupInformActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    @BindView(R.id.btn_back)
    RelativeLayout btn_back;

    private GroupInformAdapter adapter;

    private LinearLayoutManager layoutManager;

    private ForumApi<GroupInformEntity> groupRequest;

    private ForumApi<CanAddGroupEntity> canAddRequest;

    /**
     * 1-based page number sent to listJoinApplies. On page 1 a response replaces the adapter data;
     * any later page appends to it.
     */
    private int page = 1;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_inform);
        setSlidrCanBack();
        // Binding must come after setContentView so the ids resolve. initViews then uses toolbar,
        // rv_content and btn_back, which are null until this call runs.
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        initViews();
        // The loading state shows before the first request and stays until a response handler
        // hides it or swaps it for a failed or empty state.
        if (null != mLoadingView) {
            mLoadingView.showLoadingWithTitle(false);
        }
        loadGroupList();
    }

    private void initViews() {
        adapter = new GroupInformAdapter(this);
        // The third argument is reverseLayout, so item 0 sits at the bottom of the list and later
        // items stack above it.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
        groupRequest = new ForumApi<>();
        canAddRequest = new ForumApi<>();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // load the next page once scrolling stops on the last item
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Written by onScrolled and read when scrolling settles, so it holds the last visible
            // index from the most recent scroll event.
            int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int totalCount = adapter.getItemCount();
                // Example: with 10 items, a stop with index 9 visible gives 9 + 1 == 10, so page 2
                // is requested. Each later idle stop at that position requests one more page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1 == totalCount)) {
                    page++;
                    loadGroupList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        adapter.setOnInformClickListener(new GroupInformAdapter.OnInformClickListener() {
            @Override
            public void onInformClick(GroupInformData groupEntity) {
                // Type 1 opens the review screen for an apply id, type 2 checks membership for a
                // gid, and type 3 opens the group chat. Any other value does nothing.
                switch (groupEntity.getType()) {
                    case 1:
                        Intent i = new Intent(mContext, AddGroupCheckActivity.class);
                        i.putExtra("APPLY_ID", groupEntity.getApply_id());
                        // Request code 1001 is the one onActivityResult checks before reloading
                        // from page 1.
                        startActivityForResult(i, 1001);
                        break;
                    case 2:
                        checkCanAddGroup(groupEntity.getGid());
                        break;
                    case 3:
                        // Reading the nested group object can throw. Any exception while building
                        // the intent is only printed, and no chat opens.
                        try {
                            Intent c = new Intent(mContext, ChatActivity.class);
                            // chatType 2 tells ChatActivity this is a group chat, and the group's
                            // eid travels under the "uid" key.
                            c.putExtra("chatType", 2);
                            c.putExtra("uid", groupEntity.getGroup().getEid());
                            c.putExtra("nickname", groupEntity.getGroup().getName());
                            c.putExtra("headimagename", groupEntity.getGroup().getCover());
                            startActivity(c);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Asks the server whether the user can join groupId. The response decides between a toast and
     * opening ApplyAddGroupActivity with the server's tip text and the group id.
     */
    private void checkCanAddGroup(final int groupId) {
        canAddRequest.getGroupMembers(groupId, new ResultCallback2<CanAddGroupEntity>() {
            @Override
            public void onSuccess(final CanAddGroupEntity response) {
                // onSuccess hands off to the named handler, and the handler calls the base
                // onSuccess first.
                handleCanAddResult((CanAddGroupEntity) response);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
            }

            public void handleCanAddResult(CanAddGroupEntity response) {
                super.onSuccess(response);
                try {
                    // A non-zero ret shows the server's text as a toast. With ret 0 and data
                    // present, getIn() == 1 means already a member; any other value opens the
                    // apply screen. Null data does nothing.
                    if (response.getRet() == 0) {
                        if (null != response.getData()) {
                            if (response.getData().getIn() == 1) {
                                Toast.makeText(mContext, "您已经在此群中", Toast.LENGTH_LONG).show();
                            } else {
                                Intent intent = new Intent(mContext, ApplyAddGroupActivity.class);
                                intent.putExtra("add_tips", response.getData().getText());
                                intent.putExtra("add_gid", groupId);
                                startActivity(intent);
                            }
                        }
                    } else {
                        Toast.makeText(mContext, response.getText(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One request path serves the first load, failure retries, scroll pagination and the refresh
     * after a review. Each sends the current page value.
     */
    private void loadGroupList() {
        groupRequest.listJoinApplies(page, new ResultCallback2<GroupInformEntity>() {
            @Override
            public void onSuccess(final GroupInformEntity response) {
                handleGroupInformResult((GroupInformEntity) response);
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
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
                // Network failure shows the status code. The retry keeps the same page value, so
                // it asks for the page that failed.
                if (null != mLoadingView) {
                    mLoadingView.showFailedWithCodeAndTitle(false, statusCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (null != mLoadingView) {
                                mLoadingView.showLoadingWithTitle(false);
                            }
                            loadGroupList();
                        }
                    });
                }
            }

            // With ret 0 the loading view is hidden first, so the list or empty state underneath
            // becomes visible.
            public void handleGroupInformResult(GroupInformEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        if (null != mLoadingView)
                            mLoadingView.hide();
                        if (null != response.getData() && null != response.getData().getList()) {
                            int msgCount = response.getData().getList().size();
                            // An empty later page keeps the current data and only hides the
                            // footer; an empty first page clears the list and shows the empty state.
                            if (msgCount > 0) {
                                if (page == 1) {
                                    adapter.setData(response.getData().getList());
                                } else {
                                    adapter.addData(response.getData().getList());
                                }
                                // Fewer than 10 items is read as the final page. Example: page 2
                                // returns 4 items, so they are appended and the footer is hidden.
                                // A full page of 10 leaves the footer as it was.
                                if (msgCount < 10) {
                                    adapter.setFooterVisible(false);
                                }
                            } else {
                                if (page == 1) {
                                    adapter.setData(response.getData().getList());
                                    if (null != mLoadingView)
                                        mLoadingView.showEmptyWithTitle(false);
                                }
                                adapter.setFooterVisible(false);
                            }
                        } else {
                            mLoadingView.showEmptyWithTitle(false);
                        }

                    } else if (mLoadingView != null) {
                        // A server-side failure shows the ret value as the code. Unlike the
                        // network retry, this retry does not re-show the loading state before
                        // reloading.
                        mLoadingView.showFailedWithCodeAndTitle(false, response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadGroupList();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK. Only the review screen's 1001 request triggers
        // this. Resetting page to 1 makes the response replace, not extend, the list.
        if (resultCode == -1) {
            if (requestCode == 1001) {
                page = 1;
                loadGroupList();
            }
        }
    }

    @Override
    protected void initStatusBar() {
        // API levels 21 and 22 keep the default status bar. Every other level turns the bar off
        // and switches to dark icons.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {

        } else {
            setBarStatus(false);
            StatusBarUtil.setStatusBarDarkIconsDefault(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
