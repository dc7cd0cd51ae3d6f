/*
 * Shows a paged, pull-to-refresh list of ranked topics, with a search panel over it that queries
 * topics as the user types. initData inflates and binds the layout, builds both lists and requests
 * page 1. Reaching the bottom of either list requests the next page, and each response callback
 * updates its adapter, the footer or status state, and the flag that allows or blocks further
 * paging. The page and searchPage counters, the isLoading and isSearchLoading flags and one shared
 * handler tie these paths together; that handler is also given to both adapters and turns retry
 * messages back into loads.
 */
package com.melveto.forum.activity.Pai;

import android.content.Context;
import android.content.Intent;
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
import butterknife.Unbinder;

import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.pai.PaiSearchTopicEntity;
import com.melveto.forum.entity.pai.PaiTopicRankEntity;
import com.melveto.forum.fragment.pai.adapter.PaiSearchTopicAdapter;
import com.melveto.forum.fragment.pai.adapter.PaiTopicRankAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ScreenUtil;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses loadingView, mContext, setSlidrCanBack and backToMain, which are not declared here and so
 * come from BaseActivity.
 */
public class PaiTopicActivity extends BaseActivity {

    @BindView(R.id.tv_search_topic)
    TextView tvSearchTopic;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.imv_clear)
    ImageView imvClear;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.imv_finish)
    ImageView imvFinish;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.search_recyclerview)
    RecyclerView searchRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.rl_search_topic)
    RelativeLayout rlSearchTopic;
    private PaiSearchTopicAdapter searchAdapter;
    /**
     * The same list instance is handed to the search adapter, so clearing it here also empties
     * what that adapter was built with.
     */
    private List<PaiSearchTopicEntity.DataEntity> searchTopics = new ArrayList<>();

    /**
     * Handed to the topic adapter at construction; the adapter's clearData and appendData change
     * what the list shows.
     */
    private List<PaiTopicRankEntity.DataEntity> topicRanks = new ArrayList<>();
    /**
     * Both page counters start at 1 for the first request. Pull-to-refresh, scrollToTop and a new
     * search put their counter back to 1, and reaching the bottom of a list increments it.
     */
    private int page = 1;
    private int searchPage = 1;
    private PaiTopicRankAdapter topicAdapter;
    /**
     * Starts true so that reaching the bottom cannot request page 2 before page 1 has arrived. It
     * is also left true after a page comes back empty, which ends bottom paging until a refresh.
     */
    private boolean isLoading = true;
    /**
     * Starts false because the search list begins with nothing to page through; a search response
     * sets it true when the results run out.
     */
    private boolean isSearchLoading = false;
    private LinearLayoutManager layoutManager;
    private LinearLayoutManager searchLayoutManager;
    private ForumApi2<PaiTopicRankEntity> topicRankLoader;
    private ForumApi2<PaiSearchTopicEntity> searchTopicLoader;
    private String keyword;
    /**
     * Chooses the back behaviour: true sends the user to backToMain, false just finishes this
     * screen.
     */
    private boolean launchedAsRoot = false;
    private Unbinder unbinder;
    private InputMethodManager inputMethodManager;
    /**
     * Remembers the pending delayed search so the next keystroke can cancel it before it runs.
     */
    private Runnable searchRunnable;

    /**
     * Message codes for the handler below: TRYAGAIN reloads the current topic page, SEARCHTRYAGAIN
     * reruns the current search page.
     */
    public static final int TRYAGAIN = 1;
    public static final int SEARCHTRYAGAIN = 2;
    /**
     * A Handler created on the thread that builds the activity, so the retries and delayed
     * searches it runs touch views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadTopics(page);
                    break;
                case SEARCHTRYAGAIN:
                    // The retry reads the search box at the moment the message arrives, not the
                    // keyword of the request that failed.
                    String keyword = "" + etSearch.getText().toString();
                    loadSearchResults(searchPage, keyword);
                    break;
            }
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Binding must follow setContentView and come before any view field is used. The loading
        // view is shown before the first request and is dismissed in loadTopics' success callback.
        setContentView(R.layout.activity_pai_topic);
        unbinder = ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        setupTopicList();
        setSlidrCanBack();
        bindListeners();
        setupSearchList();
        loadingView.showLoading(false);
        loadTopics(page);

    }

    private void setupTopicList() {
        // launchedAsRoot is decided only for ACTION_VIEW intents, and only when this activity is
        // the task root. For any other launch it stays false, so back simply finishes.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                launchedAsRoot = true;
            } else {
                launchedAsRoot = false;
            }
        }

        // The prompt and the hint are built around the topic_name string resource, so both follow
        // whatever term that resource holds.
        tvSearchTopic.setText("输入" + ScreenUtil.getString(R.string.topic_name) + "关键字");
        etSearch.setHint("输入" + ScreenUtil.getString(R.string.topic_name) + "关键字");
        topicRankLoader = new ForumApi2<>();
        // Kept for the search list's scroll listener, which checks isActive before hiding the
        // keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1. loadTopics then clears the adapter on
                // success, and onAfter stops the spinner.
                page = 1;
                loadTopics(page);
            }
        });
        layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // onScrolled records the last visible position, and onScrollStateChanged compares
                // it once scrolling stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page only when scrolling has settled on the adapter's last item
                // and no load is pending. For example, with 21 items and position 20 visible, 20 +
                // 1 equals 21, so page 2 is requested and isLoading is set first so a second
                // settle cannot request it again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == topicAdapter.getItemCount() && !isLoading) {
                    isLoading = true;
                    page++;
                    loadTopics(page);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        topicAdapter = new PaiTopicRankAdapter(this, topicRanks, keyword, handler);
        recyclerView.setAdapter(topicAdapter);
    }

    private void bindListeners() {
        imvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The search button gets this label at setup, and the text watcher sets the same label
        // again; the button's click handler compares its text against it.
        tvSearch.setText("取消");
        // Tapping the search prompt opens the search panel and its list, focuses the input and
        // puts the search adapter in state 0.
        rlSearchTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSearch.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                searchAdapter.setState(0);
                showKeyboard();
            }
        });

        searchRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search adapter with exactly one item closes the search bar and hides the
                // keyboard when tapped.
                if (searchAdapter.getItemCount() == 1) {
                    rlSearch.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });

        // The touch listener repeats the one-item check on every touch. It returns false, so the
        // list still scrolls and handles clicks normally.
        searchRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchAdapter.getItemCount() == 1) {
                    rlSearch.setVisibility(View.GONE);
                    hideKeyboard();
                }
                return false;
            }
        });

        // Tapping the search panel itself closes the search completely through resetSearch.
        rlSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetSearch();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the button shows its setup label, a tap closes the search. With any other
                // label, a non-blank input starts a search from page 1, and blank input shows a
                // toast instead.
                if (tvSearch.getText().toString().equals("取消")) {
                    resetSearch();
                } else {
                    if (!StringUtils.isEmpty(etSearch.getText().toString().trim())) {
                        String keyword = "" + etSearch.getText().toString();
                        searchPage = 1;
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        loadSearchResults(searchPage, keyword);
                        showKeyboard();
                    } else {
                        Toast.makeText(mContext, "请输入搜索关键词", Toast.LENGTH_SHORT).show();
                    }
                }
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
                // Cancelling the pending search first means only the last edit in a burst runs.
                // For example, typing two letters 300 ms apart gives one search, 500 ms after the
                // second letter, with both letters as the keyword.
                handler.removeCallbacks(searchRunnable);
                // Empty text hides the clear icon and starts no search. Non-empty text shows the
                // icon and switches the search adapter to state 1 right away, before the delayed
                // request.
                if (StringUtils.isEmpty(editable.toString())) {
                    imvClear.setVisibility(View.INVISIBLE);
                    tvSearch.setText("取消");
                } else {
                    imvClear.setVisibility(View.VISIBLE);
                    tvSearch.setText("取消");
                    searchAdapter.setStateAndRefresh(1);
                    // search again shortly after typing, starting from the first page
                    handler.postDelayed(searchRunnable = new Runnable() {
                        @Override
                        public void run() {
                            searchPage = 1;
                            loadSearchResults(searchPage, "" + editable.toString());
                        }
                    }, 500);
                }
            }
        });

        etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard so it does not stay open over the list.
                if (!hasFocus) {
                    hideKeyboard();
                }
            }
        });

        imvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box also fires the text watcher's empty branch, which cancels any
                // pending search. The list and the adapter's own data are then cleared, and the
                // adapter is put in state 2.
                etSearch.setText("");
                searchTopics.clear();
                searchAdapter.setState(2);
                searchAdapter.clearTopics();
            }
        });

    }

    /**
     * Closes the search: hides the bar, empties the input, which cancels a pending search through
     * the watcher, clears the results and returns the adapter to state 0. The list is made
     * INVISIBLE rather than GONE, so it keeps its place in the layout.
     */
    private void resetSearch() {
        rlSearch.setVisibility(View.GONE);
        etSearch.setText("");
        searchAdapter.clearTopics();
        searchAdapter.setState(0);
        searchRecyclerView.setVisibility(View.INVISIBLE);
    }

    private void setupSearchList() {
        searchTopicLoader = new ForumApi2<>();
        // Built the same way as the topic list, but with its own layout manager, loader and paging
        // counter, so paging the search never moves the topic list.
        searchLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        searchLayoutManager.setSmoothScrollbarEnabled(true);
        searchLayoutManager.setRecycleChildrenOnDetach(true);
        searchRecyclerView.setLayoutManager(searchLayoutManager);
        searchRecyclerView.setHasFixedSize(true);
        searchRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = searchLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Uses the same last-item test as the topic list, gated by isSearchLoading, and
                // pages with the text currently in the box. Any settle or scroll start also hides
                // an active keyboard so the results can be seen.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == searchAdapter.getItemCount() && !isSearchLoading) {
                    isSearchLoading = true;
                    searchPage++;
                    String keyword = "" + etSearch.getText().toString();
                    loadSearchResults(searchPage, keyword);
                    LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                if (inputMethodManager.isActive()) {
                    hideKeyboard();
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        searchAdapter = new PaiSearchTopicAdapter(mContext, searchTopics, handler);
        searchRecyclerView.setAdapter(searchAdapter);
    }

    /**
     * The request is sent for the field page, while the page == 1 checks in the callbacks use the
     * parameter. Every caller passes the field, so the two agree.
     */
    private void loadTopics(final int page) {
        topicRankLoader.loadFollowing(this.page, new ResultCallback2<PaiTopicRankEntity>() {
            @Override
            public void onSuccess(PaiTopicRankEntity response) {
                super.onSuccess(response);
                try {
                    loadingView.dismissLoadingView();
                    // A ret of 0 means the page arrived. A first page clears the old rows before
                    // the new ones are appended at the end, so a refresh replaces the list instead
                    // of growing it.
                    if (response.getRet() == 0) {
                        int listSize = 0;
                        if (!response.getData().isEmpty()) {
                            listSize = response.getData().size();
                        }
                        if (page == 1) {
                            topicAdapter.clearData();
                        }

                        // Any items re-enable bottom paging and set the footer to state 1. An
                        // empty page keeps paging off and sets state 2.
                        if (listSize > 0) {
                            isLoading = false;
                            topicAdapter.setFooterState(1);
                        } else {
                            isLoading = true;
                            topicAdapter.setFooterState(2);
                        }
                        topicAdapter.appendData(response.getData(), topicAdapter.getItemCount());
                        topicAdapter.setTitle(keyword);

                        // A short page overrides the footer to state 2 while still allowing
                        // paging. For example, 3 items leave isLoading false, but the footer ends
                        // in state 2 instead of 1.
                        if (listSize < 5) {
                            topicAdapter.setFooterState(2);
                        }
                    } else {
                        // A non-zero ret sets the footer to state 3. Only a failed first page also
                        // replaces the screen with the failure view, whose click retries the same
                        // page.
                        topicAdapter.setFooterState(3);
                        if (page == 1) {
                            loadingView.showFailed(response.getRet());
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadTopics(PaiTopicActivity.this.page);
                                }
                            });
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                // onAfter stops the refresh spinner that a swipe or scrollToTop started. The null
                // check covers a response that arrives after the views were unbound.
                super.onAfter();
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, final int errorCode) {
                try {
                    // Transport errors show the retry view only for page 1, and that retry shows
                    // the loading view again first. A failed later page leaves isLoading true, so
                    // bottom paging stops.
                    if (page == 1) {
                        loadingView.showFailed(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingView.showLoading(false);
                                loadTopics(PaiTopicActivity.this.page);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

    }

    /**
     * The page argument decides clearing and the keyword is sent as given; the caller sets
     * searchPage before calling.
     */
    private void loadSearchResults(final int page, String keyword) {
        searchTopicLoader.searchPosts(page, keyword, new ResultCallback2<PaiSearchTopicEntity>() {
            @Override
            public void onSuccess(PaiSearchTopicEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        int listSize = response.getData().size();
                        // Page 1 replaces earlier results, and an empty first page goes straight
                        // to state 2.
                        if (page == 1) {
                            searchAdapter.clearTopics();
                            if (listSize == 0) {
                                searchAdapter.setState(2);
                            }
                        }
                        // Results put the adapter in state 1 and allow more paging. No results
                        // mean state 2, and bottom paging stays off.
                        if (listSize > 0) {
                            searchAdapter.setState(1);
                            isSearchLoading = false;
                        } else {
                            searchAdapter.setState(2);
                            isSearchLoading = true;
                        }
                        searchAdapter.addTopics(response.getData(), searchAdapter.getItemCount());
                        updateFooterState(response.getData().size());

                        // As with topics, fewer than 5 results mark the list as finished with
                        // state 2 while paging stays allowed.
                        if (listSize < 5) {
                            searchAdapter.setState(2);
                        }
                    } else {
                        // A non-zero ret or a transport error puts the search adapter in state 3
                        // on any page.
                        searchAdapter.setState(3);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                // After each search the keyboard is hidden only if the box is blank, so typing is
                // not interrupted while text remains.
                if (etSearch != null && StringUtils.isEmpty(etSearch.getText().toString().trim())) {
                    hideKeyboard();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                searchAdapter.setState(3);
            }
        });
    }

    /**
     * toggleSoftInput with SHOW_FORCED flips the keyboard's visibility, so calling it while the
     * keyboard is already up can hide it.
     */
    private void showKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }


    /**
     * Uses the search box's window token, so it must run while etSearch is still bound.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
    }

    /**
     * Sets the topic list's footer from a result count: 10 or more gives state 1, and 0 to 9 gives
     * state 2. For example, 7 gives 2, and a negative count changes nothing.
     */
    private void updateFooterState(int listSize) {
        if (listSize >= 10) {
            topicAdapter.setFooterState(1);
        } else if (listSize >= 0 && listSize < 10) {
            topicAdapter.setFooterState(2);
        }
    }

    /**
     * A list scrolled past position 20 first jumps to 20, so the smooth scroll back to the top
     * stays short. If no refresh is running, the spinner is started and page 1 is reloaded after
     * 1000 ms; loadTopics' onAfter stops it again.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);

            if (!swiperefreshlayout.isRefreshing()) {
                swiperefreshlayout.setRefreshing(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        loadTopics(page);
                    }
                }, 1000);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // hideKeyboard runs before unbind because it reads etSearch, which unbind sets to null.
        hideKeyboard();
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        // A screen opened from a view intent as the task root goes to backToMain, so backing out
        // does not leave the task empty; otherwise it just finishes.
        if (launchedAsRoot) {
            backToMain();
        } else {
            finish();
        }
    }

    /**
     * Intentionally empty: all setup happens in initData.
     */
    @Override
    protected void onAfterInit() {
    }
}
