/*
 * Shows a forum board's threads as a paged info-flow list, fetched through ThreadApi and driven by
 * bus events. onDataReady registers for events, reads the board id and attaches a scroll listener
 * that loads the next page when the list reaches its end. Sort, filter and counter events restart
 * the list at page 1. A ModuleList event hands in ready-made items. Publish events redraw a
 * locally built placeholder for the user's stored draft with a sending, sent or failed label.
 * pageIndex, items, pendingThread, sourceType and publishState are shared across all of these
 * paths.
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
import com.melveto.forum.event.publish.ForumPublishDraft;
import com.melveto.forum.event.publish.LimitHolder;
import com.melveto.forum.entity.forum.ForumListActivityEntity;
import com.melveto.forum.entity.forum.Forum_PublishEntity;
import com.melveto.forum.entity.home.InfoFlowEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;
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

public class ForumPlateReplyFragment extends BaseFragment {
	@BindView(R.id.rv_content)
	RecyclerView rv_content;
	private String forumId;
	/**
	 * One-based page number sent with each request; page 1 replaces the list and any higher page
	 * appends to it.
	 */
	private int pageIndex = 1;
	private VirtualLayoutManager layoutManager;
	private InfoFlowAdapter adapter;
	private int sortType = -1;
	private int filterType = 0;
	/**
	 * Selects the placeholder's state label in rebuildItems: 0 uses the pending thread's replies
	 * text, 1 gives an empty label, and any other value gives the failure text.
	 */
	private int publishState = 0;
	/**
	 * Set when a load-more starts and cleared when the request finishes, so while a load-more is
	 * running, scrolling to the end only sets the footer to 1105.
	 */
	private boolean isLoadingMore = false;
	private String filterKeyword;
	private ThreadApi<ModuleDataEntity> feedRequester;
	/**
	 * Row id of the stored draft, read from AppPrefs in refreshList and used to look the draft up
	 * in buildPendingThread.
	 */
	private long draftId;
	/**
	 * Stays -1 until a ModuleList event arrives. A value of 0 makes refreshList and the publish
	 * events reuse the handed-in items instead of fetching.
	 */
	private int sourceType = -1;
	private ForumListActivityEntity.DataEntity.ThreadEntity pendingThread;
	/**
	 * First-page modules, either from page 1 of the feed or from a ModuleList event; rebuildItems
	 * builds the displayed list from it.
	 */
	private List<ModuleItemEntity> items;


	@Override
	public int getLayoutId() {
		return R.layout.fragment_forum_plate_reply;
	}
	@Override
	protected void onDataReady() {
		// onResume also registers, so the check keeps the fragment from being registered twice.
		if (!MyApplication.getBus().isRegistered(this)) {
			MyApplication.getBus().register(this);
		}
		// The board id must be numeric, because buildPendingThread parses it with Integer.valueOf.
		forumId = getArguments().getString("fid");
		initRecyclerView();
		setScrollListener();
	}
	private void initRecyclerView() {
		feedRequester = new ThreadApi<>();
		layoutManager = new VirtualLayoutManager(context);
		rv_content.setLayoutManager(layoutManager);
		adapter = new InfoFlowAdapter(context,rv_content.getRecycledViewPool(), layoutManager, true);
		rv_content.setAdapter(adapter);
		adapter.setTopOffset(0);
	}
	private void loadFeed() {
		// Sends the current page, sort, board id, a fixed 1, filter type and keyword, so any of
		// these fields must be set before calling.
		feedRequester.loadFilteredThreadsByTab(pageIndex, sortType, forumId, 1, filterType, filterKeyword, new ResultCallback2<ModuleDataEntity>() {
			@Override
			public void onSuccess(ModuleDataEntity o) {
				handleFeedResult(o);
			}

			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Runs after success and failure alike, so a failed page never blocks the next
				// load-more.
				isLoadingMore = false;
			}

			@Override
			public void onError(Request request, Exception e,int requestType) {
				super.onError(request, e,requestType);
				// The retry reruns loadFeed with the unchanged pageIndex, so a failed load-more
				// retries the same page.
				loadStateView.setOnFailedClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadFeed();
					}
				});
			}
			public void handleFeedResult(ModuleDataEntity data) {
				super.onSuccess(data);
				try {
					if (data.getRet() == 0 && data.getData() != null) {
						if (data.getData().getFeed() != null && data.getData().getFeed().size() > 0) {
							// Footer state 1104 follows a non-empty page, 1105 an empty one, and 3
							// a response whose ret is not 0 or whose data is null.
							adapter.setFooterState(1104);
							if (pageIndex == 1) {
								items = data.getData().getFeed();
								adapter.clearModules();
								publishState = 0;
								// Page 1 rebuilds through rebuildItems, so a draft placeholder
								// still held in pendingThread stays on top of the new list.
								rebuildItems(0);
							} else {
								adapter.appendModules(data.getData().getFeed());
							}
						} else {
							adapter.setFooterState(1105);
						}
					} else {
						adapter.setFooterState(3);
					}
					// Posted after every parsed response, including ones whose ret is not 0.
					ModuleItemCache cache = new ModuleItemCache();
					MyApplication.getBus().post(cache);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void refreshList() {
		adapter.clearModules();
		// The draft is looked up afresh on each refresh, and a placeholder only appears when
		// sourceType is 0. Any other source discards the placeholder and reloads page 1 from the
		// server.
		draftId = AppPrefs.getInstance().getFailPostId();
		pendingThread = buildPendingThread();
		if (pendingThread != null && sourceType == 0) {
			publishState = 0;
			rebuildItems(0);
		} else if (sourceType == 0) {
			adapter.appendModules(items);
		} else {
			pageIndex = 1;
			pendingThread = null;
			loadFeed();
		}
	}
	private void setScrollListener() {
		rv_content.addOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastVisiblePosition;
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					// Fires when scrolling stops on the final adapter item while the adapter is in
					// load-more state. For example, with 21 items the last visible position must
					// be 20.
					if (lastVisiblePosition + 1 == adapter.getItemCount() && adapter.isLoadMoreState()) {
						if (!isLoadingMore) {
							isLoadingMore = true;
							pageIndex = pageIndex + 1;
							adapter.setFooterState(1103);
							loadFeed();
						} else {
							adapter.setFooterState(1105);
						}
					}
				}
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
			}
		});
	}
	private ForumListActivityEntity.DataEntity.ThreadEntity buildPendingThread() {
		// Returns null when no user is logged in or no stored row matches both draftId and the
		// user's uid. Otherwise it returns a thread marked as just posted and still sending.
		if (!UserManager.getInstance().isLogin()) {
			return null;
		}
		// The upload-failed list is cleared for any logged-in user, even when no draft row is
		// found.
		MyApplication.getUploadFailedList().clear();
		String curUserKey = UserManager.getInstance().getUid2() + "";
		Forum_PublishEntity uploadItem = new Select().from(Forum_PublishEntity.class).where(" id = ? and uid = ?", draftId, curUserKey + "").executeSingle();
		ForumListActivityEntity.DataEntity.ThreadEntity pendingThread = new ForumListActivityEntity.DataEntity.ThreadEntity();
		if (uploadItem != null) {
			List<Forum_PublishEntity.ForumImagePathEntity> imagePaths = uploadItem.imagePaths();
			pendingThread.setUploadItemDBId(uploadItem.getId());
			pendingThread.setTid(0);
			pendingThread.setFid(Integer.valueOf(forumId));
			String subject = uploadItem.getForumTitle() + "";
			if (!StringUtils.isEmpty(subject.trim())) {
				// Tokens such as [s:12] are removed from the title, then the title is trimmed and
				// cut to 25 characters.
				Pattern p = Pattern.compile("\\[s:[0-9]+\\]");
				Matcher m = p.matcher(subject);
				while (m.find()) {
					subject = subject.replace(m.group(),"");
				}
				subject = subject.trim();
				if (subject.length() > 25) {
					subject = subject.substring(0, 25);
				}
			} else {
				String content = uploadItem.getForumContent();
				Pattern p = Pattern.compile("\\[s:[0-9]+\\]");
				Matcher m = p.matcher(content);
				while (m.find()) {
					content = content.replace(m.group(),"");
				}
				// The length tests use the content with tokens removed, but the 6-to-25 and longer
				// branches take the original content. For example, "[s:12]hello world" strips to
				// 11 characters and becomes the full unstripped subject. Stripped content under 6
				// characters gets the default "from user" subject.
				if (!StringUtils.isEmpty(content)) {
					if (content.length() < 6) {
						subject = "来自"+ UserManager.getInstance().getUsername2()+"的帖子";
					}else if (content.length() >= 6 &&
							content.length() <= 25) {
						subject = uploadItem.getForumContent() + "";
					}else {
						subject = uploadItem.getForumContent().substring(0, 25);
					}
				}
			}
			// Covers content that is empty after stripping, which leaves subject as the blank
			// title.
			pendingThread.setSubject(StringUtils.isEmpty(subject) ? "来自" + UserManager.getInstance().getUsername2() + "的帖子" : subject);
			pendingThread.setAuthorid(UserManager.getInstance().getUid2());
			pendingThread.setAuthor(UserManager.getInstance().getUsername2() + "");
			pendingThread.setPostdate("刚刚");
			pendingThread.setHits(0);
			pendingThread.setReplies("发送中...");
			pendingThread.setIcon("");
			pendingThread.setFname("");
			pendingThread.setThreadtype(0);
			pendingThread.setLastdate("");
			pendingThread.setAttnum("0");
			List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = new ArrayList<>();
			if (imagePaths != null && imagePaths.size() > 0) {
				int imageSize = imagePaths.size();
				pendingThread.setAttnum(imageSize + "");
				LogUtil.d("getUploadFailItemList", "imagePathSize: " + imageSize);
				// Attnum counts every image, but at most three are copied as thumbnails. Five
				// images give attnum "5" and three local paths.
				int loopCount = imageSize > 3 ? 3 : imageSize;
				for (int i = 0; i < loopCount; i++) {
					ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity img = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
					img.setAttachurl(imagePaths.get(i).getLocalImagePath());
					imgs.add(img);
				}
			}
			pendingThread.setImgs(imgs);
			return pendingThread;
		} else {
			return null;
		}
	}
	/**
	 * With a pending thread, type-116 items go first, then the placeholder, then the other items
	 * in their original order. For example, [116a, x, 116b, y] becomes [116a, 116b, placeholder,
	 * x, y]. If items is null, nothing is appended.
	 */
	private void rebuildItems(int tid) {
		if (pendingThread != null) {
			List<ModuleItemEntity> newList = new ArrayList<>();
			List<ModuleItemEntity> topLists = new ArrayList<>();
			if (items != null) {
				for(int i = 0;i < items.size();i ++){
					ModuleItemEntity moduleItemEntity = items.get(i);
					int type = moduleItemEntity.getType();
					if (type != 116){
						newList.add(moduleItemEntity);
					}else {
						topLists.add(moduleItemEntity);
					}
				}
				InfoFlowListEntity listEntity = new InfoFlowListEntity();
				listEntity.setTitle(pendingThread.getSubject());
				listEntity.setTime_text(pendingThread.getPostdate());
				listEntity.setDesc(pendingThread.getAuthor());
				// attnum is always set to a numeric string in buildPendingThread, so this parse
				// holds for placeholders built there.
				listEntity.setAttach_num(Integer.valueOf(pendingThread.getAttnum()));
				if (publishState == 0) {
					listEntity.setPublishState(pendingThread.getReplies());
				} else if (publishState == 1) {
					listEntity.setPublishState("");
				} else {
					listEntity.setPublishState("发送失败");
				}
				listEntity.setId(tid);
				List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgs = pendingThread.getImgs();
				List<InfoFlowEntity.AttacheEntity> attacheValues = new ArrayList<>();
				if (imgs != null && imgs.size() > 0) {
					for (int i = 0; i < imgs.size(); i++) {
						ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity img = imgs.get(i);
						InfoFlowEntity.AttacheEntity attache = new InfoFlowEntity.AttacheEntity();
						// 拼接图片路径
						attache.setUrl("file://" + img.getAttachurl());
						attache.setHeight(img.getHeight());
						attache.setWidth(img.getWidth());
						attacheValues.add(attache);
					}
				}
				listEntity.setAttaches(attacheValues);
				Object json = JSON.toJSON(listEntity);

				ModuleItemEntity module = new ModuleItemEntity();
				module.setData(json);
				module.setLine(2);
				// At most three thumbnails exist, so 3 images give type 113, 1 or 2 give 112, and
				// none gives 111.
				if (attacheValues.size() > 2)
					module.setType(113);
				else if (attacheValues.size() == 0)
					module.setType(111);
				else
					module.setType(112);
				newList.add(0,module);

				newList.addAll(0,topLists);

				adapter.appendModules(newList);
			}
		} else {
			if (items != null) {
				adapter.appendModules(items);
			}
		}

	}
	@Override
	public void scrollToTop() {
		if (rv_content == null) {
			return;
		}
		// Jumps to position 20 first, so the smooth scroll never animates across more than 20
		// items.
		if (layoutManager.findFirstVisibleItemPosition() > 20) {
			rv_content.scrollToPosition(20);
		}
		rv_content.smoothScrollToPosition(0);
	}
	public void onEvent(ForumPosition event) {
		if (event.getPosition() == 0) {
			scrollToTop();
		}
	}
	/**
	 * A count of 0 reloads page 1 and drops the placeholder; other counts are ignored.
	 */
	public void onEvent(ForumCounter event) {
		if (event.getCount() == 0) {
			pageIndex = 1;
			pendingThread = null;
			loadFeed();
		}
	}
	/**
	 * Only the confirm event for selection index 0 applies. Unlike the counter event, it keeps
	 * pendingThread, so page 1 still shows the placeholder.
	 */
	public void onEvent(ForumFilter event) {
		if ("fliter_confirm".equals(event.getTitle()) && event.getSelectedIndex() == 0) {
			filterType = event.getTotal();
			filterKeyword = event.getKeyword();
			pageIndex = 1;
			loadFeed();
		}
	}
	public void onEvent(ForumSortItem event) {
		pageIndex = 1;
		sortType = event.getSortOrder();
		loadFeed();
	}
	public void onEvent(ModuleList event) {
		sourceType = event.getIndex();
		adapter.setFooterState(1104);
		items = event.getItems();
		// A refresh happens only on page 1; after a load-more the new items are stored but not
		// shown.
		if (items != null && pageIndex == 1) {
			refreshList();
		}
	}

	/**
	 * The draft's title carries the new thread id, which becomes the placeholder's id with an
	 * empty state label. A non-numeric title makes Integer.valueOf throw NumberFormatException,
	 * which is not caught here.
	 */
	public void onEvent(ForumPublishDraft draft) {
		if (sourceType == 0) {
			adapter.clearModules();
			publishState = 1;
			String subject = draft.getTitle();
			int tid = 0;
			if (!StringUtils.isEmpty(subject)) {
				tid = Integer.valueOf(subject);
			}
			rebuildItems(tid);
		}
	}
	/**
	 * Redraws the placeholder with the failure label and id 0.
	 */
	public void onEvent(LimitHolder event) {
		if (sourceType == 0) {
			adapter.clearModules();
			publishState = 2;
			rebuildItems(0);
		}
	}
	public boolean isNotAtTop() {
		try {
			if (rv_content != null) {
				int firstCompletelyPos = layoutManager.findFirstCompletelyVisibleItemPosition();
				// Returns true only when the first fully visible item is past index 0. It returns
				// false when the view is not bound or the layout manager throws.
				return firstCompletelyPos > 0;
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the unregister calls in onPause, onStop and onDestroy, so events reach the
		// fragment only while it is resumed.
		if (!MyApplication.getBus().isRegistered(this)) {
			MyApplication.getBus().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		MyApplication.getBus().unregister(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MyApplication.getBus().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyApplication.getBus().unregister(this);
	}
}
