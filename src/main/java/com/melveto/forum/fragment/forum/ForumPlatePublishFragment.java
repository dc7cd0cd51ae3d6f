/*
 * Shows one forum board's thread list, requested with tab value 2 plus a filter total and keyword,
 * and can place a locally stored post that failed to send at the top as a built feed row. Page 1
 * rows come either from its own request or from a ModuleList bus event. In both cases they are
 * kept in items and redrawn through renderPublishItems, which puts the row built from
 * publishThread after any type-116 rows. buildFailedPublishThread reads that post from the local
 * database by an id held in AppPrefs, and publishState, switched by ForumPublishDraft and
 * LimitHolder events, picks the row's status text. init loads nothing, so the first data comes
 * from a bus event.
 */
package com.melveto.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.activeandroid.query.Select;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.adapter.InfoFlowAdapter;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.forumdata.ForumCounter;
import com.melveto.forum.d.forumdata.ForumFilter;
import com.melveto.forum.d.forumdata.ForumPosition;
import com.melveto.forum.d.forumdata.ForumSortItem;
import com.melveto.forum.d.forumdata.ModuleItemCache;
import com.melveto.forum.d.forumdata.ModuleList;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.entity.home.InfoFlowEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 发贴
 */
public class ForumPlatePublishFragment extends BaseFragment {
    @BindView(R.id.rv_content)
    RecyclerView rv_content;

    private ThreadApi<ModuleDataEntity> threadApi;
    private InfoFlowAdapter adapter;
    private VirtualLayoutManager layoutManager;

    private String fid;
    private int page = 1;
    private int sortId = -1;
    /**
     * Keyword from the last confirmed index-1 filter; null until one arrives and sent as it is.
     */
    private String keyword;
    /**
     * Filter total from the same confirmed filter event; 0 until then.
     */
    private int filterTotal = 0;
    /**
     * 0-处理中、1-成功、2-失败
     */
    private int publishState = 0;

    /**
     * Set when a scroll-triggered load starts and cleared in onAfter, so a bottom hit during a
     * request does not ask for a further page.
     */
    private boolean loadingMore = false;
    /**
     * Index from the last ModuleList event, -1 until one arrives. With 1 the event's items are
     * drawn directly; any other value makes reloadPublishData request page 1.
     */
    private int moduleIndex = -1;
    /**
     * Database id of the stored post, read again from AppPrefs each time reloadPublishData runs.
     */
    private long uploadId;
    /**
     * Page-1 rows, kept so the list can be redrawn when the publish row's state changes; later
     * pages go to the adapter but are not stored here.
     */
    private List<ModuleItemEntity> items;

