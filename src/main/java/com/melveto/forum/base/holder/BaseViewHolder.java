/*
 * Provides a RecyclerView row holder that finds child views by id once, keeps them in a per-holder
 * cache, and exposes chained binders that fill forum list rows. The binders cover images, a video
 * cover, like avatars, reply previews, expandable rich text, a nine-image grid and the load-more
 * footer. Every binder looks its views up through the shared cache, so each lookup after the first
 * is a map read. Most binders return this so calls can be chained. Binders that use fixed resource
 * ids work only when the inflated row layout contains those ids.
 */
package com.melveto.forum.base.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiLikeListActivity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.TopicEntity;
import com.melveto.forum.fragment.pai.listener.DetailClickListener;
import com.melveto.forum.fragment.pai.listener.ReplyPositionClickListener;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.video.VideoClickListener;
import com.melveto.forum.video.VideoLongClickListener;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.melveto.forum.wedgit.YcNineImageLayout.YcNineGridView;
import com.melveto.forum.wedgit.dialog.PaiReplyMenuDialog;
import com.wangjing.expandablelayout.ExpandableTextview;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的ViewHolder
 */

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps view id to the view found under itemView; it is filled lazily by getView and
     * getViewById and lives as long as the holder.
     */
    private final SparseArray<View> viewCache;
    /**
     * Hides the superclass field of the same name; the constructor points both at the same row
     * view.
     */
    public View itemView;

    public BaseViewHolder(View itemView) {
        super(itemView);
        this.viewCache = new SparseArray<>();
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * Returns this so several setters can be chained on one holder.
     */
    public BaseViewHolder setText2(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 设置图片
     */
    public BaseViewHolder setImageResource2(int viewId, int imageResId) {
        ImageView view = getView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * @desc 设置图片
     */
    public BaseViewHolder setImageUri(int viewId, String value) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(value);
        return this;
    }

    public BaseViewHolder setImageUri(int viewId, Uri uri) {
        SimpleDraweeView view = getView(viewId);
        view.setImageURI(uri);
        return this;
    }

    /**
     * Parses the string into a Uri and hands it to ImageUtil.loadImage instead of setting the URI
     * on the view directly as setImageUri does.
     */
    public BaseViewHolder loadImageUri(int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        ImageUtil.loadImage(view, Uri.parse(url));
        return this;
    }

    /**
     * Sizes the video box to the clip's aspect ratio, shows the cover and play icon, and wires tap
     * and long-press handlers that get the same url, path and size.
     */
    public BaseViewHolder bindVideo(Context context, final String videoUrl,
                                    String path, int width, int height) {

        SimpleDraweeView sdvCover = getView(R.id.sdv_cover);
        ImageView imvPlay = getView(R.id.imv_play);
        RelativeLayout rlVideo = getView(R.id.rl_video);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rlVideo.getLayoutParams();
        // Landscape clips get the long width and portrait or square clips the small width; the
        // height keeps the ratio, so 1920x1080 gives height = long width × 0.5625 and 720x1280
        // gives small width × about 1.78.
        if (width > height) {
            params.width = (int) ScreenUtil.getDimension(R.dimen.list_video_long_width);
            params.height = (int) (params.width * ((float) height / (float) width));
        } else {
            params.width = (int) ScreenUtil.getDimension(R.dimen.list_video_small_width);
            params.height = (int) (params.width * ((float) height / (float) width));
        }
        setImageUri(R.id.sdv_cover, ImageUtil.toDisplayUri(context, path));
        sdvCover.setVisibility(View.VISIBLE);
        imvPlay.setVisibility(View.VISIBLE);
        rlVideo.setOnClickListener(new VideoClickListener(context, videoUrl, path, width, height));
        rlVideo.setOnLongClickListener(new VideoLongClickListener(context, videoUrl, path, width, height));

        return this;
    }

    public BaseViewHolder loadImage(Context context, int viewId, String url) {
        SimpleDraweeView view = getView(viewId);
        ImageUtil.displayImage(context, view, "" + url);
        return this;
    }

    public BaseViewHolder bindUserLevel(int id, String vip, String avatar, int userId, String verifyType, String author) {
        UserLevelLayout level = getView(R.id.level_view);
        level.setLevelInfo(vip, avatar, id, userId, verifyType, author);
        return this;
    }

    //设置点赞状态标的颜色
    public BaseViewHolder setLikeIcon(Context context, int likeViewId, int liked) {
        ImageView view = getView(likeViewId);
        if (liked == 1) {
            Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed);
            drawable = TintUtil.tintDrawable(drawable, ContextCompat.getColor(context, R.color.color_pai_zan_tint));
            view.setImageDrawable(drawable);
        } else {
            view.setImageResource(R.mipmap.icon_pai_zan);
        }
        return this;
    }

    /**
     * Fills up to eight avatar slots from the like list, hides the slots it does not need, sets
     * the count text and opens the like list screen on tap.
     */
    public BaseViewHolder bindLikes(final Context context, int likeNum, final int side_id, List<InfoFlowPaiEntity.Like> like) {
        final SimpleDraweeView[] sdvLikes = new SimpleDraweeView[8];
        TextView likeNumTv = getView(R.id.tv_zan_num);
        final LinearLayout llLikeMore = getView(R.id.like_Layout);

        // A null list is treated as empty, which hides the whole like row.
        if (like == null) like = new ArrayList<>();
        if (like.size() == 0) {
            llLikeMore.setVisibility(View.GONE);
        } else {
            llLikeMore.setVisibility(View.VISIBLE);
        }
        sdvLikes[0] = getView(R.id.sdv_head_one);
        sdvLikes[1] = getView(R.id.sdv_head_two);
        sdvLikes[2] = getView(R.id.sdv_head_three);
        sdvLikes[3] = getView(R.id.sdv_head_four);
        sdvLikes[4] = getView(R.id.sdv_head_five);
        sdvLikes[5] = getView(R.id.sdv_head_six);
        sdvLikes[6] = getView(R.id.sdv_head_seven);
        sdvLikes[7] = getView(R.id.sdv_head_eight);

        // Slot j shows avatar j while j is less than the list size, so a list of three shows slots
        // 0 to 2 and hides 3 to 7.
        for (int j = 0; j < sdvLikes.length; j++) {
            if (j < like.size()) {
                ImageUtil.displayImage(context, sdvLikes[j], like.get(j).getAvatar());
                sdvLikes[j].setVisibility(View.VISIBLE);
            } else {
                sdvLikes[j].setVisibility(View.GONE);
            }
        }
        // The larger of the two counts wins; likeNum 3 with five entries in the list shows 5.
        if (like.size() > likeNum) {//若数据不一致以集合为准
            likeNumTv.setText(like.size() + "赞");
        } else {
            likeNumTv.setText(likeNum + "赞");
        }
        llLikeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PaiLikeListActivity.class);
                // The id is sent as a string extra.
                intent.putExtra("side_id", "" + side_id);
                context.startActivity(intent);
            }
        });
        return this;
    }

    /**
     * Shows up to four reply previews taken from item's reply list, styles each one, wires tap and
     * long-press on it, and shows a see-all link when there are more than four.
     */
    public BaseViewHolder bindReplies(final Context context, int replyNum, final InfoFlowPaiEntity item,
                                      FragmentManager fm, RecyclerView.Adapter adapter) {
        LinearLayout commentMoreLl = getView(R.id.reply_Layout);
        TextView[] commentTvs = new TextView[4];
        commentTvs[0] = getViewById(R.id.tv_pinglun_one);
        commentTvs[1] = getViewById(R.id.tv_pinglun_two);
        commentTvs[2] = getViewById(R.id.tv_pinglun_three);
        commentTvs[3] = getViewById(R.id.tv_pinglun_four);
        View divide1 = getView(R.id.divier2);
        TextView allCommentTv = getView(R.id.tv_pinglun_num);
        // The reply block is visible only for a positive count; zero or a negative count hides it.
        if (replyNum > 0) {
            commentMoreLl.setVisibility(View.VISIBLE);
        } else {
            commentMoreLl.setVisibility(View.GONE);
        }

        for (int j = 0; j < commentTvs.length; j++) {
            // Slot j reads item.getReplies().get(j) whenever j < replyNum, so the list must hold
            // at least min(replyNum, 4) entries.
            if (j < replyNum) {
                final InfoFlowPaiEntity.Reply reply = item.getReplies().get(j);
                commentTvs[j].setVisibility(View.VISIBLE);
                // With no reply target nickname the line gets the plain author header; otherwise
                // it gets author and target.
                if (TextUtils.isEmpty(item.getReplies().get(j).getReply_nickname())) {
                    RichTextUtils.applyReplyHeader(context, commentTvs[j], item.getReplies().get(j).getNickname(), item.getReplies().get(j).getContent(),
                            item.getReplies().get(j).getUser_id(), true);
                } else {
                    RichTextUtils.applyReplyHeaderWithTarget(context, commentTvs[j], reply.getNickname(),
                            reply.getReply_nickname(), reply.getContent(), reply.getUser_id(), reply.getReply_user_id(), true);
                }
                // Reward type 3 is drawn in its own color; every other type uses the default text
                // color.
                if (reply.getReward_type() == 3) {
                    commentTvs[j].setTextColor(Color.parseColor("#FF7A7A"));
                } else {
                    commentTvs[j].setTextColor(Color.parseColor("#333333"));
                }
                // The anonymous listener needs a final copy of the loop index.
                final int index = j;
                commentTvs[j].setOnClickListener(new ReplyPositionClickListener(item, index, context, commentTvs[index].getWindowToken(),
                        fm, adapter));
                commentTvs[j].setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new PaiReplyMenuDialog(context, item, index, adapter).show();
                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });
            } else {
                commentTvs[j].setVisibility(View.GONE);
            }
        }
        // The see-all link and its divider appear only past the four slots; replyNum 6 shows them,
        // replyNum 4 hides them.
        if (replyNum > commentTvs.length) {
            allCommentTv.setVisibility(View.VISIBLE);
            divide1.setVisibility(View.VISIBLE);
        } else {
            allCommentTv.setVisibility(View.GONE);
            divide1.setVisibility(View.GONE);
        }
        allCommentTv.setText("查看全部(" + replyNum + ")");
        allCommentTv.setOnClickListener(new DetailClickListener(context, item.getId() + ""));
        return this;
    }

    /**
     * Hides the text view for empty or null content; otherwise builds a span with mentions and
     * topics and hands it to the expandable view with this row's position and the shared
     * collapsedStatus map.
     */
    public BaseViewHolder bindExpandableText(Context context, SparseBooleanArray collapsedStatus, int position,
                                             int textId, int expandTextId, String content,
                                             List<TopicEntity.DataEntity> topicList, int tagId, int gameId) {
        ExpandableTextview expandText = getView(textId);
        if (TextUtils.isEmpty(content)) {
            expandText.setVisibility(View.GONE);
        } else {
            expandText.setVisibility(View.VISIBLE);
            // The span is built against the inner text view found by expandTextId.
            Spannable span = RichTextUtils.applyRichTextWithAt(context,
                    (TextView) getViewById(expandTextId), content, content,
                    true, topicList, gameId, tagId, true);
            expandText.setText(span, collapsedStatus, position);
        }
        return this;
    }

    /**
     * Passes false and the item's ad flag to the grid with the item.
     */
    public BaseViewHolder bindNineGrid(int p, int viewId, InfoFlowPaiEntity item) {
        YcNineGridView nineGrid = getView(viewId);
        nineGrid.setData(item, false, item.getIs_ad());
        return this;
    }

    /**
     * Stores the item as the grid's tag and returns the grid itself rather than the holder.
     */
    public YcNineGridView setNineGridTag(int viewId, InfoFlowPaiEntity item) {
        YcNineGridView nineGrid = getView(viewId);
        nineGrid.setTag(item);
        return nineGrid;
    }

    public YcNineGridView getNineGrid(int viewId) {
        YcNineGridView nineGrid = getView(viewId);
        return nineGrid;
    }

    /**
     * A false flag uses INVISIBLE, so the view keeps its space in the layout.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Does nothing when the id is not found under the row view.
     */
    public BaseViewHolder setGone(int viewId) {
        View view = getView(viewId);
        if (view == null)
            return this;
        view.setVisibility(View.GONE);
        return this;
    }

    /**
     * 设置点击
     */
    public BaseViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Checks the cache first and falls back to findViewById, storing the result; the cast is
     * unchecked, so a wrong type fails at the caller's assignment.
     */
    public <T extends View> T getView(int viewId) {
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return (T) view;
    }

    /**
     * Has the same lookup and shares the same cache as getView.
     */
    public <T extends View> T getViewById(int viewId) {
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Shows one footer element for states 1103 to 1106, hides them all for 1107, and for any other
     * value only resets the background.
     */
    public void setFooterState(int footerState, final Handler handler) {
        ProgressBar pbFooter = getView(R.id.pro_footer);
        TextView tvNoMore = getView(R.id.tv_footer_nomore);
        TextView tvAgainLoad = getView(R.id.tv_footer_again);
        TextView tvLoadMore = getView(R.id.tv_footer_loadmore);
        LinearLayout llFooter = getView(R.id.ll_footer);
        // The background is set to white on every call, whatever the state.
        llFooter.setBackgroundColor(Color.WHITE);
        switch (footerState) {
            case 1103:
                //显示加载进度
                pbFooter.setVisibility(View.VISIBLE);
                tvLoadMore.setVisibility(View.GONE);
                tvNoMore.setVisibility(View.GONE);
                tvAgainLoad.setVisibility(View.GONE);
                break;
            case 1104:
                //显示加载更多
                pbFooter.setVisibility(View.GONE);
                tvLoadMore.setVisibility(View.VISIBLE);
                tvNoMore.setVisibility(View.GONE);
                tvAgainLoad.setVisibility(View.GONE);
                break;
            case 1105:
                //显示没有更多
                tvLoadMore.setVisibility(View.GONE);
                pbFooter.setVisibility(View.GONE);
                tvNoMore.setVisibility(View.VISIBLE);
                tvAgainLoad.setVisibility(View.GONE);
                break;
            // This state shows the retry text and binds its tap to the handler.
            case 1106:
                tvLoadMore.setVisibility(View.GONE);
                pbFooter.setVisibility(View.GONE);
                tvNoMore.setVisibility(View.GONE);
                tvAgainLoad.setVisibility(View.VISIBLE);

                //点击重新加载，发送消息
                tvAgainLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the same value as the progress state, so the handler can start
                        // loading again.
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
            case 1107:
                //全部隐藏
                tvLoadMore.setVisibility(View.GONE);
                pbFooter.setVisibility(View.GONE);
                tvNoMore.setVisibility(View.GONE);
                tvAgainLoad.setVisibility(View.GONE);
                break;
        }
    }
}
