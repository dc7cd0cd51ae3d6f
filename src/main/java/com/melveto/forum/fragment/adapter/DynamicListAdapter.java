/*
 * Feeds a ListView with a user's activity entries followed by one footer row that shows a loading,
 * end-of-list or retry state. getView binds each entry's date, text, hit count, like state and
 * first image or video cover, and opens a post or detail screen when the row is tapped. Tapping
 * the like area plays an animation, marks the entry liked in dataList, then sends the like
 * request; praisePost and praiseLocal undo that change when the reply's ret is not 0. The owner
 * drives the footer through setFooterState and setFooterMessage and handles retries through
 * OnRetryClickListener.
 */
package com.melveto.forum.fragment.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.my.ResultUserDynamicEntity;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.squareup.okhttp.Request;

import java.util.List;

public class DynamicListAdapter extends BaseAdapter {

    /**
     * View type ids returned by getItemViewType: every data row is TYPE_ITEM and the single
     * trailing row is TYPE_FOOTER.
     */
    private static int TYPE_ITEM = 0;
    private static int TYPE_FOOTER = 1;
    /**
     * Footer mode read by getView: 1 shows the progress bar, 2 shows the end message or
     * footerMessage, 3 shows the retry text; any other value leaves the footer views as they were
     * last set.
     */
    private int footerState = 1;
    /**
     * Text shown in footer state 2 in place of the no-more view when it is not empty.
     */
    private String footerMessage;

    /**
     * Backing list handed out by getDataList; the like handlers also change entries in it by
     * position.
     */
    private List<ResultUserDynamicEntity.UserDynamicEntity> dataList;
    private Context context;
    private LayoutInflater inflater;
    private OnRetryClickListener retryListener;
    /**
     * Created on the first like request and reused for later ones.
     */
    private ThreadApi<SimpleReplyEntity> requestClient;

