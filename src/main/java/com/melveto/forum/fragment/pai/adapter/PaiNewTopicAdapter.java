/*
 * Shows the topic list as rows followed by one footer row, so the adapter always reports one more
 * position than topics holds. A topic row shows the name, a count text and an icon over a random
 * colour placeholder. Tapping it opens the tag page, and its button toggles follow state through a
 * network request. The footer shows loading, end of list or retry according to footerState, and
 * its retry text sends message 1 to the handler. The list given to the constructor is used
 * directly, so addTopics and clearTopics change the caller's list too.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.pai.PaiNewTopicEntity;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Random;

/**
 * 排话题tab的adapter
 */
public class PaiNewTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives message 1 when the footer's retry text is tapped.
     */
    private Handler handler;
    private List<PaiNewTopicEntity.DataEntity> topics;

    //圆角图片随机显示的颜色
    private static final int[] colorRes = new int[]{R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4,
            R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};
    //footerView的状态
    //1：显示progress，2：显示noMore，3：显示重试
    private int footerState = 1;
    /**
     * Created on the first follow tap and reused for later ones; it is shown before requestFollow
     * and dismissed when the request succeeds or fails.
     */
    private ProgressDialog loadingDialog;

    public PaiNewTopicAdapter(Context context, List<PaiNewTopicEntity.DataEntity> topics, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.topics = topics;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer: with 3 topics the count is 4, and position 3 returns
        // type 1.
        if (position + 1 == getItemCount()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still yields 1, the footer alone.
        return topics.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates a topic row; any other type inflates the shared footer layout.
        if (viewType == 0) {//item
            View rootView = inflater.inflate(R.layout.item_pai_newtopic, parent, false);
            return new TopicViewHolder(rootView);
        } else {
            View rootView = inflater.inflate(R.layout.item_footer, parent, false);
            return new NewTopicFooterHolder(rootView);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NewTopicFooterHolder) {
            ((NewTopicFooterHolder) holder).footerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            //根据FooterState的状态显示UI
            switch (footerState) {
                // Each of states 1 to 3 shows exactly one of progress, no-more and retry; any
                // other value leaves the three views as the last bind set them.
                case 1:
                    ((NewTopicFooterHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    ((NewTopicFooterHolder) holder).retryView.setVisibility(View.GONE);
                    ((NewTopicFooterHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    ((NewTopicFooterHolder) holder).progressBar.setVisibility(View.GONE);
                    ((NewTopicFooterHolder) holder).retryView.setVisibility(View.GONE);
                    ((NewTopicFooterHolder) holder).noMoreView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    ((NewTopicFooterHolder) holder).progressBar.setVisibility(View.GONE);
                    ((NewTopicFooterHolder) holder).retryView.setVisibility(View.VISIBLE);
                    ((NewTopicFooterHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            ((NewTopicFooterHolder) holder).retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 1 (PaiNewTopicActivity.TRYAGAIN) asks the owning screen to retry
                    // loading.
                    handler.sendEmptyMessage(1);
                }
            });
        } else if (holder instanceof TopicViewHolder) {
            //赋值
            try {
                // Any exception while binding a topic row is printed and swallowed, and the row
                // keeps whatever was set before it.
                final TopicViewHolder viewHolder = (TopicViewHolder) holder;
                final PaiNewTopicEntity.DataEntity topic = topics.get(position);
                viewHolder.nameView.setText("" + topic.getName());
                viewHolder.descView.setText("" + topic.getNum_str());
                GenericDraweeHierarchy hierarchy = viewHolder.iconView.getHierarchy();
                Random random = new Random();
                // nextInt(7) gives 0 to 6, so the placeholder is one of the first seven colours in
                // colorRes, picked afresh on every bind.
                int i = random.nextInt(7);
                hierarchy.setPlaceholderImage(colorRes[i]);
                // Concatenating with "" turns a null icon into the text "null" rather than passing
                // null to Uri.parse.
                viewHolder.iconView.setImageURI(Uri.parse("" + topic.getIcon()));
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the tag id as a string, the current follow flag and the position
                        // this row had when bound.
                        Intent intent = new Intent(context, PaiTagActivity.class);
                        intent.putExtra("tag_id", "" + topic.getId());
                        intent.putExtra("pai_follow_topic", topic.getIs_follow());
                        intent.putExtra("pai_new_topic_item_position", position);
                        context.startActivity(intent);
                    }
                });

                // Only is_follow 1 counts as followed; any other value gets the follow style.
                if (topic.getIs_follow() == 1) { //已关注
                    viewHolder.followButton.setText("已关注");
                    viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.color_999999_50));
                    viewHolder.followButton.setBackgroundResource(R.drawable.corner_999_50_hollow);
                } else {
                    viewHolder.followButton.setText("关注");
                    viewHolder.followButton.setTextColor(context.getResources().getColor(R.color.color_15bfff));
                    viewHolder.followButton.setBackgroundResource(R.drawable.corner_15b);
                }

                viewHolder.followButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ScreenUtil.isFastClick judges too quick are dropped before any
                        // login check or request.
                        if (ScreenUtil.isFastClick()) {
                            return;
                        }
                        // A logged-out user is sent to login, and no dialog or request starts.
                        if (!UserManager.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                            return;
                        }
                        if (loadingDialog == null) {
                            loadingDialog = new ProgressDialog(context);
                        }
                        loadingDialog.setMessage("正在加载中");
                        loadingDialog.show();
                        requestFollow(topic.getId(), position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On a reply with ret 0, flips is_follow at position between 1 and 0 and redraws that row; any
     * other ret only closes the dialog. The position is the one captured when the row was bound.
     */
    private void requestFollow(int id, final int position) {
        ForumApi2 forumApi2 = new ForumApi2<>();
        forumApi2.loadTopicDetail("" + id, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity o) {
                handleFollowResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A failed request closes the dialog and leaves the follow state unchanged.
            @Override
            public void onError(Request request, Exception e, int id) {
                super.onError(request, e, id);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            public void handleFollowResult(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (simpleReplyEntity.getRet() == 0) {
                    if (topics.get(position).getIs_follow() == 1) {
                        topics.get(position).setIs_follow(0);
                    } else {
                        topics.get(position).setIs_follow(1);
                    }
                    notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * pos is one past the insertion index, for example the current item count including the
     * footer. With 10 topics and pos 11, the new topics go at index 10, just before the footer.
     */
    public void addTopics(List<PaiNewTopicEntity.DataEntity> topics, int pos) {
        this.topics.addAll(pos - 1, topics);
        // Here topics is the parameter, so the inserted count is the size of the new batch and the
        // range starts where the batch went.
        notifyItemRangeInserted(pos - 1, topics.size());
    }

    public void clearTopics() {
        // Afterwards only the footer remains, at position 0.
        topics.clear();
        notifyDataSetChanged();
    }

    /**
     * position indexes topics directly and must be below its size; only that row is redrawn.
     */
    public void setFollowState(int position, int state) {
        topics.get(position).setIs_follow(state);
        notifyItemChanged(position);
    }

    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // getItemCount() - 1 is the footer's position, so only the footer is redrawn.
        notifyItemChanged(getItemCount() - 1);
    }

    //推荐话题item的holder
    static class TopicViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView descView;
        SimpleDraweeView iconView;
        RelativeLayout itemLayout;
        TextView followButton;

        public TopicViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            descView = (TextView) itemView.findViewById(R.id.tv_description);
            iconView = (SimpleDraweeView) itemView.findViewById(R.id.simpleDraweeView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rel_item_topic);
            followButton = (TextView) itemView.findViewById(R.id.tv_follow);
        }
    }

    //footerView
    static class NewTopicFooterHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;//到底了
        TextView retryView;//点击重试
        ProgressBar progressBar;//加载动画
        LinearLayout footerLayout;

        public NewTopicFooterHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);
        }
    }
}
