/*
 * Shows a ranked list of gift senders in a RecyclerView, followed by one footer row that reports
 * the paging state. setItems fills the list and addItems extends it. setFooterState chooses the
 * footer's look, and a tap on the footer's retry text calls the OnRetryListener so the owner can
 * load again. Each sender row opens that sender's PersonHomeActivity on tap, and one click
 * timestamp shared by all rows drops repeated taps.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.gift.GiftHotListEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<GiftHotListEntity> items;
  /**
   * Footer mode read by onBindViewHolder: 1 loading, 2 no more data, 3 load error, 4 load more. It
   * starts at 1, so a fresh list shows the spinner.
   */
  private int footerState = 1;

  private LayoutInflater inflater;
  private OnRetryListener listener;

  private static final int ITEM_TYPE_ITEM = 0;
  private static final int ITEM_TYPE_FOOTER = 1;

  public GiftListAdapter(Context context) {
    this.context = context;
    this.items = new ArrayList<>();
    this.inflater = LayoutInflater.from(this.context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == ITEM_TYPE_FOOTER) {
      View itemView = inflater.inflate(R.layout.item_footer, parent, false);
      return new FooterViewHolder(itemView);
    } else {

      return new ViewHolder(inflater.inflate(R.layout.item_gift_list, parent, false));
    }
  }

  /**
   * Only the last position is the footer, because getItemCount adds one slot after the data. With
   * 5 items the count is 6 and position 5 is the footer.
   */
  @Override
  public int getItemViewType(int position) {
    if (position + 1 == getItemCount()) { //position的值是从0开始的
      return ITEM_TYPE_FOOTER;
    }
    return ITEM_TYPE_ITEM;
  }

  /**
   * Footer rows are bound from footerState, and data rows from items at the same position. That
   * index is in range because the footer is the only position past the list.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof FooterViewHolder) {
      FooterViewHolder h = (FooterViewHolder) holder;
      // Each case sets all four footer views, because a recycled footer keeps its earlier
      // visibilities. A state outside 1 to 4 changes nothing.
      switch (footerState) {

        case 1: // 正在加载
          h.progressBar.setVisibility(View.VISIBLE);
          h.retryText.setVisibility(View.GONE);
          h.noMoreText.setVisibility(View.GONE);
          h.loadMoreText.setVisibility(View.GONE);
          break;
        case 2: // 没有更多
          h.progressBar.setVisibility(View.GONE);
          h.retryText.setVisibility(View.GONE);
          h.noMoreText.setVisibility(View.VISIBLE);
          h.loadMoreText.setVisibility(View.GONE);
          break;
        case 3: // 加载出错
          h.progressBar.setVisibility(View.GONE);
          h.retryText.setVisibility(View.VISIBLE);
          h.noMoreText.setVisibility(View.GONE);
          h.loadMoreText.setVisibility(View.GONE);
          break;
        case 4: // 加载更多
          h.loadMoreText.setVisibility(View.VISIBLE);
          h.progressBar.setVisibility(View.GONE);
          h.retryText.setVisibility(View.GONE);
          h.noMoreText.setVisibility(View.GONE);
          break;
      }
      // The listener field is read when the tap happens, so a listener set after binding still
      // receives it. With none set, the tap does nothing.
      h.retryText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onRetry();
          }
        }
      });
    } else {
      ViewHolder viewHolder = (ViewHolder) holder;
      final GiftHotListEntity entity = items.get(position);
      //如果是前三名
      if (position < 3) {
        // The first three positions show a medal image and hide the number. From position 3 on,
        // the number shown comes from getRank() rather than from the position.
        viewHolder.iv_icon_num.setVisibility(View.VISIBLE);
        viewHolder.tv_text_num.setVisibility(View.GONE);
        if (position == 0) {
          viewHolder.iv_icon_num.setImageResource(R.mipmap.icon_gift_no1);
        } else if (position == 1) {
          viewHolder.iv_icon_num.setImageResource(R.mipmap.icon_gift_no2);
        } else if (position == 2) {
          viewHolder.iv_icon_num.setImageResource(R.mipmap.icon_gift_no3);
        }
      } else {
        viewHolder.iv_icon_num.setVisibility(View.GONE);
        viewHolder.tv_text_num.setVisibility(View.VISIBLE);
        viewHolder.tv_text_num.setText(entity.getRank() + "");
      }
      if (entity.getIs_vip() == 1) {
        viewHolder.imv_vip.setVisibility(View.VISIBLE);
      } else {
        viewHolder.imv_vip.setVisibility(View.GONE);
      }

      if (!StringUtils.isEmpty(entity.getAvatar())) {
        ImageUtil.loadImage(viewHolder.img_head, Uri.parse(entity.getAvatar()));
      }
      viewHolder.tv_name.setText(entity.getSender_name());
      viewHolder.tv_value.setText(entity.getHot());

      viewHolder.tv_money_num.setText(entity.getCash_cost());
      viewHolder.tv_gold_num.setText(entity.getGold_cost());
      // A tap within a second of the previous tap on any row is dropped. Otherwise the sender's id
      // is passed as a string extra named uid.
      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          if (GiftListAdapter.this.isFastClick()) {
            return;
          }

          int id = entity.getSender_id();
          Intent intent = new Intent(context, PersonHomeActivity.class);
          intent.putExtra("uid", id + "");
          context.startActivity(intent);
        }
      });


    }
  }

  /**
   * getItemCount() - 1 is always the footer, so only that slot is redrawn and the data rows keep
   * their bindings.
   */
  public void setFooterState(int state) {
    this.footerState = state;
    notifyItemChanged(getItemCount() - 1);
  }

  /**
   * Replaces the whole list and rebinds every row. A null list is ignored, and the old rows stay
   * on screen.
   */
  public void setItems(List<GiftHotListEntity> items) {
    if (items != null) {
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  /**
   * Appends after the current rows, which moves the footer down, and rebinds every row rather than
   * only the new ones. Null is ignored.
   */
  public void addItems(List<GiftHotListEntity> items) {
    if (items != null) {
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  public void setOnRetryListener(OnRetryListener listener) {
    this.listener = listener;
  }

  /**
   * One more than the data size, so the footer always exists. With an empty list, position 0 is
   * the footer.
   */
  @Override
  public int getItemCount() {
    return items.size() + 1;
  }

  static class FooterViewHolder extends RecyclerView.ViewHolder {
    TextView noMoreText;
    TextView retryText;
    TextView loadMoreText;
    ProgressBar progressBar;
    LinearLayout footerLayout;

    public FooterViewHolder(View itemView) {
      super(itemView);
      noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
      retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
      loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
      progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
      footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
    }
  }

  public interface OnRetryListener {
    void onRetry();
  }


  /**
   * Time in milliseconds of the last tap that reached isFastClick, whether accepted or not. It
   * starts at 0, so the first tap is always accepted.
   */
  long lastClickTime = 0L;

  // Returns true when called again within one second of the previous call
  public boolean isFastClick() {
    long timeMillis = System.currentTimeMillis();
    long res = timeMillis - lastClickTime;
    // The time is stored even for a dropped tap, so a burst of taps keeps being dropped. With taps
    // at 0, 500 and 1200 ms, only the first passes, because 1200 is just 700 ms after 500.
    lastClickTime = timeMillis;
    if (res <= 1000) {
      return true;
    }
    return false;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.iv_icon_num)
    ImageView iv_icon_num;
    @BindView(R.id.tv_text_num)
    TextView tv_text_num;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.tv_money_num)
    TextView tv_money_num;
    @BindView(R.id.tv_gold_num)
    TextView tv_gold_num;
    @BindView(R.id.imv_vip)
    ImageView imv_vip;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

}
