package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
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
import com.melveto.forum.entity.gift.GiftRecordEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists gift records in a RecyclerView, with a footer row after them that shows the paging state.
 * The type given at construction decides whether rows show the tv_give link: 1 hides it, and any
 * other value shows it. setItems and addItems supply the data, setFooterState sets the footer
 * mode, and a tap on the footer's retry text goes to the OnRetryListener. A row tap hands the
 * record's fields to ScreenUtil.openRecordTarget, guarded by a one-second repeat filter shared by
 * all rows.
 */
public class GiftReceivedAndSendAdapter extends RecyclerView.Adapter {

  private Context context;
  private List<GiftRecordEntity> items;
  /**
   * Footer mode: 1 loading, 2 no more data, 3 error, 4 load more. It starts as loading.
   */
  private int footerState = 1;
  /**
   * Set once in the constructor. Only the check against 1 in onBindViewHolder reads it.
   */
  private int type;

  private LayoutInflater inflater;
  private OnRetryListener listener;

  private static final int ITEM_TYPE_ITEM = 0;
  private static final int ITEM_TYPE_FOOTER = 1;

  public GiftReceivedAndSendAdapter(Context context, int type) {
    this.type = type;
    this.context = context;
    this.items = new ArrayList<>();
    this.inflater = LayoutInflater.from(this.context);
  }

  /**
   * The last position is the footer. With 3 records the count is 4 and position 3 is the footer.
   */
  @Override
  public int getItemViewType(int position) {
    if (position + 1 == getItemCount()) { //position的值是从0开始的
      return ITEM_TYPE_FOOTER;
    }
    return ITEM_TYPE_ITEM;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == ITEM_TYPE_FOOTER) {
      View itemView = inflater.inflate(R.layout.item_footer, parent, false);
      return new FooterViewHolder(itemView);
    } else {
      View view = inflater.inflate(R.layout.item_my_received_gift, parent, false);
      return new ViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof FooterViewHolder) {
      FooterViewHolder h = (FooterViewHolder) holder;
      // All four footer views are set in each case, because a recycled footer keeps its old
      // visibilities. Any other value leaves them as they were.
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
      h.retryText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (listener != null) {
            listener.onRetry();
          }
        }
      });
    } else {
      final ViewHolder viewHolder = (ViewHolder) holder;
      final GiftRecordEntity record = items.get(position);
      // This branch runs on every bind, so a recycled row gets its tv_give visibility and click
      // target reset.
      if (type == 1) {
        viewHolder.tv_give.setVisibility(View.GONE);
      } else {
        viewHolder.tv_give.setVisibility(View.VISIBLE);
        viewHolder.tv_give.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Opens the record's user page, with uid passed as a string and from_type set to true.
            Intent intent = new Intent(context, PersonHomeActivity.class);
            intent.putExtra("uid", record.getUser_id() + "");
            intent.putExtra("from_type", true);
            context.startActivity(intent);
          }
        });
      }

      viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // An exception from the repeat check or from openRecordTarget is printed and swallowed,
          // so the tap does nothing instead of crashing.
          try {
            if (GiftReceivedAndSendAdapter.this.isFastClick()) {
              return;
            }
            ScreenUtil.openRecordTarget(context, record.getType(), record.getTarget_id(), record.getUser_id(), record.getUser_name(), record.getAvatar());
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      });

      // With no avatar, no load is issued and img_head keeps whatever it showed before.
      if (!StringUtils.isEmpty(record.getAvatar())) {
        ImageUtil.loadImage(viewHolder.img_head, Uri.parse(record.getAvatar()));
      }

      Spanned sp = null;
      String str = record.getGift_info();
      // From API 24 the flags overload is called. FROM_HTML_MODE_LEGACY keeps the handling of the
      // single-argument call used below 24.
      if (Build.VERSION.SDK_INT >= 24) {
        sp = Html.fromHtml(str, Html.FROM_HTML_MODE_LEGACY);
      } else {
        sp = Html.fromHtml(str);
      }
      viewHolder.tv_content.setText(sp);
      viewHolder.tv_name.setText(record.getUser_name());
      viewHolder.tv_from.setText(record.getType_name());
      viewHolder.tv_num.setText(record.getCost());

      if (record.getIs_vip() == 1) {
        viewHolder.imv_vip.setVisibility(View.VISIBLE);
      } else {
        viewHolder.imv_vip.setVisibility(View.GONE);
      }


    }
  }


  /**
   * Millisecond time of the last row tap seen by isFastClick, shared by all rows. The starting
   * value of 0 lets the first tap through.
   */
  long lastClickTime = 0l;

  // Returns true when called again within one second of the previous call
  public boolean isFastClick() {
    long timeMillis = System.currentTimeMillis();
    long res = timeMillis - lastClickTime;
    // The time is stored even for dropped taps, so tapping every 800 ms is refused after the first
    // tap.
    lastClickTime = timeMillis;
    if (res <= 1000) {
      return true;
    }
    return false;
  }

  public void setOnRetryListener(OnRetryListener listener) {
    this.listener = listener;
  }

  /**
   * Records plus one footer. An empty list still has the footer at position 0.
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

  public void setFooterState(int state) {
    this.footerState = state;
    // getItemCount() - 1 is always the footer, so only that slot is redrawn.
    notifyItemChanged(getItemCount() - 1);
  }

  /**
   * Replaces all records and rebinds every row. Null keeps the current list.
   */
  public void setItems(List<GiftRecordEntity> items) {
    if (items != null) {
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  /**
   * Appends records and rebinds every row. Null is ignored.
   */
  public void addItems(List<GiftRecordEntity> items) {
    if (items != null) {
      this.items.addAll(items);
      notifyDataSetChanged();
    }
  }

  /**
   * ButterKnife.bind fills these fields through the generated binding for this holder.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_give)
    TextView tv_give;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_from)
    TextView tv_from;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.imv_vip)
    ImageView imv_vip;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }


}
