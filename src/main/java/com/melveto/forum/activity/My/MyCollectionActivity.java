/*
 * Shows the collected posts for the user id held by UserManager in a list with swipe-to-delete,
 * pull-to-refresh and load-more on scroll. init builds the views and starts the first request. The
 * callback in loadPage fills the adapter, sets the footer and spinner, and calls updateLastIds.
 * The server pages by two cursor ids, lastIdSource0 and lastIdSource1, not by page number, so a
 * refresh resets both along with page. The page and loading fields are shared by the scroll
 * listener and the callback and decide when load-more may run.
 */
package com.melveto.forum.activity.My;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.CollectionListAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.collection.CollectionEntity;
import com.melveto.forum.request.PostApi;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity  {
	/**
	 * Intent extra key read in initView into userId; requests take their id from UserManager
	 * instead.
	 */
	public static final String USER_ID = "uid";
	public static final int TRYAGAIN = 0x01;
	private String userId = null;
	/*请求数据相关*/
	private PostApi<CollectionEntity> collectionApi ;

	/**
	 * Page counter, used only for the page == 1 checks in the callback (clear the list,
	 * full-screen empty or failed view), because the request itself is keyed by the two cursor
	 * ids.
	 */
	private int page = 1;  //页数
	/**
	 * Set true when a load-more starts and after an empty page, which stops the scroll listener
	 * from asking again; set false when a page returns items.
	 */
	private boolean loading = false;  //是否正在加载中..
	/*页面相关*/
	private CollectionListAdapter adapter;
	private LinearLayoutManager layoutManager;

	private List<CollectionEntity.DataEntity> items = new ArrayList<>();
	@BindView(R.id.listView)
	SwipeMenuRecyclerView mListView;
	@BindView(R.id.coll_swiperefreshlayout)
	SwipeRefreshLayout swiperefreshlayout;
	@BindView(R.id.rl_finish)
	RelativeLayout rl_finish;//返回
	@BindView(R.id.coll_title)
	TextView collTitle;
	/**
	 * Reloads with the current page field when it gets a message whose what is 0x01, the same
	 * value as TRYAGAIN; it is handed to the adapter in initRecyclerView.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x01) {
				/*重新加载*/
				loadPage(page);
			}
		}
	};


	/*服务器上取来的帖子数据分别在两个source，因此每个source都要有个id作为参数*/
	private String lastIdSource1 = "";  //从服务器取来的最后一条数据id
	/**
	 * Both cursors start empty. After each successful page they become that page's smallest favid
	 * for each source, and pull-to-refresh empties them again.
	 */
	private String lastIdSource0 = "";  //从服务器取来的最后一条数据id


	@Override
	protected void init(Bundle savedInstanceState) {
		initView();
		// The loading view stays up until handleResult dismisses it or onError swaps it for the
		// failed view.
		mLoadingView.showLoading(true);
		loadPage(page);
	}
	private void initView() {
		// The layout must be set before ButterKnife.bind so the bound ids can be found.
		setContentView(R.layout.activity_personal_collection);
		setSlidrCanBack();
		ButterKnife.bind(this);
		// Expects the starting intent to carry extras; getExtras() returns null otherwise and this
		// line throws.
		userId = getIntent().getExtras().getString(USER_ID,"");
		collTitle.setText("我的收藏");
		collectionApi = new PostApi<>();

		/*初始化下拉view*/
		swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Back to the first page: empty cursors ask the server from the top, and page 1
				// makes the callback clear the adapter before adding rows.
				page = 1;lastIdSource1 = "";lastIdSource0 = "";
				loadPage(page);
			}
		});
		rl_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initRecyclerView();
	}
	private void initRecyclerView() {
		adapter = new CollectionListAdapter(mContext,handler);
		layoutManager = new LinearLayoutManager(this);
		mListView.setLayoutManager(layoutManager);
		mListView.setHasFixedSize(true);
		mListView.setItemAnimator(new DefaultItemAnimator());
		mListView.setSwipeMenuCreator(swipeMenuCreator);
		mListView.setSwipeMenuItemClickListener(menuItemClickListener);
		// The swipe list takes its menu before its adapter.
		mListView.setAdapter(adapter);
		mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			/*最后一个要显示的item坐标*/
			private int lastVisiblePosition = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Load-more fires only when scrolling stops with the last adapter item visible and
				// no load running. For example, with getItemCount() 21 and lastVisiblePosition 20,
				// 20 + 1 == 21 triggers it.
				if(newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.getItemCount() && !loading){
					/*正在加载更多...*/
					loading = true;
					adapter.setFooterState(11);
					page++; loadPage(page);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Records the last visible position on every scroll so the idle check above has a
				// current value.
				lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}
	/**
	 * 创建侧拉菜单
	 */
	private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
			// Menu item width of 70 dp converted to pixels for this screen.
			int width = ScreenUtil.dp2px(mContext,70.0F);

			SwipeMenuItem rightMenuDel = new SwipeMenuItem(mContext);
			rightMenuDel.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)))
					.setText("删除").setTextColor(Color.WHITE)
					.setTextSize(16).setWidth(width)
					.setHeight(Color.WHITE);
			// Only one item is added, on the right side, so its menu position is 0.
			swipeRightMenu.addMenuItem(rightMenuDel);
		}
	};
	private SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
		@Override
		public void onItemClick(SwipeMenuBridge closeable) {
			// The menu is closed first. Menu position 0, the single delete item, removes the
			// collection at the row's adapter position.
			int adapterPosition = closeable.getAdapterPosition(), menuPosition = closeable.getPosition();
			closeable.closeMenu();
			if (menuPosition == 0) {
				adapter.deleteCollection(adapterPosition);
			}
		}
	};

	/**
	 * 请求我的收藏
	 */
	private void loadPage(final int page){
		// Sends UserManager's uid and both cursors. The page argument is read only by the
		// callbacks below.
		collectionApi.listPostsBySide(UserManager.getInstance().getUid2()+"" ,lastIdSource1,lastIdSource0, new ResultCallback2<CollectionEntity>() {
			@Override
			public void onSuccess(CollectionEntity response) {
				handleResult(response);
			}
			@Override
			public void onBefore(Request request) {
				super.onBefore(request);
			}
			@Override
			public void onAfter() {
				super.onAfter();
				// Stops the pull-to-refresh spinner if it is showing. The null check and catch
				// keep this step from throwing.
				try {
					if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
						swiperefreshlayout.setRefreshing(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Request request, Exception e, int errCode) {
				try {
					adapter.setFooterState(13);
					// Only a failed first page replaces the screen with the failed view, and its
					// click retries with the current page field. A failed later page only changes
					// the footer.
					if (page == 1) {
						mLoadingView.showFailed(errCode);
						mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								loadPage(MyCollectionActivity.this.page);
							}
						});
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			public void handleResult(CollectionEntity response){
				// Passes the response to the base callback's onSuccess before updating the list.
				super.onSuccess(response);
				try {
					mLoadingView.dismissLoadingView();
					if (response.getRet() == 0) {
						int listSize = response.getData().size();   //从服务器上取到的数据个数
						// The first page clears old rows so a refresh replaces the list; an empty
						// first page shows the empty view.
						if (page == 1) {
							adapter.clear();
							if(listSize == 0){
								mLoadingView.showEmpty(R.mipmap.icon_empty ,"空空如也~收藏点什么吧~",true);

							}
						}
						if(listSize>0){  //有数据才允许加载更多
							loading = false;
							adapter.setFooterState(10);
						}else {
							// An empty page leaves loading true, so the scroll listener stops
							// asking until a refresh brings items back.
							loading = true;
							adapter.setFooterState(12);
						}
						adapter.addItems(response.getData(),adapter.getItemCount());
						// Fewer than 5 items sets footer state 12 even though items arrived. For
						// example, 3 items first set state 10 and then 12, while loading stays
						// false.
						if(listSize<5){
							adapter.setFooterState(12);
						}
						// The cursors move on from this page's items for the next request.
						updateLastIds(response.getData());
					}else{
						// A non-zero ret is handled like a request error, with ret passed on as
						// the failure code.
						adapter.setFooterState(13);
						if (page == 1) {
							mLoadingView.showFailed(response.getRet());
							mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									loadPage(MyCollectionActivity.this.page);
								}
							});
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}
	/**
	 * Sets each cursor to the smallest favid of its source in the page just received, or "0" if
	 * that source has none. For example, favids 12 and 9 from source 0 and 30 from source 1 give
	 * lastIdSource0 "9" and lastIdSource1 "30"; an empty list gives "0" for both.
	 */
	private void updateLastIds(List<CollectionEntity.DataEntity> itemsNew){
		/*上次加载得到的数据中的最小值作为参数*/
		lastIdSource0 = "0";
		lastIdSource1 = "0";
		List<Integer> favidsSource0 = new ArrayList<>();
		List<Integer> favidsSource1 = new ArrayList<>();
		for (int i = 0; itemsNew.size()!=0 && i<itemsNew.size(); i++) {
			try {
				CollectionEntity.DataEntity data = itemsNew.get(i);
				// Any source value other than 0 counts as source 1.
				if (data.getSource() == 0) {  //来源0
					favidsSource0.add(Integer.valueOf(data.getFavid()));
				} else {  //来源1
					favidsSource1.add(Integer.valueOf(data.getFavid()));
				}
				// The minimum is recomputed after each item, so the value left after the loop
				// covers every favid that parsed.
				if (!favidsSource0.isEmpty()) {
					lastIdSource0 = String.valueOf(Collections.min(favidsSource0));
				}
				if (!favidsSource1.isEmpty()) {
					lastIdSource1 = String.valueOf(Collections.min(favidsSource1));
				}
			}catch (Exception e){
				// A favid that does not parse as an integer is skipped, and the loop goes on to
				// the next item.
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void initExtra() {

	}
}
