/*
 * Shows blocked users in a RecyclerView with one footer row after them, and lets each row toggle
 * its user on or off the blacklist through a server request. Rows come from addBadMen and the
 * footer's look from setFooterState. getItemCount adds one to the list size, so the last position
 * is always the footer. Each toggle shows the shared progress dialog and calls reportBadman with
 * "0" to add or "1" to remove. On a zero ret it flips the row's isRemove flag, rebinds all rows
 * and updates ChatUtils. The footer's retry text posts message 1204 to the handler passed in.
 */
package com.melveto.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.Chat_BadManEntity;
import com.melveto.forum.entity.my.BlackListEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.ChatUtils;
import com.melveto.forum.util.ImageUtil;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class BlackListAdapter extends RecyclerView.Adapter {

    /**
     * Picks the visible footer child in updateFooter: 5 spinner, 6 load-more text, 7 none, 8 retry
     * text; other values leave the footer as last drawn.
     */
    private int footerState = 5;
    Context context;
    Handler handler;
    /**
     * Index i is adapter position i; the footer takes position badMen.size().
     */
    List<BlackListEntity.BadMan> badMen;
    private ForumApi<Chat_BadManEntity> requestHelper;
    /**
     * One spinner shared by add and remove; each sets its own message before sending its request.
     */
    private ProgressDialog progressDialog;

    public BlackListAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        badMen = new ArrayList<>();

        requestHelper = new ForumApi<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 rows getItemCount is 4, so position 3 is the footer (type 1) and 0 to 2 are rows
        // (type 0); with no rows the footer is at 0.
        if (position + 1 == getItemCount()) {
            return 1;//底部footer
        } else {
            return 0;//item
        }
    }

    /**
     * Appends items after the current rows; an empty list does nothing, and items must not be
     * null.
     */
    public void addBadMen(List<BlackListEntity.BadMan> items) {
        if (items.size() > 0) {
            int temp = badMen.size();
            // With no rows yet the whole list is refreshed; otherwise only the new range is
            // announced, e.g. 3 rows plus 2 new inserts positions 3 and 4 and moves the footer
            // from 3 to 5.
            if (temp == 0) {
                badMen.addAll(items);
                notifyDataSetChanged();
            } else {
                badMen.addAll(badMen.size(), items);
                notifyItemRangeInserted(temp, items.size());
            }
        }
    }

    /**
     * Rebinds only the last position, the footer, so updateFooter runs again with the new state.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }


    @Override
    public int getItemCount() {
        return badMen.size() + 1;//存在最下面的footer item
    }

    /**
     * Leaves only the footer, at position 0.
     */
    public void clear() {
        badMen.clear();
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a row and scales it with AutoUtils; any other type gets the footer
        // layout, which is not scaled.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
            AutoUtils.autoSize(view);
            return new ItemViewHolder(view);
        }
        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            // position indexes badMen directly, which holds because only the final position is the
            // footer.
            final BlackListEntity.BadMan badMan =  badMen.get(position);

            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            ImageUtil.loadImage(itemHolder.head, Uri.parse(badMan.getAvatar()));
            itemHolder.txNickname.setText(badMan.getNickname());

            // isRemove true means the user is currently off the list, so the button shows the add
            // drawable and a click re-adds them; false shows the remove drawable and a click
            // removes.
            if (badMan.isRemove()){
                itemHolder.btnRemove.setBackgroundResource(R.drawable.selector_add_black);
            }else{
                itemHolder.btnRemove.setBackgroundResource(R.drawable.selector_remove_black);
            }

            // The listener is replaced on each bind and captures this bind's position, which the
            // callbacks later use to find the row to flip.
            itemHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (badMan.isRemove()){
                        addToBlackList(badMan.getUser_id(), position);
                    }else{
                        removeFromBlackList(badMan.getUser_id(), position);
                    }
                }
            });
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder ft = (FooterViewHolder) holder;
            updateFooter(ft);
        }

    }

    /**
     * Sends action "0" for userId. On ret 0 it marks the row at position as not removed, rebinds
     * every row and records the id through ChatUtils. Any other ret leaves the row unchanged and
     * shows no toast.
     */
    private void addToBlackList(final int userId, final int position) {
        progressDialog.setMessage("正在加入黑名单...");
        requestHelper.reportBadman("0", userId + "", new ResultCallback2<Chat_BadManEntity>() {
            //------***ReportBad***------
            @Override
            public void onSuccess(Chat_BadManEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    Toast.makeText(BlackListAdapter.this.context, "加入成功", Toast.LENGTH_SHORT).show();
                    badMen.get(position).setRemove(false);
                    notifyDataSetChanged();

                    ChatUtils.addToBlackList(String.valueOf(userId));
                }
                // The spinner closes after success handling, whatever ret was.
                if (BlackListAdapter.this.progressDialog !=null && BlackListAdapter.this.progressDialog.isShowing())
                    BlackListAdapter.this.progressDialog.dismiss();
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Shows the spinner, first dismissing it if an earlier request left it open.
                if (BlackListAdapter.this.progressDialog!=null) {
                    if (BlackListAdapter.this.progressDialog.isShowing()) {
                        BlackListAdapter.this.progressDialog.dismiss();
                    }
                    BlackListAdapter.this.progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // On failure the row keeps its state; only the spinner closes and a generic error
                // toast appears.
                if (BlackListAdapter.this.progressDialog !=null && BlackListAdapter.this.progressDialog.isShowing())
                    BlackListAdapter.this.progressDialog.dismiss();

                Toast.makeText(BlackListAdapter.this.context, "出错啦", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the visibility of the spinner and the three texts from footerState. The llFooter
     * container is left as it is in every state.
     */
    private void updateFooter(RecyclerView.ViewHolder ft) {
        FooterViewHolder footerView = (FooterViewHolder) ft;
        switch (footerState) {
            case 5:
                footerView.proFooter.setVisibility(View.VISIBLE);
                footerView.tvFooterLoadMore.setVisibility(View.GONE);
                footerView.tvFooterNomore.setVisibility(View.GONE);
                footerView.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                footerView.proFooter.setVisibility(View.GONE);
                footerView.tvFooterLoadMore.setVisibility(View.VISIBLE);
                footerView.tvFooterNomore.setVisibility(View.GONE);
                footerView.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                footerView.proFooter.setVisibility(View.GONE);
                footerView.tvFooterLoadMore.setVisibility(View.GONE);
                footerView.tvFooterNomore.setVisibility(View.GONE);
                footerView.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                footerView.proFooter.setVisibility(View.GONE);
                footerView.tvFooterLoadMore.setVisibility(View.GONE);
                footerView.tvFooterNomore.setVisibility(View.GONE);
                footerView.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry click only posts message 1204 to the handler given at construction, so
                // reloading is left to that handler's owner.
                footerView.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }

    }


    /**
     * Row holder whose avatar, nickname and button fields are filled by ButterKnife.bind through
     * BlackListAdapter$ItemViewHolder_ViewBinding.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.head)
        SimpleDraweeView head;
        @BindView(R.id.tx_nickname)
        TextView txNickname;
        @BindView(R.id.btn_remove)
        ImageButton btnRemove;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer holder filled by ButterKnife.bind through
     * BlackListAdapter$FooterViewHolder_ViewBinding; updateFooter sets its visibility.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadMore;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    /**
     * Mirror of addToBlackList using action "1". On ret 0 it marks the row removed, so its button
     * switches to the add drawable, and drops the id through ChatUtils.
     */
    private void removeFromBlackList(final int userId, final int position) {
        progressDialog.setMessage("正在移出黑名单...");

        requestHelper.reportBadman("1", userId + "", new ResultCallback2<Chat_BadManEntity>() {
            //------***ReportBad***------
            @Override
            public void onSuccess(Chat_BadManEntity result) {
                super.onSuccess(result);

                // Unlike the add path, the spinner closes before ret is checked, still on every
                // success response.
                if (BlackListAdapter.this.progressDialog !=null && BlackListAdapter.this.progressDialog.isShowing())
                    BlackListAdapter.this.progressDialog.dismiss();

                if (result.getRet() == 0) {
                    Toast.makeText(BlackListAdapter.this.context, "移出成功", Toast.LENGTH_SHORT).show();
                    badMen.get(position).setRemove(true);
                    notifyDataSetChanged();

                    ChatUtils.removeFromBlackList(String.valueOf(userId));

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                if (BlackListAdapter.this.progressDialog!=null){

                    if (BlackListAdapter.this.progressDialog.isShowing()){
                        BlackListAdapter.this.progressDialog.dismiss();
                    }

                    BlackListAdapter.this.progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Errors leave the row untouched; only the spinner closes and the error toast
                // shows.
                if (BlackListAdapter.this.progressDialog!=null && BlackListAdapter.this.progressDialog.isShowing())
                    BlackListAdapter.this.progressDialog.dismiss();

                Toast.makeText(BlackListAdapter.this.context, "出错啦", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