    /**
     * Row source for the stored post; null when logged out, when no stored row matches, or after a
     * counter event or a request-based reload clears it.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity publishThread;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forum_plate_reply;
    }

    @Override
    protected void init() {
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        fid = getArguments().getString("fid");

        initRecyclerView();
        initScrollListener();
    }

    private void initRecyclerView() {
        threadApi = new ThreadApi<>();

        layoutManager = new VirtualLayoutManager(context);
        rv_content.setLayoutManager(layoutManager);

        adapter = new InfoFlowAdapter(context, rv_content.getRecycledViewPool(), layoutManager, true);
        rv_content.setAdapter(adapter);
        adapter.setTopOffset(1);
    }

    private void loadData() {
        // Same request as the hot tab but with tab value 2 and the current filter total and
        // keyword.
        threadApi.loadFilteredThreadsByTab(page, sortId, fid, 2, filterTotal, keyword, new ResultCallback2<ModuleDataEntity>() {
            @Override
            public void onSuccess(ModuleDataEntity response) {
                handleResult(response);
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
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }

            // A non-empty page 1 becomes items and is redrawn with the publish row; later pages
            // are only appended. An empty page 1 clears the list so rows from an earlier filter or
            // sort do not stay on screen.
            public void handleResult(ModuleDataEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        if (entity.getData().getFeed() != null && entity.getData().getFeed().size() > 0) {
                            adapter.setFooterState(1104);

                            if (page == 1) {
                                items = entity.getData().getFeed();
                                adapter.clearModules();
                                // A fresh page 1 puts the publish row back to its in-progress
                                // text, dropping any earlier sent or failed state.
                                publishState = 0;
                                renderPublishItems(0);
                            } else {
                                adapter.appendModules(entity.getData().getFeed());
                            }
                        } else {
                            if (page == 1) {
                                adapter.clearModules();
                            }
                            adapter.setFooterState(1105);
                        }
                    } else {
                        adapter.setFooterState(3);
                    }

                    ModuleItemCache cacheMsg = new ModuleItemCache();
                    MyApplication.getBus().post(cacheMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initScrollListener() {
        rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Same trigger as the hot tab: scrolling has stopped, the last adapter position is
                // visible and the adapter reports load-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadMoreState()) {
                    if (!loadingMore) {
                        loadingMore = true;
                        page++;
                        adapter.setFooterState(1103);
                        loadData();
                    } else {
                        adapter.setFooterState(1105);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * Returns null when no user is logged in or no Forum_PublishEntity matches uploadId for the
     * current uid. Otherwise it builds a ThreadEntity with tid 0 that holds the database id, the
     * current user as author, fixed date and status text, and up to three local image paths. Every
     * logged-in call also clears the app's upload-failed list.
     */
    private ForumListActivityEntity.DataEntity.ThreadEntity buildFailedPublishThread() {
        if (!UserManager.getInstance().isLogin()) {
            return null;
        }

        MyApplication.getUploadFailedList().clear();
        // The row must match both the stored post id and the current user's uid, which is passed
        // as a string.
        Forum_PublishEntity entity = new Select().from(Forum_PublishEntity.class).where(" id = ? and uid = ?", uploadId, "" + String.valueOf(UserManager.getInstance().getUid2())).executeSingle();
        ForumListActivityEntity.DataEntity.ThreadEntity thread = new ForumListActivityEntity.DataEntity.ThreadEntity();

        if (entity != null) {
            List<Forum_PublishEntity.ForumImagePathEntity> imagePaths = entity.imagePaths();

            thread.setUploadItemDBId(entity.getId());
            thread.setTid(0);
            // fid must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            thread.setFid(Integer.valueOf(fid));
            String subject = "" + entity.getForumTitle();

            // A non-blank title has every [s:digits] tag removed and is trimmed and cut to 25
            // characters; for example "[s:12]Hello world" becomes "Hello world".
            if (!StringUtils.isEmpty(subject.trim())) {
                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(subject);
                while (matcher.find()) {
                    subject = subject.replace(matcher.group(), "");
                }
                subject = subject.trim();
                if (subject.length() > 25) {
                    subject = subject.substring(0, 25);
                }
            } else {
                // Without a title the subject depends on the content with its tags stripped: under
                // 6 characters gives the username placeholder, 6 to 25 characters uses the
                // content, and longer content is cut to its first 25 characters.
                String content = entity.getForumContent();

                Pattern pattern = Pattern.compile("\\[s:[0-9]+\\]");
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    content = content.replace(matcher.group(), "");
                }

                if (!StringUtils.isEmpty(content)) {
                    if (content.length() < 6) {
                        subject = "来自" + UserManager.getInstance().getUsername2() + "的帖子";
                    } else if (content.length() >= 6 && content.length() <= 25) {
                        subject = "" + entity.getForumContent();
                    } else {
                        subject = entity.getForumContent().substring(0, 25);
                    }
                }
            }

            // Any subject that is still empty falls back to the placeholder built from the
            // username.
            thread.setSubject(StringUtils.isEmpty(subject) ? ("来自" + UserManager.getInstance().getUsername2() + "的帖子") : subject);
            thread.setAuthorid(UserManager.getInstance().getUid2());
            thread.setAuthor("" + UserManager.getInstance().getUsername2());
            thread.setPostdate("刚刚");
            thread.setHits(0);
            // The replies field holds the in-progress status text that renderPublishItems shows
            // while publishState is 0.
            thread.setReplies("发送中...");
            thread.setIcon("");
            thread.setFname("");
            thread.setThreadtype(0);
            thread.setLastdate("");
            thread.setAttnum("0");

            List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = new ArrayList<>();
            // attnum keeps the full image count, but only the first three paths become thumbnails;
            // 5 images give attnum "5" and 3 imgs.
            if (imagePaths != null && imagePaths.size() > 0) {
                int attnum = imagePaths.size();
                thread.setAttnum("" + attnum);
                LogUtil.d("getUploadFailItemList", "imagePathSize: " + attnum);
                if (attnum > 3) {
                    attnum = 3;
                }

                for (int i2 = 0; i2 < attnum; i2++) {
                    ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                    imgsEntity.setAttachurl(imagePaths.get(i2).getLocalImagePath());
                    imgs.add(imgsEntity);
                }
            }

            thread.setImgs(imgs);

            return thread;
        } else {
            return null;
        }
    }

    /**
     * With publishThread and items both set, it splits items into type-116 rows and the others,
     * builds one row from publishThread, and appends the type-116 rows, then the built row, then
     * the rest. Without publishThread it appends items unchanged, and with publishThread but null
     * items it appends nothing. It only appends, so every caller clears the adapter first.
     */
    private void renderPublishItems(int id) {
        if (publishThread != null) {
            List<ModuleItemEntity> headList = new ArrayList<>();
            List<ModuleItemEntity> moduleItems = new ArrayList<>();

            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    ModuleItemEntity ie = items.get(i);
                    if (ie.getType() != 116) {
                        moduleItems.add(ie);
                    } else {
                        headList.add(ie);
                    }
                }

                InfoFlowListEntity flowItem = new InfoFlowListEntity();
                flowItem.setTitle(publishThread.getSubject());
                flowItem.setTime_text(publishThread.getPostdate());
                flowItem.setDesc(publishThread.getAuthor());
                // getAttnum must hold an integer string; buildFailedPublishThread always sets one.
                flowItem.setAttach_num(Integer.valueOf(publishThread.getAttnum()));
                // publishState 0 shows the replies text, 1 shows no status, and any other value
                // shows the fixed failure text.
                if (publishState == 0) {
                    flowItem.setPublishState(publishThread.getReplies());
                } else if (publishState == 1) {
                    flowItem.setPublishState("");
                } else {
                    flowItem.setPublishState("发送失败");
                }
                // The id comes from the caller: 0, or the number carried in a ForumPublishDraft
                // title.
                flowItem.setId(id);

                List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = publishThread.getImgs();
                List<InfoFlowEntity.AttacheEntity> attaches = new ArrayList<>();
                if (imgs != null && imgs.size() > 0) {
                    for (int j = 0; j < imgs.size(); j++) {
                        ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity post_img = imgs.get(j);
                        InfoFlowEntity.AttacheEntity ae = new InfoFlowEntity.AttacheEntity();
                        ae.setUrl("file://" + post_img.getAttachurl());
                        ae.setHeight(post_img.getHeight());
                        ae.setWidth(post_img.getWidth());

                        attaches.add(ae);
                    }
                }

                flowItem.setAttaches(attaches);

                // fastjson turns flowItem into a JSON object, which is stored as the module's
                // data.
                Object feed = JSON.toJSON(flowItem);
                ModuleItemEntity me = new ModuleItemEntity();
                me.setData(feed);
                me.setLine(2);

                // Type follows the attachment count: more than 2 gives 113, none gives 111, and
                // one or two give 112; three images give 113.
                if (attaches.size() > 2) {
                    me.setType(113);
                } else if (attaches.size() == 0) {
                    me.setType(111);
                } else {
                    me.setType(112);
                }

                // Inserting at 0 and then adding the head rows at 0 puts the head rows first;
                // items [116, A, B] become [116, publish row, A, B].
                moduleItems.add(0, me);

                moduleItems.addAll(0, headList);

                adapter.appendModules(moduleItems);
            }
        } else if (items != null) {
            adapter.appendModules(items);
        }
    }

    /**
     * Clears the list and rebuilds publishThread from the stored post id. With moduleIndex 1 the
     * event's items are shown, led by the publish row if one was built. For any other index
     * publishThread is dropped and page 1 is requested, so the publish row appears only on the
     * index-1 path.
     */
    private void reloadPublishData() {
        adapter.clearModules();
        uploadId = AppPrefs.getInstance().getFailPostId();
        publishThread = buildFailedPublishThread();
        if (publishThread != null && moduleIndex == 1) {
            publishState = 0;
            renderPublishItems(0);
        } else {
            if (moduleIndex == 1) {
                adapter.appendModules(items);
            } else {
                publishThread = null;
                page = 1;
                loadData();
            }
        }
    }

    /**
     * Same two-step scroll as the hot tab: jump to 20 when further down, then animate to 0.
     */
    @Override
    public void scrollToTop() {
        if (rv_content == null) {
            return;
        }

        if (layoutManager.findFirstVisibleItemPosition() > 20) {
            rv_content.scrollToPosition(20);
        }

        rv_content.smoothScrollToPosition(0);
    }

    /**
     * Only position 1 is handled.
     */
    public void onEvent(ForumPosition pos) {
        if (pos.getPosition() != 1) return;

        scrollToTop();
    }

    /**
     * Count 1 reloads page 1 without the publish row, because publishThread is cleared before the
     * request.
     */
    public void onEvent(ForumCounter c) {
        if (c.getCount() != 1) return;

        page = 1;
        publishThread = null;
        loadData();
    }

    public void onEvent(ForumFilter forumFilter) {
        // Only confirmed filters apply, and only for index 1; publishThread is kept, so a stored
        // failed post still leads the new page 1.
        if (!"fliter_confirm".equals(forumFilter.getTitle())) return;

        if (forumFilter.getSelectedIndex() == 1) {
            filterTotal = forumFilter.getTotal();
            keyword = forumFilter.getKeyword();
            page = 1;

            loadData();
        }
    }

    /**
     * Unlike the hot tab, this only changes sortId and reloads page 1 with the existing list and
     * adapter.
     */
    public void onEvent(ForumSortItem sortItem) {
        page = 1;
        sortId = sortItem.getSortOrder();
        loadData();
    }

    /**
     * The event's index and items are always taken and footer 1104 is set, but the list is redrawn
     * only when items are non-null and page is 1.
     */
    public void onEvent(ModuleList moduleList) {
        moduleIndex = moduleList.getIndex();
        adapter.setFooterState(1104);
        items = moduleList.getItems();

        if (items != null && page == 1) {
            reloadPublishData();
        }
    }

    /**
     * Marks the row as sent when moduleIndex is 1 and redraws, using the event's title as the row
     * id or 0 when it is empty; a non-numeric title makes Integer.valueOf throw.
     */
    public void onEvent(ForumPublishDraft forumPublishDraft) {
        if (moduleIndex == 1) {
            publishState = 1;
            adapter.clearModules();
            renderPublishItems(!StringUtils.isEmpty(forumPublishDraft.getTitle()) ? Integer.valueOf(forumPublishDraft.getTitle()) : 0);
        }
    }

    /**
     * A LimitHolder event switches the row to the failure text and redraws, again only for index
     * 1.
     */
    public void onEvent(LimitHolder limit) {
        if (moduleIndex == 1) {
            publishState = 2;
            adapter.clearModules();
            renderPublishItems(0);
        }
    }

    /**
     * Bus registration follows the same pause and resume pattern as the hot tab.
     */
    @Override
    public void onPause() {
        super.onPause();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Only rv_content is checked here; a null layoutManager throws inside the try and gives false.
     */
    public boolean isScrolled() {
        try {
            if (rv_content != null) {
                return layoutManager.findFirstCompletelyVisibleItemPosition() > 0;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }
}
