/*
 * Shows a paged list of active users in a RecyclerView. Each data row is an ItemViewHolder bound
 * from dataList, and one extra final row is a FooterViewHolder whose widgets follow footerState.
 * The caller appends pages with addData, resets with clearData and reports loading progress with
 * setFooterState. A retry tap on the footer is passed back as message 1204 on the supplied
 * Handler. Rows offer follow, chat and profile actions. A follow goes through ForumApi3.setFollow
 * and shows one shared progress dialog. A successful reply flips the entry's is_followed, so the
 * row rebinds with the chat button instead.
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
import com.melveto.forum.entity.pai.PaiTotalActiveEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PaiTotalActiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Random random;
    private ForumApi3<SimpleReplyEntity> requestHelper;
    private ProgressDialog progressDialog;
    /**
     * Positions 0 to size-1 map straight to this list, and position size is always the footer.
     */
    List<PaiTotalActiveEntity.DataEntity> dataList;
    /**
     * Receives message 1204 when the footer retry text is tapped.
     */
    private Handler handler;
    // 5 = loading, 6 = load more, 7 = no more, 8 = retry
    private int footerState = 5;

    /**
     * One ProgressDialog is built here for the adapter's lifetime and reused by every follow
     * request. The context must therefore be able to show a dialog.
     */
    public PaiTotalActiveAdapter(Context context, Handler handler) {
        this.context = context;
        random = new Random();
        this.handler = handler;
        dataList = new ArrayList<>();
        requestHelper = new ForumApi3<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(context.getString(R.string.pai_user_following));
    }

    /**
     * Type 1 marks the footer as the last position. For example, with 3 data rows getItemCount is
     * 4, so position 3 returns 1 and positions 0 to 2 return 0.
     */
    @Override
    public int getItemViewType(int position) {
        //尾巴
        if (position + 1 == getItemCount()) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 inflates a data row; any other value, here only 1, inflates the footer.
        if (viewType == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.participate_list_item, parent, false));
        } else {
            return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_footer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class, which getItemViewType already chose by position, so the
        // footer never reaches bindItem.
        if (holder instanceof ItemViewHolder) {
            bindItem(holder, position);
        } else {
            bindFooter(holder);
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so an empty dataList still shows the footer row by itself.
        return dataList.size() + 1;
    }

    /**
     * Appends a page. The first page on an empty adapter triggers a full refresh; later pages
     * announce only the inserted range. For example, 10 rows plus 5 new ones notify positions 10
     * to 14, and the footer moves to 15. An empty page sets the footer to 7 (no more) and leaves
     * the rows untouched. A null list throws NullPointerException at size().
     */
    public void addData(List<PaiTotalActiveEntity.DataEntity> list) {
        if (list.size() > 0) {
            int index = dataList.size();
            if (index == 0) {
                dataList.addAll(list);
                notifyDataSetChanged();
            } else {
                dataList.addAll(index, list);
                notifyItemRangeInserted(index, list.size());
            }
        } else {
            setFooterState(7);
        }
    }


    /**
     * Stores the state and rebinds only the last position, which is the footer. Values outside 5
     * to 8 match no case in bindFooter, so the footer keeps the widgets it last showed.
     */
    public void setFooterState(int state) {
        this.footerState = state;
        notifyItemChanged(getItemCount() - 1);
    }


    /**
     * Rows are emptied but footerState is kept, so the lone footer shows the last state set until
     * the caller sets a new one.
     */
    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Binds one data row. position is the dataList index at bind time, and the click listeners
     * below capture it.
     */
    private void bindItem(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder itemHolder = (PaiTotalActiveAdapter.ItemViewHolder) holder;
        final PaiTotalActiveEntity.DataEntity entity = dataList.get(position);

        // The divider is hidden only on the first row; it is set in both branches because holders
        // are recycled.
        if(position==0){
            itemHolder.divider.setVisibility(View.GONE);
        }else{
            itemHolder.divider.setVisibility(View.VISIBLE);
        }

        itemHolder.name.setText(entity.getUser_name());

        ImageUtil.loadImage(itemHolder.simpleDraweeViewHead, Uri.parse(entity.getUser_icon()));

        // Positions 0, 1 and 2 get the rank1, rank2 and rank3 icons. Later rows use INVISIBLE,
        // which keeps the icon's space so the layout does not shift.
        switch (position) {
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

        // Only getUser_vip() equal to 1 shows the VIP icon.
        if (entity.getUser_vip() == 1) {
            itemHolder.iconVip.setVisibility(View.VISIBLE);
        } else {
            itemHolder.iconVip.setVisibility(View.INVISIBLE);
        }

        itemHolder.userLevelLayout.setLevelInfo(entity.getU_level(), entity.getLv_name(), entity.getUser_gender(),entity.getIs_join_meet(),entity.getGroup_name(), entity.getGroup_color());

        // When is_followed is 0, the button follows the user and sends a logged-out user to
        // LoginActivity first. Any other value turns it into a chat button that opens ChatActivity
        // with uid, nickname and icon. A listener is set in both branches, so a recycled holder
        // never keeps the previous row's action.
        if (entity.getIs_followed() == 0) {
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setImageResource(R.drawable.selector_bg_follow);
            itemHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        followUser(position, entity);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            itemHolder.follow.setVisibility(View.VISIBLE);
            itemHolder.follow.setImageResource(R.drawable.selector_btn_chat);
            itemHolder.follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("uid", entity.getUser_id() + "");
                        intent.putExtra("nickname", entity.getUser_name() + "");
                        intent.putExtra("headimagename", entity.getUser_icon() + "");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

        itemHolder.number.setText(entity.getNum_str());
        // Up to four thumbnails are shown. With zero images the container is collapsed. Unused
        // slots are set INVISIBLE so that recycled holders do not show stale images. Sizes above
        // four show the first four images.
        switch (Math.min(entity.getImg().size(), 4)) {
            case 0: {
                //第一张
                itemHolder.listPic01.setVisibility(View.INVISIBLE);
                //第二张
                itemHolder.listPic02.setVisibility(View.INVISIBLE);
                //第三张
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.GONE);
            }
            break;
            case 1: {
                //第一张
                loadImage(Uri.parse(entity.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                //第二张
                itemHolder.listPic02.setVisibility(View.INVISIBLE);
                //第三张
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);
            }
            break;
            case 2: {
                //第一张
                loadImage(Uri.parse(entity.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                //第二张
                loadImage(Uri.parse(entity.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                //第三张
                itemHolder.listPic03.setVisibility(View.INVISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);
            }
            break;
            case 3: {
                //第一张
                loadImage(Uri.parse(entity.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                //第二张
                loadImage(Uri.parse(entity.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                //第三张
                loadImage(Uri.parse(entity.getImg().get(2)), itemHolder.listPic03);
                itemHolder.listPic03.setVisibility(View.VISIBLE);
                itemHolder.listPic04.setVisibility(View.INVISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);
            }
            break;
            case 4: {
                //第一张
                loadImage(Uri.parse(entity.getImg().get(0)), itemHolder.listPic01);
                itemHolder.listPic01.setVisibility(View.VISIBLE);
                //第二张
                loadImage(Uri.parse(entity.getImg().get(1)), itemHolder.listPic02);
                itemHolder.listPic02.setVisibility(View.VISIBLE);
                //第三张
                loadImage(Uri.parse(entity.getImg().get(2)), itemHolder.listPic03);
                itemHolder.listPic03.setVisibility(View.VISIBLE);

                loadImage(Uri.parse(entity.getImg().get(3)), itemHolder.listPic04);
                itemHolder.listPic04.setVisibility(View.VISIBLE);
                itemHolder.pic_container.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }

        // Tapping the row opens PersonHomeActivity with this user's id. It also passes the
        // dataList position as active_position, the same kind of index updateFollowState takes.
        itemHolder.listItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PersonHomeActivity.class);
                intent.putExtra("uid",""+entity.getUser_id());
                intent.putExtra("active_position",position);
                intent.putExtra("enter_from_total_active",true);
                context.startActivity(intent);
            }
        });

        // This must stay after the follow setup above, which always sets the button VISIBLE. Here
        // the button is hidden again when the row belongs to the logged-in user.
        if(UserManager.getInstance().isLogin() && UserManager.getInstance().getUid2() == entity.getUser_id()){
            itemHolder.follow.setVisibility(View.GONE);
        }else{
            itemHolder.follow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives each thumbnail a placeholder and failure drawable chosen at random, then starts the
     * load. random.nextInt(7) yields indexes 0 to 6, so ThemeConstants.colorDrawables needs at
     * least seven entries.
     */
    private void loadImage(Uri uri, SimpleDraweeView simpleDraweeView) {
        if (random == null)
            random = new Random();
        GenericDraweeHierarchy ph = simpleDraweeView.getHierarchy();
        Drawable pd = ThemeConstants.colorDrawables[random.nextInt(7)];
        ph.setPlaceholderImage(pd);
        ph.setFailureImage(pd);
        simpleDraweeView.setImageURI(uri);
    }


    /**
     * Each state from 5 to 8 shows exactly one of the four footer widgets. Every case sets all
     * four visibilities because the same footer holder is rebound as the state changes.
     */
    private void bindFooter(RecyclerView.ViewHolder holder) {
        FooterViewHolder footerHolder = (FooterViewHolder) holder;
        switch (footerState) {
            case 5:
                //加载中...
                footerHolder.proFooter.setVisibility(View.VISIBLE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 6:
                //加载更多
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 7:
                //没有更多数据了...
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.VISIBLE);
                footerHolder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 8:
                //重新加载
                footerHolder.proFooter.setVisibility(View.GONE);
                footerHolder.tvFooterLoadmore.setVisibility(View.GONE);
                footerHolder.tvFooterNomore.setVisibility(View.GONE);
                footerHolder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry tap only posts message 1204 to the caller's handler; the adapter
                // neither reloads nor changes footerState itself.
                footerHolder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1204);
                    }
                });
                break;
        }
    }


    /**
     * ButterKnife binds the views in the constructor. The progress bar, no-more and retry views
     * start hidden until bindFooter applies a state, while the load-more text keeps whatever
     * visibility its layout gives it.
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
            proFooter.setVisibility(View.GONE);
            tvFooterNomore.setVisibility(View.GONE);
            tvFooterAgain.setVisibility(View.GONE);
        }
    }

    /**
     * Row views bound by ButterKnife; every id listed here must exist in participate_list_item.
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

    /**
     * Sends a follow request (argument 1) for the row's user, showing the shared dialog in
     * onBefore and dismissing it in onAfter. Only a reply with ret 0 marks the entity as followed
     * and rebinds the row. Any other ret leaves the row unchanged.
     */
    private void followUser(final int position, final PaiTotalActiveEntity.DataEntity entity) {
        requestHelper.setFollow(entity.getUser_id() + "", 1, new ResultCallback2<SimpleReplyEntity>() {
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

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                if (simpleReplyEntity.getRet() == 0) {
                    entity.setIs_followed(1);
                    // With is_followed now 1, the rebind takes the else branch in bindItem and
                    // shows the chat button.
                    notifyItemChanged(position);
                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 更新关注状态
     * @param position
     * @param newState
     */
    public void updateFollowState(int position,int newState){
        // position must be a dataList index below dataList.size(). The footer position or anything
        // beyond it makes get throw IndexOutOfBoundsException. The row is then rebound so its
        // button matches newState.
        PaiTotalActiveEntity.DataEntity entity = dataList.get(position);
        entity.setIs_followed(newState);
        notifyItemChanged(position);
    }
}
