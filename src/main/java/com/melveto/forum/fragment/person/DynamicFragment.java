/*
 * Shows a user's activity feed as a paged ListView on a profile screen. init reads the viewed uid
 * and the visibility settings from the arguments, builds an adapter over the shared dynamics list
 * and registers with the app bus. reload and the two onEvent handlers replace those settings,
 * clear the list through resetPaging and call requestDynamics. requestDynamics first checks view
 * permission through getEmptyHint, then works out paging cursors from the loaded items and calls
 * ForumApi3.loadUpdates. Its callback appends the results, blanks a repeated date header and sets
 * the footer. The scroll listener raises page when the list settles at its end, and the loading
 * flag keeps a second request from starting meanwhile.
 */
package com.melveto.forum.fragment.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.event.ListLoadState;
import com.melveto.forum.event.PagingState;
import com.melveto.forum.fragment.adapter.DynamicListAdapter;
import com.melveto.forum.entity.my.ResultUserDynamicEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页，动态 Fragment
 */
public class DynamicFragment extends BaseFragment implements CanScrollVerticallyDelegate {

    @BindView(R.id.lv_dynamics)
    ListView lv_dynamics;
    @BindView(R.id.ll_dynamics)
    LinearLayout ll_dynamics;

    /**
     * Holds the same list object as dynamics, so changing dynamics in place and then calling
     * notifyDataSetChanged is how the ListView is updated.
     */
    private DynamicListAdapter adapter;
    private int position;
    /**
     * One API instance is reused for every page request this fragment makes.
     */
    private ForumApi3<ResultUserDynamicEntity> forumApi = new ForumApi3<>();
    /**
     * Page 1 is the first page; requestDynamics works out cursors only when page is not 1, the
     * scroll listener increments it, and resetPaging sets it back to 1.
     */
    private int page = 1;
    /**
     * Tid of the last loaded item whose source is 0 (self) and whose source is 1 (follow); both
     * are sent with the next page request and zeroed when page 1 is requested.
     */
    private long lastFollowTid = 0, lastSelfTid = 0;
    /**
     * Set by the scroll listener before a page request and cleared in onSuccess and onAfter, so
     * scrolling cannot start a second request while one is pending.
     */
    private boolean loading = false;
    /**
     * Set by updateLoadMoreState to false after a page with fewer than 20 items; the scroll
     * listener only requests another page while it is true.
     */
    private boolean hasMore = true;
    private String uid;
    /**
     * Year of the last loaded item, sent to loadUpdates with later pages; it is an empty string
     * for page 1.
     */
    private String dateYear;
    // 暂存从服务器返回的动态数据。。
    private List<ResultUserDynamicEntity.UserDynamicEntity> dynamics;
    // 记录上次返回plid 的 日期，用于加载更多时，对比
    private String lastYear;
    private String lastMonth;
    private String lastDay;
    /**
     * Both default to -1 when the argument is absent; howLong picks which check_time_daynamic hint
     * is shown, and 0 or -1 falls through to the plain empty view.
     */
    private int who = -1, howLong = -1; //显示给哪些人看见
    /**
     * Both default to -1; only getEmptyHint reads them, where a value of 1 lifts the who 2 or who
     * 3 restriction.
     */
    private int followState;
    private int fanState;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamics;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init dereferences lv_dynamics and ll_dynamics, so the views have to be bound before it
        // runs.
        ButterKnife.bind(this, getView());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void init() {
        // The guard keeps a repeated init from registering twice; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        ll_dynamics.setBackgroundColor(getResources().getColor(R.color.white));

        // Every argument is optional; the four int settings fall back to -1, and a missing uid
        // stays null, which requestDynamics treats as uid 0.
        if (getArguments() != null) {
            position = getArguments().getInt("position");
            uid = getArguments().getString("uid");
            LogUtil.debug("uid====>" + uid);
            who = getArguments().getInt("user_list_who", -1);
            howLong = getArguments().getInt("user_list_how_long", -1);
            followState = getArguments().getInt("user_list_is_follow", -1);
            fanState = getArguments().getInt("user_list_is_fan", -1);
        } else {
            LogUtil.debug("getArguments为空");
        }

        // The placeholder header takes list position 0, which shifts every adapter row down by
        // one; the scroll listener's end check relies on this offset.
        View top_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder,
                lv_dynamics, false);
        lv_dynamics.addHeaderView(top_view);

