/*
 * Lists subforums followed by one trailing load-more row, so the item count is always the list
 * size plus one. Each subforum row shows logo, name and favor count, and opens the plate screen
 * unless ScreenUtil.handleSkip handles the tap itself. The follow button needs a login: removing a
 * favorite goes through a confirm dialog, adding one is sent at once, and both paths end in
 * requestFavor. A successful favor change and each load-more tap are reported to the owner's
 * Handler as messages, and the load-more tap is also passed to an optional listener.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.ForumPlateActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.forum.ResultAllForumEntity;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 子版块
 *
 */

public class SubforumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Called after the load-more handler message is sent, with the tapped button itself as the
     * argument.
     */
    public interface OnLoadMoreListener {
        /**
         * 点击加载更多
         * @param clickItem 点击事件的item
         */
        void onLoadMoreClick(Button clickItem);
    }


    private Context context;
    private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> subforums;
    private LayoutInflater inflater;
    /**
     * Receives what = 1 after a successful favor change (arg1 position, arg2 new state) and what =
     * 2 when load more is tapped.
     */
    private Handler handler;
    private ThreadApi<SimpleReplyEntity> forumApi;
    private ProgressDialog progressDialog;
    private OnLoadMoreListener listener;
    /**
     * 1 shows the load-more row and 0 hides it; other values leave its visibility unchanged.
     */
    private int loadMode = 0;

    public SubforumAdapter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        subforums = new ArrayList<>();

        inflater = LayoutInflater.from(context);

        forumApi = new ThreadApi<>();

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_child_forum, parent, false);
            return new SubforumViewHolder(view);
        }else if(viewType == 1){
            View view = inflater.inflate(R.layout.item_load_more_forum, parent, false);
            return new LoadMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is printed and swallowed, leaving the row partly bound.
        try {
            if(holder instanceof SubforumViewHolder){
                final SubforumViewHolder subHolder = (SubforumViewHolder)holder;

                // Type 0 rows only occur at positions below subforums.size(), so this index is
                // always in range.
                final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforum = subforums.get(position);
                subHolder.logoView.setImageURI(Uri.parse("" + subforum.getLogo()));
                subHolder.nameView.setText("" + subforum.getName());
                subHolder.favorsView.setText("" + subforum.getFavors());

                // When logged out, the not-collected icon is always shown whatever the stored flag
                // says.
                if (UserManager.getInstance().isLogin()) {
                    if (subforum.getIsfavor() == 1) {
                        subHolder.followButton.setBackgroundResource(R.mipmap.icon_plat_has_collected);
                    } else{
                        subHolder.followButton.setBackgroundResource(R.drawable.selector_plat_collect);
                    }
                }else{
                    subHolder.followButton.setBackgroundResource(R.drawable.selector_plat_collect);
                }

                subHolder.followButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }


                        // 0不是收藏的板块
                        if (subforum.getIsfavor() == 1) {
                            // Removing a favorite asks for confirmation first, with target state
                            // 0. Values other than 0 and 1 do nothing on tap.
                            showCancelFavorDialog(position, 0, subHolder);
                        } else if(subforum.getIsfavor() == 0) {
                            requestFavor(position, 1, subHolder);
                        }
                    }
                });
                subHolder.rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String fid = subforum.getFid();
                        String name = subforum.getName();
                        int is_skip = subforum.getIs_skip();
                        String url = subforum.getUrl();
                        // The plate screen opens only when handleSkip returns false for this
                        // subforum's is_skip and url.
                        if(!ScreenUtil.handleSkip(context, is_skip, url)) {
                            Intent intent = new Intent(context, ForumPlateActivity.class);
                            intent.putExtra("fid", fid);
                            intent.putExtra("FNAME", name);
                            intent.putExtra("from_source_by_allplat", true);
                            // The index passed is the adapter position captured at bind time.
                            intent.putExtra("f_child_plat_index", position);
                            intent.putExtra("f_default_order", subforum.getDefault_order());
                            context.startActivity(intent);
                        }
                    }
                });
            } else if(holder instanceof LoadMoreViewHolder){
                final LoadMoreViewHolder loadMore = (LoadMoreViewHolder)holder;

                // The click listener is attached again on every bind while loadMode is 1.
                if(loadMode == 1){
                    loadMore.loadMoreLayout.setVisibility(View.VISIBLE);

                    loadMore.loadMoreButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The handler message is sent before the listener is called.
                            Message message = new Message();
                            message.what = 2;
                            handler.sendMessage(message);
                            if (SubforumAdapter.this.listener != null) {
                                SubforumAdapter.this.listener.onLoadMoreClick(loadMore.loadMoreButton);
                            }
                        }
                    });

                } else if (loadMode == 0){
                    loadMore.loadMoreLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds every row, although only the trailing load-more row reads loadMode.
     */
    public void setLoadMode(int mode){
        loadMode = mode;
        notifyDataSetChanged();
    }


    /**
     * The dialog's cancel button only closes it. Confirm sends the favor request with favorState,
     * which is 0 from the only caller shown, and then closes it.
     */
    private void showCancelFavorDialog(final int position, final int favorState, final SubforumViewHolder holder) {
        final ConfirmDialog dialog=new ConfirmDialog(context,R.style.DialogTheme);
        dialog.showInfo("是否取消关注","确定","取消");
        //取消
        dialog.getCancelButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //确定
        dialog.getConfirmButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFavor(position, favorState, holder);
                dialog.cancel();
            }
        });
    }

    /**
     * Sets the dialog text before the request starts: 1 means adding a favorite, anything else
     * means removing it.
     */
    private void requestFavor(final int position,final int favorState,final SubforumViewHolder holder){
        if(favorState == 1){
            progressDialog.setMessage("正在收藏...");
        }else{
            progressDialog.setMessage("正在取消收藏...");
        }

        // The fid is read from the list at request time, so position must still be valid when this
        // runs.
        String fid = subforums.get(position).getFid();
        forumApi.setForumCollect(fid, favorState, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                onFavorResult(response);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
                // The button stays disabled from onBefore until onAfter, which blocks repeat taps
                // during the request.
                holder.followButton.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
                holder.followButton.setEnabled(true);
            }

            public void onFavorResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);

                if (entity.getRet() == 0) {
                    // Only a zero ret changes the stored flag; rebinding the row then picks the
                    // matching icon.
                    subforums.get(position).setIsfavor(favorState);
                    notifyItemChanged(position);

                    // Tells the owner which row changed and to what state, as arg1 and arg2.
                    Message message = new Message();
                    message.what = 1;
                    message.arg1 = position;
                    message.arg2 = favorState;
                    handler.sendMessage(message);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Adds one for the load-more row; an empty list still yields 1.
        return subforums.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the load-more row. For example, with 3 subforums the count is
        // 4, so position 3 gives type 1 and positions 0 to 2 give type 0.
        if(position + 1 == getItemCount()){
            return 1;
        }
        return 0;
    }

    /**
     * Appends and rebinds everything, including the load-more row, which moves to the new end.
     */
    public void appendSubforums(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> newSubforums) {
        subforums.addAll(newSubforums);
        notifyDataSetChanged();
    }


    /**
     * Sets the flag and rebinds that row without sending a handler message, unlike requestFavor.
     */
    public void updateFavorState(int position, int favorState) {
        subforums.get(position).setIsfavor(favorState);
        notifyItemChanged(position);
    }

    /**
     * Leaves only the load-more row, so the count drops to 1.
     */
    public void clearSubforums(){
        subforums.clear();
        notifyDataSetChanged();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener){
        this.listener = listener;
    }

    /**
     * Caches the row views and keeps the item root as rootView, which takes the open-plate tap.
     */
    public class SubforumViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        SimpleDraweeView logoView;
        TextView nameView; //版块名称
        TextView favorsView; //版块多少人关注
        ImageButton followButton; //关注按钮

        public SubforumViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            logoView = (SimpleDraweeView) itemView.findViewById(R.id.img_forum);
            nameView = (TextView) itemView.findViewById(R.id.child_forum_title);
            favorsView = (TextView) itemView.findViewById(R.id.tv_forum_num);
            followButton = (ImageButton) itemView.findViewById(R.id.img_btn_follow);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        View loadMoreLayout;
        Button loadMoreButton;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadMoreLayout = itemView;
            loadMoreButton = (Button)itemView.findViewById(R.id.btn_load_more_forum);
        }
    }
}
