/*
 * Builds a two-tab home feed for a vlayout RecyclerView: server modules are parsed into cell
 * adapters, and the shown list is always the shared header cells followed by one tab's feed cells.
 * Each tab keeps its own ViewState holding page, cursor, scroll position, offset and footer state.
 * bindData fills headCells and a tab's feed, and switchTab swaps which feed follows the header,
 * saving the scroll point of the tab being left. The host appends one footer row after all
 * delegated items, drawn from the current tab's footer state. The lists and states are plain
 * fields shared by every method, so the host expects use from one thread.
 */
package com.melveto.forum.activity.infoflow.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.DividerAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowCardAdapter2;
import com.melveto.forum.activity.infoflow.InfoFlowMainAdAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPaiAdAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowWeatherAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowRetryAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowEmptyAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowTabAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowBannerAdapter;
import com.melveto.forum.activity.infoflow.FriendRecommendAdapter;
import com.melveto.forum.activity.infoflow.EmptyParticipateAdapter;
import com.melveto.forum.activity.infoflow.GoodsSlipAdapter;
import com.melveto.forum.activity.infoflow.IconEntranceAdapter;
import com.melveto.forum.activity.infoflow.MasterSlipAdapter;
import com.melveto.forum.activity.infoflow.NoImageInfoFlowAdapter;
import com.melveto.forum.activity.infoflow.OneImageInfoFlowAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPaiAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPaiHotAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPictureMixAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowPictureSlipAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowRollNoticeAdapter;
import com.melveto.forum.activity.infoflow.PictureSlipDelegate;
import com.melveto.forum.activity.infoflow.SpecialFootDelegate;
import com.melveto.forum.activity.infoflow.SpecialHeadDelegate;
import com.melveto.forum.activity.infoflow.TasksDelegate;
import com.melveto.forum.activity.infoflow.ThreeImageDelegate;
import com.melveto.forum.activity.infoflow.InfoFlowTopicRecommendAdapter;
import com.melveto.forum.activity.infoflow.InfoFlowTxtEntranceAdapter;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.entity.infoflowmodule.InfoFlowCardEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowFriendRecommendEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowGoodsEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowMasterEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiHotEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPictureMixEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPictureSlipEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowRollNoticeEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowSectionRecommendEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTasksEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTopicRecommendEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowTxtEntranceEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowViewPagerAdEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowWeatherEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleDataEntity;
import com.melveto.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.melveto.forum.entity.pai.ViewState;
import com.melveto.forum.fragment.adapter.HomeMainAdapter;
import com.melveto.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Data host for the info-flow (home main page).
 * Manages two tab positions, each with independent data lists and scroll/page state.
 */
public class InfoFlowHost extends com.alibaba.android.vlayout.DelegateAdapter {
  /**
   * Used to inflate the footer row and passed to each cell adapter that addModule creates.
   */
  private Context context;
  /**
   * Shared with the horizontal-scrolling cell adapters; addModule raises per-view-type caps in
   * this pool before creating each of them.
   */
  private RecyclerView.RecycledViewPool viewPool;
  // current tab (1 or 2)
  private int currentTab = 1;
  // shared adapter list for vlayout (refilled on tab switch)
  private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> cells = new ArrayList<>();
  // common header modules shown above the tab bar
  private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> headCells = new ArrayList<>();
  // tab 1 feed
  private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> firstFeedCells = new ArrayList<>();
  // tab 2 feed
  private List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> secondFeedCells = new ArrayList<>();
  // tab states
  private ViewState firstTabState = new ViewState();
  /**
   * Tab 2's state, kept apart from tab 1's so each tab resumes its own page, cursor and scroll
   * point.
   */
  private ViewState secondTabState = new ViewState();
  /**
   * Handed to the tab-bar adapter that bindData appends to the header, so it must be set before
   * bindData runs.
   */
  private TabLayout.OnTabSelectedListener tabListener;
  /**
   * Holds the last weather module parsed; a later weather module replaces both this and the
   * adapter below.
   */
  private InfoFlowWeatherEntity weather;
  private InfoFlowWeatherAdapter weatherAdapter;
  /**
   * Makes sure the friend-recommend module adds its header cell only once; clearAll resets it for
   * the next full load.
   */
  private boolean friendHeaderAdded;
  /**
   * Passed to the cell adapter created for type 121 modules, so it must be set before those
   * modules are bound.
   */
  private FragmentManager fragmentManager;
  /**
   * Called when the footer's retry view is tapped; no field setter appears in the code shown.
   */
  private HomeMainAdapter.FooterListener footerListener;