    public DynamicListAdapter(Context context, List<ResultUserDynamicEntity.UserDynamicEntity> dataList) {
        this.dataList = dataList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // One extra row for the footer, so an empty list still gives a count of 1, and a list of 3
        // entries puts the footer at position 3.
        return dataList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The last position is the footer and has no entry behind it, so null is returned there.
        if (position + 1 == getCount()) return null;
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 2 entries getCount is 3, so position 2 gives TYPE_FOOTER and positions 0
        // and 1 give TYPE_ITEM.
        if (position + 1 == getCount()) return TYPE_FOOTER;
        return TYPE_ITEM;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ItemHolder holder;
        FooterHolder footerHolder = null;
        int type = getItemViewType(position);
        // Null at the footer position, since that position equals dataList.size(); the item branch
        // below reads item without a null check and relies on running only for data positions.
        final ResultUserDynamicEntity.UserDynamicEntity  item = dataList.size() > 0 && dataList.size() > position ? dataList.get(position) : null;
        // A fresh row inflates the layout for its type and caches its child views in a holder
        // stored as the tag; a recycled row reuses that tag, which matches the type because the
        // list recycles views per view type.
        if (convertView == null) {
            if (type == TYPE_ITEM) {
                holder = new ItemHolder();
                convertView = inflater.inflate(R.layout.item_first, parent, false);
                holder.dayView = ((TextView) convertView.findViewById(R.id.tv_day));
                holder.monthView = ((TextView) convertView.findViewById(R.id.tv_month));
                holder.contentView = ((TextView) convertView.findViewById(R.id.tv_content));
                holder.readNumView = ((TextView) convertView.findViewById(R.id.tv_read_num));
                holder.likeNameView = ((TextView) convertView.findViewById(R.id.tv_like_name));
                holder.likeIconView = ((ImageView) convertView.findViewById(R.id.iv_like));
                holder.imageFrameLayout = ((FrameLayout) convertView.findViewById(R.id.fl_image));
                holder.numLayout = ((LinearLayout) convertView.findViewById(R.id.ll_num));
                holder.imageView = ((SimpleDraweeView) convertView.findViewById(R.id.iv_image));
                holder.numberView = ((TextView) convertView.findViewById(R.id.tv_number));
                holder.firstLayout = ((LinearLayout) convertView.findViewById(R.id.ll_first));
                holder.secondLayout = ((LinearLayout) convertView.findViewById(R.id.ll_second));
                holder.zanOperationLayout = ((LinearLayout) convertView.findViewById(R.id.ll_zan_operation));
                holder.oldYearLayout = ((LinearLayout) convertView.findViewById(R.id.ll_old_year));
                holder.oldYearView = ((TextView) convertView.findViewById(R.id.tv_old_year));
                convertView.setTag(holder);
            } else if (type == TYPE_FOOTER) {
                footerHolder = new FooterHolder();
                convertView = inflater.inflate(R.layout.item_footer, parent, false);
                footerHolder.noMoreView = ((TextView) convertView.findViewById(R.id.tv_footer_nomore));
                footerHolder.retryView = ((TextView) convertView.findViewById(R.id.tv_footer_again));
                footerHolder.progressView = ((ProgressBar) convertView.findViewById(R.id.pro_footer));
                footerHolder.messageLayout = (RelativeLayout) convertView.findViewById(R.id.ll_permission_msg);
                footerHolder.messageView = (TextView) convertView.findViewById(R.id.tv_msg);
                convertView.setTag(footerHolder);
                holder = null;
            } else {
                holder = null;
            }
        } else {
            if (type == TYPE_FOOTER) {
                footerHolder = (FooterHolder) convertView.getTag();
                holder = null;
            } else {
                holder = (ItemHolder) convertView.getTag();
            }
        }

        // In states 1 to 3 exactly one of progress, retry, no-more or message is made visible.
        if (type == TYPE_FOOTER) {
            switch (footerState) {
                case 1:
                    footerHolder.progressView.setVisibility(View.VISIBLE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.messageLayout.setVisibility(View.GONE);
                    break;
                case 2:
                    footerHolder.progressView.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.GONE);
                    if (!StringUtils.isEmpty(footerMessage)){
                        footerHolder.messageLayout.setVisibility(View.VISIBLE);
                        footerHolder.messageView.setText(footerMessage);
                        footerHolder.noMoreView.setVisibility(View.GONE);
                    }else {
                        footerHolder.messageLayout.setVisibility(View.GONE);
                        footerHolder.noMoreView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    footerHolder.progressView.setVisibility(View.GONE);
                    footerHolder.retryView.setVisibility(View.VISIBLE);
                    footerHolder.noMoreView.setVisibility(View.GONE);
                    footerHolder.messageLayout.setVisibility(View.GONE);
                    break;
            }
            // The retry tap only forwards to the registered listener; with none registered it does
            // nothing.
            footerHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
        } else if (type == TYPE_ITEM) {
            // Source 1 entries show their content and all others their subject; a null or empty
            // text falls back to an empty string before rich text formatting.
            String contentStr = "";
            if (item.getSource() == 1){
                contentStr = item.getContent();
            }else{
                contentStr = item.getSubject();
            }
            if (StringUtils.isEmpty(contentStr)){
                contentStr ="";
            }
            // The year banner is shown only when the entry carries a year to show.
            if (!StringUtils.isEmpty(item.getShow_year())){
                holder.oldYearLayout.setVisibility(View.VISIBLE);
                holder.oldYearView.setText(item.getShow_year());
            }else {
                holder.oldYearLayout.setVisibility(View.GONE);
            }
            holder.contentView.setText(RichTextUtils.applyRichTextWithAt(context,holder.contentView,""+contentStr,""+contentStr,true,null,0,0,true));


            holder.readNumView.setText(item.getHits());
            // Day and month are shown together only when both are present; otherwise the alternate
            // date layout is shown.
            if (!StringUtils.isEmpty(item.getDate_day()) && !StringUtils.isEmpty(item.getDate_month())) {
                holder.firstLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.GONE);
                holder.dayView.setText(item.getDate_day());
                holder.monthView.setText(item.getDate_month());
            } else {
                holder.firstLayout.setVisibility(View.GONE);
                holder.secondLayout.setVisibility(View.VISIBLE);
            }

               // A count of zero shows the label text instead of the number.
               if (item.getPingcount() == 0){
                   holder.likeNameView.setText("点赞");
               }else {
                   holder.likeNameView.setText(String.valueOf(item.getPingcount()));

               }
               // A liked entry gets a tinted pressed icon and a tinted label; any other value gets
               // the normal icon and a grey label.
               if (item.getIs_liked()==1){

                   holder.likeIconView.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(context, R.mipmap.icon_like_small_pressed), ContextCompat.getColor(context, R.color.color_pai_zan_tint)));

                   holder.likeNameView.setTextColor(context.getResources().getColor(R.color.color_pai_zan_tint));

               }else {
                   holder.likeIconView.setImageResource(R.mipmap.icon_like_small_normal);
                   holder.likeNameView.setTextColor(context.getResources().getColor(R.color.color_BBBBBB));

               }


