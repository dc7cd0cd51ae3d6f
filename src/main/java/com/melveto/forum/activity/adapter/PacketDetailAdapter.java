/*
 * Shows a packet's detail as a header row at position 0, one row per entry in users, and a footer
 * row last. setPacketDetail fills the header and the first users, appendUsers adds further users,
 * and setFooterState or setFooterMessage switch only the footer. The footer's retry text sends
 * message 1103 to the Handler passed in by the caller, and the adapter itself does not load
 * anything. Avatars in the header and in user rows open PersonHomeActivity with the user id as a
 * string "uid" extra.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.My.wallet.MyWalletDetailActivity;
import com.melveto.forum.entity.packet.PacketDetailEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class PacketDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "w";
    private Context context;
    /**
     * Used only by the footer's retry click; the adapter never handles messages itself.
     */
    private Handler handler;
    private LayoutInflater inflater;

    // 底部加载更多的显示状态
    private int footerState = 1103;
    /**
     * Shown in the footer only in state 1105. It is set only by setFooterMessage and stays null
     * until then.
     */
    private String emptyText;

    /**
     * Rows between the header and the footer. Adapter position p shows users.get(p - 1).
     */
    private List<PacketDetailEntity.DataBean.UsersBean> users;
    /**
     * Null until setPacketDetail gets a non-null value; while it is null the header binds nothing
     * and keeps its layout defaults.
     */
    private PacketDetailEntity.DataBean packetDetail;

    public PacketDetailAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
        users = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The types come from getItemViewType: 1203 is the footer, 1204 a user row and 1205 the
        // header.
        switch (viewType) {
            case 1203:
                View footerView = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(footerView);
            case 1204:
                View userView = inflater.inflate(R.layout.item_packet_detail, parent, false);
                return new UserViewHolder(userView);
            case 1205:
                View headerView = inflater.inflate(R.layout.item_packet_detail_header, parent, false);
                return new HeaderViewHolder(headerView);
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
            if (packetDetail != null) {
                ImageUtil.loadImage(headerHolder.avatar, Uri.parse(packetDetail.getAvatar()));
                headerHolder.userName.setText(packetDetail.getUsername());
                headerHolder.wish.setText(packetDetail.getMsg());
                if (!TextUtils.isEmpty(packetDetail.getSummary())) {
                    headerHolder.summary.setVisibility(View.VISIBLE);
                    headerHolder.summary.setText(packetDetail.getSummary());
                } else {
                    // INVISIBLE rather than GONE keeps the summary's space, so the header layout
                    // does not shift when the summary is empty.
                    headerHolder.summary.setVisibility(View.INVISIBLE);
                }
                // The amount, the "yuan" label and the wallet link are shown or hidden together,
                // all depending on whether the amount text is empty.
                if (!TextUtils.isEmpty(packetDetail.getAmt())) {
                    headerHolder.money.setText(packetDetail.getAmt());
                    headerHolder.money.setVisibility(View.VISIBLE);
                    headerHolder.yuan.setVisibility(View.VISIBLE);
                    headerHolder.myWallet.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.money.setVisibility(View.GONE);
                    headerHolder.yuan.setVisibility(View.GONE);
                    headerHolder.myWallet.setVisibility(View.GONE);
                }
                // The pin icon appears only for type 1; any other type hides it.
                if (packetDetail.getType() == 1) {
                    headerHolder.pinIcon.setVisibility(View.VISIBLE);
                } else {
                    headerHolder.pinIcon.setVisibility(View.GONE);
                }
                headerHolder.myWallet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // Login is checked when the link is tapped, not at bind time, so a login
                        // made after binding opens the wallet directly.
                        if (!UserManager.getInstance().isLogin()) {
                            intent = new Intent(context, LoginActivity.class);
                        } else {
                            intent = new Intent(context, MyWalletDetailActivity.class);
                        }
                        context.startActivity(intent);
                    }
                });
                headerHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PersonHomeActivity.class);
                        // The user id is turned into a string by concatenation, so "uid" is always
                        // a String extra.
                        intent.putExtra("uid",""+packetDetail.getUser_id());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof UserViewHolder) {
            UserViewHolder userHolder = (UserViewHolder) holder;
            // Minus one for the header. For example, with 3 users the count is 5, positions 1 to 3
            // map to users 0 to 2, and position 4 is the footer.
            final PacketDetailEntity.DataBean.UsersBean user = users.get(position - 1);
            // A null entry leaves a recycled row with the content and listener it had before.
            if (user != null) {
                ImageUtil.loadImage(userHolder.avatar, Uri.parse(user.getAvatar()));
                userHolder.userName.setText(user.getNickname());
                userHolder.time.setText(user.getTime());
                // The amount text gets the currency character "元" appended, for example "1.5"
                // becomes "1.5元".
                userHolder.money.setText(user.getAmt() + "元");
                // Only lucky == 1 shows the luck badge; other values hide it.
                if (user.getLucky() == 1) {
                    userHolder.luck.setVisibility(View.VISIBLE);
                } else {
                    userHolder.luck.setVisibility(View.GONE);
                }
                userHolder.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid",""+user.getUser_id());
                        context.startActivity(intent);
                    }
                });
            }
        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header check comes first, so with no users (count 2) position 0 is the header and
        // position 1 is the footer.
        int viewType = 1204;
        if (position == 0) {
            viewType = 1205;
        } else if (position + 1 == getItemCount()) {
            viewType = 1203;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // Two extra rows: the header and the footer are always present, even before any data
        // arrives.
        return users.size() + 2;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView noMoreText;
        TextView retryText;
        TextView loadMoreText;
        LinearLayout footerLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            noMoreText = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView userName;
        TextView time;
        TextView money;
        TextView luck;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            money = (TextView) itemView.findViewById(R.id.tv_user_money);
            luck = (TextView) itemView.findViewById(R.id.tv_luck);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView userName;
        SimpleDraweeView avatar;

        ImageView pinIcon;
        TextView wish;
        TextView money;
        TextView myWallet;
        TextView summary;
        TextView yuan;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.tv_user_name);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_avatar);
            pinIcon = (ImageView) itemView.findViewById(R.id.iv_pin);
            wish = (TextView) itemView.findViewById(R.id.tv_user_wish);
            money = (TextView) itemView.findViewById(R.id.tv_money);
            myWallet = (TextView) itemView.findViewById(R.id.tv_my_wallet);
            summary = (TextView) itemView.findViewById(R.id.tv_summary);
            yuan = (TextView) itemView.findViewById(R.id.tv_yuan);
        }
    }

    /**
     * Each state sets all four widgets, so a recycled footer carries no leftover visibility; an
     * unknown state hides them all.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case 1103:
                footerHolder.progressBar.setVisibility(View.VISIBLE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;

            case 1104:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setText("");
                footerHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;

            case 1105:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setText(emptyText);
                footerHolder.noMoreText.setVisibility(View.VISIBLE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;

            case 1106:
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.VISIBLE);
                // The listener is set again on each bind of state 1106 and replaces the one set
                // before.
                footerHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends 1103 to the caller but does not change footerState. The footer
                        // keeps showing retry until the caller calls setFooterState or
                        // setFooterMessage.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;

            default:
                footerHolder.progressBar.setVisibility(View.GONE);
                footerHolder.loadMoreText.setVisibility(View.GONE);
                footerHolder.noMoreText.setVisibility(View.GONE);
                footerHolder.retryText.setVisibility(View.GONE);
                break;
        }
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // Only the footer row, the last index, is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Sets the text and the state together before the footer rebinds, so state 1105 shows the new
     * text straight away.
     */
    public void setFooterMessage(int footerState, String emptyText) {
        this.footerState = footerState;
        this.emptyText = emptyText;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * A null argument is ignored. If the detail has a null or empty user list, the users already
     * shown are kept; otherwise they are replaced. In either case the header takes the new detail
     * and all rows are redrawn.
     */
    public void setPacketDetail(PacketDetailEntity.DataBean packetDetail) {
        if (packetDetail != null) {
            this.packetDetail = packetDetail;
            if (packetDetail.getUsers() != null && packetDetail.getUsers().size() > 0) {
                users.clear();
                users.addAll(packetDetail.getUsers());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A null list is ignored; otherwise the users are added after the existing ones and every row
     * is redrawn.
     */
    public void appendUsers(List<PacketDetailEntity.DataBean.UsersBean> users) {
        if (users != null) {
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }
}
