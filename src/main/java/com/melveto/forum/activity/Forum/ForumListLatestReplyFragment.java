/*
 * Shows one forum's thread list page by page, with the current user's unsent posts from the local
 * database placed at the head of the list. Reload paths (pull-to-refresh and the cursor, rank,
 * sort-item and confirmed-filter bus events) set page to 1, rebuild the shared unsent list with
 * loadUploadFailedList and then call loadThreads; first display does the same from the starting
 * page of 1. Reaching the bottom of the list, or tapping the retry footer, advances page instead.
 * handleResult fills the adapter, sets the footer state and posts filter, theme and paging data on
 * the application bus. Publish success and failure events update an unsent row by the same index
 * in both the shared list and the adapter.
 */
package com.melveto.forum.activity.Forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.ForumListAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumCursor;
import com.melveto.forum.d.forumdata.ForumFilter;
import com.melveto.forum.d.forumdata.ForumPaging;
import com.melveto.forum.d.forumdata.ForumRank;
import com.melveto.forum.d.forumdata.ForumSelection;
import com.melveto.forum.d.forumdata.ForumSortItem;
import com.melveto.forum.d.forumdata.ForumThemeHolder;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.entity.forum.ThemeTypeEntity;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForumListLatestReplyFragment extends BaseFragment {
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Read from the "fid" argument; used as the forum for each request, as the fid filter when
     * reading unsent posts, and parsed to an int for their rows.
     */
    private String forumId = null;
    /**
     * Page the next request asks for; the request always sends this field, while the callbacks use
     * loadThreads' page argument only to tell whether this field has moved on since the call.
     */
    private int page = 1;
    /**
     * Set back to 0 after each successful reply.
     */
    private int orderType = 0;
    private int threadType = 0;
    private int filterType;
    private String filterValue;
    /**
     * Sent with every request: 1 until a successful reply sets it to 0; ForumRank and
     * ForumSortItem reloads set it back to 1.
     */
    private int loadStatus = 1;
    private ForumListAdapter adapter;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> threadList = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> forumList= new ArrayList<>();
    private ThreadApi<ForumListActivityEntity> listRequest;
    /**
     * Last sort name from a ForumSortItem; while it equals "THEME_CHANGE", replies post no
     * ForumPaging.
     */
    private String sortType;
    /**
     * From the "enter_after_publish_forum" argument; while true, the newest unsent post is built
     * with state 1 instead of 2. Pull-to-refresh, rank and sort-item reloads clear it, but cursor
     * and filter reloads do not.
     */
    private boolean enterAfterPublish = false;
    /**
     * Number of topped rows returned by the adapter for page 1.
     */
    private int topCount = 0;
    /**
     * Theme type sent as the request's type; it stays -1 until a ForumSortItem sets it, and only
     * replies to -1 requests post a ForumThemeHolder.
     */
    private int typeId = -1;
    /**
     * A message with what == 1, from the adapter's retry footer, reloads the failed page, which a
     * failure has taken back off page, with the current filters.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    page++;
                    loadThreads(page, typeId, forumId, orderType, threadType,  filterType, filterValue);
                    break;
            }
        }
    };
    /**
     * Tid of the last post reported as published; reload paths set it back to -1 only while
     * needResetTop is true.
     */
    private int topicId = -1;
    /**
     * True once the unsent rows have been prepended to the adapter; it stops a page-1 reply from
     * clearing the adapter and stops publish events from prepending the rows a second time.
     */
    private boolean isUploadItemAdded = false;
    @Override
    protected void onDataReady() {
        Bundle arguments = getArguments();
        forumId  = arguments.getString("fid");
        enterAfterPublish  = arguments.getBoolean("enter_after_publish_forum", false);
        LogUtil.d("init", "enterAfterPublishForum: " + enterAfterPublish);
        ButterKnife.bind(getActivity());

        // The unsent list is rebuilt before the first request so that the page-1 reply can prepend
        // it.
        initViews();
        statusView.setLoading(false);
        loadUploadFailedList();
        loadThreads(page, typeId, forumId, orderType, threadType,  filterType, filterValue);
    }
    private boolean needResetTop=false;

    private void initViews() {
        listRequest = new ThreadApi<>();

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // A pull starts again from page 1, first rebuilding the unsent list so the reply adds it
        // back to the head.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page =1;
                if (needResetTop){
                    topicId=-1;
                    needResetTop=false;
                }
                enterAfterPublish = false;
                isUploadItemAdded = false;
                loadUploadFailedList();
                loadThreads(page, typeId, forumId, orderType, threadType,  filterType, filterValue);

            }
        });

        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager (getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated on every scroll so the idle check below can tell whether the last row is
            // showing.
            private int lastVisiblePosition ;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
                ForumSelection selection = new ForumSelection();
                // Vertical movement posts position 0, and the list coming to rest posts position 1
                // below, so bus listeners can follow whether the list is moving.
                if (dy!=0){
                    selection.setPosition(0);
                }
                MyApplication.getBus().post(selection);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads the next page once the list comes to rest with its last row showing; e.g.
                // with 21 items and last visible index 20, 20 + 1 == 21 triggers page++.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisiblePosition + 1) == adapter.getItemCount()) {
                    adapter.setFooterState(1);
                    page++;
                    loadThreads(page, typeId, forumId, orderType, threadType,  filterType, filterValue);
                    com.melveto.forum.util.LogUtil.d("onScrollStateChanged==》", "到底啦");
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE ) {
                    ForumSelection selection = new ForumSelection();
                    selection.setPosition(1);
                    MyApplication.getBus().post(selection);
                }
                super.onScrollStateChanged(recyclerView, newState);

            }
        });
        // The handler lets the adapter's retry footer post message 1 back to this fragment.
        adapter = new ForumListAdapter(getActivity(), threadList, handler,0);
        recyclerView.setAdapter(adapter);

        adapter.setItemDeleteListener(new ForumListAdapter.ItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // The adapter position is used directly as an index into the shared unsent list,
                // which relies on those rows leading the adapter; the size check skips an empty
                // list, and an out-of-range index is caught.
                try {
                    if (MyApplication.getUploadFailedList() !=null && MyApplication.getUploadFailedList().size()!=0){
                        MyApplication.getUploadFailedList().remove(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Starts one asynchronous request with the filters passed in; its callbacks compare the
     * captured page with the field and undo a page++ only when no later request has moved the
     * field since.
     */
    private void loadThreads(final int page, final int type, final String forumId, final int orderType, final int threadType, final int filterType, final String filterValue) {
            listRequest.loadFilteredThreads(this.page, type, forumId, loadStatus, orderType, threadType, filterType, filterValue, new ResultCallback2<ForumListActivityEntity>() {
                @Override
                public void onSuccess(ForumListActivityEntity response) {
                    handleResult(response);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Cleared for page-1 requests only, so a page-1 reply clears the adapter and
                    // adds the unsent posts again.
                    if (page == 1) {
                        isUploadItemAdded = false;
                    }
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    try {
                        // Stops the refresh spinner after every reply; the null check covers a
                        // reply that arrives after the bound views have been cleared.
                        if (swiperefreshlayout!=null && swiperefreshlayout.isRefreshing()){
                            swiperefreshlayout.setRefreshing(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Request request, Exception e, int stateNum) {
                    try {
                        // A failed first page switches to the failure view, whose retry reloads
                        // the current page. A later page instead steps page back and shows footer
                        // state 3, so the next bottom scroll asks for the same page again.
                        if (page==1){
                            statusView.showFailure(false, stateNum);
                            statusView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    statusView.setLoading(false);
                                    loadThreads(ForumListLatestReplyFragment.this.page, typeId, forumId, orderType, threadType,  filterType, filterValue);
                                }
                            });
                        }else {
                            if (ForumListLatestReplyFragment.this.page == page) ForumListLatestReplyFragment.this.page--;
                            adapter.setFooterState(3);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }

                }

                public void handleResult(ForumListActivityEntity response) {
                    super.onSuccess(response);
                    try {
                        // A reply counts as failed only when ret is non-zero and data is null. The
                        // filter icon is then posted with no sort list, the page advance is
                        // undone, and a first page shows the error view with a retry.
                        if (response.getRet()!=0 && response.getData() ==null){
                            ForumFilter forumFilter=new ForumFilter();
                            forumFilter.setTitle("fliter_image");
                            forumFilter.setSortList(null);
                            MyApplication.getBus().post(forumFilter);

                            adapter.setFooterState(3);
                            if (page > 1 && ForumListLatestReplyFragment.this.page == page) {
                                ForumListLatestReplyFragment.this.page--;
                            }

                            if (page == 1){
                                statusView.showError(response.getRet());
                                statusView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        statusView.setLoading(false);
                                        loadThreads(ForumListLatestReplyFragment.this.page, typeId, forumId, orderType, threadType,  filterType, filterValue);
                                    }
                                });
                            }
                            return;
                        }
                        // Later requests send loadStatus 0 until a rank or sort-item reload sets
                        // it back to 1.
                        loadStatus =0;

                        // Only unfiltered replies post the server's sort list.
                        if (filterType == 0) {
                            ForumFilter forumFilter=new ForumFilter();
                            forumFilter.setTitle("fliter_image");
                            forumFilter.setSortList(response.getData().getSort());
                            MyApplication.getBus().post(forumFilter);
                        }
                        // Only replies to requests made without a theme type post the theme list,
                        // as a copy built by copyThemeType.
                        if (type == -1){

                            ForumThemeHolder themeHolder=new ForumThemeHolder();
                            ThemeTypeEntity themeTypeEntity=copyThemeType(response.getData().getType());
                            themeHolder.setThemeType(themeTypeEntity);
                            MyApplication.getBus().post(themeHolder);
                        }
                        // Every successful reply posts the theme types and is_sort flag under the
                        // "is_sort" title; this fragment's own ForumFilter handler ignores that
                        // post, since it reacts only to "fliter_confirm".
                        ForumFilter forumFilter=new ForumFilter();
                        forumFilter.setTitle("is_sort");
                        forumFilter.setThemeType(response.getData().getType());
                        forumFilter.setIsSort(response.getData().getIs_sort());
                        MyApplication.getBus().post(forumFilter);

                        List<ForumListActivityEntity.DataEntity.ThreadEntity> data = response.getData().getThread();
                        ((ForumListActivity)getActivity()).setHeadInfo(response.getData().getForum().get(0));

                        // For the first page, old rows are cleared unless the unsent rows are
                        // already in. The adapter then receives the topped threads together with
                        // top_limit and returns how many it placed. The unsent posts are prepended
                        // at most once.
                        if (page == 1) {
                            if (!isUploadItemAdded){
                                adapter.clearThreads();
                            }
                            topCount = adapter.setToppedThreads(response.getData().getTopped(), response.getData().getTop_limit());

                            // 取缓存的未发送成功的item显示在列表
                            if (!isUploadItemAdded && MyApplication.getUploadFailedList() !=null &&MyApplication.getUploadFailedList().size()!=0 ){
                                LogUtil.d("onResponse_success", "add failItem success");
                                adapter.prependThreads(MyApplication.getUploadFailedList());
                                isUploadItemAdded = true;
                            }else {
                                LogUtil.d("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: "+isUploadItemAdded);
                            }
                        }

                        // A missing thread array counts as empty. An empty page past the first
                        // steps page back, so the next bottom scroll retries that page rather than
                        // skipping ahead.
                        if (data==null) data=new ArrayList<>();
                        if (page > 1 && data.isEmpty() && ForumListLatestReplyFragment.this.page == page) {
                            ForumListLatestReplyFragment.this.page--;
                        }
                        int count = 0;
                        try {
                            count = data.size();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        adapter.appendThreads(data);
                        // Fewer than 20 rows marks the end of the list with footer state 2, e.g. a
                        // page of 12 rows; a page of 20 or more sets state 1, so the next bottom
                        // scroll loads more.
                        if (count >= 0 && count < 20) {
                            adapter.setFooterState(2);
                        } else {
                            adapter.setFooterState(1);
                        }

                        ForumListLatestReplyFragment.this.orderType = 0;

                        // Unless the list was sorted by theme change, the server's default order
                        // is posted as a ForumPaging.
                        if (!"THEME_CHANGE".equals(sortType) ) {
                            ForumPaging paging=new ForumPaging();
                            paging.setPage(response.getData().getDefault_order());
                            MyApplication.getBus().post(paging);
                        }

                        // The content view is shown 200 ms after the reply has been applied,
                        // through the fragment's handler.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                statusView.showContent();
                            }
                        }, 200);

                    } catch (Exception e) {
                        // Any exception while applying the reply, such as an empty forum list at
                        // get(0), posts the filter icon with no sort list, as the failure path
                        // does.
                        ForumFilter forumFilter=new ForumFilter();
                        forumFilter.setTitle("fliter_image");
                        forumFilter.setSortList(null);
                        MyApplication.getBus().post(forumFilter);
                        e.printStackTrace();
                    }
                }
                });



    }

    /**
     * Builds new ThemeTypeEntity and TypesBean objects with the same field values, so the posted
     * holder shares no bean objects with the response; a null types list throws here, and
     * handleResult's catch handles it.
     */
    private ThemeTypeEntity copyThemeType(ThemeTypeEntity themeType){
        ThemeTypeEntity newType=new ThemeTypeEntity();
        newType.setRequired(themeType.getRequired());
        List<ThemeTypeEntity.TypesBean> newTypesBeans=new ArrayList<>();
        for (int i =0; i<themeType.getTypes().size();i++){
             ThemeTypeEntity.TypesBean types=new ThemeTypeEntity.TypesBean();

            ThemeTypeEntity.TypesBean oldTypeBean=themeType.getTypes().get(i);
            types.setFid(oldTypeBean.getFid());
            types.setPid(oldTypeBean.getPid());
            types.setRequired(oldTypeBean.getRequired());
            types.setSelect(oldTypeBean.isSelect());
            types.setTypeid(oldTypeBean.getTypeid());
            types.setTypename(oldTypeBean.getTypename());
            types.setUid(oldTypeBean.getUid());
            newTypesBeans.add(types);
        }
        newType.setTypes(newTypesBeans);
        return  newType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forumlist_latest_publish;
    }

    @Override
    public void scrollToTop() {
       if  (recyclerView!=null){
           // When more than 20 rows are above the view, it first jumps to row 20, so the smooth
           // scroll animates over at most 20 rows.
           if (layoutManager.findFirstVisibleItemPosition() > 20) {
               recyclerView.scrollToPosition(20);
           }
           recyclerView.smoothScrollToPosition(0);
       }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDestroy, so bus events reach the onEvent handlers
        // for the fragment's whole life after attach.
        MyApplication.getBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    //发帖成功
    public void onEvent(ForumPublishDraft publishDraftevent) {
        // A post was published. The ForumRank with rank 1 matches what the ForumRank handler below
        // treats as a full page-1 reload.
        LogUtil.d("UploadPublishForumSuccessEvent", "publish forum success");
        MyApplication.getBus().post(new ForumRank(1));
        // The status is the index into the unsent-post list, which leads the adapter's thread list.
        int position = publishDraftevent.getStatus();

        try {
            // When the unsent rows are in the adapter, the event title is parsed as the new tid
            // and set with state 0 on both the shared entry and the adapter row at the same index.
            // Otherwise only the shared entry is updated, and the whole list is then prepended. A
            // non-numeric title or an index past either list throws and is caught.
            if (isUploadItemAdded){
                ForumListActivityEntity.DataEntity.ThreadEntity  threadEntity =MyApplication.getUploadFailedList().get(position);
                topicId = Integer.valueOf(publishDraftevent.getTitle());
                threadEntity.setState(0);
                threadEntity.setTid(topicId);
                adapter.getThread(position).setState(0);
                adapter.getThread(position).setTid(topicId);
                adapter.notifyDataSetChanged();
            }else {
                MyApplication.getUploadFailedList().get(position).setState(0);
                MyApplication.getUploadFailedList().get(position).setTid(Integer.valueOf(publishDraftevent.getTitle()));
                adapter.prependThreads(MyApplication.getUploadFailedList());
                isUploadItemAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    //发帖失败
    public void onEvent(LimitHolder limitHolder) {
        try {
            LogUtil.d("UploadForumFailedlEvent", "publish forum failure");
            int position = limitHolder.getLimit();
            LogUtil.d("UploadForumFailedlEvent", "position: "+position+"; enterAfterPublishForum: " + enterAfterPublish + "; isAddUploadItemToAdapter: " + isUploadItemAdded);

            // The shared list is rebuilt from the database before the failed entry at the event's
            // index is marked with state 2. Because the adapter holds the older row objects, its
            // row is updated separately. Any exception, such as a bad index, is swallowed.
            loadUploadFailedList();
            MyApplication.getUploadFailedList().get(position).setState(2);
            if (isUploadItemAdded) {
                adapter.getThread(position).setState(2);
                adapter.notifyDataSetChanged();
            } else {
                adapter.prependThreads(MyApplication.getUploadFailedList());
                isUploadItemAdded = true;
            }
        } catch (Exception e) {

        }
    }

    public void onEvent(ForumCursor cursor){
        // Only cursor 0 triggers a reload; other cursor values are ignored.
        if (cursor.getCursor()==0){
            page = 1;
            if (needResetTop){
                topicId=-1;
                needResetTop=false;
            }
            isUploadItemAdded= false;
            loadUploadFailedList();
            loadThreads(page, typeId, forumId, orderType, threadType, filterType, filterValue);
        }
    }

    public void onEvent(ForumRank rank){
        // A non-zero rank reloads from page 1 with loadStatus 1; rank 0 only redraws the current
        // rows.
        if (rank.getRank()!=0){
            page = 1;
            loadStatus = 1;
            if (needResetTop){
                topicId=-1;
                needResetTop=false;
            }
            enterAfterPublish = false;
            isUploadItemAdded = false;
            loadUploadFailedList();
            loadThreads(page, typeId, forumId, orderType, threadType, filterType, filterValue);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The sort name controls whether paging is posted, and the sort order becomes the theme type
     * for this request and every later one.
     */
    public void onEvent(ForumSortItem sortItem){
        page = 1;
        loadStatus = 1;
        sortType = sortItem.getSortName();
        typeId=sortItem.getSortOrder();
        if (needResetTop){
            topicId=-1;
            needResetTop=false;
        }
        enterAfterPublish = false;
        isUploadItemAdded = false;
        loadUploadFailedList();
        loadThreads(page, typeId, forumId, orderType, threadType, filterType, filterValue);
    }

    public void onEvent(ForumFilter forumFilter) {
        // Only a confirmed filter with selected index 0 applies: its total becomes filterType and
        // its keyword becomes filterValue. ForumFilter posts made by this fragment carry other
        // titles and are ignored here.
        if ("fliter_confirm".equals(forumFilter.getTitle())&& forumFilter.getSelectedIndex()==0) {
            filterType = forumFilter.getTotal();
            filterValue = forumFilter.getKeyword();

            page = 1;
            if (needResetTop){
                topicId=-1;
                needResetTop=false;
            }
            isUploadItemAdded = false;
            loadUploadFailedList();
            loadThreads(page, typeId, forumId, orderType, threadType, filterType, filterValue);
        }
    }

    private void loadUploadFailedList() {
        // Rebuilds the application-wide unsent list from the local ActiveAndroid table for this
        // forum and user, highest row id first. Without a login it returns at once and leaves the
        // list as it was.
        if (!UserManager.getInstance().isLogin()) return;
        MyApplication.getUploadFailedList().clear();
        String uid = UserManager.getInstance().getUid2() + "";
        List<Forum_PublishEntity> uploadFailItemList = new Select()
                .from(Forum_PublishEntity.class)
                .where(" fid =  ? and uid = ? ", new Object[]{forumId, uid + "" })
                .orderBy(" id desc ")
                .execute();

        if (uploadFailItemList!=null && uploadFailItemList.size()!=0){
            LogUtil.d("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + uploadFailItemList.size());
            MyApplication.getUploadFailedList().clear();
            for (int i = 0; i < uploadFailItemList.size(); i++) {
                Forum_PublishEntity uploadFailItem = uploadFailItemList.get(i);
                List<Forum_PublishEntity.ForumImagePathEntity> imagePaths = uploadFailItem.imagePaths();
                ForumListActivityEntity.DataEntity.ThreadEntity uploadAsThread = new ForumListActivityEntity.DataEntity.ThreadEntity();
                uploadAsThread.setUploadItemDBId(uploadFailItem.getId());
                // Only the newest row can show state 1, and only while enterAfterPublish is set;
                // every other row is built with state 2.
                if (enterAfterPublish&&i==0){
                    uploadAsThread.setState(1); // 发布中......
                }else {
                    uploadAsThread.setState(2);                                 // 发布失败
                }
                uploadAsThread.setTid(0);
                uploadAsThread.setFid(Integer.valueOf(forumId));
                // A blank title falls back to the post content; the + "" turns a null value into
                // the text "null" rather than throwing.
                String title1 = uploadFailItem.getForumTitle() + "";
                if (StringUtils.isEmpty(title1.trim())) { // 无标题
                    title1 =  uploadFailItem.getForumContent() + "";
                }
                // Strips each [s:digits] marker; e.g. "hi [s:12] there" becomes "hi  there",
                // keeping both spaces.
                Matcher matcher = Pattern.compile("\\[s:[0-9]+\\]").matcher(title1);
                while (matcher.find()) {
                    title1 = title1.replace(matcher.group(), "");
                }
                title1 = title1.trim();
                // After trimming, empty text or text shorter than 6 characters falls back to the
                // username-based title. Text longer than 25 characters is cut to its first 25,
                // e.g. a 30-character content keeps 25. Text of 6 to 25 characters is kept as it
                // is.
                if (StringUtils.isEmpty(title1)) {  // 无标题
                    title1  = "来自"+UserManager.getInstance().getUsername2()+"的帖子";
                } else  if (title1 .length() > 25) {
                    title1 = title1.substring(0, 25);
                }else if (title1.length() < 6) {
                    title1  = "来自"+UserManager.getInstance().getUsername2()+"的帖子";
                }
                String finalTitle = title1;
                uploadAsThread.setSubject(finalTitle);
                uploadAsThread.setAuthorid(UserManager.getInstance().getUid2());
                uploadAsThread.setAuthor(UserManager.getInstance().getUsername2()+"");
                uploadAsThread.setPostdate("刚刚");
                uploadAsThread.setHits(0);
                uploadAsThread.setReplies("0阅读");
                uploadAsThread.setIcon("");
                uploadAsThread.setFname("");
                uploadAsThread.setThreadtype(0);
                uploadAsThread.setLastdate("");
                uploadAsThread.setAttnum("0");
                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs=new ArrayList<>() ;
                // attnum holds the full image count, while at most 3 previews are built from local
                // paths; e.g. 5 paths give attnum "5" and 3 imgs.
                if (imagePaths!=null  && imagePaths.size()>0){
                    int imagePathSize = imagePaths.size();
                    uploadAsThread.setAttnum(imagePathSize+"");
                    LogUtil.d("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                    int maxShowSize = 0;
                    if (imagePathSize > 3 ) {
                        maxShowSize = 3;
                    } else {
                        maxShowSize = imagePathSize;
                    }
                    for ( int i1 = 0; i1 < maxShowSize ;i1 ++){
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity=new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                        imgsEntity.setAttachurl(imagePaths.get(i1).getLocalImagePath());
                        imgs.add(imgsEntity);
                    }
                }
                uploadAsThread.setImgs(imgs);
                MyApplication.getUploadFailedList().add(uploadAsThread);
            }
        }else {
            LogUtil.d("getUploadFailItemList", " uploadFailItemList is null");
        }
    }

}