        lv_dynamics.setOnScrollListener(new DynamicFragmentScrollListener());
        dynamics = new ArrayList<>();
        adapter = new DynamicListAdapter(mContext, dynamics);
        lv_dynamics.setAdapter(adapter);

        // The loading view is dismissed again in onSuccess.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }

        setLoadMoreListener();
    }

    private void setLoadMoreListener() {
        // Retry asks for the current page again without changing page.
        adapter.setOnRetryClickListener(new DynamicListAdapter.OnRetryClickListener() {
            @Override
            public void onRetry() {
                requestDynamics();
            }
        });
    }

    //重新加载动态数据
    public void reload(String uid, int who, int howLong, int followState, int fanState) {
        // Replaces the viewed user and the visibility settings, then starts again from page one.
        this.uid = uid;
        this.who = who;
        this.howLong = howLong;
        this.followState = followState;
        this.fanState = fanState;
        resetPaging();
        requestDynamics();
    }

    //回到第一页并清空已加载的动态
    private void resetPaging() {
        // Clearing the stored date keeps the first item of the new page one from having its date
        // header blanked; the list is cleared in place because the adapter holds the same object,
        // and the null checks let this run before init.
        page = 1;
        lastYear = null;
        lastMonth = null;
        lastDay = null;
        if (dynamics != null) {
            dynamics.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void requestDynamics() {
        // An empty or null uid counts as 0; a non-numeric uid throws here, outside the try block.
        int uid_ = StringUtils.isEmpty(uid) ? 0 : Integer.valueOf(uid);
        try {
            // The permission check runs only on another user's page; a non-empty hint is shown and
            // the request is skipped, and any exception from the check is printed and the request
            // goes ahead.
            if (uid_ != UserManager.getInstance().getUid2()) {
                String check_hint = getEmptyHint();
                if (!StringUtils.isEmpty(check_hint)) {
                    mLoadingView.showMessage(check_hint);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Walks the loaded items from the end, taking dateYear from the last item and the last tid
        // of each source. Example: for items ending source 1 tid 60, source 0 tid 50, source 0 tid
        // 48, this gives lastSelfTid 48, then skips 50, then gives lastFollowTid 60 and stops. A
        // source with no loaded item keeps its earlier tid.
        if (page != 1) {
            List<ResultUserDynamicEntity.UserDynamicEntity> dataList = adapter.getDataList();
            int len = dataList.size();
            boolean hasSelf = false;
            boolean hasFollow = false;
            boolean hasDateY = false;
            for (int i = len - 1; i > -1; i--) {
                ResultUserDynamicEntity.UserDynamicEntity userDynamicEntity = dataList.get(i);
                if (!hasDateY) {
                    dateYear = userDynamicEntity.getDate_year();
                    hasDateY = true;
                }
                if (userDynamicEntity.getSource() == 0 && !hasSelf) {
                    lastSelfTid = userDynamicEntity.getTid();
                    hasSelf = true;
                }
                if (userDynamicEntity.getSource() == 1 && !hasFollow) {
                    lastFollowTid = userDynamicEntity.getTid();
                    hasFollow = true;
                }
                if (hasFollow && hasSelf) {
                    break;
                }
            }
        } else {
            //下拉刷新时，清空上次刷新时返回的日期信息
            dateYear = "";
            // Zero cursors ask for the start of the feed.
            lastSelfTid = 0;
            lastFollowTid = 0;
        }
        LogUtil.log("requestUserDynamicData", "uid===>" + uid);
        // Page goes out as a string along with both cursors and dateYear.
        forumApi.loadUpdates(uid, "" + page, lastSelfTid, lastFollowTid, dateYear, new ResultCallback2<ResultUserDynamicEntity>() {

            @Override
            public void onSuccess(ResultUserDynamicEntity response) {
                super.onSuccess(response);
                if (mLoadingView != null) {
                    mLoadingView.dismiss();
                }
                try {
                    // A ret of 0 means success; any other value shows the server's text in a toast
                    // and sets footer state 3.
                    if (response.getRet() == 0) {
                        String empty_hint = null;
                        // A null data list sets footer state 3 and adds nothing.
                        if (response.getData() != null) {
                            String date_year = null;
                            String date_month = null;
                            String date_day = null;
                            int len = response.getData().size();
                            int uid_ = 0;
                            if (!StringUtils.isEmpty(uid)) {
                                uid_ = Integer.valueOf(uid);
                            }
                            // An empty first page picks what to show. On another user's page, a
                            // logged-out viewer gets a hint only when who is 0, and a logged-in
                            // viewer gets it from howLong. The viewer's own page shows the empty
                            // image.
                            if (len == 0 && page == 1) {
                                if (uid_ != UserManager.getInstance().getUid2()) {//别人主页的动态被影藏
                                    if (!UserManager.getInstance().isLogin()) {
                                        if (who == 0) {
                                            empty_hint = mContext.getResources().getString(R.string.check_no_login_dynamic);
                                            mLoadingView.showMessage(empty_hint);
                                        }
                                    } else if (howLong == 3) {
                                        empty_hint = mContext.getResources().getString(R.string.check_time_daynamic, "十天");
                                        mLoadingView.showMessage(empty_hint);
                                    } else if (howLong == 2) {
                                        empty_hint = mContext.getResources().getString(R.string.check_time_daynamic, "一个月");
                                        mLoadingView.showMessage(empty_hint);
                                    } else if (howLong == 1) {
                                        empty_hint = mContext.getResources().getString(R.string.check_time_daynamic, "半年");
                                        mLoadingView.showMessage(empty_hint);
                                    } else if (howLong == 0 || howLong == -1) {
                                        mLoadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                    } else {
                                        // Any other howLong reaches here with empty_hint still
                                        // null.
                                        mLoadingView.showMessage(empty_hint);
                                    }
                                } else {
                                    mLoadingView.showEmpty(R.mipmap.draft_empty, "并没有发表过动态哦");
                                }
                            } else {
                                // Covers any non-empty page and an empty later page; for the empty
                                // later page, len 0 adds nothing and updateLoadMoreState(0) sets
                                // hasMore to false.
                                if (len > 0) {

                                    // If the first new item has the same year, month and day as
                                    // the last dated item from the previous page, its day and
                                    // month become empty strings, so one date label is not shown
                                    // twice where the two pages meet.
                                    ResultUserDynamicEntity.UserDynamicEntity userDynamicEntity = response.getData().get(0);
                                    date_year = userDynamicEntity.getDate_year();
                                    date_day = userDynamicEntity.getDate_day();
                                    date_month = userDynamicEntity.getDate_month();
                                    if (date_year.equals(lastYear) && date_day.equals(lastDay) && date_month.equals(lastMonth)) {
                                        userDynamicEntity.setDate_day("");
                                        userDynamicEntity.setDate_month("");
                                    }

                                    // Searches from the end for the last item that still has a
                                    // non-empty day and month, since blanked items such as the one
                                    // above carry no date, and stores that date for comparison
                                    // with the next page.
                                    for (int i = len - 1; i > -1; i--) {
                                        ResultUserDynamicEntity.UserDynamicEntity userDynamicEntity1 = response.getData().get(i);
                                        date_year = userDynamicEntity1.getDate_year();
                                        date_day = userDynamicEntity1.getDate_day();
                                        date_month = userDynamicEntity1.getDate_month();
                                        if (!StringUtils.isEmpty(date_day) && !StringUtils.isEmpty(date_month)) {
                                            lastDay = date_day;
                                            lastMonth = date_month;
                                            lastYear = date_year;
                                            break;
                                        }
                                    }
                                }

                                // Same hint rules as the empty-page case, but here the items are
                                // still added and the hint goes to the footer.
                                if (uid_ != UserManager.getInstance().getUid2()) {//别人主页的动态被影藏
                                    if (!UserManager.getInstance().isLogin()) {
                                        if (who == 0) {
                                            empty_hint = mContext.getResources().getString(R.string.check_no_login_dynamic);
                                        }
                                    } else if (howLong == 3) {
                                        empty_hint = mContext.getResources().getString(R.string.check_time_daynamic, "十天");
                                    } else if (howLong == 2) {
                                        empty_hint = mContext.getResources().getString(R.string.check_time_daynamic, "一个月");
                                    } else if (howLong == 1) {
                                        empty_hint = mContext.getResources().getString(R.string.check_time_daynamic, "半年");
                                    }
                                }
                                // dynamics is the adapter's list, so this append followed by
                                // notifyDataSetChanged shows the new rows.
                                dynamics.addAll(response.getData());
                                if (!StringUtils.isEmpty(empty_hint))
                                    adapter.setFooterMessage(empty_hint);
                                adapter.notifyDataSetChanged();
                                updateLoadMoreState(len);
                            }
                        } else {
                            adapter.setFooterState(3);
                        }
                    } else {
                        try {
                            String showMsg = "";
                            showMsg = response.getText() + "";
                            Toast.makeText(getActivity(), showMsg + "", Toast.LENGTH_SHORT).show();
                            adapter.setFooterState(3);
                        } catch (Exception e) {

                        }
                    }

                    // This reset happens only if nothing above threw; onAfter clears the flag as
                    // well.
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Clears loading even when onSuccess threw, so a later scroll to the end can
                // request again.
                loading = false;
            }
        });
    }

    //动态查看权限提示
    private String getEmptyHint() {
        // A null result means viewing is allowed. Logged out: who 1 gives check_no_login, 3 or 4
        // gives check_no_permission, 2 gives check_no_follow. Logged in: who 4 gives
        // check_no_permission, who 2 is allowed when followState or fanState is 1, and who 3 is
        // allowed when fanState is 1. Any other who gives null.
        String empty_hint = null;
        if (!UserManager.getInstance().isLogin()) {
            if (who == 1) {
                empty_hint = mContext.getResources().getString(R.string.check_no_login);
            } else if (who == 3 || who == 4) {
                empty_hint = mContext.getResources().getString(R.string.check_no_permission);
            } else if (who == 2) {
                empty_hint = mContext.getResources().getString(R.string.check_no_follow);
            }
        } else {
            if (who == 4) {
                empty_hint = mContext.getResources().getString(R.string.check_no_permission);  // 没有权限查看这个动态
            } else if (who == 2) {
                if (followState == 1 || fanState == 1) {
                    return null;
                }
                empty_hint = mContext.getResources().getString(R.string.check_no_follow);
            } else if (who == 3) {
                if (fanState == 1) {
                    return null;
                }
                empty_hint = mContext.getResources().getString(R.string.check_no_permission);
            }
        }
        return empty_hint;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the ListView's own answer, so the scrollable container hands vertical scrolling
        // to the list while it can still move in that direction.
        return lv_dynamics.canScrollVertically(direction);
    }

    public class DynamicFragmentScrollListener implements AbsListView.OnScrollListener {

        /**
         * Last visible list position, refreshed on every onScroll.
         */
        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Because the header takes position 0, the last adapter row sits at position count.
            // With 20 rows, a last visible position of 20 equals count and the list is idle at its
            // end, so the next page is requested. page is raised before the request, so a later
            // retry asks for that same page.
            int count = adapter.getCount();
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleItem == count) {
                if (!loading) {
                    loading = true;
                    if (hasMore) {
                        page++;
                        adapter.setFooterState(1);
                        requestDynamics();
                    }
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            lastVisibleItem = view.getLastVisiblePosition();
        }

    }

    //更新加载更多状态
    private void updateLoadMoreState(int len) {
        try {
            // A full page of 20 or more items means another may exist (footer state 1); 7 items
            // means the end (footer state 2). len is a list size, so the two branches cover every
            // value.
            if (len >= 20) {
                hasMore = true;
                adapter.setFooterState(1);
            } else if (len >= 0 && len < 20) {
                LogUtil.info("没有更多。。。");
                hasMore = false;
                adapter.setFooterState(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a PagingState whose isLoading is true, copies its retry count, limit, page size and page
     * index into fanState, followState, howLong and who, then reloads from page one.
     */
    public void onEvent(PagingState state) {
        if (state.isLoading()) {
            fanState = state.getRetryCount();
            followState = state.getLimit();
            howLong = state.getPageSize();
            who = state.getPageIndex();

            resetPaging();
            requestDynamics();
        }
    }

    /**
     * On a ListLoadState whose isEmpty is true, copies its page size, total count, last visible
     * and first visible values into fanState, followState, howLong and who, then reloads from page
     * one.
     */
    public void onEvent(ListLoadState state) {
        if (state.isEmpty()) {
            fanState = state.getPageSize();
            followState = state.getTotalCountValue();
            howLong = state.getLastVisible();
            who = state.getFirstVisible();

            resetPaging();
            requestDynamics();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in init.
        MyApplication.getBus().unregister(this);
    }
}