  /**
   * The layout manager and layout direction go straight to DelegateAdapter.
   */
  public InfoFlowHost(Context context, RecyclerView.RecycledViewPool viewPool, VirtualLayoutManager layoutManager, boolean reverseLayout) {
    super(layoutManager, reverseLayout);
    this.context = context;
    this.viewPool = viewPool;
  }

  /**
   * Returns 1 or 2, whichever tab was last passed to switchTab, and 1 before any switch.
   */
  public int getCurrentTab() {
    return currentTab;
  }

  /**
   * Switch between tab 1 and tab 2. Preserves scroll position of the old tab.
   *
   * @param tab    target tab (1 or 2)
   * @param pos    scroll position to save for the tab being left
   * @param offset scroll offset to save for the tab being left
   * @return true if a load is needed (tab data empty), false otherwise
   */
  public boolean switchTab(int tab, int pos, int offset) {
    // The new tab is recorded first, so the setFooterState calls below apply to the tab being
    // entered.
    this.currentTab = tab;
    if (currentTab == 1) {
      // save tab 2 position
      if (pos >= headCells.size()) {
        // The position is saved only when it lies at or past the header. With 5 head cells, a
        // saved 3 is ignored, and the tab keeps its earlier position.
        secondTabState.setPosition(pos);
        secondTabState.setOffset(offset);
      }
      if (firstFeedCells != null && firstFeedCells.size() == 0) {
        cells.clear();
        // An empty feed gets a retry adapter as a placeholder, so showRetry can later find it at
        // index 0. The method then returns true to ask the caller to load.
        firstFeedCells.add(new InfoFlowRetryAdapter(context));
        cells.addAll(headCells);
        cells.addAll(firstFeedCells);
        setAdapters(cells);
        // Called after setAdapters. The range starts after the header and is sized by the other
        // tab's feed.
        notifyItemRangeRemoved(headCells.size(), secondFeedCells.size());
        return true;
      }
      cells.clear();
      cells.addAll(headCells);
      cells.addAll(firstFeedCells);
      setAdapters(cells);
      notifyItemRangeChanged(headCells.size(), firstFeedCells.size());
      return false;
    } else {
      // save tab 1 position
      if (pos >= headCells.size()) {
        firstTabState.setPosition(pos);
        firstTabState.setOffset(offset);
      }
      // Tab 2 content depends on login; a logged-out user gets an empty-state adapter and a hidden
      // footer instead of any loaded feed.
      if (UserManager.getInstance().isLogin()) {
        if (secondFeedCells != null && secondFeedCells.size() == 0) {
          cells.clear();
          secondFeedCells.add(new InfoFlowRetryAdapter(context));
          cells.addAll(headCells);
          cells.addAll(secondFeedCells);
          setAdapters(cells);
          notifyItemRangeRemoved(headCells.size(), firstFeedCells.size());
          return true;
        }
        cells.clear();
        cells.addAll(headCells);
        cells.addAll(secondFeedCells);
        setAdapters(cells);
        notifyItemRangeChanged(headCells.size(), secondFeedCells.size());
        return false;
      } else {
        cells.clear();
        // Any earlier tab 2 cells are dropped, so the empty-state adapter is its only feed cell.
        secondFeedCells.clear();
        secondFeedCells.add(new InfoFlowEmptyAdapter(context));
        setFooterState(1107);
        cells.addAll(headCells);
        cells.addAll(secondFeedCells);
        setAdapters(cells);
        notifyItemRangeRemoved(headCells.size(), firstFeedCells.size());
        return false;
      }
    }
  }

  /**
   * Does nothing unless the current tab's first feed cell is the retry placeholder added by
   * switchTab; the footer is then hidden so the retry view stands alone.
   */
  public void showRetry(int code, View.OnClickListener click) {
    if (currentTab == 1) {
      if (firstFeedCells.size() > 0 && firstFeedCells.get(0) instanceof InfoFlowRetryAdapter) {
        ((InfoFlowRetryAdapter) firstFeedCells.get(0)).showRetry(code, click);
        setFooterState(1107);
      }
    } else {
      if (secondFeedCells.size() > 0 && secondFeedCells.get(0) instanceof InfoFlowRetryAdapter) {
        ((InfoFlowRetryAdapter) secondFeedCells.get(0)).showRetry(code, click);
        setFooterState(1107);
      }
    }
  }

