/*
 * Shows a red-packet list in a RecyclerView as a header row, the entry rows and a footer row.
 * Position 0 is the header, with totals and a received/sent switch. The last position is the
 * footer, and each position in between maps to entry position minus one. setData replaces the
 * mode, header data and entries, appendItems adds a further page, and setFooterState changes the
 * footer that updateFooter renders. User actions go back through the Handler given to the
 * constructor: choosing the other mode in the header dialog sends message 1, and tapping retry in
 * the footer sends message 1103.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.packet.RedPacketShareEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.ActionSheetDialog;

import java.util.ArrayList;
import java.util.List;

public class RedPacketShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ae";
    private Context context;
    private LayoutInflater inflater;
    /**
     * Header source, set only by a non-null setData call; until then the header row is bound
     * without text or a click handler.
     */
    private RedPacketShareEntity.DataBean packetData;
    private List<RedPacketShareEntity.DataBean.ListBean> items;
    private Handler handler;
    /**
     * Read by updateFooter on each footer bind; the starting value 1103 shows the progress bar.
     */
    private int footerState = 1103;
    // 1 = received packets, 2 = sent packets
    private int viewMode;
    /**
     * Built on the first tap of the header row and reused for later taps.
     */
    private ActionSheetDialog shareDialog;

    public RedPacketShareAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The cases match the values from getItemViewType: 1205 for the header, 1204 for an entry,
        // and 1203 for the footer.
        switch (viewType) {
            case 1205:
                holder = new HeaderHolder(inflater.inflate(R.layout.item_packet_share_header, parent, false));
                break;
            case 1204:
                holder = new PacketHolder(inflater.inflate(R.layout.item_red_packet_share, parent, false));
                break;
            case 1203:
                holder = new FooterHolder(inflater.inflate(R.layout.item_footer, parent, false));
                break;
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                holder = null;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            if (packetData != null) {
                headerHolder.money.setText(packetData.getSum());
                headerHolder.packetNum.setText(packetData.getNum());
                // Any mode other than 1 gets the sent labels, including the initial 0 before
                // setData has been called.
                if (viewMode == 1) {
                    headerHolder.sendTop.setText("共收到");
                    headerHolder.sendRight.setText("我收到的");
                    headerHolder.packetNumLabel.setText("收到");
                } else {
                    headerHolder.sendTop.setText("共发出");
                    headerHolder.sendRight.setText("我发出的");
                    headerHolder.packetNumLabel.setText("发出");
                }
                headerHolder.sendMeRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog and its two listeners are created once. Those listeners read
                        // viewMode when clicked, so they follow mode changes made by later setData
                        // calls.
                        if (shareDialog == null) {
                            shareDialog = new ActionSheetDialog(context);
                            shareDialog.setItemTexts("我收到的", "我发出的");
                            shareDialog.setItemListeners(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Picking the mode already shown only closes the dialog.
                                    // Picking the other mode sends message 1 to the handler;
                                    // viewMode itself changes only when setData is called again.
                                    if (viewMode != 1) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    shareDialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (viewMode != 2) {
                                        handler.sendEmptyMessage(1);
                                    }
                                    shareDialog.dismiss();
                                }
                            });
                        }
                        shareDialog.show();
                    }
                });
            }
        } else if (holder instanceof PacketHolder) {
            PacketHolder packetHolder = (PacketHolder) holder;
            // Subtracts one for the header. With three entries, positions 1 to 3 read entries 0 to
            // 2, and position 4 is the footer.
            final RedPacketShareEntity.DataBean.ListBean item = items.get(position - 1);
            if (item != null) {
                packetHolder.userName.setText(item.getTitle());
                packetHolder.time.setText(item.getTime());
                packetHolder.money.setText(item.getAmt());
                // The state text appears only in sent mode and only when it is non-empty.
                // Otherwise it is hidden, so a recycled row does not keep a previous entry's text.
                if (viewMode == 2 && !TextUtils.isEmpty(item.getState())) {
                    packetHolder.luck.setVisibility(View.VISIBLE);
                    packetHolder.luck.setText(item.getState());
                } else {
                    packetHolder.luck.setVisibility(View.GONE);
                }
                // The pin icon is shown only for entries of type 1.
                if (item.getType() == 1) {
                    packetHolder.pin.setVisibility(View.VISIBLE);
                } else {
                    packetHolder.pin.setVisibility(View.GONE);
                }
                packetHolder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an entry opens its direct link through ScreenUtil.
                        ScreenUtil.openDirectLink(context, item.getDirect(), false);
                    }
                });
            }
        } else if (holder instanceof FooterHolder) {
            updateFooter(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so position 0 is always the header. With no entries the
        // count is 2, and position 1 is the footer.
        if (position == 0) {
            return 1205;
        } else if (position + 1 == getItemCount()) {
            return 1203;
        }
        return 1204;
    }

    /**
     * The mode is stored even when data is null, but then nothing is notified, and the old header
     * and entries stay until the next change.
     */
    public void setData(int mode, RedPacketShareEntity.DataBean data) {
        this.viewMode = mode;
        if (data != null) {
            this.packetData = data;
            items.clear();
            // Old entries are cleared before the null-or-empty check, so a response without a list
            // leaves only the header and footer rows.
            if (data.getList() != null && data.getList().size() > 0) {
                items.addAll(data.getList());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the end without clearing, then redraws everything; a null list is ignored.
     */
    public void appendItems(List<RedPacketShareEntity.DataBean.ListBean> list) {
        if (list != null) {
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // Two rows beyond the entries: the header at the start and the footer at the end.
        return items.size() + 2;
    }

    /**
     * Each known state shows exactly one footer view: 1103 the progress bar, 1104 the load-more
     * text, 1105 the no-more text, and 1106 the retry text. Any other value hides all four.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        FooterHolder footerHolder = (FooterHolder) holder;
        switch (footerState) {
            case 1103:
                footerHolder.progress.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1104:
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1105:
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
            case 1106:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.VISIBLE);
                // The listener is reattached each time the footer binds in this state. It only
                // sends message 1103, and the footer keeps showing retry until setFooterState is
                // called.
                footerHolder.againText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            default:
                footerHolder.progress.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.againText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Redraws only the last row, which is the footer, instead of the whole list.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    class HeaderHolder extends RecyclerView.ViewHolder {
        TextView sendTop, money, packetNumLabel, packetNum, sendRight;
        LinearLayout sendMeRow;

        public HeaderHolder(View itemView) {
            super(itemView);
            sendTop = (TextView) itemView.findViewById(R.id.tv_send_top);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            packetNumLabel = (TextView) itemView.findViewById(R.id.tv_red_packet_num_str);
            packetNum = (TextView) itemView.findViewById(R.id.tv_red_packet_num);
            sendRight = (TextView) itemView.findViewById(R.id.tv_send_right);
            sendMeRow = (LinearLayout) itemView.findViewById(R.id.ll_send_me);
        }
    }

    class PacketHolder extends RecyclerView.ViewHolder {
        ConstraintLayout root;
        TextView userName, time, money, luck;
        ImageView pin;

        public PacketHolder(View itemView) {
            super(itemView);
            root = (ConstraintLayout) itemView.findViewById(R.id.cl_root);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            money = (TextView) itemView.findViewById(R.id.tv_user_money);
            luck = (TextView) itemView.findViewById(R.id.tv_luck);
            pin = (ImageView) itemView.findViewById(R.id.iv_pin);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ProgressBar progress;
        TextView loadMoreText, noMoreText, againText;

        public FooterHolder(View itemView) {
            super(itemView);
            progress = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            againText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            container = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

}
