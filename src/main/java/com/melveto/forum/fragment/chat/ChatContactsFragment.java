/*
 * Shows the logged-in user's contacts in an indexed list with a local nickname search overlay.
 * Contacts are fetched through ForumApi3.loadCategoryD; a ret of 0 stores the data in
 * MyApplication, and showCachedContacts builds the list from that shared copy, so later opens
 * reuse it without a request. Opening search copies the index adapter's current list into
 * allContacts, and each text change filters that copy by nickname into a second RecyclerView.
 * Swipe-refresh, scrollToTopAndRefresh, retry clicks and the bus events registered in onDataReady
 * all lead back to loadContacts.
 */
package com.melveto.forum.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.ContactsDetailAdapter;
import com.melveto.forum.activity.Chat.adapter.ContactsIndexAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.AllContactsEntity;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.progress.TextPayload;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.IndexableRecyclerView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.ll_search_contacts)
    LinearLayout ll_search_contacts;

    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;

    @BindView(R.id.edit_contacts_name)
    EditText edit_contacts_name;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Displays searchResults in recyclerView inside the search overlay.
     */
    private ContactsDetailAdapter searchAdapter;

    @BindView(R.id.cancel)
    TextView cancel;

    @BindView(R.id.listview)
    IndexableRecyclerView listView; // 主列表

    private ContactsIndexAdapter contactsIndexAdapter;
    private ForumApi3<ResultContactsEntity> contactsRequest;
    /**
     * Copy of the index adapter's list taken when search opens; filterContacts reads only this.
     */
    private List<AllContactsEntity> allContacts = new ArrayList<>();
    /**
     * Reused between searches and cleared at the start of each filter pass.
     */
    private List<ContactsDetailEntity> searchResults = new ArrayList<>();
    /**
     * Used by hideSoftInput; showSoftInput fetches its own instance.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Belongs to the search recyclerView and is read by scrollToTopAndRefresh.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_contacts;
    }

    @Override
    protected void onDataReady() {
        contactsRequest = new ForumApi3<>();
        // Registering makes the onEvent and onEventMainThread handlers below receive bus posts.
        MyApplication.getBus().register(this);
        initViews();
        // Logged-in users reuse cached contacts when present; otherwise a failure state with code
        // 1122 is shown, and tapping it calls loadContacts.
        if (UserManager.getInstance().isLogin()) {
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                statusLayout.showLoadingWithTitle(false);
                loadContacts();
            } else {
                showCachedContacts();
            }
        } else {
            statusLayout.showFailedWithCodeAndTitle(false, 1122);
            statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadContacts();
                }
            });
        }
        setListeners();
    }

    private void initViews() {
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchAdapter = new ContactsDetailAdapter(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(searchAdapter);
        contactsIndexAdapter = new ContactsIndexAdapter(context);
        listView.setAdapter(contactsIndexAdapter);
        // Connects the index list to the swipe layout.
        listView.setSwipeRefreshLayout(swiperefreshlayout);
    }


    private void setListeners() {
        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });
        contactsIndexAdapter.setOnSearchClickListener(new ContactsIndexAdapter.OnSearchClickListener() {
            @Override
            public void OnClick() {
                // The snapshot means search covers exactly what the index list showed when search
                // was opened.
                allContacts.clear();
                allContacts.addAll(contactsIndexAdapter.getContactList());
                //显示搜索框
                ll_search_contacts.setVisibility(View.VISIBLE);
                edit_contacts_name.requestFocus();
                showSoftInput();
            }
        });
        // Tapping the overlay hides the keyboard and the overlay but leaves the typed text in
        // place.
        ll_search_contacts.setOnClickListener(new View.OnClickListener() {//点搜索框以外的地方，隐藏搜索框
            @Override
            public void onClick(View view) {
                LogUtil.d("ll_search_contacts", "onClick");
                //隐藏键盘
                hideSoftInput();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });
        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty keyword clears and hides the results; otherwise matches replace the
                // results, and zero matches show an empty state sized by the search bar's height.
                String keyWord = editable.toString();
                if (StringUtils.isEmpty(keyWord)) {
                    searchAdapter.clear();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    filterContacts(keyWord);
                    if (searchResults.size() > 0) {
                        searchAdapter.setContacts(searchResults);
                        recyclerView.setVisibility(View.VISIBLE);
                        statusLayout.hide();
                    } else {
                        statusLayout.showEmpty(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                    }
                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding the status layout also removes any "no results" state left by the search.
                statusLayout.hide();
                ll_search_contacts.setVisibility(View.GONE);
                hideSoftInput();
            }
        });


    }


    /**
     * 获取通讯录
     */
    private void loadContacts() {
        // Each call sends a new request; the callback either stores and shows the data or shows a
        // failure state with a retry that calls this method again.
        contactsRequest.loadCategoryD(new ResultCallback2<ResultContactsEntity>() {

            @Override
            public void onSuccess(ResultContactsEntity data) {
                handleResult(data);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh spinner after each request, whether it succeeded or failed.
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception error, int ret) {
                // Shows the failure with the returned code and makes a tap retry the request.
                try {
                    statusLayout.showFailedWithCodeAndTitle(false, ret);
                    statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only ret 0 counts as success; any other code shows a failure state with retry.
            public void handleResult(ResultContactsEntity data) {
                // The onSuccess override does not call super itself, so the base handling runs
                // here.
                super.onSuccess(data);
                statusLayout.hide();
                if (data.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(data.getData());
                    showCachedContacts();
                } else {
                    statusLayout.showFailedWithCodeAndTitle(false, data.getRet());
                    statusLayout.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }
            }
        });

    }

    /**
     * Does nothing when no contacts are cached; fixed entries go to the adapter separately from
     * the list built by listView.buildContactsList.
     */
    private void showCachedContacts() {
        if (MyApplication.getInstance().getContactsDataEntity() != null) {
            List<AllContactsEntity> contactsEntities = listView.buildContactsList(MyApplication.getInstance().getContactsDataEntity());
            contactsIndexAdapter.setContacts(MyApplication.getInstance().getContactsDataEntity().getFixed(), contactsEntities);
        }
    }


    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput flips the keyboard state, so it opens the keyboard when it is
            // currently hidden.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Skips hiding when the window asks for a hidden keyboard or no view has focus.
        if (getActivity() != null && getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * 过滤联系人
     */
    private void filterContacts(String str) {
        // Matching is a case-sensitive substring test on the nickname, e.g. "an" matches "panda"
        // but not "PANDA".
        searchResults.clear();
        for (AllContactsEntity contacts : allContacts) {
            if (contacts.getContactsDetailEntity().getNickname().contains(str)) {
                searchResults.add(contacts.getContactsDetailEntity());
            }
        }
    }

    /**
     * Only the overlay is hidden; the keyboard and status layout are left unchanged.
     */
    public void hideSearchBar() {
        if (ll_search_contacts.getVisibility() == View.VISIBLE)
            ll_search_contacts.setVisibility(View.GONE);
    }

    public boolean isSearchShowing() {
        return ll_search_contacts.getVisibility() == View.VISIBLE;
    }

    /**
     * Repeats the startup load for logged-in users and does nothing when logged out.
     */
    public void onEvent(ScrollState state) {
        if (UserManager.getInstance().isLogin()) {
            if (MyApplication.getInstance().getContactsDataEntity() == null) {
                statusLayout.showLoadingWithTitle(false);
                loadContacts();
            } else {
                showCachedContacts();
            }
        }
    }

    /**
     * Acts on the search recyclerView: if it is past item 20 it jumps to 20 first so the smooth
     * scroll is short.
     */
    @Override
    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (swiperefreshlayout != null && !swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                // The reload starts after 1000 ms and the spinner is cleared right away; onAfter
                // clears it again when the request ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadContacts();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * 刷新
     */
    public void onEvent(TextPayload event) {
        // Any exception from starting the reload is printed and swallowed.
        try {
            loadContacts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录事件
     */
    public void onEventMainThread(ReservedModelSixteen event) {
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        // Clears only the adapter; the copy cached in MyApplication is kept, so showCachedContacts
        // can bring it back.
        contactsIndexAdapter.clearContacts();
    }

    /**
     * Unlike onEvent(ScrollState), this reloads whatever the login state and shows the loading
     * state first.
     */
    public void onEventMainThread(ScrollState event) {
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        if (statusLayout != null) {
            statusLayout.showLoadingWithTitle(false);
        }
        loadContacts();
    }

}
