/*
 * Shows a group's members in a five-column grid that pages in from ForumApi.getGroupPage, with a
 * search overlay that queries ForumApi.publishGroupText. getData drives paging: swipe-to-refresh
 * resets pageIndex to 1, and reaching the bottom while idle increments it. The shared loading flag
 * is cleared in onBefore and set again in onAfter, so a second page request cannot start while one
 * is in flight. Typing in the search box is debounced through MemberHandler, which later calls
 * searchMember. Bus events of type ContactsPage and ContactsBatch add or remove members and adjust
 * groupNum, which the adapter learns through setMemberCount.
 */
package com.melveto.forum.activity.Chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.ContactsDetailAdapter;
import com.melveto.forum.activity.Chat.adapter.GroupMemberAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.contact.ContactsBatch;
import com.melveto.forum.d.contact.ContactsPage;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.chat.GroupMembersEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

public class GroupMembersActivity extends BaseActivity {
    private EditText searchEdit;
    private TextView cancelView;
    private LinearLayout searchLayout;
    private RelativeLayout searchBarLayout;
    /**
     * Group whose members are listed, read from the "groupId" extra; 0 makes the screen close at
     * once.
     */
    private int groupId;
    private int isAdmin;
    /**
     * Member count passed to the adapter; bus events raise or lower it by the size of each event's
     * contact list.
     */
    private int groupNum;
    private int groupMaxNum;

    private RecyclerView membersList;
    private RecyclerView searchResultList;

    private GroupMemberAdapter membersAdapter;
    private ContactsDetailAdapter searchAdapter;
    private ForumApi<GroupMembersEntity> membersRequest;
    private InputMethodManager inputMethodManager;

    private SwipeRefreshLayout swipeRefresh;
    private Toolbar toolBar;

    private GridLayoutManager gridLayoutManager;

    /**
     * Delay in milliseconds between the last keystroke and the search request.
     */
    private final int searchDelayMs = 500;
    /**
     * Page requested by getData; when it is 1, onSuccess clears the adapter before adding the
     * results.
     */
    private int pageIndex = 1;

