/*
 * Feeds a RecyclerView with wallet detail messages followed by one footer row. getItemCount adds
 * one to the list size and getItemViewType gives the last position type 1203, so
 * onCreateViewHolder inflates the footer layout there and the message layout at all other
 * positions. Callers append pages with addMessages, empty the list with clearMessages and switch
 * the footer among the codes 1103 to 1106 with setFooterState; bindFooter turns each code into one
 * visible footer child. The list passed in is stored and changed in place, and taps on a row or
 * avatar start activities through the stored context.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.entity.chat.WalletEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ImageUtil;

import java.util.List;

public class WalletDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;

    List<WalletEntity.WalletDetailData.WalletMessageData> messages;
    private static String TAG;
    /**
     * Starts at 1103, which bindFooter shows as the progress bar, so the footer of a new adapter
     * shows loading until setFooterState changes it.
     */
    private int footerState = 1103;
    //handler
    Handler handler;

    public WalletDetailAdapter(Context context, List<WalletEntity.WalletDetailData.WalletMessageData> messages, Handler handler) {
        this.context = context;
        this.messages = messages;
        this.handler = handler;
        // TAG is static, so each constructor call overwrites the one value shared by all
        // instances; it is used only for log output.
        TAG = this.getClass().getName();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 messages the count is 4, so positions 0 to 2 get the row type 1204 and position 3
        // gets the footer type 1203; with no messages, position 0 is the footer.
        if (position < getItemCount() - 1)
            return 1204;
        else
            return 1203;
    }

    /**
     *
     * @param viewGroup 父布局
     * @param viewType viewType
     * @return  RecyclerView.ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        switch (viewType) {
            case 1204:
                v = LayoutInflater.from(context).inflate(R.layout.item_wallet_detail, viewGroup, false);
                return new MyViewHolder(v);

            case 1203:
                v = LayoutInflater.from(context).inflate(R.layout.item_footer, viewGroup, false);
                return new FooterViewHolder(v);

            // getItemViewType returns only 1204 or 1203, so the adapter's own types never reach
            // this branch.
            default:
                LogUtil.d(TAG, "onCreateViewHolder,no such type");
                return null;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The dispatch goes by holder class; the footer bind takes no position because it draws
        // only from footerState.
        if (viewHolder instanceof MyViewHolder)
            bindMessage((MyViewHolder) viewHolder, position);
        else if (viewHolder instanceof FooterViewHolder)
            bindFooter((FooterViewHolder) viewHolder);
    }

    /**
     * 获取item数量（含底部）
     * @return 数量
     */
    @Override
    public int getItemCount() {
        // The extra one is the footer row, which is there even when the list is empty.
        return messages.size() + 1;
    }

    /**
     * 添加数据的方法
     * @param list 传递的数据类
     */
    public void addMessages(List<WalletEntity.WalletDetailData.WalletMessageData> list) {
        // An empty page means the end of the data: nothing is added and the footer switches to
        // 1105, the no-more text.
        if (list.size() > 0) {
            int size = messages.size();
            // From an empty list a full refresh is sent; otherwise only the new range is
            // announced. For example, 10 old items plus 5 new ones inserts positions 10 to 14, and
            // the footer moves from 10 to 15.
            if (size == 0) {
                messages.addAll(list);
                notifyDataSetChanged();
            } else {
                messages.addAll(size, list);
                notifyItemRangeInserted(size, list.size());
            }
        } else {
            setFooterState(1105);
        }
    }

    /**
     * 设置底部
     * @param footerState 底部状态
     */
    public void setFooterState(int footerState) {
        this.footerState = footerState;
        // The footer is always the last adapter position, so only that row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * 清除数据的方法
     */
    public void clearMessages() {
        // Clears the list the caller passed in; afterwards only the footer row remains.
        messages.clear();
        notifyDataSetChanged();
    }

    /**
     * 绑定数据的方法
     * @param position 参数
     */
    private void bindMessage(final MyViewHolder holder, final int position) {
        // Each field is set only when present; for an empty name or time the view is not touched,
        // so a recycled holder keeps the text it showed before.
        if (messages.get(position).getUser_icon() != null) {
            ImageUtil.displayImage(context, holder.header, messages.get(position).getUser_icon() + "");
        } else {
            LogUtil.d(TAG, "没有头像");
        }
        if (!messages.get(position).getUser_name().equals("")) {
            holder.name.setText(messages.get(position).getUser_name());
        } else {
            LogUtil.d(TAG, "没有获取到昵称");
        }
        if (!messages.get(position).getCreated_at().equals("")) {
            holder.time.setText(messages.get(position).getCreated_at());
        } else {
            LogUtil.d(TAG, "没有获取到创建时间");
        }

        // Content is parsed as HTML; an empty string shows a fixed placeholder text instead.
        if (!messages.get(position).getContent().equals("")) {
            holder.replay.setText(Html.fromHtml(messages.get(position).getContent()));
        } else {
            holder.replay.setText("回复内容为空");
            LogUtil.d(TAG, "没有获取到回复内容");
        }
        // The picture takes precedence: with both img and img_text present only the image shows,
        // and with neither both views are hidden.
        if (!messages.get(position).getImg().equals("")) {
            holder.img.setVisibility(View.VISIBLE);
            holder.txt.setVisibility(View.GONE);
            // The decoded image is resized toward 200 by 200 pixels; the holder's old controller
            // is passed to the builder so Fresco can reuse it when the row is recycled.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(toImageUri(messages.get(position).getImg()))
                            .setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(200, 200))
                            .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(holder.img.getController())
                    .setImageRequest(request)
                    .build();
            holder.img.setController(controller);
        } else if (!messages.get(position).getImg_text().equals("")) {
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.VISIBLE);
            holder.txt.setText(messages.get(position).getImg_text());
        } else {
            LogUtil.d(TAG, "没有获取到图片和文字");
            holder.img.setVisibility(View.GONE);
            holder.txt.setVisibility(View.GONE);
        }

        // position is captured at bind time, so a later tap reads whichever message is at that
        // index in the list when it is clicked. Any exception while starting the activity is
        // caught and printed.
        holder.header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(context, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + messages.get(position).getUser_id());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty Intent is replaced in each case that starts an activity; the default
                // case returns before startActivity.
                Intent intent = new Intent();
                // from_type 0 opens a Pai detail, 1 a forum post and 2 a profile; any other value
                // opens nothing.
                switch (messages.get(position).getFrom_type()) {
                    case 0:
                        intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", "" + messages.get(position).getFrom_id());
                        break;
                    case 1:
                        intent = new Intent(context, PostActivity.class);
                        intent.putExtra("tid", "" + messages.get(position).getFrom_id());
                        break;
                    case 2:
                        intent = new Intent(context, PersonHomeActivity.class);
                        // For from_type 2, a from_id of 0 falls back to the message's own user_id
                        // as the profile to open.
                        if (messages.get(position).getFrom_id() != 0)
                            intent.putExtra("uid", "" + messages.get(position).getFrom_id());
                        else intent.putExtra("uid", "" + messages.get(position).getUser_id());
                        break;
                    default:
                        return;
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * 绑定底部的方法
     * @param holder 参数
     */
    private void bindFooter(FooterViewHolder holder) {
        // Each of the four codes shows one footer child and hides the other three: 1103 progress
        // bar, 1104 load-more text, 1105 no-more text, 1106 retry text. Any other value leaves the
        // visibilities unchanged.
        switch (footerState) {
            case 1103:
                holder.proFooter.setVisibility(View.VISIBLE);
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1104:
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterLoadmore.setVisibility(View.VISIBLE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1105:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.VISIBLE);
                holder.tvFooterAgain.setVisibility(View.GONE);
                break;
            case 1106:
                holder.tvFooterLoadmore.setVisibility(View.GONE);
                holder.proFooter.setVisibility(View.GONE);
                holder.tvFooterNomore.setVisibility(View.GONE);
                holder.tvFooterAgain.setVisibility(View.VISIBLE);
                // The retry listener is set only in state 1106; a tap sends 1103, the loading
                // code, to the caller's handler.
                holder.tvFooterAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chat_message_header)
        SimpleDraweeView header;
        @BindView(R.id.message_at_name)
        TextView name;
        @BindView(R.id.message_at_replay)
        TextView replay;
        @BindView(R.id.message_like_time)
        TextView time;
        @BindView(R.id.message_like_txt)
        TextView txt;
        @BindView(R.id.message_like_img)
        SimpleDraweeView img;
        @BindView(R.id.container)
        RelativeLayout container;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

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

        /**
         * Fills the five footer fields through the generated FooterViewHolder binding class.
         */
        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private Uri toImageUri(String uri) {
        if (uri.contains("file://")) {
            uri = uri.replace("file://", "");
        }
        LogUtil.d("AutoSudoLinearLayout", "getUriWithPath===>" + uri);
        if (uri.startsWith("/storage/")) {
            return Uri.parse("file://" + context.getPackageName() + "/" + ImageUtil.escapeHashInUrl(uri));
        } else if (uri.contains(".gif")) {
            return Uri.parse(uri + "/format/jpg");
        } else {
            return Uri.parse("" + uri);
        }
    }

}
