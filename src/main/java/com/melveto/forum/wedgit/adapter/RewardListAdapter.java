/*
 * Shows a reward ranking as one RecyclerView list made of a cash block, a gold block and a closing
 * footer row. addData appends incoming cash and gold entries to their own lists and rebuilds
 * allItems so that every cash entry comes before every gold entry. The position helpers then place
 * a section header before each non-empty block and derive view types and data indexes from the two
 * list sizes alone. Item rows open a profile, start a chat or send a follow request. The close
 * icon and the footer's retry text only post messages to the Handler given at construction, and
 * the owner sets the footer's look through setFooterState.
 */
package com.melveto.forum.wedgit.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.reward.RewardListEntity;
import com.melveto.forum.entity.reward.RewardListEntity.DataEntity.RewardListItem;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ImageUtil;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardListAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<RewardListItem> allItems; // 所有条目集合
    private List<RewardListItem> cashItems; // 现金区的条目集合
    private List<RewardListItem> goldItems; // 金币区的条目集合
    // footer状态：10 加载更多，11 加载中，12 没有更多，13 加载失败
    private int footerState = 10;
    /**
     * Sends the follow request for a row whose entry is not yet followed; one instance is shared
     * by all rows.
     */
    private ForumApi3<SimpleReplyEntity> followRequester;
    private ProgressDialog progressDialog;
    /**
     * Receives message 4 when the close icon on the first header is tapped and message 3 when the
     * footer's retry text is tapped.
     */
    private Handler handler;

    /**
     * The progress dialog is built once here and reused for every follow request; it is shown in
     * onBefore and dismissed in onAfter.
     */
    public RewardListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        allItems = new ArrayList<>();
        cashItems = new ArrayList<>();
        goldItems = new ArrayList<>();
        allItems.addAll(cashItems);
        allItems.addAll(goldItems);
        followRequester = new ForumApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("" + context.getString(R.string.dialog_following));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view types follow getItemViewType: 0 for a ranking entry, 1 for a section header,
        // and anything else, in practice 2, for the footer.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_rank, parent, false);
            AutoUtils.autoSize(itemView);
            return new ItemViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_dialog_reward_section, parent, false);
            return new SectionViewHolder(itemView);
        } else {
            View footer = LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false);
            return new FooterViewHolder(footer);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Maps the list position to an allItems index, skipping the header rows that come
            // before it.
            final RewardListItem item = allItems.get(getDataPosition(position));
            ImageUtil.loadImage(itemHolder.dvHead, Uri.parse("" + item.getAvatar()));
            itemHolder.tvNickname.setText("" + item.getUsername());
            itemHolder.tvRewardContent.setText(item.getSign());
            // 是否关注或者聊天
            if (UserManager.getInstance().isLogin() && item.getUid() == UserManager.getInstance().getUid2()) {
                // Reached when a user is logged in and this row is that user's own entry, so the
                // follow and chat controls are hidden. INVISIBLE keeps their layout space. Both
                // branches set visibility because holders are reused for other rows.
                itemHolder.imvFocus.setVisibility(View.INVISIBLE);
                itemHolder.tvFocus.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.imvFocus.setVisibility(View.VISIBLE);
                itemHolder.tvFocus.setVisibility(View.VISIBLE);
            }
            // Chooses the control's look from the entry: 0 shows follow, 1 shows chat. Any other
            // value sets nothing here.
            switch (item.getFollowed()) {
                case 0:
                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_follow);
                    itemHolder.tvFocus.setTextColor(Color.parseColor("#50d165"));
                    itemHolder.tvFocus.setText("关注");
                    break;
                case 1:
                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                    itemHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                    itemHolder.tvFocus.setText("聊天");
                    break;
            }
            // Tapping anywhere on the row opens that user's home page, passing the uid as a
            // string.
            itemHolder.rlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + item.getUid());
                    context.startActivity(intent);
                }
            });
            // The rank shown is the entry's floor value, not the row position.
            itemHolder.tvRank.setText("" + item.getFloor());
            // The action is decided from item.getFollowed() at tap time, so after a successful
            // follow the same button opens a chat without any rebind.
            itemHolder.llFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (item.getFollowed() == 1) {
                        // 聊天
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + item.getUid());
                        intent.putExtra("nickname", "" + item.getUsername());
                        intent.putExtra("headimagename", "" + item.getAvatar());
                        context.startActivity(intent);
                    } else {
                        // 关注
                        followRequester.setFollow("" + item.getUid(), 1, new ResultCallback2<SimpleReplyEntity>() {
                            @Override
                            public void onSuccess(SimpleReplyEntity result) {
                                handleFollowResult(result);
                            }

                            @Override
                            public void onBefore(Request request) {
                                // The dialog appears once the request is about to be sent.
                                super.onBefore(request);
                                progressDialog.show();
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                // onAfter dismisses only a dialog that is currently showing.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }

                            public void handleFollowResult(SimpleReplyEntity data) {
                                // A reply with ret 0 counts as success: the entry is marked
                                // followed and the control switches to the chat look. Any other
                                // ret leaves the row unchanged.
                                super.onSuccess(data);
                                if (data.getRet() == 0) {
                                    // Changing the entry itself, not just the views, makes later
                                    // binds of this row take the case 1 branch above.
                                    item.setFollowed(1);
                                    itemHolder.imvFocus.setImageResource(R.mipmap.icon_chat);
                                    itemHolder.tvFocus.setTextColor(Color.parseColor("#f4a317"));
                                    itemHolder.tvFocus.setText("聊天");
                                }
                            }
                        });
                    }
                }
            });
        } else if (holder instanceof SectionViewHolder) {
            SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
            // Only the header at position 0, the first row of the list, shows the close icon;
            // other headers hide it with GONE.
            if (position == 0) {
                sectionViewHolder.imvClose.setVisibility(View.VISIBLE);
                sectionViewHolder.imvClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(4);
                    }
                });
            } else {
                sectionViewHolder.imvClose.setVisibility(View.GONE);
            }
            // The title comes from comparing the position with the two header positions. With cash
            // only, or gold only, the single header at 0 gets the matching title.
            if(position == getCashSectionPosition()) {
                sectionViewHolder.tvSection.setText("现金排行");
            } else if (position == getGoldSectionPosition()) {
                sectionViewHolder.tvSection.setText("金币排行");
            }
        } else {
            FooterViewHolder viewHolder = (FooterViewHolder) holder;
            // Each state shows exactly one of the four footer views and hides the other three.
            // tvFooterLoadAll and llFooter are not changed here.
            switch (footerState) {
                case 10:
                    viewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                    viewHolder.proFooter.setVisibility(View.GONE);
                    viewHolder.tvFooterAgain.setVisibility(View.GONE);
                    viewHolder.tvFooterNomore.setVisibility(View.GONE);
                    break;
                case 11:
                    viewHolder.proFooter.setVisibility(View.VISIBLE);
                    viewHolder.tvFooterAgain.setVisibility(View.GONE);
                    viewHolder.tvFooterNomore.setVisibility(View.GONE);
                    viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 12:
                    viewHolder.proFooter.setVisibility(View.GONE);
                    viewHolder.tvFooterAgain.setVisibility(View.GONE);
                    viewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
                case 13:
                    viewHolder.proFooter.setVisibility(View.GONE);
                    viewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    viewHolder.tvFooterNomore.setVisibility(View.GONE);
                    viewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                    break;
            }
            // The retry listener is set in every state, but it can only be tapped while state 13
            // makes that text visible.
            viewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(3);
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 类型确认
     *
     * @param position RecycleView的position
     * @return type
     */
    @Override
    public int getItemViewType(int position) {
        // The footer test comes first, so the last row is always the footer, even where a header
        // position would also match.
        if (isFooterPosition(position))
            return 2;
        if (isSectionPosition(position))
            return 1;
        return 0;
    }

    /**
     * @param position RecycleView的position
     * @return 是否是footer的位置
     */
    private boolean isFooterPosition(int position) {
        // The footer is the last row, getItemCount() - 1.
        return position == getItemCount() - 1;
    }

    private boolean isSectionPosition(int position) {
        // An absent block returns -1 as its header position, which never equals a real position.
        return position == getCashSectionPosition() || position == getGoldSectionPosition();
    }

    @Override
    public int getItemCount() {
        // For example, 3 cash and 2 gold entries give 5 + 2 headers + 1 footer = 8 rows. With no
        // entries at all, the list shows nothing: no headers and no footer.
        if (allItems.size() > 0) {
            return allItems.size() + getSectionCount() + 1;
        } else {
            return 0;
        }
    }

    public void addData(RewardListEntity.DataEntity data) {
        // Cash and gold are appended to their own lists, then allItems is rebuilt so that all cash
        // comes before all gold, as the header positions assume. Null or empty parts are skipped.
        if (data.getCash() != null && data.getCash().size() > 0) {
            cashItems.addAll(data.getCash());
        }
        if (data.getGold() != null && data.getGold().size() > 0) {
            goldItems.addAll(data.getGold());
        }
        allItems.clear();
        allItems.addAll(cashItems);
        allItems.addAll(goldItems);
        notifyDataSetChanged();
    }

    // section的数量
    private int getSectionCount() {
        // One header per non-empty block, so the count is 0, 1 or 2.
        return (cashItems.size() > 0 ? 1 : 0) + (goldItems.size() > 0 ? 1 : 0);
    }

    // 现金区section的位置
    private int getCashSectionPosition() {
        // Cash, when present, is always the first block, so its header is row 0.
        if (cashItems.size() > 0) {
            return 0;
        }
        return -1;
    }

    // 金币区section的位置
    private int getGoldSectionPosition() {
        if (goldItems.size() > 0) {
            // With both blocks present, the gold header follows the cash header and the cash rows.
            // For example, 3 cash entries put it at 1 + 3 = 4. With gold only, it takes row 0.
            if (cashItems.size() > 0 && goldItems.size() > 0) {
                return 1 + cashItems.size();
            } else if (cashItems.size() <= 0 && goldItems.size() > 0) {
                return 0;
            }
        }
        return -1;
    }

    public void setFooterState(int state) {
        // Only the last row is redrawn, so the new state appears without rebinding the ranking
        // rows.
        footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * RecycleView的position -> 数据集的position
     *
     * @param position RecycleView的position
     * @return 数据集的position
     */
    public int getDataPosition(int position) {
        // With 3 cash and 2 gold entries, rows 1 to 3 map to indexes 0 to 2 (position - 1), and
        // rows 5 and 6 map to 3 and 4 (position - 2). Header positions fall into the last branch
        // and return 0.
        if (cashItems.size() > 0 && goldItems.size() > 0) {
            if (position > 0 && position < getGoldSectionPosition()) {
                return position - 1;
            } else if (position > getGoldSectionPosition()) {
                return position - getSectionCount();
            } else {
                return 0;
            }
        } else if (cashItems.size() > 0 && goldItems.size() <= 0) {
            // A single block has one header at row 0, so every entry row is shifted by one.
            return position - 1;
        } else if (cashItems.size() <= 0 && goldItems.size() > 0) {
            return position - 1;
        } else {
            return 0;
        }
    }

    // 清除数据
    public void clearData() {
        // All three lists are emptied together, so getItemCount drops to 0 and the headers and
        // footer disappear as well.
        allItems.clear();
        cashItems.clear();
        goldItems.clear();
        notifyDataSetChanged();
    }

    public int getFooterState() {
        return footerState;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_rank)
        TextView tvRank;
        @BindView(R.id.dv_head)
        SimpleDraweeView dvHead;
        @BindView(R.id.tv_nickname)
        TextView tvNickname;
        @BindView(R.id.tv_reward_content)
        TextView tvRewardContent;
        @BindView(R.id.imv_focus)
        ImageView imvFocus;
        @BindView(R.id.tv_focus)
        TextView tvFocus;
        @BindView(R.id.ll_focus)
        LinearLayout llFocus;
        @BindView(R.id.rl_item_container)
        RelativeLayout rlItemContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds a section header's title and the close icon, which is only visible on the first row.
     */
    class SectionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_section)
        TextView tvSection;
        @BindView(R.id.imv_close)
        ImageView imvClose;

        public SectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the footer's views; onBindViewHolder switches their visibility according to
     * footerState.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_load_all)
        TextView tvFooterLoadAll;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
