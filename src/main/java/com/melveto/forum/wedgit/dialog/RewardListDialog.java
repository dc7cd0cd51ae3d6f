/*
 * Shows a bottom-anchored, paged list of reward records fetched through RewardApi, with
 * pull-to-refresh and a load-more step when scrolling reaches the end. initData reads the reward
 * id and type from the arguments and starts the first request. initView wires the RecyclerView to
 * the adapter, and initListener either resets paging or asks for the next page. Every request goes
 * through loadData, whose callback updates the shared page counter, the loading flag, the status
 * view and the adapter's footer state.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseDialog;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.reward.RewardListEntity;
import com.melveto.forum.request.RewardApi;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.LoadingView;
import com.melveto.forum.wedgit.adapter.RewardListAdapter;
import com.squareup.okhttp.Request;

public class RewardListDialog extends BaseDialog {


  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.swiperefreshlayout)
  SwipeRefreshLayout swipeRefreshLayout;
  private LoadingView statusView;

  private RewardListAdapter adapter;
  private LinearLayoutManager layoutManager;
  private RewardApi<RewardListEntity> dataLoader;
  /**
   * Set in onBefore and cleared in onError or handleResult; the scroll listener checks it so a
   * second load-more is not started while a request is still in flight.
   */
  boolean loading;
  /**
   * One-based page to request next. Refresh resets it to 1, and each non-empty result advances it.
   * Page 1 is the only page that clears the list or drives the full-screen status view.
   */
  private int page = 1;
  private int rewardId;
  private Handler handler;
  private int type;

  @Override
  protected void initData() {
    adapter = new RewardListAdapter(getContext(), handler);
    dataLoader = new RewardApi<>();
    // Reward id and type come from the dialog arguments, so getArguments must be non-null when
    // initData runs.
    rewardId = getArguments().getInt("");
    type = getArguments().getInt("type");
    statusView=getLoadingView();
    loadData();
  }

  @Override
  protected void initView() {

    swipeRefreshLayout
        .setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);
    layoutManager = new LinearLayoutManager(getContext());
    layoutManager.setSmoothScrollbarEnabled(true);
    recyclerView.setHasFixedSize(true);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setNestedScrollingEnabled(false);
    recyclerView.setAdapter(adapter);
  }

  @Override
  protected void initListener() {
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Going back to page 1 makes handleResult clear the adapter before adding the fresh rows.
        page = 1;
        loadData();

      }
    });
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      // The next page loads only when scrolling has stopped (state 0 is idle), the last item is
      // fully visible, and the footer state is 10, which handleResult sets only after a page of 10
      // or more rows.
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
          //判断是否滚动到底部，并且已停止滚动
          if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == adapter.getItemCount()
                  && newState == 0) {
            //加载更多功能的代码
            if (adapter.getFooterState() == 10) {
              // Without this check, an idle state reported again before the current page returns
              // would send a duplicate request for the same page.
              if(!loading){
                loadData();
              }

            }
        }
      }
    });
  }

  @Override
  protected void adjustWindow(Dialog dialog) {
    // Height scales with the screen height by 722/1334. For example, a 1920 px screen gives 1920 /
    // 1334 * 722 ≈ 1039.2, truncated to 1039 px. The window spans the full width and is pinned to
    // the bottom.
    float f = (float) ((float) (ScreenUtil.getScreenHeight(getContext()) / 1334.0) * 722.0);
    LogUtil.i("yangchen", "" + f);
    dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(getContext()), (int) f);
    dialog.getWindow().setGravity(Gravity.BOTTOM);
  }

  private void loadData() {
    dataLoader.loadRewardRecords(rewardId, type, page,new ResultCallback2<RewardListEntity>() {
      @Override
      public void onSuccess(RewardListEntity response) {
        RewardListEntity rewardListEntity = response;
        // onSuccess only hands off; handleResult calls super.onSuccess itself before touching the
        // views.
        handleResult(rewardListEntity);
      }

      @Override
      public void onBefore(Request request) {
        // Marks a request as in flight. Only the first page shows the full loading view; later
        // pages keep the list on screen.
        loading = true;
        if (page == 1) {
          statusView.showLoadingWithTitle(false);
        }
        super.onBefore(request);
      }

      @Override
      public void onAfter() {
        super.onAfter();
        // Stops the pull-to-refresh spinner after every request. The null check covers a callback
        // that arrives after unbind has cleared the view fields.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(false);
        }
      }

      @Override
      public void onError(Request request, Exception e, int code) {
          loading = false;
          // Footer state 13 stops load-more, because the scroll listener requires 10. The page is
          // not advanced, so a retry asks for the same page again.
          adapter.setFooterState(13);
          if (page == 1) {
            statusView.showFailedWithCodeAndTitle(false,code);
            // Only a failed first page gets the full-screen failure view, and tapping it repeats
            // loadData with the same page.
            statusView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadData();
              }
            });
          }
      }

      public void handleResult(RewardListEntity rewardListEntity) {

        super.onSuccess(rewardListEntity);
        statusView.hide();
        loading = false;

        // A ret of 0 is the only value read as data; any other value is shown on the failure view
        // as its code.
        if (rewardListEntity.getRet() == 0) {
          // Cash and gold counts are summed. For example, 6 cash and 3 gold give 9, fewer than 10,
          // so the footer becomes 12 and reaching the end no longer loads more; 10 or more leaves
          // it at 10.
          int size = rewardListEntity.getData().getCash().size()
              + rewardListEntity.getData().getGold().size();
          if (page == 1) {
            adapter.clearData();
            // The empty view appears only for an empty first page; an empty later page just sets
            // footer 12 below.
            if (size == 0) {
              statusView.showEmptyWithTitle(false);
            }
          }
          if (size > 0) {
            page++;
            adapter.addData(rewardListEntity.getData());
            if (size < 10) {
              adapter.setFooterState(12);
            } else {
              adapter.setFooterState(10);
            }
          } else {
            adapter.setFooterState(12);
          }
        } else {
          adapter.setFooterState(13);
          if (page == 1) {
            statusView.showFailedWithCodeAndTitle(false,rewardListEntity.getRet());
            statusView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadData();
              }
            });
          }
        }
      }
    });

  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_reward_list;
  }


}
