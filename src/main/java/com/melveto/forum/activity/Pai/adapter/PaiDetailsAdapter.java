/*
 * Drives a RecyclerView that shows one post in detail. The rows are a header (author, text, photos
 * or video), an optional reward or gift row, an optional like row, a share row, one row per reply,
 * and a footer. getItemCount and getItemViewType work out that layout from shared state:
 * hasReward, the like list on side, and replies. onBindViewHolder then branches on the holder's
 * class and reads the same fields. The setters do not notify, so the host must refresh after
 * calling them. Like, follow and delete requests change side or replies in their callbacks, then
 * rebind rows and report back through Handler message codes or the optional LikeListener.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.Forum.RankListActivity;
import com.melveto.forum.activity.GiftListActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.BindPhoneActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiLikeListActivity;
import com.melveto.forum.activity.Pai.Pai_NearDynamicActivity;
import com.melveto.forum.activity.Pai.RewardActivity;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.common.CommonAvatarEntity;
import com.melveto.forum.entity.gift.GiftSourceEntity;
import com.melveto.forum.entity.pai.PaiDetailsEntity;
import com.melveto.forum.entity.reward.RewardDataEntity;
import com.melveto.forum.redpacket.EmptyPayloadB;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ShareHelper;
import com.melveto.forum.util.SpanUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.video.VideoClickListener;
import com.melveto.forum.video.VideoLongClickListener;
import com.melveto.forum.wedgit.AutoSudokuLinearLayout;
import com.melveto.forum.wedgit.AutoTextView;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.melveto.forum.wedgit.dialog.CopyDialog;
import com.melveto.forum.wedgit.dialog.PaiReplyDialog;
import com.melveto.forum.wedgit.dialog.gift.GiftDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaiDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct. The header is always position 0 and the footer is always the last
     * position.
     */
    private final static int TYPE_HEAD = 0;
    private final static int TYPE_FOOTER = 8;

    /**
     * The reward and gift types each have a vertical and a horizontal variant, chosen by
     * layoutMode; the vertical one is picked when layoutMode is 1.
     */
    private final static int TYPE_ZAN = 1;
    private final static int TYPE_REWARD_VERTICAL = 2;
    private final static int TYPE_REWARD_HORIZENTAL = 3;
    private final static int TYPE_GIFT_VERTICAL = 4;
    private final static int TYPE_GIFT_HORIZENTAL = 5;
    private final static int TYPE_PAI_SHARE = 6;

    /**
     * Every position that is not the header, reward/gift, like, share or footer row is a reply.
     */
    private final static int TYPE_REPLY = 7;

    /**
     * Created once from the constructor's context and used for every row layout in
     * onCreateViewHolder.
     */
    private LayoutInflater inflater;

    private Context context;
    /**
     * Footer display state read in the footer branch of onBindViewHolder: 1 spinner, 2 "no more",
     * 3 retry, 4 load all, 5 empty-replies view. Any other value leaves the footer's views as they
     * were. It starts at 1, so a spinner shows until the host calls setFooterState.
     */
    private int footerState = 1;
    /**
     * Host handler that receives this adapter's events as message codes: 1 retry, 2 reply to a
     * reply (with a Bundle), 17 load all, 2048 after a like refresh, and 2052 from the
     * empty-replies icon.
     */
    private Handler handler;

    /**
     * Starts as an empty entity, not null, so getItemCount and getItemViewType can call its
     * getters before setSide is first called.
     */
    private PaiDetailsEntity.DataEntity.SideEntity side = new PaiDetailsEntity.DataEntity.SideEntity();
    private PaiDetailsEntity.DataEntity.RewardEntity reward = new PaiDetailsEntity.DataEntity.RewardEntity();
    private PaiDetailsEntity.DataEntity.GiftEntity gift = new PaiDetailsEntity.DataEntity.GiftEntity();
    private PaiDetailsEntity.DataEntity.RedPacketEntity redPacket = new PaiDetailsEntity.DataEntity.RedPacketEntity();

    /**
     * Reply rows map onto this list with an offset. Each reply index is its position minus the
     * header and share rows, minus the like row when shown, minus hasReward.
     */
    private List<PaiDetailsEntity.DataEntity.RepliesEntity> replies = new ArrayList<>();
    /**
     * 1 selects the reward row types. Any other positive value selects the gift row types. Zero or
     * less removes the row, because setRewardMode then sets hasReward to 0.
     */
    private int rewardMode = 0;//打赏模式
    /**
     * Filled from the header's rendered content each time the header binds. ShareClickListener
     * prefers it over side's raw content.
     */
    private String shareText="";//分享提示文字
    /**
     * 1 selects the vertical layouts and shows more text. Several checks in onBindViewHolder test
     * for 0 explicitly, so a value other than 0 or 1 takes neither compact branch there.
     */
    private int layoutMode = 1;//显示模式

    private Activity activity;
    /**
     * Always 0 or 1. It is both the number of reward/gift rows and the shift that every later
     * position, reply index and refreshSideRow target has to allow for.
     */
    private int hasReward = 0;
    /**
     * Rebuilt and posted on the handler after each like request finishes; null until the first
     * one.
     */
    private Runnable refreshRunnable;
    private FragmentManager fragmentManager;
    private ProgressDialog loadingDialog;
    /**
     * Once true, the send-gift button shows the static image instead of the animated one on later
     * binds.
     */
    private boolean giftSent = false;
    /**
     * One inflated view per gift record, rebuilt on every gift-row bind. A view's index here
     * matches the index of the avatar slot in giftFaces, which the ticker listener relies on to
     * move the highlight border.
     */
    private List<View> rollViews=new ArrayList<>();

    /**
     * Works out each row's type from position in a fixed order. Example with hasReward 1 and two
     * likes: 0 header, 1 reward or gift, 2 like, 3 share, then replies, with the last position as
     * footer. Without reward or likes: 0 header, 1 share, then replies.
     */
    @Override
    public int getItemViewType(int position)
    {
        // Position 0 is the header whatever the other state.
        if (position == 0)
        {
            return TYPE_HEAD;
        }
        // With a reward/gift row, the like and share rows move down by one position.
        if (hasReward > 0) {
            if (position == 1) {
                if (rewardMode == 1) {//打赏模式
                    if (layoutMode == 1) {
                        return TYPE_REWARD_VERTICAL;
                    }
                    return TYPE_REWARD_HORIZENTAL;
                } else {//送礼模式
                    if (layoutMode == 1) {
                        return TYPE_GIFT_VERTICAL;
                    }
                    return TYPE_GIFT_HORIZENTAL;
                }
            } else if (side.getLikes() != null && side.getLikes().size() > 0)//有人赞过
            {
                // When a like row exists, the share row follows it at position 3.
                if (position == 2) {
                    return TYPE_ZAN;
                } else if (position == 3) {
                    return TYPE_PAI_SHARE;
                }
            } else {
                // With no likes, the share row takes position 2, right after the reward/gift row.
                if (position == 2) {
                    return TYPE_PAI_SHARE;
                }
            }
        }else//无打赏
        {
            // Same layout as above without the reward/gift row, so every slot moves up one.
            if (side.getLikes() != null && side.getLikes().size() > 0)//有人赞过
            {
                if (position == 1) {
                    return TYPE_ZAN;
                } else if (position == 2) {
                    return TYPE_PAI_SHARE;
                }
            } else {
                if (position == 1) {
                    return TYPE_PAI_SHARE;
                }
            }
        }

        // Positions left after the fixed rows are replies, except the very last one, which is the
        // footer.
        if ((position+1)==getItemCount())
        {
            return TYPE_FOOTER;
        }else
        {
            return TYPE_REPLY;
        }
    }

    /**
     * Counts the replies, plus 2 for the header and share rows, hasReward for the reward/gift row,
     * and 1 for the footer. A like row is added only when like_num is non-zero and the likes list
     * is non-empty. Example: 5 replies, reward on, 3 likes gives 5 + 2 + 1 + 1 + 1 = 10 rows.
     */
    @Override
    public int getItemCount()
    {
        int count;
        count=replies.size()+2+hasReward+1;
        if (side.getLikes()!=null&&side.getLike_num()!=0&&!side.getLikes().isEmpty())
        {
            count++;
        }

        return count;
    }



    /**
     * The context is cast to Activity, so passing a plain Context throws ClassCastException. The
     * Activity is later used for startActivityForResult from the gift row. The spinner dialog
     * built here is shown while a follow request runs.
     */
    public PaiDetailsAdapter(Context context,FragmentManager fragmentManager, Handler handler)
    {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.handler = handler;
        this.fragmentManager=fragmentManager;
        this.activity= (Activity) context;
        this.likeApi=new ForumApi2<>();
        this.followApi=new ForumApi3<>();
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    /**
     * Replaces the post data without notifying; the host refreshes afterwards.
     */
    public void setSide(PaiDetailsEntity.DataEntity.SideEntity side)
    {
        this.side = side;
    }

    /**
     * Also derives hasReward, which adds or removes the reward/gift row and shifts every later
     * position. Example: 2 gives hasReward 1 and gift row types; 0 or a negative value gives
     * hasReward 0.
     */
    public void setRewardMode(int rewardMode) {
        this.rewardMode = rewardMode;
        if (rewardMode>0)
        {
            hasReward=1;
        }else
        {
            hasReward=0;
        }
    }

    /**
     * Only affects rows bound after the host refreshes, since nothing is notified here.
     */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setReward(PaiDetailsEntity.DataEntity.RewardEntity reward) {
        this.reward = reward;
    }

    public void setGift(PaiDetailsEntity.DataEntity.GiftEntity gift) {
        this.gift = gift;
    }

    public void setRedPacket(PaiDetailsEntity.DataEntity.RedPacketEntity redPacket) {
        this.redPacket = redPacket;
    }

    /**
     * Appends the given replies after the existing ones and does not notify; the Type argument is
     * not read.
     */
    public void addReplies(List<PaiDetailsEntity.DataEntity.RepliesEntity> replies,int Type)
    {
        for (PaiDetailsEntity.DataEntity.RepliesEntity entity:this.replies)
        {
            if (entity.getIsMock()==2)
            {
                replies.remove(entity);
            }
        }
        this.replies.addAll(replies);
    }

    /**
     * Adds one reply at the end of the list and notifies an insert at the adapter's last position,
     * which the footer occupies once the count has grown.
     */
    public void addReply(PaiDetailsEntity.DataEntity.RepliesEntity reply)
    {
        replies.add(reply);
        notifyItemInserted(getItemCount()-1);
    }

    /**
     * Returns getItemCount minus the replies minus the footer, which is the number of fixed rows
     * above the replies and so the position of the first reply. Example: hasReward 1 with a like
     * row gives 2 + 1 + 1 = 4. onBindViewHolder compares against it to find the first reply row.
     */
    public int getReplyCount() {
        int count;
        count=getItemCount()-replies.size()-1;
        return count;
    }

    /**
     * Empties the reply list and rebinds everything, leaving only the fixed rows and the footer.
     */
    public void clearReplies()
    {
        replies.clear();
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout for the type chosen by getItemViewType. The reward and gift variants
     * share one holder class each, so their layouts must contain the same view ids. Unknown types
     * fall through to the footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        switch (viewType)
        {
            case TYPE_HEAD:
                View headView=inflater.inflate(R.layout.item_pai_detail_head,parent,false);
                return new HeaderViewHolder(headView);
            case TYPE_ZAN:
                View zanView=inflater.inflate(R.layout.item_pai_detail_zan,parent,false);
                return new LikeViewHolder(zanView);
            case TYPE_REWARD_VERTICAL:
                View rewardVerticalView=inflater.inflate(R.layout.item_pai_detail_reward_vertical,parent,false);
                return new RewardViewHolder(rewardVerticalView);
            case TYPE_REWARD_HORIZENTAL:
                View rewardHorizenView=inflater.inflate(R.layout.item_pai_detail_reward_horizental,parent,false);
                return new RewardViewHolder(rewardHorizenView);
            case TYPE_GIFT_VERTICAL:
                View giftVerticalView=inflater.inflate(R.layout.item_pai_gift_vertical,parent,false);
                return new GiftViewHolder(giftVerticalView);
            case TYPE_GIFT_HORIZENTAL:
                View giftHorizentalView=inflater.inflate(R.layout.item_pai_gift_horizental,parent,false);
                return new GiftViewHolder(giftHorizentalView);
            case TYPE_PAI_SHARE:
                View shareView=inflater.inflate(R.layout.item_pai_share,parent,false);
                return new ShareViewHolder(shareView);
            case TYPE_REPLY:
                View replyView=inflater.inflate(R.layout.item_pai_details_replies,parent,false);
                return  new ReplyViewHolder(replyView);
            case TYPE_FOOTER:
            default:
                View footerView = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(footerView);
        }
    }

    /**
     * Branches on the holder's class rather than on viewType. The final else casts to
     * FooterViewHolder, so each new holder class needs its own branch above it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof HeaderViewHolder)
        {
            final HeaderViewHolder headHolder = (HeaderViewHolder) holder;
            // The empty-string prefix turns a null avatar into the text "null" rather than passing
            // null to Uri.parse.
            ImageUtil.loadImage(headHolder.sdvHead, Uri.parse("" + side.getAvatar()));
            headHolder.sdvHead.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", "" + side.getUser_id());
                    context.startActivity(intent);
                }
            });
            //头像标志
            if (side.getVip() == 1)
            {
                // The VIP badge shows only when vip is exactly 1.
                headHolder.imvVip.setVisibility(View.VISIBLE);
            } else
            {
                headHolder.imvVip.setVisibility(View.GONE);
            }
            //昵称
            headHolder.tvName.setText("" + side.getNickname());


            // Genders 0, 1 and 2 show the level badge; any other value hides it.
            switch (side.getGender())
            {
                case 0:
                case 1:
                case 2:
                    headHolder.userLevel.setVisibility(View.VISIBLE);
                    // Without a group the plain level badge is used. Otherwise the group's name
                    // and colour are added to the badge.
                    if (side.getGroup()==null)
                    {
                        headHolder.userLevel.setUserLevel(side.getU_level(), side.getLv_name(), side.getGender(),side.getIs_join_meet());
                    }else
                    {
                        headHolder.userLevel.setUserLevelWithGroup(side.getU_level(), side.getLv_name(), side.getGender(),side.getIs_join_meet(),false,side.getGroup().getGroup_name(),side.getGroup().getColor());
                    }

                    break;
                default:
                    headHolder.userLevel.setVisibility(View.GONE);
                    break;
            }
            // The background tells apart the "follow" state (is_followed 0) from the chat state
            // used for every other value.
            if (side.getIs_followed()==0)
            {
                headHolder.btnFollowUser.setBackgroundResource(R.drawable.checkbox_follow_operation);
            }else
            {
                headHolder.btnFollowUser.setBackgroundResource(R.drawable.selector_btn_chat);
            }
            //时间
            headHolder.tvTime.setText(side.getCreated_at() + "");
            // Read count followed by the literal 阅读 suffix.
            headHolder.tvReadNum.setText(side.getView_num()+"阅读");

            // Logged-out users go to the login screen. is_followed 0 sends a follow request, 1
            // opens chat with the author, and other values do nothing. The value is read at tap
            // time, so it reflects a follow that succeeded after binding.
            headHolder.btnFollowUser.setOnClickListener(
                    new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserManager.getInstance().isLogin())
                    {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    switch (side.getIs_followed()) {
                        case 0:
                            followUser(side.getUser_id() + "", headHolder.btnFollowUser);
                            break;
                        case 1:
                            Intent intent = new Intent(context, ChatActivity.class);
                            intent.putExtra("uid", side.getUser_id() + "");
                            intent.putExtra("nickname", side.getNickname() + "");
                            intent.putExtra("headimagename", side.getAvatar() + "");
                            context.startActivity(intent);
                            break;
                    }
                }
            });

            // Empty content hides the text view, which also leaves shareText at its previous
            // value.
            if (StringUtils.isEmpty(side.getContent()))
            {
                headHolder.tvContent.setVisibility(View.GONE);
            }else
            {
                headHolder.tvContent.setVisibility(View.VISIBLE);
                // RichTextUtils turns tags, mentions and module info into styled text. shareText
                // is read back from the view, so sharing uses the rendered plain string.
                headHolder.tvContent.setText(RichTextUtils.applyRichTextWithAt(context, headHolder.tvContent, "" + side.getContent(), "" + side.getContent(),true, side.getTags(), side.getModule_from(), side.getUser_id(), true));
                shareText=headHolder.tvContent.getText().toString();
            }
            // Long-press copies the whole rendered header text through CopyDialog, tagging the
            // view first and consuming the event.
            headHolder.tvContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    v.setTag("yc");
                    new CopyDialog(context, headHolder.tvContent.getText().toString()).show();
                    return true;
                }
            });

            //照片

            if (side.getVideo()!=null&&!StringUtils.isEmpty(side.getVideo().getUrl())&&!StringUtils.isEmpty(side.getVideo().getWidth()+""))
            {
                // With no attachments the video gets no cover and a 0 by 0 size. In setVideo, 0f /
                // 0 is NaN and casting NaN to int gives 0, so the video box height comes out 0.
                if (side.getAttaches().size()==0)
                {
                    headHolder.setVideo(side.getVideo().getUrl(),"",0,0);
                }else
                {
                    headHolder.setVideo(side.getVideo().getUrl(), side.getAttaches().get(0).getUrl(),side.getVideo().getWidth(),side.getVideo().getHeight());
                }

                // Video and photo grid are exclusive: showing one hides the other.
                headHolder.autoSudokuLayout.setVisibility(View.GONE);
                headHolder.rlVideoRoot.setVisibility(View.VISIBLE);
            }else
            {
                headHolder.rlVideoRoot.setVisibility(View.GONE);
                headHolder.autoSudokuLayout.setVisibility(View.VISIBLE);
                // The photo grid gets the full attachment list when there is no usable video.
                headHolder.autoSudokuLayout.setAttaches(side.getAttaches(), true, context);
            }

            //地址
            if (!StringUtils.isEmpty(side.getAddress())) {
                // The address row shows only for a non-empty address; its click listener is set
                // either way.
                headHolder.llAddress.setVisibility(View.VISIBLE);
                headHolder.tvAddress.setText(side.getAddress() + "");
            } else
            {
                headHolder.llAddress.setVisibility(View.GONE);
            }
            // Opens the nearby-posts screen for this post's id and address text.
            headHolder.llAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Pai_NearDynamicActivity.class);
                    intent.putExtra("side_id",side.getId());
                    intent.putExtra("address", side.getAddress() + "");
                    context.startActivity(intent);
                }
            });
            // The follow button is hidden only when the logged-in user is the post's author;
            // logged-out users see it.
            if (UserManager.getInstance().isLogin())
            {
                if (UserManager.getInstance().getUid2()==side.getUser_id())
                {
                    headHolder.btnFollowUser.setVisibility(View.GONE);
                }else
                {
                    headHolder.btnFollowUser.setVisibility(View.VISIBLE);
                }
            }else
            {
                headHolder.btnFollowUser.setVisibility(View.VISIBLE);
            }

        } else if (holder instanceof LikeViewHolder)
        {
            // The like row is only created when getItemCount counted it, but like_num is checked
            // again here and hides the row at 0.
            LikeViewHolder zanHolder = (LikeViewHolder) holder;
            if (side.getLike_num() > 0)
            {
                zanHolder.llLike.setVisibility(View.VISIBLE);
                // Opens the full list of users who liked this post, keyed by the post id as a
                // string.
                zanHolder.llLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PaiLikeListActivity.class);
                        intent.putExtra("side_id", side.getId() + "");
                        context.startActivity(intent);
                    }
                });

                // Scans the likers for the current user id to choose the highlighted or normal
                // icon.
                boolean hasLiked = false;
                if (side.getLikes()!=null)
                {
                    for (int i = 0; i < side.getLikes().size(); i++)
                    {
                        if (side.getLikes().get(i).getUser_id() == UserManager.getInstance().getUid2()) {
                            hasLiked = true;
                            break;
                        }
                    }
                }
                // setLikeIconText replaces the text and setLikeUsersText appends to it, so this
                // order is required. Swapped, the names would be wiped.
                setLikeIconText(zanHolder.tvLike,side.getLike_num(),hasLiked);
                //set users liked.
                setLikeUsersText(zanHolder.tvLike,side.getLike_num(),side.getLikes());
            } else
            {
                zanHolder.llLike.setVisibility(View.GONE);
            }

        } else if (holder instanceof ReplyViewHolder)
        {
            // Any exception while binding a reply is only logged, leaving the row partly bound.
            try {
                ReplyViewHolder replyViewHolder = (ReplyViewHolder) holder;

                // The top divider appears only on the first reply row when neither a like row nor
                // a reward/gift row sits above it. getReplyCount gives that first reply position.
                if (position == getReplyCount()&&(side.getLikes()==null||side.getLike_num()==0||side.getLikes().isEmpty())&&hasReward==0)
                {
                    replyViewHolder.dividerReplyTop.setVisibility(View.VISIBLE);
                }else
                {
                    replyViewHolder.dividerReplyTop.setVisibility(View.GONE);
                }

                // Guard for a reply row bound while the list is empty.
                if (replies==null||replies.isEmpty())
                {
                    return;
                }

                final PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity;

                // Index = position - 2 (header and share) - 1 (like row) - hasReward. Example:
                // hasReward 1 with likes, position 4 gives reply 0; without likes and reward,
                // position 2 gives reply 0.
                if (side.getLikes()!=null&&side.getLikes().size()>0) {
                    repliesEntity=replies.get(position-2-1-hasReward);

                }else
                {
                     repliesEntity=replies.get(position-2-hasReward);
                }

                // Kept as a string for the profile intent's "uid" extra.
                final String userId = repliesEntity.getUser_id()+"";

                ImageUtil.loadImage(replyViewHolder.sdvHead,Uri.parse(""+repliesEntity.getAvatar()));
                replyViewHolder.sdvHead.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", userId);
                        context.startActivity(intent);
                    }
                });
                // Same gender rule as the header, but the reply badge always passes 0 where the
                // header passes is_join_meet, and it uses the group fields stored on the reply.
                switch (repliesEntity.getGender())
                {
                    case 0:
                    case 1:
                    case 2:
                        replyViewHolder.userLevel.setVisibility(View.VISIBLE);
                        replyViewHolder.userLevel.setUserLevelWithGroup(repliesEntity.getU_level(), repliesEntity.getLv_name(), repliesEntity.getGender(),0,false,repliesEntity.getGroup_name(),repliesEntity.getGroup_color());
                        break;
                    default:
                        replyViewHolder.userLevel.setVisibility(View.GONE);
                        break;
                }

                // The marker shows when the reply's author is the post's author.
                if (repliesEntity.getUser_id() == side.getUser_id())
                {
                    replyViewHolder.tvFloor.setVisibility(View.VISIBLE);
                }else
                {
                    replyViewHolder.tvFloor.setVisibility(View.GONE);
                }
               // Friend icon only for is_join_meet exactly 1.
               if (repliesEntity.getIs_join_meet()==1)
               {
                   replyViewHolder.ivDetailFriend.setVisibility(View.VISIBLE);
               }else
               {
                   replyViewHolder.ivDetailFriend.setVisibility(View.GONE);
               }
                //打赏我的图标显示

                switch (repliesEntity.getReward_type())
                {
                    // reward_type 0: no badge. 1: gold badge. 2: cash badge. 3: the gift image
                    // loaded from gift_url. Any other value: nothing. Each case sets both views,
                    // so a recycled row never keeps the previous badge.
                    case 0:
                        replyViewHolder.sdvGift.setVisibility(View.GONE);
                        replyViewHolder.imvHaveReward.setVisibility(View.GONE);
                        break;
                    case 1:
                        replyViewHolder.imvHaveReward.setVisibility(View.VISIBLE);
                        replyViewHolder.imvHaveReward.setImageResource(R.mipmap.ic_have_reward_gold);
                        replyViewHolder.sdvGift.setVisibility(View.GONE);
                        break;
                    case 2:
                        replyViewHolder.imvHaveReward.setVisibility(View.VISIBLE);
                        replyViewHolder.imvHaveReward.setImageResource(R.mipmap.ic_have_reward_cash);
                        replyViewHolder.sdvGift.setVisibility(View.GONE);
                        break;
                    case 3:
                        replyViewHolder.imvHaveReward.setVisibility(View.GONE);
                        replyViewHolder.sdvGift.setVisibility(View.VISIBLE);
                        replyViewHolder.sdvGift.setImageURI(Uri.parse(repliesEntity.getGift_url()));
                        break;
                    default:
                        replyViewHolder.imvHaveReward.setVisibility(View.GONE);
                        replyViewHolder.sdvGift.setVisibility(View.GONE);
                        break;

                }
                // Gift replies (type 3) get pink text, all others grey. Setting both branches
                // resets recycled rows.
                if (repliesEntity.getReward_type()==3)
                {
                    replyViewHolder.tvContent.setTextColor(Color.parseColor("#FF7A7A"));
                }else
                {
                    replyViewHolder.tvContent.setTextColor(Color.parseColor("#444444"));
                }


                // VIP badge only for vip exactly 1.
                if (repliesEntity.getVip()==1)
                {
                    replyViewHolder.imvVip.setVisibility(View.VISIBLE);
                }else
                {
                    replyViewHolder.imvVip.setVisibility(View.GONE);
                }
                replyViewHolder.tvName.setText(repliesEntity.getNickname()+"");

                //时间
                replyViewHolder.tvTime.setText(repliesEntity.getCreated_at()+"");

                // A failure while building the rich text is only logged. The view then keeps the
                // text it held before, which on a recycled row is another reply's.
                try {
                    if (StringUtils.isEmpty(repliesEntity.getReply_nickname()))
                    {
                        // Plain reply: only @-links are applied and the result is set on the view
                        // here.
                        replyViewHolder.tvContent.setText(RichTextUtils.applyAtLinks(context, replyViewHolder.tvContent, "" + repliesEntity.getContent(), true, true));
                    }else
                    {
                        // Replies to someone get a 回复 prefix around the target nickname, with ~`~
                        // markers between the parts. applyReplyToText is given the TextView and
                        // both user ids, and its result is not assigned here, unlike the branch
                        // above.
                        String content="回复~`~"+repliesEntity.getReply_nickname()+":~`~"+repliesEntity.getContent();
                        RichTextUtils.applyReplyToText(context,replyViewHolder.tvContent,repliesEntity.getUser_id(),repliesEntity.getReply_user_id(),content,content,true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //回帖点击事件
                replyViewHolder.llReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (UserManager.getInstance().isLogin())
                        {
                            // ScreenUtil decides whether this user may reply (argument 3); a false
                            // result drops the tap.
                            if (!ScreenUtil.checkReplyPermission(context,3))
                            {
                                return;
                            }
                            // The bundle carries the target's nickname under "user_name", the
                            // reply id under "replay_id" and the author's id under "to_replay_id".
                            // The host reads these keys as written.
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle bundle = new Bundle();

                            // Chooses the reply index with or without the like row offset, using
                            // like_num and the list's emptiness at tap time.
                            if (side.getLike_num()==0||side.getLikes().isEmpty())
                            {
                                bundle.putString("user_name", replies.get(position - 2 - hasReward).getNickname());
                                bundle.putInt("replay_id",replies.get(position - 2 - hasReward).getId());
                                bundle.putInt("to_replay_id",replies.get(position - 2 - hasReward).getUser_id());
                            }else
                            {
                                bundle.putString("user_name", replies.get(position - 2 - 1 - hasReward).getNickname());
                                bundle.putInt("replay_id",replies.get(position - 2 - 1 - hasReward).getId());
                                bundle.putInt("to_replay_id",replies.get(position - 2 - 1 - hasReward).getUser_id());
                            }
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }else
                        {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
                // The content text repeats the row's tap behaviour, because it has its own click
                // listener that would otherwise consume the tap.
                replyViewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (UserManager.getInstance().isLogin())
                        {
                            if (!ScreenUtil.checkReplyPermission(context,3))
                            {
                                return;
                            }
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle bundle = new Bundle();

                            if (side.getLike_num()==0||side.getLikes().isEmpty())
                            {
                                bundle.putString("user_name", replies.get(position - 2 - hasReward).getNickname());
                                bundle.putInt("replay_id",replies.get(position - 2 - hasReward).getId());
                                bundle.putInt("to_replay_id",replies.get(position - 2 - hasReward).getUser_id());
                            }else
                            {
                                bundle.putString("user_name", replies.get(position - 2 - 1 - hasReward).getNickname());
                                bundle.putInt("replay_id",replies.get(position - 2 - 1 - hasReward).getId());
                                bundle.putInt("to_replay_id",replies.get(position - 2 - 1 - hasReward).getUser_id());
                            }
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                        }else
                        {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                });
                // Both the row and its text open the same long-press menu. Each listener keeps the
                // layout position at bind time, which deleteReply uses to find the list entry.
                replyViewHolder.llReply.setOnLongClickListener(new ReplyLongClickListener(repliesEntity,holder.getLayoutPosition()));
                replyViewHolder.tvContent.setOnLongClickListener(new ReplyLongClickListener(repliesEntity,holder.getLayoutPosition()));
            }catch (Exception e)
            {
                e.printStackTrace();
            }

        } else if (holder instanceof RewardViewHolder)
        {
            // Reward row shared by the vertical and horizontal layouts; several branches below
            // differ only by layoutMode.
            RewardViewHolder rewardViewHolder = (RewardViewHolder) holder;

            // The bottom divider shows when a like row follows.
            if (side.getLikes()!=null&&side.getLikes().size()>0)
            {
                rewardViewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }else
            {
                rewardViewHolder.bottomDivider.setVisibility(View.GONE);
            }
            if (reward.getRewarder_total_num() > 0)//有人打赏
            {
                //打赏说明
                if (layoutMode==0)
                {
                    // In layout 0 the description is hidden while people have rewarded, though its
                    // text is still set. In layout 1 it shows wrapped in 「」 brackets.
                    rewardViewHolder.tvDes.setVisibility(View.GONE);
                    rewardViewHolder.tvDes.setText(reward.getReward_txt() + "");
                }else
                {
                    rewardViewHolder.tvDes.setVisibility(View.VISIBLE);
                    rewardViewHolder.tvDes.setText("「"+reward.getReward_txt()+"」");
                }
                // The "no reward yet" text is hidden whenever someone has rewarded.
                rewardViewHolder.tvNoReward.setVisibility(View.GONE);
                //打赏图片
                if (layoutMode==0)
                {
                    // With rewarders, the money image is hidden in every layout.
                    rewardViewHolder.imvMoneyNoReward.setVisibility(View.GONE);
                }else
                {
                    rewardViewHolder.imvMoneyNoReward.setVisibility(View.GONE);
                }

            } else//没人打赏
            {
                //打赏说明
                rewardViewHolder.tvDes.setVisibility(View.VISIBLE);
                // With no rewarders the description is always shown; only layout 1 adds the 「」
                // brackets.
                if (layoutMode==0)
                {
                    rewardViewHolder.tvDes.setText(reward.getReward_txt() + "");
                }else
                {
                    rewardViewHolder.tvDes.setText("「"+reward.getReward_txt()+"」");
                }
                //暂无打赏
                if (layoutMode==0)
                {
                    // The "no reward yet" text shows only in layout 1, and the money image only in
                    // layout 0.
                    rewardViewHolder.tvNoReward.setVisibility(View.GONE);
                }else
                {
                    rewardViewHolder.tvNoReward.setVisibility(View.VISIBLE);
                }
                //打赏图片
                if (layoutMode==0)
                {
                    rewardViewHolder.imvMoneyNoReward.setVisibility(View.VISIBLE);
                }else
                {
                    rewardViewHolder.imvMoneyNoReward.setVisibility(View.GONE);
                }
            }
            //打赏总金额显示
            if (reward.getRewarder_total_num() <= 0)//没有人打赏
            {
                // The total line shows only when at least one person rewarded.
                rewardViewHolder.tvRewardInfo.setVisibility(View.GONE);
            } else
            {
                rewardViewHolder.tvRewardInfo.setVisibility(View.VISIBLE);
                Math.round(reward.getGold_total_num() * 100.0F);
                // The total shown is the server's ready-made reward_total text.
                rewardViewHolder.tvRewardInfo.setText(reward.getReward_total());
            }
            //打赏人列表
            final List<CommonAvatarEntity> rewardUsers = reward.getUser_list();
            //打赏按钮
            rewardViewHolder.btnReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Logged-out users go to login. The author cannot reward their own post and
                    // gets a toast instead.
                    if (!UserManager.getInstance().isLogin())
                    {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        return;
                    }
                    if (side.getUser_id() == UserManager.getInstance().getUid2())
                    {
                        Toast.makeText(context, "不能给自己打赏哦", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Packs the post, author and reward settings for RewardActivity. Target type 2
                    // and source 0 are fixed here. The gold and cash step lists become float
                    // arrays (a null list stays null), and each block is enabled only when its
                    // show flag is exactly 1.
                    RewardDataEntity redPacketDataEntity=new RewardDataEntity();
                    redPacketDataEntity.setFaceUrl(side.getAvatar());
                    redPacketDataEntity.setDesc(reward.getReward_txt());
                    redPacketDataEntity.setToUid(side.getUser_id());
                    redPacketDataEntity.setTargetLink("");
                    redPacketDataEntity.setUserName(side.getNickname());
                    redPacketDataEntity.setTargetType(2);
                    redPacketDataEntity.setTargetTid(side.getId());

                    redPacketDataEntity.setGoldStep(toFloatArray(reward.getStep()));
                    redPacketDataEntity.setCashStep(toFloatArray(reward.getStep_cash()));
                    redPacketDataEntity.setDefaultReply(reward.getDefault_reply());
                    redPacketDataEntity.setTargetSource(0);
                    redPacketDataEntity.setOpenGold(reward.getShow_gold_block()==1);
                    redPacketDataEntity.setOpenCash(reward.getShow_cash_block() == 1);
                    // The entity travels under the "data" extra, so RewardDataEntity must be
                    // storable in an Intent.
                    Intent intent=new Intent(context, RewardActivity.class);
                    intent.putExtra("data",redPacketDataEntity);
                    context.startActivity(intent);
                }
            });

            // The avatar stub is inflated only once there are rewarders. Later calls return early
            // because an inflated ViewStub has no parent.
            if (rewardViewHolder.llRewardFaceContainer!=null&&rewardUsers.size()>0)
            {
                rewardViewHolder.inflateRewardFaces();
            }

            //打赏头像列表
            if (rewardUsers.size()>0)
            {
                // Tapping the avatars opens the ranking screen with the post id as "tid", type 2,
                // and the same reward data as the button.
                rewardViewHolder.llRewardContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        RewardDataEntity redPacketDataEntity=new RewardDataEntity();
                        redPacketDataEntity.setFaceUrl(side.getAvatar());
                        redPacketDataEntity.setDesc(reward.getReward_txt());
                        redPacketDataEntity.setToUid(side.getUser_id());
                        redPacketDataEntity.setTargetLink("");
                        redPacketDataEntity.setUserName(side.getNickname());
                        redPacketDataEntity.setTargetType(2);
                        redPacketDataEntity.setTargetTid(side.getId());

                        redPacketDataEntity.setGoldStep(toFloatArray(reward.getStep()));
                        redPacketDataEntity.setCashStep(toFloatArray(reward.getStep_cash()));
                        redPacketDataEntity.setDefaultReply(reward.getDefault_reply());
                        redPacketDataEntity.setTargetSource(0);
                        redPacketDataEntity.setOpenGold(reward.getShow_gold_block()==1);
                        redPacketDataEntity.setOpenCash(reward.getShow_cash_block() == 1);
                        Intent intent=new Intent(context,RankListActivity.class);
                        intent.putExtra("tid",side.getId());
                        intent.putExtra("type",2);
                        intent.putExtra("data",redPacketDataEntity);
                        context.startActivity(intent);
                    }
                });
                // Fills the avatar slots (eight after inflation). Layout 1 shows as many users as
                // there are slots; layout 0 caps at 6. Example: 7 users in layout 0 show slots 0
                // to 5 and hide 6 and 7.
                for (int i=0;i<rewardViewHolder.rewardFaces.size();i++)
                {
                    if (i<rewardUsers.size()&&(layoutMode==1||(layoutMode==0&&i<6)))//显示用户
                    {
                        rewardViewHolder.rewardFaces.get(i).setVisibility(View.VISIBLE);
                        ImageUtil.loadImage(rewardViewHolder.rewardFaces.get(i), Uri.parse("" + rewardUsers.get(i).getAvatar()));
                    }else
                    {
                        rewardViewHolder.rewardFaces.get(i).setVisibility(View.GONE);
                    }
                    // Every slot after the first gets a left gap of 12dp in layout 0 or 8dp
                    // otherwise. The margin is set on each bind, so it follows the current
                    // layoutMode.
                    if (i>0)
                    {
                        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) rewardViewHolder.rewardFaces.get(i).getLayoutParams();
                        if (layoutMode==0) {
                            layoutParams.setMargins(ScreenUtil.dpToPx(context, 12.0F), 0, 0, 0);
                        }else
                        {
                            layoutParams.setMargins(ScreenUtil.dpToPx(context, 8.0F), 0, 0, 0);
                        }
                        rewardViewHolder.rewardFaces.get(i).setLayoutParams(layoutParams);
                    }
                }
            }
        } else if (holder instanceof GiftViewHolder)
        {
            // Final so the ticker listener below can reach the holder's avatar slots.
            final GiftViewHolder giftViewHolder= (GiftViewHolder) holder;

            if (side.getLikes()!=null&&side.getLikes().size()>0)
            {
                giftViewHolder.bottomDivider.setVisibility(View.VISIBLE);
            }else
            {
                giftViewHolder.bottomDivider.setVisibility(View.GONE);
            }
            // With gift records, the ticker, count line and avatars show. Otherwise the "no gift"
            // text and description show.
            if (gift.getUser_list()!=null&&gift.getUser_list().size()>0)//有人送礼
            {
                giftViewHolder.tvRewardDes.setVisibility(View.GONE);
                giftViewHolder.tvNoGift.setVisibility(View.GONE);
                giftViewHolder.tvGiftNum.setVisibility(View.VISIBLE);
                // Gift total followed by a fixed 人送礼 caption; tapping it opens the gift list.
                giftViewHolder.tvGiftNum.setText(gift.getGift_total_num()+"人送礼，查看礼物排行");
                giftViewHolder.tvGiftNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent=new Intent(context,GiftListActivity.class);
                        intent.putExtra("target_id",side.getId());
                        intent.putExtra("from_type",2);
                        intent.putExtra("author_id",side.getUser_id());
                        // Opened for a result with request code 564, so the host's
                        // onActivityResult receives it. The extras are the post id, from_type 2
                        // and the author's id.
                        activity.startActivityForResult(intent, 564);
                    }
                });
                // Inflates the avatar stub on first use. giftFaces stays null until then, so this
                // call must come before the loop below.
                giftViewHolder.inflateRewardFaces();
                giftViewHolder.llRewardContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,GiftListActivity.class);
                        intent.putExtra("target_id",side.getId());
                        intent.putExtra("author_id",side.getUser_id());
                        intent.putExtra("from_type",2);
                        activity.startActivityForResult(intent, 564);
                    }
                });
                //打赏头像列表
                final List<PaiDetailsEntity.DataEntity.GiftEntity.GiftRecordEntity> rewardUsers = gift.getUser_list();

                    // Same slot rule as the reward avatars. Slot 0 also gets a 1dp pink border,
                    // matching the ticker's first record before any change event arrives.
                    for (int i=0;i<giftViewHolder.giftFaces.size();i++)
                    {
                        SimpleDraweeView simpleDraweeView=giftViewHolder.giftFaces.get(i);
                        if (i<rewardUsers.size()&&(layoutMode==1||(layoutMode==0&&i<6)))//显示用户
                        {
                            if (i==0)
                            {
                                GenericDraweeHierarchy hierarchy= simpleDraweeView.getHierarchy();
                                RoundingParams roundingParams= hierarchy.getRoundingParams();
                                roundingParams.setBorder(Color.parseColor("#FF7A7A"),ScreenUtil.dpToPx(context,1.0F));
                                hierarchy.setRoundingParams(roundingParams);
                            }
                            simpleDraweeView.setVisibility(View.VISIBLE);
                            ImageUtil.loadImage(simpleDraweeView, Uri.parse("" + rewardUsers.get(i).getAvatar()));
                        }else
                        {
                            simpleDraweeView.setVisibility(View.GONE);
                        }
                        if (i>0)
                        {
                            LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) simpleDraweeView.getLayoutParams();
                            if (layoutMode==0) {
                                layoutParams.setMargins(ScreenUtil.dpToPx(context, 12.0F), 0, 0, 0);
                            }else
                            {
                                layoutParams.setMargins(ScreenUtil.dpToPx(context, 8.0F), 0, 0, 0);
                            }
                            simpleDraweeView.setLayoutParams(layoutParams);
                        }
                    }

                // The ticker shows one line per gift record and scrolls through them.
                giftViewHolder.tvLoop.setVisibility(View.VISIBLE);
                giftViewHolder.tvNoGift.setVisibility(View.GONE);
                // Rebuilt from the gift list on every bind. A view's index here equals its
                // record's index, which the change listener maps back to an avatar slot.
                rollViews.clear();
                for (int i=0;i<gift.getUser_list().size();i++)
                {
                    // Inflated with no parent. tvRecord's params still come from its
                    // RelativeLayout inside the inflated layout, so the cast below holds.
                    View view = LayoutInflater.from(context).inflate(R.layout.layout_roll_gift, null, false);
                    TextView tvRecord= (TextView) view.findViewById(R.id.tv_record);
                    RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) tvRecord.getLayoutParams();
                    // Layout 1 centres the record text. addRule with subject 0 clears the centring
                    // rule, since this view may have had it before.
                    if (layoutMode==1)
                    {
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    }else
                    {
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,0);
                    }

                    PaiDetailsEntity.DataEntity.GiftEntity.GiftRecordEntity giftRecordEntity=gift.getUser_list().get(i);
                    // The text is the sender's name followed by the record. Only the record part,
                    // from the name's length to the combined length, is coloured pink. Example: a
                    // 3-character name and a 12-character record colour characters 3 to 15. A null
                    // name or record would throw here.
                    CharSequence content= SpanUtils.colorRange(giftRecordEntity.getUser_name()+giftRecordEntity.getGift_record(),
                            giftRecordEntity.getUser_name().length(),
                            giftRecordEntity.getUser_name().length()+giftRecordEntity.getGift_record().length(),
                            Color.parseColor("#FF7A7A"));

                    tvRecord.setText(content);

                    rollViews.add(view);
                }
                // Tapping the ticker opens the same gift list for a result, like the count line
                // and avatars.
                giftViewHolder.tvLoop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,GiftListActivity.class);
                        intent.putExtra("target_id",side.getId());
                        intent.putExtra("from_type",2);
                        intent.putExtra("author_id",side.getUser_id());
                        activity.startActivityForResult(intent, 564);
                    }
                });
                // The ticker gets this bind's list instance; rollViews is cleared and refilled in
                // place on later binds.
                giftViewHolder.tvLoop.setViews(rollViews);

                // On each ticker change, the avatar whose index equals the shown view's index in
                // rollViews gets the pink border and all other slots lose theirs. A record beyond
                // the last slot, or a view not in the list (index -1), leaves no avatar bordered.
                giftViewHolder.tvLoop.setOnViewChangedListener(new AutoTextView.OnViewChangedListener() {
                    @Override
                    public void onViewChanged(View view) {

                        // 给当前滚动到的送礼人头像加边框
                        for (int i=0;i<giftViewHolder.giftFaces.size();i++)
                        {

                            if (rollViews.indexOf(view)==i)
                            {
                                GenericDraweeHierarchy hierarchy=giftViewHolder.giftFaces.get(i).getHierarchy();
                                RoundingParams roundingParams= hierarchy.getRoundingParams();
                                roundingParams.setBorder(Color.parseColor("#FF7A7A"),ScreenUtil.dpToPx(context,1.0F));
                                hierarchy.setRoundingParams(roundingParams);
                            }else
                            {
                                GenericDraweeHierarchy hierarchy=giftViewHolder.giftFaces.get(i).getHierarchy();
                                RoundingParams roundingParams= hierarchy.getRoundingParams();
                                roundingParams.setBorderWidth(0.0F);
                                hierarchy.setRoundingParams(roundingParams);
                            }
                        }
                    }
                });
            }else
            {
                // With no gifts the ticker and count hide. The "no gift" text shows only in layout
                // 1, while the gift description always shows.
                giftViewHolder.tvGiftNum.setVisibility(View.GONE);
                giftViewHolder.tvLoop.setVisibility(View.GONE);
                if (layoutMode==1) {
                    giftViewHolder.tvNoGift.setVisibility(View.VISIBLE);
                }else
                {
                    giftViewHolder.tvNoGift.setVisibility(View.GONE);
                }
                giftViewHolder.tvRewardDes.setVisibility(View.VISIBLE);
                giftViewHolder.tvRewardDes.setText(gift.getGift_txt());
            }
            if (!giftSent)
            {
                Uri uri=Uri.parse("res:///2131493469");
                AbstractDraweeController controller= Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build();
                giftViewHolder.imvSendGift.setController(controller);
            }else
            {
                giftViewHolder.imvSendGift.setImageURI(Uri.parse("res:///2131493565"));
            }
            giftViewHolder.imvSendGift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users go to login, and the author gets a toast. Otherwise
                    // giftSent is set, the button switches to the static image and GiftDialog
                    // opens for this post (type 2) and its author.
                    if(!UserManager.getInstance().isLogin())
                    {
                        IntentNavigator.openLogin(context);
                    }else if (side.getUser_id()==UserManager.getInstance().getUid2())
                    {
                        Toast.makeText(context, "不能给自己送礼哦~", Toast.LENGTH_SHORT).show();
                    }else {
                        giftSent=true;
                        Uri uri=Uri.parse("res:///2131493565");
                        AbstractDraweeController controller= Fresco.newDraweeControllerBuilder().setUri(uri).build();
                        giftViewHolder.imvSendGift.setController(controller);
                        GiftDialog giftDialog=new GiftDialog();
                        GiftSourceEntity giftSourceEntity=new GiftSourceEntity();
                        giftSourceEntity.setTargetId(side.getId());
                        giftSourceEntity.setToUid(side.getUser_id());
                        giftSourceEntity.setType(2);
                        giftDialog.show(fragmentManager,giftSourceEntity);
                    }
                }
            });
        } else if (holder instanceof ShareViewHolder)
        {
            // Each share button shows only when its label string is in the R.array.share resource.
            ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
            // Arrays.asList gives a fixed-size list; it is only searched here.
            List<String> shareList = Arrays.asList(context.getResources().getStringArray(R.array.share));
            if (shareList.contains(context.getString(R.string.share_wechat)))
            {
                shareViewHolder.rlShareWechat.setVisibility(View.VISIBLE);
            } else
            {
                shareViewHolder.rlShareWechat.setVisibility(View.GONE);
            }
            if (shareList.contains(context.getString(R.string.share_wechat_monent)))
            {
                shareViewHolder.rlShareWechatMoment.setVisibility(View.VISIBLE);
            } else
            {
                shareViewHolder.rlShareWechatMoment.setVisibility(View.GONE);
            }
            if (shareList.contains(context.getString(R.string.share_qq)))
            {
                shareViewHolder.rlShareQq.setVisibility(View.VISIBLE);
            } else
            {
                shareViewHolder.rlShareQq.setVisibility(View.GONE);
            }
            if (shareList.contains(context.getString(R.string.share_sina_weibo)))
            {
                shareViewHolder.rlShareWeibo.setVisibility(View.VISIBLE);
            } else
            {
                shareViewHolder.rlShareWeibo.setVisibility(View.GONE);
            }

            // Share type codes handled by ShareClickListener: 1 Moments, 2 WeChat, 3 Weibo, 4 QQ.
            // Code 5 (QZone) exists there but no button here uses it.
            shareViewHolder.rlShareWechat.setOnClickListener(new ShareClickListener(2));
            shareViewHolder.rlShareWechatMoment.setOnClickListener(new ShareClickListener(1));
            shareViewHolder.rlShareQq.setOnClickListener(new ShareClickListener(4));
            shareViewHolder.rlShareWeibo.setOnClickListener(new ShareClickListener(3));
            // A missing red packet or status 0 hides the packet button and state text. Status 2
            // shows the empty icon and 1 the full one.
            if (redPacket != null && redPacket.getStatus() != 0)
            {
                shareViewHolder.tvPacketState.setVisibility(View.VISIBLE);
                shareViewHolder.rlSharePacket.setVisibility(View.VISIBLE);
                if (redPacket.getStatus() == 2)
                {
                    shareViewHolder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                } else if (redPacket.getStatus() == 1) {
                    shareViewHolder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                }

                // With a state object, its text, background, arrow and link decide the label;
                // without one the label hides.
                if (redPacket.getState()!=null)
                {

                    if (StringUtils.isEmpty(redPacket.getState().getText()))
                    {
                        shareViewHolder.tvPacketState.setVisibility(View.GONE);
                    }else
                    {
                        shareViewHolder.tvPacketState.setVisibility(View.VISIBLE);
                        // bgcolor 0 selects the grey background; any other value selects the red
                        // one.
                        if (redPacket.getState().getBgcolor()==0)
                        {
                            shareViewHolder.tvPacketState.setBackgroundResource(R.drawable.bg_pai_red_packet_result_grey);
                        }else
                        {
                            shareViewHolder.tvPacketState.setBackgroundResource(R.drawable.bg_pai_red_packet_result);
                        }

                        shareViewHolder.tvPacketState.setText(redPacket.getState().getText());

                        // A non-empty direct link adds the arrow and opens the link on tap.
                        // Otherwise the arrow is removed by passing resource 0.
                        if (!StringUtils.isEmpty(redPacket.getState().getDirect()))
                        {
                            ImageUtil.setRightDrawable(context,shareViewHolder.tvPacketState,R.mipmap.icon_pai_red_packet_arrow);
                            shareViewHolder.tvPacketState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ScreenUtil.openLink(context,redPacket.getState().getDirect(),false);
                                }
                            });
                        }else
                        {
                            ImageUtil.setRightDrawable(context,shareViewHolder.tvPacketState,0);
                        }
                        // Reapplies the icon: status 1 full, anything else empty. This overrides
                        // the choice made above whenever the state text is shown.
                        if (redPacket.getStatus()==1)
                        {
                            shareViewHolder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
                        }else
                        {
                            shareViewHolder.imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
                        }

                    }

                }else
                {
                    shareViewHolder.tvPacketState.setVisibility(View.GONE);
                }

            } else {
                shareViewHolder.rlSharePacket.setVisibility(View.GONE);
                shareViewHolder.tvPacketState.setVisibility(View.GONE);
            }
        } else
        {
            // Any holder not matched above is taken to be the footer.
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // The footer background is forced to white on every bind.
            footerViewHolder.llFooter.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            // Each numbered state shows exactly one footer element and hides the rest.
            switch (footerState)
            {
                case 1:
                    footerViewHolder.proFooter.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadAll.setVisibility(View.GONE);
                    footerViewHolder.rlPaiReplyEmpty.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterLoadAll.setVisibility(View.GONE);
                    footerViewHolder.rlPaiReplyEmpty.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadAll.setVisibility(View.GONE);
                    footerViewHolder.rlPaiReplyEmpty.setVisibility(View.GONE);
                    break;
                case 4:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadAll.setVisibility(View.VISIBLE);
                    footerViewHolder.rlPaiReplyEmpty.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadAll.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Load-all taps are passed to the host as message 17.
                            handler.sendEmptyMessage(17);
                        }
                    });
                    break;
                case 5:
                    footerViewHolder.proFooter.setVisibility(View.GONE);
                    footerViewHolder.tvFooterAgain.setVisibility(View.GONE);
                    footerViewHolder.tvFooterNomore.setVisibility(View.GONE);
                    footerViewHolder.tvFooterLoadAll.setVisibility(View.GONE);
                    footerViewHolder.rlPaiReplyEmpty.setVisibility(View.VISIBLE);
                    footerViewHolder.iconPaiReplyEmpty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on the empty-replies icon are passed to the host as message
                            // 2052.
                            handler.sendEmptyMessage(2052);
                        }
                    });
                    break;
                default:
                    break;
            }
            // The retry listener is set for every state, but the retry text is visible only in
            // state 3. Its tap sends message 1.
            footerViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }

    /**
     * 点赞icon
     * @param textView
     * @param likes
     * @param isLiked
     */
    private void setLikeIconText(TextView textView,int likes,boolean isLiked)
    {
        // Draws the like icon as an image span over the first four characters of "icon ". The
        // trailing space separates the icon from the names appended later by setLikeUsersText.
        String likeNum=likes+" ";
        LikeIconSpan imageSpan;
        if (isLiked)
        {
            // The pressed icon is also tinted at draw time, because tint is passed as true.
            imageSpan = new LikeIconSpan(context, R.mipmap.icon_like_small_pressed,true);
        }else
        {
            imageSpan = new LikeIconSpan(context, R.mipmap.icon_like_small_normal,false);
        }

        SpannableString spannableString=new SpannableString("icon ");
        spannableString.setSpan(imageSpan, 0, "icon".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isLiked)
        {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_pai_zan_tint)), 5, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }else
        {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 5, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
    }

    /**
     * Appends at most 15 liker names, each preceded by a space and followed by " ·" except the
     * last one shown. Example: like_num 3 with 3 names gives " a · b · c". When like_num is above
     * 15, 等 + count + 人觉得赞 follows. Names are limited to the list's size, so a shorter list just
     * ends earlier.
     */
    private void setLikeUsersText(TextView textView, int likeNum, List<PaiDetailsEntity.DataEntity.SideEntity.LikesEntity> likesEntities)
    {
        // 最多显示15个点赞用户
        int showNum = likeNum;
        if (likeNum > 15)
        {
            showNum = 15;
        }
        for (int i = 0; i < showNum; i++)
        {
            if (i < likesEntities.size())
            {
                if (i == (showNum - 1) || i == likesEntities.size() - 1)
                {
                    textView.append(" " + likesEntities.get(i).getUser_name());
                } else
                {
                    textView.append(" " + likesEntities.get(i).getUser_name() + " ·");
                }
            }

        }
        if (likeNum > 15)
        {
            textView.append("等" + likeNum + "人觉得赞");
        }
    }

    /**
     * Unboxes each Float into a float array; a null list gives null. A null element would throw
     * NullPointerException on unboxing.
     */
    private float[] toFloatArray(List<Float> params)
    {

        if (params == null)
        {
            return null;
        }
        float[] ret = new float[params.size()];
        for (int i = 0; i < ret.length; i++)
        {
            ret[i] = params.get(i);
        }
        return ret;
    }


    /**
     * Not static, because setVideo reads the adapter's context for its click listeners.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        SimpleDraweeView sdvHead;
        ImageView imvVip;
        TextView tvName;
        TextView tvReadNum;
        UserLevelLayout userLevel;
        TextView tvTime;
        Button btnFollowUser;
        public TextView tvContent;
        AutoSudokuLinearLayout autoSudokuLayout;
        LinearLayout llAddress;
        TextView tvAddress;
        SimpleDraweeView sdvCover;
        ImageView imvPlay;
        RelativeLayout rlVideoRoot;
        public HeaderViewHolder(View itemView)
        {
            super(itemView);
            sdvHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            imvVip = (ImageView) itemView.findViewById(R.id.imv_vip);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvReadNum = (TextView) itemView.findViewById(R.id.tv_read_num);
            userLevel =(UserLevelLayout) itemView.findViewById(R.id.user_level);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            btnFollowUser = (Button) itemView.findViewById(R.id.btn_follow_user);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            autoSudokuLayout = (AutoSudokuLinearLayout) itemView.findViewById(R.id.autosudoku_ll);
            llAddress = (LinearLayout) itemView.findViewById(R.id.ll_address);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            sdvCover = (SimpleDraweeView) itemView.findViewById(R.id.sdv_cover);
            imvPlay = (ImageView) itemView.findViewById(R.id.imv_play);
            rlVideoRoot = (RelativeLayout) itemView.findViewById(R.id.rl_video_root);
        }

        /**
         * Sizes the video box by orientation. Landscape (width > height) uses the long-width
         * dimension, anything else the small width. The height keeps the aspect ratio. Example:
         * 1920x1080 sets height to width * 0.5625.
         */
        public void setVideo(final String videoUrl, String coverUrl, int width, int height) {

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rlVideoRoot.getLayoutParams();

            if (width>height)
            {
                layoutParams.width= (int) ScreenUtil.getDimension(R.dimen.detail_video_long_width);
                layoutParams.height= (int) (layoutParams.width*((float)height/width));
            }else
            {
                layoutParams.width= (int) ScreenUtil.getDimension(R.dimen.detail_video_small_width);
                layoutParams.height= (int) (layoutParams.width*((float)height/width));
            }
            rlVideoRoot.setLayoutParams(layoutParams);
            // The cover goes through this adapter's loadImage, which decodes at most 500x500.
            loadImage(sdvCover,coverUrl);
            sdvCover.setVisibility(View.VISIBLE);
            imvPlay.setVisibility(View.VISIBLE);
            // The player click and long-press listeners get the URL, cover and original size.
            sdvCover.setOnClickListener(new VideoClickListener(context,videoUrl,coverUrl,width,height));
            sdvCover.setOnLongClickListener(new VideoLongClickListener(context,videoUrl,coverUrl,width,height));
        }
    }



    /**
     * Static because it only holds view lookups; it needs nothing from the adapter.
     */
    static class ReplyViewHolder extends RecyclerView.ViewHolder
    {
        SimpleDraweeView sdvHead;
        ImageView imvVip;
        TextView tvName;
        UserLevelLayout userLevel;
        TextView tvTime,tvFloor;
        TextView tvContent;
        View dividerReplyTop;
        ImageView imvHaveReward;
        ImageView ivDetailFriend;
        LinearLayout llReply;
        SimpleDraweeView sdvGift;

        public ReplyViewHolder(View itemView)
        {
            super(itemView);
            sdvHead = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            imvVip = (ImageView) itemView.findViewById(R.id.imv_vip);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            userLevel =  (UserLevelLayout) itemView.findViewById(R.id.user_level);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            dividerReplyTop=itemView.findViewById(R.id.divider_reply_top);
            tvFloor = (TextView) itemView.findViewById(R.id.tv_floor);
            imvHaveReward = (ImageView) itemView.findViewById(R.id.imv_have_reward);
            ivDetailFriend= (ImageView) itemView.findViewById(R.id.iv_detail_friend);
            llReply=(LinearLayout)itemView.findViewById(R.id.ll_reply);
            sdvGift= (SimpleDraweeView) itemView.findViewById(R.id.sdv_gift);
        }
    }

    /**
     * Like row: a text view for icon and names inside a clickable container.
     */
    static class LikeViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvLike;
        LinearLayout llLike;
        public LikeViewHolder(View itemView)
        {
            super(itemView);
            tvLike = (TextView) itemView.findViewById(R.id.tv_like);
            llLike = (LinearLayout) itemView.findViewById(R.id.ll_like);
        }
    }

    static class RewardViewHolder extends RecyclerView.ViewHolder
    {
        View rootView;
        @BindView(R.id.tv_des)
        TextView tvDes;
        @BindView(R.id.imv_money_no_reward)
        ImageView imvMoneyNoReward;
        @BindView(R.id.tv_no_reward)
        TextView tvNoReward;
        @BindView(R.id.btn_reward)
        Button btnReward;
        @BindView(R.id.tv_reward_info)
        TextView tvRewardInfo;
        @BindView(R.id.llRewardFaceContainer)
        ViewStub llRewardFaceContainer;
        @BindView(R.id.bottom_divider)
        View bottomDivider;
        List<SimpleDraweeView> rewardFaces;
        ImageView imvMore;
        LinearLayout llRewardFaceTop,llRewardContainer;

        public RewardViewHolder(View itemView)
        {
            super(itemView);
            rootView=itemView;
            ButterKnife.bind(this, itemView);
        }

        /**
         * Inflates the avatar stub once, then collects its eight slots and containers. It returns
         * early when the stub has no layout set, or when the stub has already been inflated, since
         * inflate removes it from its parent. Lookups go through rootView because the stub itself
         * is replaced.
         */
        public void inflateRewardFaces()
        {
            if (llRewardFaceContainer.getLayoutResource()==0)
            {
                return;
            }
            if (llRewardFaceContainer.getParent()==null)
            {
                return;
            }
            llRewardFaceContainer.inflate();
            rewardFaces = new ArrayList<>();
            llRewardContainer = (LinearLayout) rootView.findViewById(R.id.ll_rewrad_container);
            rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_0));
            rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_1));
            rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_2));
            rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_3));
            rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_4));
            rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_5));
            rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_6));
            rewardFaces.add((SimpleDraweeView) rootView.findViewById(R.id.sdv_reward_7));
            imvMore = (ImageView) rootView.findViewById(R.id.imv_more);
            llRewardFaceTop = (LinearLayout) rootView.findViewById(R.id.ll_reward_face_top);
        }
    }

    /**
     * Same structure as RewardViewHolder plus the ticker and send button. It shares the stub's
     * avatar ids, so both stub layouts must define sdv_reward_0 to sdv_reward_7.
     */
    static class GiftViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvNoGift)
        TextView tvNoGift;
        @BindView(R.id.tvRewardDes)
        TextView tvRewardDes;
        @BindView(R.id.tvGiftNum)
        TextView tvGiftNum;
        @BindView(R.id.llRewardFaceContainer)
        ViewStub llRewardFaceContainer;
        @BindView(R.id.bottom_divider)
        View bottomDivider;
        @BindView(R.id.tvLoop)
        AutoTextView tvLoop;
        @BindView(R.id.imvSendGift)
        SimpleDraweeView imvSendGift;
        List<SimpleDraweeView> giftFaces;
        ImageView imvMore;
        LinearLayout llRewardFaceTop,llRewardContainer;

        public GiftViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Same single-use inflation as the reward row. Searching from itemView reaches the slots
         * once the stub has been replaced.
         */
        public void inflateRewardFaces()
        {
            if (llRewardFaceContainer.getLayoutResource()==0)
            {
                return;
            }
            if (llRewardFaceContainer.getParent()==null)
            {
                return;
            }
            llRewardFaceContainer.inflate();
            giftFaces = new ArrayList<>();
            llRewardContainer = (LinearLayout) itemView.findViewById(R.id.ll_rewrad_container);
            giftFaces.add((SimpleDraweeView) itemView.findViewById(R.id.sdv_reward_0));
            giftFaces.add((SimpleDraweeView) itemView.findViewById(R.id.sdv_reward_1));
            giftFaces.add((SimpleDraweeView) itemView.findViewById(R.id.sdv_reward_2));
            giftFaces.add((SimpleDraweeView) itemView.findViewById(R.id.sdv_reward_3));
            giftFaces.add((SimpleDraweeView) itemView.findViewById(R.id.sdv_reward_4));
            giftFaces.add((SimpleDraweeView) itemView.findViewById(R.id.sdv_reward_5));
            giftFaces.add((SimpleDraweeView) itemView.findViewById(R.id.sdv_reward_6));
            giftFaces.add((SimpleDraweeView) itemView.findViewById(R.id.sdv_reward_7));
            imvMore = (ImageView) itemView.findViewById(R.id.imv_more);
            llRewardFaceTop = (LinearLayout) itemView.findViewById(R.id.ll_reward_face_top);
        }
    }

    /**
     * Share buttons and the red-packet state label, bound in the share branch of onBindViewHolder.
     */
    class ShareViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imvRedPacket;

        RelativeLayout rlShareWechat, rlShareWechatMoment, rlShareQq, rlSharePacket, rlShareWeibo;
        TextView tvPacketState;
        public ShareViewHolder(View itemView)
        {
            super(itemView);
            imvRedPacket = (ImageView) itemView.findViewById(R.id.imv_red_packet);
            rlShareWechat = (RelativeLayout) itemView.findViewById(R.id.rl_share_wechat);
            rlShareWechatMoment = (RelativeLayout) itemView.findViewById(R.id.rl_share_wechat_moment);
            rlSharePacket = (RelativeLayout) itemView.findViewById(R.id.rl_share_packet);
            rlShareQq = (RelativeLayout) itemView.findViewById(R.id.rl_share_qq);
            rlShareWeibo = (RelativeLayout) itemView.findViewById(R.id.rl_share_weibo);
            tvPacketState = (TextView) itemView.findViewById(R.id.tv_packet_state);
        }
    }

    /**
     * The "no more" text is set once here and never changed when the row is rebound.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvFooterNomore, tvFooterAgain,tvFooterLoadAll;
        ProgressBar proFooter;
        LinearLayout llFooter;
        //空评论
        RelativeLayout rlPaiReplyEmpty;
        ImageView iconPaiReplyEmpty;
        public FooterViewHolder(View itemView)
        {
            super(itemView);
            tvFooterNomore = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            tvFooterNomore.setText("没有更多回复");
            tvFooterAgain = (TextView) itemView.findViewById(R.id.tv_footer_again);
            tvFooterLoadAll= (TextView) itemView.findViewById(R.id.tv_footer_load_all);
            proFooter = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            llFooter = (LinearLayout) itemView.findViewById(R.id.ll_footer);
            rlPaiReplyEmpty = (RelativeLayout) itemView.findViewById(R.id.rl_pai_reply_empty);
            iconPaiReplyEmpty =(ImageView) itemView.findViewById(R.id.icon_pai_reply_empty);
        }
    }

    /**
     * Stores the state and rebinds only the last position, which is always the footer.
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        notifyItemChanged(getItemCount()-1);
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * Returns the runnable posted by the most recent like request, or null before the first one.
     */
    public Runnable getRefreshRunnable() {
        return refreshRunnable;
    }

    /**
     * Rebinds position 1 + hasReward, the row just after the header and any reward/gift row. That
     * is the like row when likes are shown, otherwise the share row.
     */
    public void refreshSideRow()
    {
            notifyItemChanged(1 + hasReward);
    }

    /**
     * Only defers to the superclass; no per-row cleanup happens here.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        super.onViewRecycled(holder);
    }

    /**
     * Image span that centres its drawable on the line of text. When tinted is set, the drawable
     * is recoloured with the like tint while drawing.
     */
    public class LikeIconSpan extends ImageSpan {

        private boolean tinted = false;

        public LikeIconSpan(Context context, int drawableRes,boolean tint) {
            super(context, drawableRes);
            tinted=tint;
        }

        /**
         * Widens the line metrics so the drawable is centred on the font. Example: a 40px drawable
         * with a 30px font gives drHalf 20, fontHalf 15, ascent -35 and descent 5, a 40px line.
         * The width returned is the drawable's right bound.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHalfHeight = (rect.bottom - rect.top) / 2;
                int fontHalfHeight = fontHeight / 2;
                int bottomOffset = drHalfHeight - fontHalfHeight;

                fm.ascent = -(drHalfHeight + fontHalfHeight);
                fm.top = fm.ascent;
                fm.bottom = bottomOffset;
                fm.descent = bottomOffset;
            }
            return rect.right;
        }

        /**
         * Centres the drawable vertically between top and bottom. Example: top 0, bottom 50 and a
         * 40px drawable give transY 5. save and restore keep the translation from affecting later
         * spans.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text,
                         int start, int end, float x,
                         int top, int y, int bottom, Paint paint) {
            Drawable drawable;
            if (tinted)
            {
                 drawable= TintUtil.tintDrawable(getDrawable(), ContextCompat.getColor(context,R.color.color_pai_zan_tint));
            }else
            {
                 drawable=getDrawable();
            }

            canvas.save();
            int transY = 0;

            transY = ((bottom - top) - drawable.getBounds().bottom) / 2 + top;

            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * isLiked is the state before the tap: 1 undoes a like and 0 adds one. The request sends tid
     * with a fixed 1, and tidType is not read. On success (ret 0) side's count, flag and liker
     * list change locally without reloading the post.
     */
    public void toggleLike(final int isLiked, final String tid, int tidType, final View view)
    {
        LogUtil.debug("requestZan","is_like: "+isLiked);
        likeApi.reportSidePosition(tid, 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response)
            {
                handleSuccess(response);
            }

            // ret 0 applies the change locally; any other ret reports failure with the original
            // isLiked. Exceptions are only logged.
            public void handleSuccess(SimpleReplyEntity entity)
            {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0)
                    {
                        int likeNum = side.getLike_num();
                        if (isLiked==1)
                        {
                            // Unlike: decrement the count and remove the current user's first
                            // entry from the liker list.
                            side.setIs_liked(0);
                            side.setLike_num(likeNum - 1);
                            for (int i=0;i<side.getLikes().size();i++)
                            {
                                if (side.getLikes().get(i).getUser_id()==UserManager.getInstance().getUid2())
                                {
                                    side.getLikes().remove(i);
                                    break;
                                }
                            }

                        } else if (isLiked==0) {
                            // Like: increment the count and put the current user first, so
                            // setLikeUsersText lists them before the others.
                            side.setLike_num(likeNum + 1);
                            side.setIs_liked(1);
                            PaiDetailsEntity.DataEntity.SideEntity.LikesEntity likesEntity = new PaiDetailsEntity.DataEntity.SideEntity.LikesEntity();
                            likesEntity.setUser_id(UserManager.getInstance().getUid2());
                            likesEntity.setUser_name("" + UserManager.getInstance().getUsername2());
                            side.getLikes().add(0, likesEntity);
                        }
                        if (listener!=null) {
                            listener.onLikeChanged(side.getIs_liked());
                        }

                    } else {
                        if(listener!=null)
                        {
                            listener.onLikeFailed(isLiked);
                        }
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // The tapped view is disabled for the duration of the request to stop repeat taps.
            @Override
            public void onBefore(Request request)
            {
                super.onBefore(request);
                if (view != null)
                {
                    view.setEnabled(false);
                }
                if (listener!=null)
                {
                    listener.onLikeStart();
                }
            }

            // Rebinds every row and re-enables the view. After 1000 ms the runnable rebinds the
            // row after the header and reward row, then sends message 2048 to the host.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    notifyDataSetChanged();
                    if (view != null) {
                        view.setEnabled(true);
                    }
                    if (listener!=null)
                    {
                        listener.onLikeEnd();
                    }
                    refreshRunnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                refreshSideRow();
                                handler.sendEmptyMessage(2048);
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    };
                    handler.postDelayed(refreshRunnable, 1000L);
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // A failed request reports the original isLiked back through the listener.
            @Override
            public void onError(Request request, Exception e,int requestId) {
                try {
                    if (listener!=null) {
                        listener.onLikeFailed(isLiked);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();

                }

            }
        });
    }

    /**
     * Shared API instances created in the constructor: likeApi for likes, followApi for follows.
     */
    private ForumApi2<SimpleReplyEntity> likeApi;
    private ForumApi3<SimpleReplyEntity> followApi;

    /**
     * Optional; every call site checks it for null first.
     */
    LikeListener listener;

    public void setListener(LikeListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for a like request: start before sending, changed with the new is_liked on
     * success, failed with the original value, and end after completion.
     */
    public interface LikeListener
    {
        void onLikeStart();
        void onLikeFailed(int isLiked);
        void onLikeEnd();
        void onLikeChanged(int isLiked);
    }

    /**
     * Long-press menu for a reply. It keeps the reply and its layout position from bind time for
     * copying, reporting or deleting.
     */
    private class ReplyLongClickListener implements View.OnLongClickListener{

        PaiDetailsEntity.DataEntity.RepliesEntity reply;
        int position;

        public ReplyLongClickListener(PaiDetailsEntity.DataEntity.RepliesEntity reply,int position) {
            this.reply = reply;
            this.position=position;
        }

        @Override
        public boolean onLongClick(View v) {

            try {
                v.setTag("yc");
                // Others' replies get copy and report. The user's own reply gets copy, and the
                // report button becomes a delete button.
                if (reply.getUser_id() != UserManager.getInstance().getUid2()) {

                    final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                    dialog.setCopyListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                            // Copies the reply's raw content, not the styled text shown in the
                            // row.
                            ClipData clip = ClipData.newPlainText("reply", reply.getContent());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();

                        }
                    });
                    dialog.setReportListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (UserManager.getInstance().isLogin()) {
                                // The report is filed against the reply's author with belong_type
                                // and type 2, the post id as belong_id and the reply id as
                                // extend_id.
                                Intent intent = new Intent(context, ReportActivity.class);
                                intent.putExtra("user_id", reply.getUser_id());
                                intent.putExtra("belong_type", 2);
                                intent.putExtra("type", 2);
                                intent.putExtra("belong_id", side.getId());
                                intent.putExtra("extend_id", reply.getId());
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, LoginActivity.class);
                                context.startActivity(intent);
                            }

                        }
                    });
                    dialog.show();
                } else {

                    final PaiReplyDialog dialog = new PaiReplyDialog(context, reply.getId());
                    dialog.setCopyListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("reply", reply.getContent());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();

                        }
                    });
                    // The dialog's report view is relabelled 删除 and rewired to delete the reply.
                    dialog.getReportView().setText("删除");
                    dialog.getReportView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteReply(reply.getId(), position, dialog);
                        }
                    });
                    dialog.show();
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }

            return true;
        }
    }
    /**
     * Sends the reply id through ForumApi2. On ret 0 it removes the matching list entry, using the
     * same offsets as binding. Example: position 5, hasReward 1 and like_num above 0 give index 1.
     * It then posts EmptyPayloadB on the bus, switches the footer to the empty state when no
     * replies remain, and rebinds all rows. The dialog is dismissed in onAfter.
     */
    private void deleteReply(int replyId, final int position, final PaiReplyDialog dialog) {
        new ForumApi2<com.melveto.forum.entity.pai.SimpleReplyEntity>().loadPostDetail(replyId, new ResultCallback2<com.melveto.forum.entity.pai.SimpleReplyEntity>() {
            @Override
            public void onSuccess(com.melveto.forum.entity.pai.SimpleReplyEntity response) {
                handleSuccess(response);
            }

            public void handleSuccess(com.melveto.forum.entity.pai.SimpleReplyEntity data) {
                super.onSuccess(data);
                if (data.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    //删除回复，下标与绑定时的计算一致
                    if (side.getLike_num() > 0) {
                        //点赞
                        if (position - 3 - hasReward < replies.size()) {
                            // The index is only checked against the list's size before removal.
                            replies.remove(position - 3 - hasReward);
                        }
                    } else if (position - 2 - hasReward < replies.size()) {
                        //未点赞
                        replies.remove(position - 2 - hasReward);
                    }

                    MyApplication.getBus().post(new EmptyPayloadB());
                    if (replies.size()==0)
                    {
                        footerState=5;
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Request request, Exception e, int requestId) {
                Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                dialog.dismiss();
            }
        });
    }


    /**
     * The ShareHelper is built when the share row binds. It uses shareText as it stands then, or
     * side's raw content if shareText is empty.
     */
    public class ShareClickListener implements View.OnClickListener
    {
        private int shareType;
        private ShareHelper shareHelper;

        public ShareClickListener(int shareType)
        {
            this.shareType = shareType;
            String content="";
            if (!StringUtils.isEmpty(shareText))
            {
                content=shareText;
            }else
            {
                content=side.getContent();
            }
            // Title is 来自 + author nickname + 的 + the post-type name. The post's share URL and
            // image come from side.
            shareHelper = new ShareHelper(context, side.getId() + "", "来自" + side.getNickname() + "的" + context.getString(R.string.pai_name), side.getShare_url(), content, side.getShare_img(),1,1,null);
        }

        @Override
        public void onClick(View v)
        {
            switch (shareType)
            {
                // A claimable red packet (status 1) gates Moments sharing. Logged-out users get a
                // choice between logging in and sharing anyway. When ScreenUtil.needsBindPhone(5)
                // returns false, the bind-phone dialog is shown instead of sharing.
                case 1:
                    // 有可领取的红包时，分享朋友圈前先检查登录和手机绑定
                    if (redPacket!=null&&redPacket.getStatus()==1)
                    {
                        if (!UserManager.getInstance().isLogin()) {
                            final ConfirmDialog4 confirmDialog4 = new ConfirmDialog4(context);
                            confirmDialog4.showInfo(
                                    "请先登录",
                                    "登录后去分享，才能拿到现金红包哦！",
                                    "去登陆",
                                    "继续分享");

                            confirmDialog4.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    IntentNavigator.openLogin(context);
                                    confirmDialog4.dismiss();
                                }
                            });
                            confirmDialog4.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shareHelper.shareToWechatMoments();
                                    confirmDialog4.dismiss();
                                }
                            });
                            break;
                        }
                        // A logged-in user without a bound phone gets the bind dialog.
                        if (!ScreenUtil.needsBindPhone(5)) {
                            showBindPhoneDialog(shareHelper);
                            break;
                        }
                        shareHelper.shareToWechatMoments();
                        break;
                    }
                    // No claimable packet: share to Moments directly.
                    shareHelper.shareToWechatMoments();
                    break;
                case 2:
                    shareHelper.shareToWechat();
                    break;
                case 3:
                    shareHelper.shareToWeibo();
                    break;
                case 4:
                    shareHelper.shareToQQ();
                    break;
                case 5:
                    shareHelper.shareToQZone();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Follows the user with type 1. On ret 0 the button switches to the chat style, is_followed
     * becomes 1 and the header rebinds. The button is disabled and the spinner shown during the
     * request; onAfter re-enables it and dismisses the spinner, as onError also does.
     */
    private void followUser(String replyUserId, final Button button) {

        followApi.setFollow(replyUserId, 1, new ResultCallback2<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleSuccess(response);
            }

            public void handleSuccess(SimpleReplyEntity data) {
                super.onSuccess(data);
                try {
                    if (data.getRet() == 0) {
                        button.setBackgroundResource(R.drawable.selector_btn_chat);
                        side.setIs_followed(1);
                        notifyItemChanged(0);
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    if (button != null) {
                        button.setEnabled(false);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (button != null) {
                        button.setEnabled(true);
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e,int requestId) {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        });
    }
   
    /**
     * Requests are resized to at most 500x500. The view's old controller is handed to the new one
     * so Fresco can reuse it.
     */
    private void loadImage(SimpleDraweeView draweeView,String url)
    {
        ImageRequest imageRequest=ImageRequestBuilder.newBuilderWithSource(parseImageUri("" + url))
                .setResizeOptions(new ResizeOptions(500,500)).build();
        draweeView.setController(Fresco.newDraweeControllerBuilder().setOldController(draweeView.getController()).setImageRequest(imageRequest).build());
    }

    /**
     * Paths under /storage/ become file URIs with the package name and escaped hashes. Any URL
     * containing ".gif" gets /format/jpg appended, so a URL ending in a.gif becomes
     * a.gif/format/jpg. Everything else is parsed unchanged.
     */
    private Uri parseImageUri(String url) {
        Uri uri;
        if (url.startsWith("/storage/"))
        {
            uri = Uri.parse("file://"+context.getPackageName()+"/"+ImageUtil.escapeHashInUrl(url));
        }else if (url.contains(".gif"))
        {
            uri = Uri.parse(url+"/format/jpg");
        }else
        {
            uri = Uri.parse(url + "");
        }
        return uri;
    }
    /**
     * Confirm (去绑定) opens BindPhoneActivity without sharing; cancel (继续分享) shares to Moments.
     */
    private void showBindPhoneDialog(final ShareHelper shareHelper) {
        // Shown only from the Moments share path when a claimable red packet is present; the share
        // helper passed in is the one built for the share row.
        final ConfirmDialog4 confirmDialog = new ConfirmDialog4(context);
        confirmDialog.showInfo("请先绑定手机号", "绑定手机号后去分享，才能拿到现金红包哦！", "去绑定", "继续分享");
        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, BindPhoneActivity.class));
                confirmDialog.dismiss();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHelper.shareToWechatMoments();
                confirmDialog.dismiss();
            }
        });
    }
}
