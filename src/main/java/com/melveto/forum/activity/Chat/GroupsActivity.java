/*
 * Shows a pull-to-refresh, paged list of chat groups, with a search panel over it that pages
 * through group search results. init binds the layout, sets up both lists and their listeners,
 * then fetches page 1. getData and searchGroups share one lazily created ForumApi and feed two
 * separate JoinGroupAdapter instances. The page and searchPage counters choose which page each
 * request asks for: page 1 replaces a list and later pages append to it. canLoadMore and
 * loadingMore are set while a request is in flight, so scrolling does not start another load until
 * the current one ends.
 */
package com.melveto.forum.activity.Chat;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.JoinGroupAdapter;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.chat.GroupsEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.util.List;

public class GroupsActivity extends BaseActivity {


    @BindView(R.id.rl_search_group)
    RelativeLayout rlSearchGroup;

    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;

    @BindView(R.id.tv_search)
    TextView tvSearch;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.imv_clear)
    ImageView imvClear;

    @BindView(R.id.search_recyclerView)
    RecyclerView searchRecyclerView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private JoinGroupAdapter groupsAdapter;

    private JoinGroupAdapter searchAdapter;

    private InputMethodManager inputMethodManager;
    private LinearLayoutManager layoutManager, searchLayoutManager;

    /**
     * Given to groupsAdapter, and also used to post the delayed search runs from the text watcher.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * Given to searchAdapter; like handler, it reruns the search when it receives message 1103.
     */
    private MessageHandler searchHandler = new MessageHandler(this);

    /**
     * Created on first use by getData or searchGroups and shared by both.
     */
    private ForumApi<GroupsEntity> groupsApi;

    /**
     * Cleared in onBefore and set again in onAfter of each list request, so the scroll listener
     * does not ask for a next page while a list request is running.
     */
    private boolean canLoadMore = true;

    /**
     * Page of the group list to fetch next; 1 makes handleEntity replace the adapter's data, and
     * any higher value appends to it.
     */
    private int page = 1;
    /**
     * Page of search results; reset to 1 for each new keyword and raised by one when the search
     * list is scrolled to its end.
     */
    private int searchPage = 1;

    /**
     * Set when a search page is requested on scroll and cleared when that request finishes, so
     * only one extra search page loads at a time.
     */
    private boolean loadingMore = false;

    @Override
    protected void init(Bundle savedInstanceState) {

        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it. Views must be set up before getData, whose callbacks touch the adapter and the
        // refresh layout.
        setContentView(R.layout.activity_groups);
        setSlidrCanBack();
        ButterKnife.bind(this);

        initViews();

        getData();

    }

    private void initViews() {

        initToolbar(toolbar, "聊天室列表");

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        groupsAdapter = new JoinGroupAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(groupsAdapter);
        recyclerView.setLayoutManager(layoutManager);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        // Loads the next page when scrolling stops with the last row visible. With 20 rows,
        // lastVisibleItem 19 gives 19 + 1 == 20, so page goes up by one and getData runs.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == groupsAdapter.getItemCount() && canLoadMore) {
                    groupsAdapter.setLoadState(1103);
                    page++;
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded on every scroll step so onScrollStateChanged can test it when the list
                // settles.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1 so handleEntity replaces the list rather than appending;
                // this path does not check canLoadMore.
                page = 1;
                getData();
            }
        });

        initSearchViews();
    }

    private void initSearchViews() {

        searchAdapter = new JoinGroupAdapter(this, searchHandler);
        searchLayoutManager = new LinearLayoutManager(this);
        searchLayoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.setAdapter(searchAdapter);
        searchRecyclerView.setLayoutManager(searchLayoutManager);

        tvSearch.setText("取消");

        rlSearchGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the search panel starts from an empty result list and focuses the field
                // before raising the keyboard.
                etSearch.requestFocus();
                searchAdapter.clear();
                searchAdapter.setLoadState(1107);
                rlSearch.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                showSoftInput();
            }
        });

        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = searchLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // loadingMore is set before the request and cleared only in searchGroups' onAfter,
                // so repeated idle events at the end fire one request; the keyword is read from
                // the field each time.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == searchAdapter.getItemCount() && !loadingMore) {  //loadMore
                    loadingMore = true;
                    searchPage++;
                    String search = etSearch.getText().toString() + "";
                    searchGroups(search);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                // Every scroll state change of the result list hides the keyboard while the input
                // method reports itself active.
                if (inputMethodManager.isActive()) {
                    hideSoftInput();

                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        searchRecyclerView.setOnTouchListener(new View.OnTouchListener() {//点击回收键盘
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch with no row under it, such as in empty space below the results, closes
                // the panel and the keyboard. Returning false leaves the touch to the list for
                // scrolling and row clicks.
                View view = searchRecyclerView.findChildViewUnder(event.getX(), event.getY());
                if (view == null) {
                    hideSearch();
                    hideSoftInput();
                }
                return false;
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set to the cancel text here and in the text watcher, and then a tap
                // closes the panel. Otherwise a non-blank keyword starts a fresh search from page
                // 1, and a blank one shows a toast.
                if (tvSearch.getText().toString().equals("取消")) {
                    hideSearch();
                } else {
                    if (!StringUtils.isEmpty(etSearch.getText().toString().trim())) {
                        String search = etSearch.getText().toString() + "";
                        searchPage = 1;
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        searchGroups(search);
                        showSoftInput();

                    } else {
                        Toast.makeText(context, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });

        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSearch();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable editable) {

                // An empty field hides the clear button. Any other text shows it and schedules a
                // page-1 search 500 ms later through handler, one scheduled run per change, with
                // editable read when the run happens.
                if (StringUtils.isEmpty(editable.toString())) {
                    imvClear.setVisibility(View.INVISIBLE);
                    tvSearch.setText("取消");

                } else {
                    imvClear.setVisibility(View.VISIBLE);
                    tvSearch.setText("取消");
                    searchAdapter.setLoadState(1103);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchPage = 1;
                            searchGroups(editable.toString() + "");
                        }
                    }, 500);
                }

            }
        });

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideSoftInput();
                }
            }
        });

        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field triggers the text watcher's empty branch, which hides this
                // button; the results are then cleared.
                etSearch.setText("");
                searchAdapter.setLoadState(1105);
                searchAdapter.clear();
            }
        });

    }

    /**
     * 隐藏搜索布局
     */
    private void hideSearch() {
        rlSearch.setVisibility(View.GONE);
        // Clearing the text runs the watcher's empty branch, which hides the clear button and
        // schedules no search.
        etSearch.setText("");
        searchAdapter.clear();
        searchAdapter.setLoadState(1104);
        searchRecyclerView.setVisibility(View.INVISIBLE);
    }

    public void back(View view) {
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back finishes the activity directly, even while the search panel is open.
        finish();
    }

    @Override
    protected void initData() {

    }

    public void getData() {
        if (groupsApi == null) {
            groupsApi = new ForumApi<>();
        }
        // Requests the current page of the group list. onBefore and onAfter bracket canLoadMore,
        // and onAfter also stops the refresh spinner.
        groupsApi.listPagedTopics(page, new ResultCallback2<GroupsEntity>() {
            @Override
            public void onSuccess(GroupsEntity response) {
                handleEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoadMore = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                swipeRefreshLayout.setRefreshing(false);
                canLoadMore = true;
            }

            @Override
            public void onError(Request request, Exception e, int tag) {
                super.onError(request, e, tag);
                // When the inherited loadingView is present, a failure shows it with a retry that
                // requests the same page again; otherwise only the adapter's load state changes.
                if (loadingView != null) {
                    loadingView.showFailedWithCodeAndTitle(false, tag);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    groupsAdapter.setLoadState(1106);
                }
            }

            public void handleEntity(GroupsEntity entity) {
                super.onSuccess(entity);
                // A ret of 0 is treated as success. Page 1 replaces the adapter data, or shows the
                // empty-result view when the list is empty and loadingView exists; later pages
                // append.
                if (entity.getRet() == 0) {

                    if (loadingView != null) {
                        loadingView.hide();
                    }
                    if (page == 1) {
                        if (entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                            groupsAdapter.setData(entity.getData().getList());
                        } else {
                            if (loadingView != null) {
                                loadingView.showEmptyResultWithImage(0, "你尚未加入任何群聊\n可以自己创建群聊，或者去聊天室列表找点感兴趣的", false);
                            }

                        }
                    } else {
                        groupsAdapter.addData(entity.getData().getList());
                        groupsAdapter.setLoadState(1104);
                    }

                    // Runs after either branch and sets the final load state from whether this
                    // page had rows, so an empty later page ends at 1105 and a non-empty one at
                    // 1104.
                    if (entity.getData() != null && entity.getData().getList() != null && entity.getData().getList().size() > 0) {
                        groupsAdapter.setLoadState(1104);
                    } else {
                        groupsAdapter.setLoadState(1105);
                    }

                } else {

                    // A non-zero ret is shown through loadingView with the same retry as a request
                    // error.
                    if (loadingView != null) {
                        loadingView.showFailedWithCodeAndTitle(false, entity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    } else {
                        groupsAdapter.setLoadState(1105);
                    }
                }
            }
        });
    }


    /**
     * @param key 搜索关键词
     */
    private void searchGroups(String key) {
        if (groupsApi == null) {
            groupsApi = new ForumApi<>();
        }

        // Asks for page searchPage of results for key; onAfter clears loadingMore so the scroll
        // listener may request the next page.
        groupsApi.searchPosts(key, searchPage, new ResultCallback2<GroupsEntity>() {
            @Override
            public void onSuccess(GroupsEntity response) {
                handleEntity(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingMore = false;
            }

            @Override
            public void onError(Request request, Exception e, int tag) {
                super.onError(request, e, tag);
            }

            public void handleEntity(GroupsEntity entity) {
                super.onSuccess(entity);

                // A null entity and a non-zero ret both set load state 1106. On success, page 1
                // first empties the adapter so results for a new keyword do not mix with old ones.
                if (entity != null) {

                    if (entity.getRet() == 0) {

                        List<GroupsEntity.GroupsList.GroupsData> groups = entity.getData().getList();

                        if (searchPage == 1) {
                            searchAdapter.clear();
                        }

                        // An empty page sets 1105 and adds nothing; a non-empty one sets 1104 and
                        // appends its rows.
                        if (groups.size() > 0) {
                            searchAdapter.setLoadState(1104);
                            searchAdapter.addData(groups);
                        } else {
                            searchAdapter.setLoadState(1105);
                        }

                    } else {
                        searchAdapter.setLoadState(1106);
                    }
                } else {
                    searchAdapter.setLoadState(1106);
                }
            }
        });
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility, so calling it while the keyboard is
        // already up hides it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard tied to the search field's window. It is called on pause, on focus
        // loss, and when the search list scrolls or is touched outside its rows.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }


    /**
     * Keeps only a weak reference to the activity. For message 1103 it reruns searchGroups with
     * the field's current text at the current searchPage, whichever of the two handlers receives
     * it.
     */
    private class MessageHandler extends Handler {
        private WeakReference<Activity> activityRef;

        MessageHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                switch (msg.what) {
                    case 1103:
                        searchGroups(etSearch.getText().toString());
                        break;
                }
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen goes to the background.
        hideSoftInput();
    }
}
