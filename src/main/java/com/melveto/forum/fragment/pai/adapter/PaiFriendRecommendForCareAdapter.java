/*
 * Shows a list of users in a RecyclerView with a fixed top row, one row per user and a status
 * footer. Adapter positions are offset by one from dataList indexes: position 0 is the top row,
 * positions 1 to dataList.size() are users, and the last position is the footer, so getItemCount
 * is always the list size plus two. Callers add pages through appendData, drive the footer through
 * setFooterState, and receive a retry message on the Handler passed in. Each user row has a button
 * that follows the user through the API, or opens a chat once followed; tapping the row opens the
 * user's profile.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.pai.PaiTotalActiveEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiFriendRecommendForCareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer mode read by bindFooterViewHolder: 5 shows the progress bar, 6 the load-more text, 7
     * the no-more text and 8 the retry text. The list starts in mode 5.
     */
    private int footerState = 5;


    /**
     * Index n is shown at adapter position n + 1. It is never null, since the constructor creates
     * it and the clearing methods only empty it.
     */
    List<PaiTotalActiveEntity.DataEntity> dataList;
    private Context context;
    /**
     * One spinner dialog built in the constructor and reused for every follow request.
     */
    private ProgressDialog progressDialog;
    private ForumApi3<SimpleReplyEntity> requestHelper;

    private Random random;

    private Handler handler;


    /**
     * mHandler is only used when the retry text is tapped, so a null handler fails only then.
     */
    public PaiFriendRecommendForCareAdapter(Context context, Handler mHandler) {
        this.context = context;
        random = new Random();
        this.handler = mHandler;
        dataList = new ArrayList<>();
        requestHelper = new ForumApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));

    }


    @Override
    public int getItemViewType(int position) {
        // Row 0 is the top row whatever the list holds, so even an empty list shows it plus the
        // footer.
        if (position == 0) {
            return 2;
        } else {
            // Example with three users: positions 1 to 3 give type 0, position 4 falls outside and
            // gives type 1, the footer, and getItemCount returns 5.
            if (dataList != null && (position > 0 && position <= dataList.size())) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // These numbers must match getItemViewType: 0 is a user row, 2 the top row, anything else
        // the footer.
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.participate_list_item, viewGroup, false));
        } else if (viewType == 2) {
            return new EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_pai_friend_empty_layout, viewGroup, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The top row has nothing to bind. For user rows the adapter position is shifted down by
        // one to get the dataList index, so position 1 binds dataList.get(0).
        if (viewHolder instanceof ItemViewHolder) {
            bindItemViewHolder(viewHolder, i - 1);
        } else if (viewHolder instanceof FooterViewHolder) {
            bindFooterViewHolder(viewHolder);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size() + 2;
    }

    public void appendData(List<PaiTotalActiveEntity.DataEntity> data) {

        // A null argument throws here. An empty page switches the footer to the no-more state and
        // leaves the list unchanged.
        if (data.size() > 0) {
            int index = dataList.size();
            // Both branches append the page after the existing entries, since index equals the
            // current size, and both redraw the whole list.
            if (index == 1) {
                dataList.addAll(data);
                notifyDataSetChanged();
            } else {
                dataList.addAll(index, data);
                notifyDataSetChanged();

            }
        } else {
            setFooterState(7);
        }
    }

    public void clearData() {
        dataList.clear();
        reload();
    }

    public void setFooterState(int state) {
        footerState = state;
        // Only the footer is redrawn; it is always the last position.
        notifyItemChanged(getItemCount() - 1);

    }

    public void reload() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * position is the dataList index, not the adapter position. Visibility and images are set on
     * every call because RecyclerView hands back holders still showing an earlier user's state.
     */
    private void bindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ItemViewHolder itemHolder = (ItemViewHolder) holder;
        final PaiTotalActiveEntity.DataEntity data = dataList.get(position);

        // The first user row has no divider above it.
        if (position == 0) {
            itemHolder.divider.setVisibility(View.GONE);
        } else {
            itemHolder.divider.setVisibility(View.VISIBLE);
        }
        itemHolder.name.setText(data.getUser_name());
        if (!StringUtils.isEmpty(data.getUser_icon())) {
            ImageUtil.loadImage(itemHolder.simpleDraweeViewHead, Uri.parse(data.getUser_icon()));
        }

        //以下重置控件的各项状态,防止控件的重用问题，要把所有的可见变量重置，确保赋值时的控件可见性正确
        switch (position) {
            // The first three users get rank images 1, 2 and 3. Later rows use INVISIBLE, so the
            // rank slot keeps its width and the row layout does not shift.
            case 0:
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            case 1:
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            case 2:
                itemHolder.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                itemHolder.rank.setVisibility(View.VISIBLE);
                break;
            default:
                itemHolder.rank.setVisibility(View.INVISIBLE);
                break;
        }

        // Only the value 1 shows the VIP badge; any other value hides it but keeps its space.
        if (data.getUser_vip() == 1) {
            itemHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        itemHolder.userLevelLayout.setLevelInfo(data.getU_level(), data.getLv_name(), data.getUser_gender(), data.getIs_join_meet(), data.getGroup_name(), data.getGroup_color());

        //判断是否已经订阅该用户
        if (data.getIs_followed() == 0) {
            // Not yet followed: the button follows the user, or opens the login screen when nobody
            // is signed in. The listener captures this row's index and entity so a later success
            // updates the right item.
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setImageResource(R.drawable.selector_bg_follow);
            itemHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        followUser(position, data);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // Already followed: the same button opens ChatActivity with the user's id, name and
            // icon. The empty-string prefix turns each value into a String, a null becoming the
            // text "null".
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setImageResource(R.drawable.selector_btn_chat);
            itemHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", "" + data.getUser_id());
                        intent.putExtra("nickname", "" + data.getUser_name());
                        intent.putExtra("headimagename", "" + data.getUser_icon());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        itemHolder.number.setText(data.getNum_str());

        //设置帖子图
        if (data.getImg() != null) {
            // Up to four thumbnails are shown in list order; unused slots are INVISIBLE so filled
            // ones keep their places, and longer lists show only the first four. Example: two URLs
            // fill slots 1 and 2 and hide 3 and 4.
            switch (data.getImg().size()) {
                case 0:
                    itemHolder.listPic01.setVisibility(View.INVISIBLE);
                    itemHolder.listPic02.setVisibility(View.INVISIBLE);
                    itemHolder.listPic03.setVisibility(View.INVISIBLE);
                    itemHolder.listPic04.setVisibility(View.INVISIBLE);
                    // With no images the whole container is GONE, so the row collapses instead of
                    // leaving an empty strip; a null list below is treated the same way.
                    itemHolder.pic_container.setVisibility(View.GONE);
                    break;
                case 1:
                    loadImage(Uri.parse(data.getImg().get(0)), itemHolder.listPic01);
                    itemHolder.listPic01.setVisibility(View.VISIBLE);
                    itemHolder.listPic02.setVisibility(View.INVISIBLE);
                    itemHolder.listPic03.setVisibility(View.INVISIBLE);
                    itemHolder.listPic04.setVisibility(View.INVISIBLE);
                    itemHolder.pic_container.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    loadImage(Uri.parse(data.getImg().get(0)), itemHolder.listPic01);
                    itemHolder.listPic01.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(data.getImg().get(1)), itemHolder.listPic02);
                    itemHolder.listPic02.setVisibility(View.VISIBLE);
                    itemHolder.listPic03.setVisibility(View.INVISIBLE);
                    itemHolder.listPic04.setVisibility(View.INVISIBLE);
                    itemHolder.pic_container.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    loadImage(Uri.parse(data.getImg().get(0)), itemHolder.listPic01);
                    itemHolder.listPic01.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(data.getImg().get(1)), itemHolder.listPic02);
                    itemHolder.listPic02.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(data.getImg().get(2)), itemHolder.listPic03);
                    itemHolder.listPic03.setVisibility(View.VISIBLE);
                    itemHolder.listPic04.setVisibility(View.INVISIBLE);
                    itemHolder.pic_container.setVisibility(View.VISIBLE);
                    break;
                default:
                    loadImage(Uri.parse(data.getImg().get(0)), itemHolder.listPic01);
                    itemHolder.listPic01.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(data.getImg().get(1)), itemHolder.listPic02);
                    itemHolder.listPic02.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(data.getImg().get(2)), itemHolder.listPic03);
                    itemHolder.listPic03.setVisibility(View.VISIBLE);
                    loadImage(Uri.parse(data.getImg().get(3)), itemHolder.listPic04);
                    itemHolder.listPic04.setVisibility(View.VISIBLE);
                    itemHolder.pic_container.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            itemHolder.listPic01.setVisibility(View.INVISIBLE);
            itemHolder.listPic02.setVisibility(View.INVISIBLE);
            itemHolder.listPic03.setVisibility(View.INVISIBLE);
            itemHolder.listPic04.setVisibility(View.INVISIBLE);
            itemHolder.pic_container.setVisibility(View.GONE);
        }

        //设置列表item点击事件，进入用户个人主页
        itemHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The profile screen receives the user id and this row's dataList index, plus a
                // flag marking that it was opened from this list.
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid", "" + data.getUser_id());
                intent.putExtra("active_position", position);
                intent.putExtra("enter_from_total_active", true);
                context.startActivity(intent);
            }
        });

        //如果是自己,则不显示关注按钮
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUid2() == data.getUser_id()) {
            // This check runs last so it overrides the VISIBLE set by either branch above: a
            // signed-in user sees no button on their own entry.
            itemHolder.follow.setVisibility(View.GONE);
        } else {
            itemHolder.follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The same random colour serves as both placeholder and failure image, so an empty or failed
     * thumbnail still shows a coloured tile.
     */
    private void loadImage(Uri uri, SimpleDraweeView view) {
        if (random == null) {
            random = new Random();
        }
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // nextInt(7) gives an index from 0 to 6, so ThemeConstants.colorDrawables must hold at
        // least seven drawables, and only the first seven are used.
        Drawable drawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        view.setImageURI(uri);
    }


    private void bindFooterViewHolder(RecyclerView.ViewHolder holder) {
        // Each of the four states sets all four footer views, so the result does not depend on the
        // previous state. A value outside 5 to 8 leaves the views as they were.
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case 5:
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // Tapping retry sends message 1204 to the handler given to the constructor.
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }


    private void followUser(final int position, final PaiTotalActiveEntity.DataEntity data) {
        // The user id goes as a string with 1 as the second argument. onBefore shows the shared
        // progress dialog and onAfter dismisses it.
        requestHelper.setFollow(""+data.getUser_id(), 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {

                super.onSuccess(simpleReplyEntity);
                // Only a ret of 0 counts as success. The entity is marked followed and its row
                // redrawn, with one added to turn the dataList index back into the adapter
                // position, so the rebind shows the chat button. Any other ret leaves the row
                // unchanged.
                if (simpleReplyEntity.getRet() == 0) {
                    data.setIs_followed(1);
                    notifyItemChanged(position + 1);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }
        });
    }


    /**
     * Holder for the fixed top row; onBindViewHolder binds nothing to it.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Fields are filled by ButterKnife.bind through the FooterViewHolder_ViewBinding class.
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
        TextView tvFooterLoadmore;

        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Three footer views start hidden; the load-more text keeps the layout's setting until
            // bindFooterViewHolder applies footerState.
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
        }
    }

    /**
     * ButterKnife.bind fills these fields from the row layout, and bindItemViewHolder sets their
     * content.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.simpleDraweeView_head_participate)
        SimpleDraweeView simpleDraweeViewHead;
        @BindView(R.id.icon_vip_participate)
        ImageView iconVip;
        @BindView(R.id.name_participate)
        TextView name;
        @BindView(R.id.level_view)
        UserLevelLayout userLevelLayout;
        @BindView(R.id.number_participate)
        TextView number;
        @BindView(R.id.rank_participate)
        ImageView rank;
        @BindView(R.id.follow_participate)
        ImageView follow;
        @BindView(R.id.participate_pic_container)
        LinearLayout pic_container;
        @BindView(R.id.participate_list_pic_01)
        SimpleDraweeView listPic01;
        @BindView(R.id.participate_list_pic_02)
        SimpleDraweeView listPic02;
        @BindView(R.id.participate_list_pic_03)
        SimpleDraweeView listPic03;
        @BindView(R.id.participate_list_pic_04)
        SimpleDraweeView listPic04;
        @BindView(R.id.participate_List_item_container)
        LinearLayout listItemContainer;
        @BindView(R.id.divider)
        View divider;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