  /**
   * Get current page for loading more.
   */
  public int getPage() {
    // The page and cursor below come from whichever tab is current, so a load started before a tab
    // switch reads the new tab's values.
    return (currentTab == 1) ? firstTabState.getPage() : secondTabState.getPage();
  }

  /**
   * Get current cursor for pagination.
   */
  public int getCursor() {
    return (currentTab == 1) ? firstTabState.getCursor() : secondTabState.getCursor();
  }

  /**
   * Takes the tab explicitly, so a response can update the tab it was requested for. Any value
   * other than 1 goes to tab 2.
   */
  public void setCursor(int cursor, int tab) {
    if (tab == 1) {
      firstTabState.setCursor(cursor);
    } else {
      secondTabState.setCursor(cursor);
    }
  }

  /**
   * Increment page for current tab after loading more data.
   */
  public void incrementPage() {
    // Each tab counts pages on its own. reset starts both at 1.
    if (currentTab == 1) {
      firstTabState.setPage(firstTabState.getPage() + 1);
    } else {
      secondTabState.setPage(secondTabState.getPage() + 1);
    }
  }

  /**
   * Check if current tab footer is in the load-more state.
   */
  public boolean isFooterLoading() {
    int state = (currentTab == 1) ? firstTabState.getFootState() : secondTabState.getFootState();
    // Only the code that onBindViewHolder draws as the load-more prompt counts; loading, no-more,
    // failure and hidden all return false.
    return state == 1104;
  }

  /**
   * Reset host state. Clears all data and resets tab states.
   */
  public void reset() {
    // clearAll also resets the friend-header flag. Footer states and the current tab are kept, and
    // nothing is notified, so the old rows stay until a later bindData or refresh.
    clearAll();
    firstTabState.setPage(1);
    firstTabState.setCursor(0);
    firstTabState.setPosition(0);
    firstTabState.setOffset(0);
    secondTabState.setPage(1);
    secondTabState.setCursor(0);
    secondTabState.setPosition(0);
    secondTabState.setOffset(0);
  }

  public void setTabListener(TabLayout.OnTabSelectedListener listener) {
    this.tabListener = listener;
  }

  /**
   * Get the ViewState of the current tab.
   */
  public ViewState getCurrentState() {
    // Takes the reference before any adjustment, so the caller gets the same object with the
    // change already made.
    ViewState state = (currentTab == 1) ? firstTabState : secondTabState;
    // if the other tab's saved position lies within the header, move this tab to the tab bar
    if (currentTab == 1) {
      // headCells.size() - 1 is the tab bar's index, since bindData appends the tab adapter last.
      // For example, with 5 head cells and the other tab saved at 5, 5 - 5 = 0, so this tab moves
      // to index 4 with offset 0.
      if (secondTabState.getPosition() - headCells.size() <= 0) {
        firstTabState.setPosition(headCells.size() - 1);
        firstTabState.setOffset(0);
      }
    } else {
      if (firstTabState.getPosition() - headCells.size() <= 0) {
        secondTabState.setPosition(headCells.size() - 1);
        secondTabState.setOffset(0);
      }
    }
    return state;
  }

