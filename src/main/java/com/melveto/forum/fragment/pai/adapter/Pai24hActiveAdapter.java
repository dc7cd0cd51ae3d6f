/*
 * Feeds a RecyclerView with a list of active users followed by one footer row whose look depends
 * on a loading state. Callers append pages through addData, empty the list with clearData and move
 * the footer through setFooterState; an empty page switches the footer to its no-more view. Each
 * user row shows name, avatar, a badge for the first three positions, level info, up to four
 * pictures and a follow or chat button. Follow requests go through the shared followRequester and,
 * on success, flip the row's follow flag and rebind it. The footer's retry text reports back by
 * sending message 1204 to the caller's handler.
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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.pai.Pai24hActiveEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Pai24hActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer look, read by bindFooter: 5 shows the progress bar, 6 the load-more text, 7 the
     * no-more text and 8 the retry text. It starts at 5 so the footer shows progress before the
     * first page arrives.
     */
    private int footerState = 5;//正在加载
    /**
     * Supplied by the caller; used only to send message 1204 when the retry text is tapped.
     */
    private Handler handler;
    private Context context;
    /**
     * Picks the placeholder colour for each picture load.
     */
    private Random random;
    private List<Pai24hActiveEntity.DataEntity> dataList;
    /**
     * One requester shared by every follow tap in the list.
     */
    private ForumApi3<SimpleReplyEntity> followRequester;
    /**
     * Created once in the constructor and reused: shown before each follow request starts and
     * dismissed after it ends.
     */
    private ProgressDialog progressDialog;

    public Pai24hActiveAdapter(Context context, Handler handler) {
        this.context = context;
        this.random = new Random();
        this.handler = handler;
        this.dataList = new ArrayList<>();
        followRequester = new ForumApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, because getItemCount adds one to the data size.
        // With 3 users, positions 0 to 2 are type 0 and position 3 is type 1.
        if ((position + 1) == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is a user row; any other type gets the footer layout.
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by holder class, relying on getItemViewType having chosen the matching layout
        // for this position.
        if (holder instanceof ItemViewHolder) {
            bindItemView(holder, position);
        } else {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer, so an empty list still shows one row.
        return dataList.size() + 1;
    }

    public void addData(List<Pai24hActiveEntity.DataEntity> data) {
        // data must not be null. An empty page adds nothing and switches the footer to its no-more
        // view.
        if (data.size() > 0) {
            int lastDataSize = dataList.size();
            // From an empty list the whole set is refreshed; otherwise only the new range is
            // announced. Example: with 10 users and a page of 5, positions 10 to 14 are inserted
            // and the footer moves from position 10 to position 15.
            if (lastDataSize == 0){
                dataList.addAll(data);
                notifyDataSetChanged();
            }else {
                dataList.addAll(lastDataSize,data);
                notifyItemRangeInserted(lastDataSize, data.size());
            }
        } else {
            setFooterState(7);
        }
    }

    /**
     * Only the footer row is rebound, so user rows are left alone. getItemCount minus one is the
     * footer's position for any data size.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The footer row and footerState stay as they were.
     */
    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Every branch sets the state of each view it touches, because holders are reused across
     * positions and would otherwise keep the previous row's badge, buttons or pictures.
     */
    private void bindItemView(RecyclerView.ViewHolder rholder, final int position) {
        ItemViewHolder holder = (ItemViewHolder) rholder;
        final Pai24hActiveEntity.DataEntity data = dataList.get(position);
        holder.name.setText(data.getUser_name());
        ImageUtil.loadImage(holder.simpleDraweeViewHead ,Uri.parse(data.getUser_icon()));
        // The first row has no divider above it.
        if (position == 0){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Badges follow list position, not any field of the entity. Positions 0, 1 and 2 get the
        // three badge images, and later rows keep the badge's space but hide it.
        switch (position) {
            case 0:
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank1);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank2);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.rank.setImageResource(R.mipmap.icon_subscribe_rank3);
                holder.rank.setVisibility(View.VISIBLE);
                break;
            default:
                holder.rank.setVisibility(View.INVISIBLE);
                break;
        }

        // Only a user_vip of exactly 1 shows the badge; any other value hides it but keeps its
        // space.
        if (data.getUser_vip() == 1){//会员
            holder.iconVip.setVisibility(View.VISIBLE);
        }else {
            holder.iconVip.setVisibility(View.INVISIBLE);
        }
        holder.userLevelLayout.setUserLevelInfo(data.getU_level(),data.getLv_name(),
                data.getUser_gender(),data.getIs_join_meet(),data.getGroup_name(),data.getGroup_color());

        /**关注按钮*/
        if (data.getIs_followed() == 0){//未关注
            // An is_followed of 0 gives the follow image, and a tap follows the user, or opens
            // login when signed out. Any other value gives the chat image instead.
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setImageResource(R.drawable.selector_bg_follow);
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()){
                        // position and data are captured at bind time and passed to followUser,
                        // which rebinds that position on success.
                        followUser(position,data);
                    }else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }else {//已关注
            // Users who are already followed get a chat shortcut; the chat screen receives the id,
            // name and icon as strings.
            holder.follow.setVisibility(View.VISIBLE);
            holder.follow.setImageResource(R.drawable.selector_btn_chat);
            holder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()){
                        Intent msgIntent = new Intent(context, ChatActivity.class);
                        msgIntent.putExtra("uid", ""+data.getUser_id());
                        msgIntent.putExtra("nickname", ""+data.getUser_name());
                        msgIntent.putExtra("headimagename", ""+data.getUser_icon());
                        context.startActivity(msgIntent);
                    }else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }
        holder.number.setText(data.getNum_str());




        /**图片*/
        switch (Math.min(data.getImg().size(), 4)) {
            // The switch uses the picture count capped at 4, so a user with 6 pictures takes case
            // 4 and shows the first four. Slots beyond the count are made INVISIBLE so a reused
            // holder shows no stale picture, and with no pictures the whole strip is GONE.
            // getImg() must not be null.
            case 0:
                holder.listPic01.setVisibility(View.INVISIBLE);
                holder.listPic02.setVisibility(View.INVISIBLE);
                holder.listPic03.setVisibility(View.INVISIBLE);
                holder.listPic04.setVisibility(View.INVISIBLE);
                holder.pic_container.setVisibility(View.GONE);
                break;
            case 1:
                loadPlaceholderImage(Uri.parse(data.getImg().get(0)), holder.listPic01);
                holder.listPic01.setVisibility(View.VISIBLE);
                holder.listPic02.setVisibility(View.INVISIBLE);
                holder.listPic03.setVisibility(View.INVISIBLE);
                holder.listPic04.setVisibility(View.INVISIBLE);
                holder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadPlaceholderImage(Uri.parse(data.getImg().get(0)), holder.listPic01);
                holder.listPic01.setVisibility(View.VISIBLE);
                loadPlaceholderImage(Uri.parse(data.getImg().get(1)), holder.listPic02);
                holder.listPic02.setVisibility(View.VISIBLE);
                holder.listPic03.setVisibility(View.INVISIBLE);
                holder.listPic04.setVisibility(View.INVISIBLE);
                holder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 3:
                loadPlaceholderImage(Uri.parse(data.getImg().get(0)), holder.listPic01);
                holder.listPic01.setVisibility(View.VISIBLE);
                loadPlaceholderImage(Uri.parse(data.getImg().get(1)), holder.listPic02);
                holder.listPic02.setVisibility(View.VISIBLE);
                loadPlaceholderImage(Uri.parse(data.getImg().get(2)), holder.listPic03);
                holder.listPic03.setVisibility(View.VISIBLE);
                holder.listPic04.setVisibility(View.INVISIBLE);
                holder.pic_container.setVisibility(View.VISIBLE);
                break;
            case 4:
                loadPlaceholderImage(Uri.parse(data.getImg().get(0)), holder.listPic01);
                holder.listPic01.setVisibility(View.VISIBLE);
                loadPlaceholderImage(Uri.parse(data.getImg().get(1)), holder.listPic02);
                holder.listPic02.setVisibility(View.VISIBLE);
                loadPlaceholderImage(Uri.parse(data.getImg().get(2)), holder.listPic03);
                holder.listPic03.setVisibility(View.VISIBLE);
                loadPlaceholderImage(Uri.parse(data.getImg().get(3)), holder.listPic04);
                holder.listPic04.setVisibility(View.VISIBLE);
                holder.pic_container.setVisibility(View.VISIBLE);
                break;
        }

        // Tapping the row opens the user's home page with the id as a string, this row's position
        // as active_position and the enter_from_24_active flag set.
        holder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PersonHomeActivity.class);
                intent.putExtra("uid",""+data.getUser_id());
                intent.putExtra("active_position",position);
                intent.putExtra("enter_from_24_active",true);
                context.startActivity(intent);
            }
        });

        // Runs after the follow branch and overrides the visibility set there: the button is
        // hidden on the signed-in user's own row, where getUid2 equals the row's user id.
        if (UserManager.getInstance().isLogin() && (UserManager.getInstance().getUid2() == data.getUser_id())){
            holder.follow.setVisibility(View.GONE);
        }else {
            holder.follow.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Sets one random colour as both the placeholder and the failure image, then starts loading
     * uri into the view.
     */
    private void loadPlaceholderImage(Uri uri, SimpleDraweeView simpleDraweeView) {
        // random is already set in the constructor; this guard only recreates it if it is null.
        if (random == null){
            random = new Random();
        }
        GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
        // nextInt(7) yields an index from 0 to 6, so colorDrawables must hold at least seven
        // drawables.
        Drawable loadingDrawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(loadingDrawable);
        hierarchy.setFailureImage(loadingDrawable);
        simpleDraweeView.setImageURI(uri);
    }


    /**
     * Each state shows one of the four footer views and hides the other three. A footerState
     * outside 5 to 8 leaves the views as they last were.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footViewHolder = (FooterViewHolder) holder;
        switch (footerState) {

            case 5://正在加载
                footViewHolder.proFooter.setVisibility(View.VISIBLE);
                footViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                footViewHolder.proFooter.setVisibility(View.GONE);
                footViewHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                footViewHolder.proFooter.setVisibility(View.GONE);
                footViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footViewHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footViewHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                footViewHolder.proFooter.setVisibility(View.GONE);
                footViewHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footViewHolder.tvFooterNomore.setVisibility(View.GONE);
                footViewHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry tap does not reload anything here; it sends message 1204 to the
                // caller's handler and leaves the reload to whatever handles that message.
                footViewHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }

    /**
     * Sends a follow request with the user id as a string and 1 as the second argument. The
     * progress dialog covers the request from onBefore to onAfter.
     */
    private void followUser(final int position, final Pai24hActiveEntity.DataEntity user) {
        followRequester.setFollow("" + user.getUser_id(), 1, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                // Success is routed through onFollowSuccess, which also calls the parent
                // onSuccess.
                onFollowSuccess(response);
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

            public void onFollowSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // Only a ret of 0 counts as followed: the entity in dataList gets is_followed 1,
                // and rebinding the row swaps the follow image for the chat image. Any other ret
                // leaves the row unchanged and shows no message.
                if (response.getRet() == 0) {
                    user.setIs_followed(1);
                    notifyItemChanged(position);
                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Lets callers set a row's follow flag from outside. position must be a user index from 0 to
     * size minus one, because the footer slot has no entry in dataList and would throw.
     */
    public void updateFollowState(int position,int followState){
        dataList.get(position).setIs_followed(followState);
        notifyItemChanged(position);
    }
    /**
     * The fields are package-private so the matching ViewBinding class can assign them when
     * ButterKnife.bind runs in the constructor.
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
        @BindView(R.id.rank_participate)
        ImageView rank;
        @BindView(R.id.follow_participate)
        ImageView follow;
        @BindView(R.id.number_participate)
        TextView number;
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

        public ItemViewHolder(View view) {
            super(view);
            // Fills every @BindView field; if participate_list_item lacks any of these ids, this
            // call throws.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the four footer views that bindFooter switches between, plus their llFooter container.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pro_footer)
        ProgressBar proFooter;
        @BindView(R.id.tv_footer_loadmore)
        TextView tvFooterLoadmore;
        @BindView(R.id.tv_footer_nomore)
        TextView tvFooterNomore;
        @BindView(R.id.tv_footer_again)
        TextView tvFooterAgain;
        @BindView(R.id.ll_footer)
        LinearLayout llFooter;

        public FooterViewHolder(View view) {
            super(view);
            // Binds the footer views; if item_footer lacks any of the five ids, this call throws.
            ButterKnife.bind(this, view);
        }
    }


}