    private MemberHandler handler = new MemberHandler(this);
    /**
     * True when no page request is running; getData's callback sets it false in onBefore and true
     * in onAfter, and the scroll listener loads more only while it is true.
     */
    private boolean loading = true;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_members);
        setSlidrCanBack();
        initViews();
        // Registers for the onEvent methods below; onDestroy unregisters.
        MyApplication.getBus().register(this);

        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            isAdmin = getIntent().getIntExtra("is_admin", 0);
            groupNum = getIntent().getIntExtra("groupNum", 0);
            groupMaxNum = getIntent().getIntExtra("groupMaxNum", 0);
        }
        // A missing "groupId" extra reads as 0, so the screen finishes before any adapter or
        // request is created.
        if (groupId == 0) {
            finish();
            return;
        }
        if (loadingView != null) {
            loadingView.showLoadingWithTitle(true);
        }

        // Listeners come after the extras are read because GroupMemberAdapter is constructed with
        // groupId, isAdmin, groupNum and groupMaxNum.
        initListeners();
        getData();
    }


    @Override
    protected void initData() {

    }

    private void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        searchResultList = (RecyclerView) findViewById(R.id.recyclerView);
        membersList = (RecyclerView) findViewById(R.id.listview);
        searchLayout = (LinearLayout) findViewById(R.id.ll_search_contacts);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        searchEdit = (EditText) findViewById(R.id.edit_contacts_name);
        searchBarLayout = (RelativeLayout) findViewById(R.id.rl_search);
        cancelView = (TextView) findViewById(R.id.cancel);
    }

    private void initListeners() {
        setupToolbar(toolBar, "全部群成员");

        swipeRefresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 makes onSuccess clear the adapter before adding the fresh
                // first page.
                pageIndex = 1;
                getData();
            }
        });

        // Five columns; the lookup below decides how many of them each item spans.
        gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1203 and 3 take the whole row
                if (membersAdapter.getItemViewType(position) == 1203 || membersAdapter.getItemViewType(position) == 3) {
                    return 5;
                }
                // Every other item takes one cell, so five members fit in a row.
                return 1;
            }
        });
        membersList.setLayoutManager(gridLayoutManager);
        // The adapter is handed the same handler that runs the debounced search and that answers
        // what 1103 by calling getData.
        membersAdapter = new GroupMemberAdapter(this, groupId, handler, isAdmin, groupNum, groupMaxNum);
        membersList.setAdapter(membersAdapter);
        membersAdapter.setOnSearchBarClickListener(new GroupMemberAdapter.OnSearchBarClickListener() {
            @Override
            public void OnClick() {
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
                showKeyboard();
            }
        });
        membersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.support.v7.widget.RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when the last item is fully visible, scrolling has
                // stopped (state 0 is idle) and no request is running; e.g. with 25 items the last
                // fully visible position must be 24.
                if (gridLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == membersAdapter.getItemCount() && newState == 0 && loading) {
                    membersAdapter.setLoadState(1103);
                    pageIndex++;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        searchResultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchAdapter = new ContactsDetailAdapter(this);
        searchResultList.setAdapter(searchAdapter);
        // Tapping the overlay closes it and hides the keyboard.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("ll_search_contacts", "onClick");
                hideKeyboard();
                searchLayout.setVisibility(View.GONE);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears and hides the results; a search message already queued stays
                // queued, but MemberHandler re-checks the text and skips the search when it is
                // empty.
                if (StringUtils.isEmpty(s.toString())) {
                    searchAdapter.clear();
                    searchResultList.setVisibility(View.GONE);
                } else {
                    // Debounce: search only after typing pauses
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    // Each keystroke drops the pending message 1 and schedules a new one, so
                    // typing "a", "b", "c" 200 ms apart sends one search for "abc" 500 ms after
                    // the last key.
                    handler.sendEmptyMessageDelayed(1, searchDelayMs);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadingView may still show the empty-result state from searchMember, so it is
                // hidden along with the overlay.
                loadingView.hide();
                searchLayout.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
    }

    private void hideKeyboard() {
        // The input method service is looked up once and cached in inputMethodManager.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Skips hiding when the window's soft input mode is already STATE_HIDDEN, and needs a
        // focused view to supply the window token.
        if (null != inputMethodManager && getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (null != inputMethodManager) {
            // toggleSoftInput flips the keyboard's state, so it opens the keyboard only when it is
            // currently hidden.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Requests page pageIndex of groupId's members; every call reuses one ForumApi instance
     * created on first use, which searchMember shares.
     */
    public void getData() {
        if (membersRequest == null) {
            membersRequest = new ForumApi<>();
        }
        membersRequest.getGroupPage(groupId, pageIndex, new ResultCallback2<GroupMembersEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loading = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loading = true;
            }

            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
                // Stops the refresh spinner whether the request came from a pull-to-refresh or
                // from paging.
                if (swipeRefresh != null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
                // With loadingView the failure is shown with a retry that calls getData again for
                // the same pageIndex; without it the adapter gets load state 1106.
                if (loadingView != null) {
                    loadingView.showFailedWithCodeAndTitle(false, httpCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    membersAdapter.setLoadState(1106);
                }
            }

            @Override
            public void onSuccess(GroupMembersEntity result) {
                super.onSuccess(result);
                if (swipeRefresh != null) {
                    if (swipeRefresh.isRefreshing()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
                // Success needs both ret 0 and a data object; any other ret is shown as a failure
                // code, the same way as an HTTP error.
                if (result.getRet() == 0 && result.getData() != null) {
                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    // Page 1 replaces the list, on first load or refresh; later pages append.
                    if (pageIndex == 1) {
                        membersAdapter.clear();
                    }
                    membersAdapter.addData(result.getData().getUsers(), result.getData().getIs_end());
                    // is_end is also passed to addData; 0 sets load state 1104 and any other value
                    // 1105.
                    if (result.getData().getIs_end() == 0) {
                        membersAdapter.setLoadState(1104);
                    } else {
                        membersAdapter.setLoadState(1105);
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.showFailedWithCodeAndTitle(false, result.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else {
                        membersAdapter.setLoadState(1106);
                    }
                }
            }
        });
    }

    /**
     * Searches the group's members for text; matching users fill searchAdapter and show its list,
     * while no match or a non-zero ret shows the empty-result view. Errors reach only the
     * superclass handler, so the screen stays as it was.
     */
    public void searchMember(String text) {
        if (membersRequest == null) {
            membersRequest = new ForumApi<>();
        }
        membersRequest.publishGroupText(groupId, text, new ResultCallback2<GroupMembersEntity>() {
            @Override
            public void onError(Request request, Exception e, int httpCode) {
                super.onError(request, e, httpCode);
            }

            @Override
            public void onSuccess(GroupMembersEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0 && result.getData() != null) {
                    if (result.getData().getUsers() != null && result.getData().getUsers().size() > 0) {
                        searchAdapter.setContacts(result.getData().getUsers());
                        searchResultList.setVisibility(View.VISIBLE);
                        loadingView.hide();
                    } else {
                        loadingView.showEmptyResultWithImage(R.mipmap.icon_empty, "没有搜索结果", false);
                    }
                } else {
                    loadingView.showEmptyResultWithImage(R.mipmap.icon_empty, "没有搜索结果", false);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling super.onBackPressed().
        finish();
    }

    /**
     * Hides the keyboard before closing the screen.
     */
    public void back(View view) {
        hideKeyboard();
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Adds the event's contacts only when its getTotal value equals groupId and its list is
     * non-empty; groupNum grows by the list size, e.g. 10 plus 3 gives 13, and addData receives 1
     * as its second argument.
     */
    public void onEvent(ContactsPage contactsPage) {
        if (contactsPage != null && groupId == contactsPage.getTotal() && contactsPage.getContacts() != null && contactsPage.getContacts().size() > 0) {
            groupNum += contactsPage.getContacts().size();
            membersAdapter.setMemberCount(groupNum);
            membersAdapter.addData(contactsPage.getContacts(), 1);
        }
    }

    /**
     * Under the same getTotal check, removes each member whose uid matches a contact in the event,
     * then lowers groupNum by the event's list size whether or not every uid was found, e.g. 10
     * minus 2 gives 8.
     */
    public void onEvent(ContactsBatch contactsBatch) {
        if (contactsBatch != null && groupId == contactsBatch.getTotal() && contactsBatch.getContacts() != null && contactsBatch.getContacts().size() > 0) {
            List<ContactsDetailEntity> list = membersAdapter.getMembers();
            for (ContactsDetailEntity detailEntity : contactsBatch.getContacts()) {
                for (ContactsDetailEntity temp : list) {
                    if (temp.getUid() == detailEntity.getUid()) {
                        list.remove(temp);
                        // Leaving the inner loop right after remove keeps the for-each iterator
                        // from advancing over the changed list, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }
            groupNum -= contactsBatch.getContacts().size();
            membersAdapter.setMemberCount(groupNum);
            membersAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created while the activity is constructed, so it uses that thread's Looper; what 1 runs the
     * debounced search and what 1103 reloads the current page.
     */
    private class MemberHandler extends Handler {
        private WeakReference<Activity> activityRef;

        MemberHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1:
                        // Reads the text when the message is delivered, not when it was queued, so
                        // the search uses the latest input and is skipped if the box has been
                        // cleared.
                        if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                            searchMember(searchEdit.getText().toString());
                        }
                        break;
                    case 1103:
                        getData();
                        break;
                }
            }
        }
    }
}