            // A new listener is attached on each bind so it captures this row's position, item and
            // holder rather than those of the row the view was recycled from.
            holder.zanOperationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                        // Logged-out users are sent to the login screen; logged-in users can only
                        // add a like, since a tap on an entry whose is_liked is not 0 does
                        // nothing.
                        if (UserManager.getInstance().isLogin()) {
                            // 点赞
                            if (item.getIs_liked() == 0) {
                                // Clicks are blocked until the animation ends so a second tap
                                // cannot start another like on the same row.
                                holder.zanOperationLayout.setClickable(false);
                                final AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.btn_like_click);
                                set.setTarget(holder.likeIconView);
                                set.start();
                                // Adding the listener after start() still works because the end
                                // callback fires only when the animation finishes later.
                                set.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        // The entry is marked liked and its count raised before
                                        // the request is sent, so the list updates at once; the
                                        // request callbacks lower it again if the reply's ret is
                                        // not 0. Example: a count of 4 becomes 5 here and goes
                                        // back to 4 on a failing reply.
                                        dataList.get(position).setIs_liked(1);
                                        int praiseCount =dataList.get(position).getPingcount() ;
                                        dataList.get(position).setPingcount(praiseCount+1);
                                        notifyDataSetChanged();

                                        holder.zanOperationLayout.setClickable(true);
                                        // Source 0 entries go through praisePost and all other
                                        // sources through praiseLocal, each keyed by the entry's
                                        // tid.
                                        if (item.getSource()==0){
                                            praisePost(String.valueOf(item.getAuthorid()),String.valueOf(item.getTid()),item.getSubject(),position);
                                        }else {
                                            praiseLocal(String.valueOf(item.getTid()),position);
                                        }

                                    }
                                });
                            }

                        } else {
                            Intent i = new Intent(context, LoginActivity.class);
                            context.startActivity(i);
                        }



                }
            });

            // A video with a URL shows the image frame with the count hidden, using the first
            // attachment as the cover if there is one; otherwise attachments show the frame with
            // the first attachment's image and its count; with neither, the frame is hidden.
            if (item.getVideo() != null && item.getVideo().size() >0&& !StringUtils.isEmpty(item.getVideo().get(0).getUrl())){
                holder.imageFrameLayout.setVisibility(View.VISIBLE);
                holder.numLayout.setVisibility(View.GONE);
                if (item.getAttaches() != null && item.getAttaches().size()>0&& !StringUtils.isEmpty(item.getAttaches().get(0).getUrl())){
                    holder.imageView.setImageURI(Uri.parse(item.getAttaches().get(0).getUrl()));
                }
            }else if (item.getAttaches()!= null && item.getAttaches().size()>0&& !StringUtils.isEmpty(item.getAttaches().get(0).getUrl())) {
                holder.imageFrameLayout.setVisibility(View.VISIBLE);
                holder.numLayout.setVisibility(View.VISIBLE);
                holder.imageView.setImageURI(Uri.parse(item.getAttaches().get(0).getUrl()));
                holder.numberView.setText(item.getAttaches().get(0).getNum());
            } else {
                holder.imageFrameLayout.setVisibility(View.GONE);
            }
        }
        // Every row, footer included, gets this listener; the bounds check makes a footer tap do
        // nothing, because its position equals dataList.size().
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position>=0 && dataList.size()>0 && dataList.size()>position){
                    ResultUserDynamicEntity.UserDynamicEntity entity = dataList.get(position);
                    Intent i = null;
                    // Source 1 opens the detail screen with an id extra and source 0 opens the
                    // post screen with a tid extra; any other source opens nothing.
                    if (entity.getSource() == 1) {
                        i = new Intent(context, PaiDetailActivity.class);
                        i.putExtra("id",entity.getTid()+"");
                    }else if(entity.getSource() == 0){
                        i = new Intent(context, PostActivity.class);
                        i.putExtra("tid",entity.getTid()+"");
                    }


                    if (i != null) {
                        context.startActivity(i);
                    }

                }

            }
        });

        return convertView;
    }

    /**
     * Sends the like for a source 0 entry and reverts the like already applied at position when
     * the reply's ret is not 0; the first argument is forwarded to sendMention in its fid slot.
     */
    private void praisePost(String fid, String tid,String subject,int position) {
        if (requestClient == null) {
            requestClient = new ThreadApi<>();
        }
        requestClient.sendMention(1, fid + "", tid + "",subject, 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleReply(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Called from onSuccess: a ret of 0 keeps the like already applied to the entry, while
            // any other ret sets is_liked back to 0 and lowers the count by one; exceptions thrown
            // here are logged and not passed on.
            public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    if (simpleReplyEntity.getRet() == 0) {
                        String username2 = UserManager.getInstance().getUid2() + "";
                        String uid2 = UserManager.getInstance().getUsername2() + "";
                        String facw_url2 = UserManager.getInstance().getFaceUrl() + "";


                    } else {
                        dataList.get(position).setIs_liked(0);
                        int praiseCount =dataList.get(position).getPingcount() ;
                        dataList.get(position).setPingcount(praiseCount-1);
                        notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("requestTiePing", "点赞：" + e.toString());
                }


            }

        });
    }

    /**
     * Same flow as praisePost, but for entries of other sources, sending the entry's tid through
     * updateSideOrder.
     */
    private void praiseLocal(String localId, int position) {
        if (requestClient == null) {
            requestClient = new ThreadApi<>();
        }
        requestClient.updateSideOrder(localId + "", 2, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleReply(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    if (simpleReplyEntity.getRet() == 0) {
                        String username2 = UserManager.getInstance().getUid2() + "";
                        String uid2 = UserManager.getInstance().getUsername2() + "";
                        String facw_url2 = UserManager.getInstance().getFaceUrl() + "";


                    } else {
                        dataList.get(position).setIs_liked(0);
                        int praiseCount =dataList.get(position).getPingcount() ;
                        dataList.get(position).setPingcount(praiseCount-1);
                        notifyDataSetChanged();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("requestLocalPing", "点赞：" + e.toString());
                }


            }

        });
    }

    public void setOnRetryClickListener(OnRetryClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface OnRetryClickListener {
        public void onRetry();
    }

    public List<ResultUserDynamicEntity.UserDynamicEntity> getDataList() {
        return dataList;
    }

    /**
     * Changing the state refreshes the list so the footer row is rebound in the new mode.
     */
    public void setFooterState(int state) {
        footerState = state;
        notifyDataSetChanged();
    }

    /**
     * Unlike setFooterState this does not refresh the list, so the new text shows on the next
     * rebind, for example after a later setFooterState call.
     */
    public void setFooterMessage(String footerMessage) {
        this.footerMessage = footerMessage;
    }

    /**
     * Cached child views of one data row, stored as the row view's tag.
     */
    public static class ItemHolder{
        private TextView dayView, monthView, contentView, readNumView, likeNameView;
        private ImageView likeIconView;
        private FrameLayout imageFrameLayout;
        private LinearLayout numLayout;
        private SimpleDraweeView imageView;
        private TextView numberView;
        private LinearLayout firstLayout, secondLayout,zanOperationLayout;
        private LinearLayout oldYearLayout;
        private TextView oldYearView;

    }

    /**
     * Cached child views of the footer row, stored as its tag.
     */
    public static class FooterHolder{
        TextView noMoreView, retryView;
        ProgressBar progressView;
        RelativeLayout messageLayout;
        TextView messageView;
    }
}