  /**
   * Get header cells count (for position adjustment when saving/restoring scroll).
   */
  public int getHeadSize() {
    return headCells.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The footer always takes the final adapter position, one past the last delegated item,
    // because getItemCount adds it.
    if (position == getItemCount() - 1) {
      // footer type
      return 9999;
    }
    // Other rows use the view types assigned by DelegateAdapter.
    return super.getItemViewType(position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Only the footer is inflated here; every other type goes to the owning cell adapter through
    // the superclass.
    if (viewType == 9999) {
      LayoutInflater inflater = LayoutInflater.from(context);
      View view = inflater.inflate(R.layout.item_footer, parent, false);
      return new FooterViewHolder(view);
    }
    return super.onCreateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
    // set footer
    if (holder instanceof FooterViewHolder) {
      // The footer shows the current tab's state, so switching tabs and rebinding the footer
      // redraws it for that tab.
      int footerState = (currentTab == 1) ? firstTabState.getFootState() : secondTabState.getFootState();
      FooterViewHolder fhv = (FooterViewHolder) holder;
      switch (footerState) {
        case 1103: // loading
          fhv.progressBar.setVisibility(View.VISIBLE);
          fhv.againView.setVisibility(View.GONE);
          fhv.noMoreView.setVisibility(View.GONE);
          fhv.loadMoreView.setVisibility(View.GONE);
          break;
        case 1104: // load more
          fhv.progressBar.setVisibility(View.GONE);
          fhv.againView.setVisibility(View.GONE);
          fhv.noMoreView.setVisibility(View.GONE);
          fhv.loadMoreView.setVisibility(View.VISIBLE);
          break;
        case 1105: // no more
          fhv.progressBar.setVisibility(View.GONE);
          fhv.againView.setVisibility(View.GONE);
          fhv.noMoreView.setVisibility(View.VISIBLE);
          fhv.loadMoreView.setVisibility(View.GONE);
          break;
        case 1106: // failure
          fhv.progressBar.setVisibility(View.GONE);
          fhv.againView.setVisibility(View.VISIBLE);
          fhv.noMoreView.setVisibility(View.GONE);
          fhv.loadMoreView.setVisibility(View.GONE);
          break;
        case 1107: // hide
          fhv.progressBar.setVisibility(View.GONE);
          fhv.againView.setVisibility(View.GONE);
          fhv.noMoreView.setVisibility(View.GONE);
          fhv.loadMoreView.setVisibility(View.GONE);
          break;
        // Any other code leaves the four views as they were from the last bind.
        default:
          break;
      }
      // Set again on every bind; if no footer listener is set, tapping does nothing.
      fhv.againView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (footerListener != null) {
            footerListener.onFooterClick();
          }
        }
      });
    } else {
      // Non-footer rows are passed through with their payloads, so partial updates still reach the
      // cell adapters.
      super.onBindViewHolder(holder, position, payloads);
    }
  }

  @Override
  public int getItemCount() {
    // The +1 is the footer row; an empty host still has one item, the footer at position 0.
    return super.getItemCount() + 1;
  }

  /**
   * Set footer state for current tab.
   */
  public void setFooterState(int state) {
    // Only the current tab's footer state changes; the other tab's state is kept for its next
    // display.
    if (currentTab == 1) {
      firstTabState.setFootState(state);
    } else {
      secondTabState.setFootState(state);
    }
    // Notifies through the last cell adapter instead of re-setting the adapter list. With no
    // cells, nothing is notified, and the new state shows at the next bind.
    if (cells.size() > 0) {
      cells.get(cells.size() - 1).notifyDataSetChanged();
    }
  }

  /**
   * Head modules replace headCells only when the response has some. Feed modules are appended to
   * the tab's list and not cleared, so callers use clearFeed before a full reload.
   */
  public void bindData(ModuleDataEntity.DataEntity data, int tab) {
    List<ModuleItemEntity> topModules = data.getTop();
    List<ModuleItemEntity> headModules = data.getHead();
    List<ModuleItemEntity> feedModules = data.getFeed();
    // top modules (currently unused)
    if (topModules != null && topModules.size() > 0) {
      ModuleItemEntity topEntity = topModules.get(0);
    }
    // head modules (shared between tabs)
    if (headModules != null && headModules.size() > 0) {
      // The header is rebuilt from scratch, and the tab adapter is appended last, so the tab bar
      // always ends the header.
      headCells.clear();
      for (int i = 0; i < headModules.size(); i++) {
        addModule(headCells, headModules.get(i));
      }
      // add tab adapter in head
      headCells.add(new InfoFlowTabAdapter(context, tabListener));
      // A new header moves both tabs' saved positions to the tab bar's index, so earlier scroll
      // points no longer apply.
      firstTabState.setPosition(headCells.size() - 1);
      secondTabState.setPosition(headCells.size() - 1);
    }
    // feed modules (tab-specific content)
    if (feedModules != null) {
      if (tab == 1) {
        for (int i = 0; i < feedModules.size(); i++) {
          addModule(firstFeedCells, feedModules.get(i));
        }
      } else {
        // Without login, tab 2 feed data is dropped and replaced by the empty-state adapter;
        // setFooterState hides the footer of whichever tab is current.
        if (UserManager.getInstance().isLogin()) {
          for (int i = 0; i < feedModules.size(); i++) {
            addModule(secondFeedCells, feedModules.get(i));
          }
        } else {
          secondFeedCells.clear();
          secondFeedCells.add(new InfoFlowEmptyAdapter(context));
          setFooterState(1107);
        }
      }
    }
    // update cells if this is the current tab
    if (currentTab == tab) {
      if (tab == 1) {
        cells.clear();
        cells.addAll(headCells);
        cells.addAll(firstFeedCells);
      } else {
        cells.clear();
        cells.addAll(headCells);
        cells.addAll(secondFeedCells);
      }
      setAdapters(cells);
      notifyDataSetChanged();
    }
  }

  public void setFragmentManager(FragmentManager fragmentManager) {
    this.fragmentManager = fragmentManager;
  }

  /**
   * Clear all data.
   */
  public void clearAll() {
    // Resetting the flag lets the next friend-recommend module add its header cell again.
    friendHeaderAdded = false;
    cells.clear();
    headCells.clear();
    firstFeedCells.clear();
    secondFeedCells.clear();
  }

  /**
   * Clear feed for a specific tab.
   */
  public void clearFeed(int tab) {
    // Only the list is cleared; cells and the adapter are not touched until the next bind, switch
    // or refresh.
    if (tab == 1) {
      firstFeedCells.clear();
    } else {
      secondFeedCells.clear();
    }
  }

  /**
   * Refresh adapter (notify vlayout with current cells).
   */
  public void refresh() {
    // Useful after the cells list from getCells is changed directly, since nothing else re-reads
    // it.
    setAdapters(cells);
    notifyDataSetChanged();
  }

  /**
   * Unknown types and modules whose data fails to parse add nothing. Most types add one cell
   * adapter, then an optional divider chosen by the item's line value.
   */
  private void addModule(List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> cells, ModuleItemEntity item) {
    switch (item.getType()) {
      case 101:
        InfoFlowViewPagerAdEntity adEntity = (InfoFlowViewPagerAdEntity) parseEntity(item.getData(), InfoFlowViewPagerAdEntity.class);
        // Ad modules with no items are skipped. Types 2 and 3 build the same adapter, and any
        // other ad type adds nothing.
        if (adEntity != null && adEntity.getItems().size() > 0) {
          if (adEntity.getType() == 1) {
            cells.add(new InfoFlowMainAdAdapter(context, adEntity));
            addDivider(cells, item.getLine());
          } else if (adEntity.getType() == 2) {
            cells.add(new InfoFlowPaiAdAdapter(context, adEntity,
                (int) (AppConstants.screenWidth / 3.3023)));
            addDivider(cells, item.getLine());
          } else if (adEntity.getType() == 3) {
            cells.add(new InfoFlowPaiAdAdapter(context, adEntity,
                (int) (AppConstants.screenWidth / 3.3023)));
            addDivider(cells, item.getLine());
          }
        }
        break;
      case 111:
        InfoFlowListEntity noImageList = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
        if (noImageList != null) {
          cells.add(new NoImageInfoFlowAdapter(context, noImageList));
          addDivider(cells, item.getLine());
        }
        break;
      case 112:
        InfoFlowListEntity oneImageList = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
        if (oneImageList != null) {
          cells.add(new OneImageInfoFlowAdapter(context, oneImageList));
          addDivider(cells, item.getLine());
        }
        break;
      case 201:
        InfoFlowIconEntranceEntity iconEntrance = (InfoFlowIconEntranceEntity) parseEntity(item.getData(), InfoFlowIconEntranceEntity.class);
        if (iconEntrance != null) {
          // Raises the shared pool's cap for view type 1000 to 20 before the adapter that uses the
          // pool is added; the other horizontal modules below set caps for their own view types.
          viewPool.setMaxRecycledViews(1000, 20);
          cells.add(new IconEntranceAdapter(context, iconEntrance, viewPool));
          addDivider(cells, item.getLine());
        }
        break;
      case 202:
        InfoFlowPictureSlipEntity pictureSlip = (InfoFlowPictureSlipEntity) parseEntity(item.getData(), InfoFlowPictureSlipEntity.class);
        if (pictureSlip != null) {
          viewPool.setMaxRecycledViews(1001, 5);
          cells.add(new InfoFlowPictureSlipAdapter(context, pictureSlip, viewPool));
          addDivider(cells, item.getLine());
        }
        break;
      case 203:
        InfoFlowPictureMixEntity pictureMix = (InfoFlowPictureMixEntity) parseEntity(item.getData(), InfoFlowPictureMixEntity.class);
        // Mixed-picture modules with fewer than three items are skipped, as are text-entrance
        // modules below.
        if (pictureMix != null && pictureMix.getItems() != null && pictureMix.getItems().size() >= 3) {
          cells.add(new InfoFlowPictureMixAdapter(context, pictureMix));
          addDivider(cells, item.getLine());
        }
        break;
      case 204:
        InfoFlowCardEntity cardList = (InfoFlowCardEntity) parseEntity(item.getData(), InfoFlowCardEntity.class);
        if (cardList != null) {
          viewPool.setMaxRecycledViews(1002, 5);
          cells.add(new InfoFlowCardAdapter2(context, cardList, viewPool));
          addDivider(cells, item.getLine());
        }
        break;
      case 205:
        InfoFlowTxtEntranceEntity txtEntrance = (InfoFlowTxtEntranceEntity) parseEntity(item.getData(), InfoFlowTxtEntranceEntity.class);
        if (txtEntrance != null && txtEntrance.getItems() != null && txtEntrance.getItems().size() >= 3) {
          cells.add(new InfoFlowTxtEntranceAdapter(context, txtEntrance));
          addDivider(cells, item.getLine());
        }
        break;
      case 122:
        InfoFlowFriendRecommendEntity recommend = (InfoFlowFriendRecommendEntity) parseEntity(item.getData(),
            InfoFlowFriendRecommendEntity.class);
        if (recommend != null) {
          // The participate header goes before the first friend-recommend cell only. Later such
          // modules add just their own cell until clearAll.
          if (!friendHeaderAdded) {
            friendHeaderAdded = true;
            cells.add(new EmptyParticipateAdapter(context));
          }
          cells.add(new FriendRecommendAdapter(context, recommend));
          addDivider(cells, item.getLine());
        }
        break;
      case 121:
        InfoFlowPaiEntity infoFlowPai = (InfoFlowPaiEntity) parseEntity(item.getData(), InfoFlowPaiEntity.class);
        if (infoFlowPai != null) {
          // This host is passed in so that cell adapter can call back into it.
          cells.add(new InfoFlowPaiAdapter(context, infoFlowPai, fragmentManager, this));
          addDivider(cells, item.getLine());
        }
        break;
      case 206:
        InfoFlowRollNoticeEntity rollNoticeEntity2 =
            (InfoFlowRollNoticeEntity) parseEntity(item.getData(), InfoFlowRollNoticeEntity.class);
        if (rollNoticeEntity2 != null) {
          cells.add(new InfoFlowRollNoticeAdapter(context, rollNoticeEntity2));
          // Roll-notice and weather modules always add a type 1 divider, then the optional one
          // from the line value, so up to two dividers can follow.
          cells.add(new DividerAdapter(context, 1));
          addDivider(cells, item.getLine());
        }
        break;
      case 207:
        weather = (InfoFlowWeatherEntity) parseEntity(item.getData(), InfoFlowWeatherEntity.class);
        if (weather != null) {
          weatherAdapter = new InfoFlowWeatherAdapter(context, weather);
          cells.add(weatherAdapter);
          cells.add(new DividerAdapter(context, 1));
          addDivider(cells, item.getLine());
        }
        break;
      case 214:
        InfoFlowSectionRecommendEntity sectionRecommend = (InfoFlowSectionRecommendEntity) parseEntity(item.getData(),
            InfoFlowSectionRecommendEntity.class);
        if (sectionRecommend != null) {
          viewPool.setMaxRecycledViews(1005, 7);
          cells.add(new PictureSlipDelegate(context, sectionRecommend, viewPool));
          addDivider(cells, item.getLine());
        }
        break;
      case 113:
        InfoFlowListEntity tiList = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
        if (tiList != null) {
          cells.add(new ThreeImageDelegate(context, tiList));
          addDivider(cells, item.getLine());
        }
        break;
      case 114:
        InfoFlowListEntity bannerList = (InfoFlowListEntity) parseEntity(item.getData(), InfoFlowListEntity.class);
        if (bannerList != null) {
          cells.add(new InfoFlowBannerAdapter(context, bannerList));
          addDivider(cells, item.getLine());
        }
        break;
      case 215:
        InfoFlowGoodsEntity goodsEntity = (InfoFlowGoodsEntity) parseEntity(item.getData(), InfoFlowGoodsEntity.class);
        if (goodsEntity != null) {
          viewPool.setMaxRecycledViews(1006, 7);
          cells.add(new GoodsSlipAdapter(context, goodsEntity, viewPool));
          addDivider(cells, item.getLine());
        }
        break;
      case 211:
        InfoFlowMasterEntity masterEntity = (InfoFlowMasterEntity) parseEntity(item.getData(), InfoFlowMasterEntity.class);
        if (masterEntity != null) {
          viewPool.setMaxRecycledViews(1003, 5);
          cells.add(new MasterSlipAdapter(context, masterEntity, viewPool));
          addDivider(cells, item.getLine());
        }
        break;
      case 212:
        InfoFlowTopicRecommendEntity topicEntity = (InfoFlowTopicRecommendEntity) parseEntity(item.getData(),
            InfoFlowTopicRecommendEntity.class);
        if (topicEntity != null) {
          viewPool.setMaxRecycledViews(1004, 5);
          cells.add(new InfoFlowTopicRecommendAdapter(context, topicEntity, viewPool));
          addDivider(cells, item.getLine());
        }
        break;
      case 216:
        InfoFlowTasksEntity tasksEntity = (InfoFlowTasksEntity) parseEntity(item.getData(), InfoFlowTasksEntity.class);
        if (tasksEntity != null) {
          cells.add(new TasksDelegate(context, tasksEntity));
          addDivider(cells, item.getLine());
        }
        break;
      case 213:
        InfoFlowPaiHotEntity paiHotEntity = (InfoFlowPaiHotEntity) parseEntity(item.getData(), InfoFlowPaiHotEntity.class);
        if (paiHotEntity != null) {
          viewPool.setMaxRecycledViews(1011, 10);
          cells.add(new InfoFlowPaiHotAdapter(context, paiHotEntity, viewPool));
          addDivider(cells, item.getLine());
        }
        break;
      case 115:
        InfoFlowSpecialEntity specialHeadEntity = (InfoFlowSpecialEntity) parseEntity(item.getData(), InfoFlowSpecialEntity.class);
        if (specialHeadEntity != null) {
          cells.add(new SpecialHeadDelegate(context, specialHeadEntity.getTitle()));
          cells.add(new DividerAdapter(context, 1));
          // Nested modules go through this same method into the same list, so they sit between the
          // special head and foot cells; a nested special module nests again the same way.
          for (ModuleItemEntity specialEntity : specialHeadEntity.getItems()) {
            addModule(cells, specialEntity);
          }
          cells.add(new SpecialFootDelegate(context, specialHeadEntity));
          // A special block always ends with a type 3 divider, whatever its line value.
          cells.add(new DividerAdapter(context, 3));
        }
        break;
      default:
        break;
    }
  }

  /**
   * Data that is missing, not a JSONObject or not parseable yields null, and each caller then
   * skips the module.
   */
  private <T> T parseEntity(Object data, Class entityClass) {
    try {
      // Round-trips through JSON text to map the raw JSONObject onto entityClass; a missing value,
      // a wrong type or a parse error is caught here and yields null.
      return (T) JSON.parseObject(((JSONObject) data).toJSONString(), entityClass);
    } catch (RuntimeException e) {
      return null;
    }
  }

  private void addDivider(List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> cells, int divider) {
    // Values 1 to 3 each add a divider of that kind; any other value, including 0, adds none.
    switch (divider) {
      case 1:
        cells.add(new DividerAdapter(context, 1));
        break;
      case 2:
        cells.add(new DividerAdapter(context, 2));
        break;
      case 3:
        cells.add(new DividerAdapter(context, 3));
        break;
    }
  }

  /**
   * Returns the live list, not a copy; changes made through it take effect after refresh.
   */
  public List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> getCells() {
    return cells;
  }

  /**
   * Get tab 1 feed data for external access.
   */
  public List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> getFeedCells() {
    // Returns tab 1's own list, so adding or removing through it changes what the next switch or
    // bind shows.
    return firstFeedCells;
  }

  public List<com.alibaba.android.vlayout.DelegateAdapter.Adapter> getSecondFeedCells() {
    return secondFeedCells;
  }

  // footer holder
  static class FooterViewHolder extends RecyclerView.ViewHolder {
    TextView noMoreView;
    TextView againView;
    TextView loadMoreView;
    ProgressBar progressBar;
    LinearLayout footerLayout;

    public FooterViewHolder(View itemView) {
      super(itemView);
      // Each view is looked up once here, and onBindViewHolder only toggles visibility and the
      // click listener.
      noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
      againView = (TextView) itemView.findViewById(R.id.tv_footer_again);
      loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
      progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
      footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
    }
  }
}
