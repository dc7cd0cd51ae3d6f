/*
 * Lists pushed hot groups and always ends with a footer row. Each group row shows a push time and
 * a title, plus a cover image that Fresco decodes at reduced size. It also hosts a nested vertical
 * RecyclerView driven by a fresh HotListAdapter over the group's body items. Tapping the cover
 * routes by the header type to a post, a Pai detail, a web page or a tag page. The items list is
 * the caller's own, changed by insertItems and clearList, and setLoadState switches the footer,
 * whose retry posts message 1 to the supplied Handler.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.entity.home.HomeHotEntity;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.FullyLinearLayoutManager;

import java.util.List;

public class HomeHotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HOT_TYPE = 0;
    private static final int FOOTERVIEW_TYPE = 1;

    private static final int LOAD_STATE_LOADING = 1;
    private static final int LOAD_STATE_COMPLETE = 2;
    private static final int LOAD_STATE_RETRY = 3;

    /**
     * This is the caller's list, not a copy; insertItems and clearList modify it in place.
     */
    private List<HomeHotEntity.DataEntity> items;
    private LayoutInflater inflater;
    private Context context;
    private int loadState = LOAD_STATE_LOADING;
    private Handler handler;

    public HomeHotAdapter(Context context, List<HomeHotEntity.DataEntity> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The footer always takes the last position, after all items.
        if (position + 1 == getItemCount()) {// FooterView
            return FOOTERVIEW_TYPE;
        } else {
            return HOT_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HOT_TYPE) { //hot_Item
            View view = inflater.inflate(R.layout.item_homehot_adapter, parent, false);
            HotViewHolder hot = new HotViewHolder(view);

            // The layout manager and animator are set once per inflated view, not on every bind.
            // The returned holder is built over the same view, so its recyclerView field is the
            // one configured here.
            FullyLinearLayoutManager listManager = new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            hot.recyclerView.setLayoutManager(listManager);
            hot.recyclerView.setItemAnimator(new DefaultItemAnimator());

            return new HotViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_footer, parent, false);
            return new HotFooterViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HotViewHolder) {
            try {
                final HotViewHolder hot = (HotViewHolder) holder;
                // Everything below sits in one try: if any getter chain fails, the rest of the
                // bind is skipped and the remaining views keep what the recycled holder last
                // showed.
                final HomeHotEntity.DataEntity dataEntity = items.get(position);

                hot.timeView.setText(dataEntity.getPushtime() + "");
                hot.titleView.setText(dataEntity.getItems().getHeader().getNew_title() + "");
                Uri uri = Uri.parse(dataEntity.getItems().getHeader().getCover() + "");
                //显示图片，降低分辨率
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(200, 200)).build();
                // The request decodes the cover at 200x200. setOldController hands Fresco the
                // recycled holder's controller so it can be reused instead of building one from
                // scratch.
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(hot.coverView.getController())
                        .setImageRequest(request)
                        .build();

                hot.coverView.setController(controller);
                // A new nested adapter is built on each bind, so a recycled holder always shows
                // the current group's body items.
                hot.recyclerView.setAdapter(new HotListAdapter(context, dataEntity.getItems().getBody()));
                hot.coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The header type picks the target. 1 opens PostActivity with tid, 2 opens
                        // PaiDetailActivity with id, and 4 opens PaiTagActivity with tag_id, each
                        // passing dataid as a string. 3 opens the header URL in a webview, and any
                        // other type does nothing.
                        switch (dataEntity.getItems().getHeader().getType()) {
                            case 1: // 帖子
                                Intent forum = new Intent(context, PostActivity.class);
                                forum.putExtra("tid", dataEntity.getItems().getHeader().getDataid() + "");
                                context.startActivity(forum);
                                break;
                            case 2://派
                                Intent pai = new Intent(context, PaiDetailActivity.class);
                                pai.putExtra("id", dataEntity.getItems().getHeader().getDataid() + "");
                                context.startActivity(pai);
                                break;
                            case 3: // 跳转到URL
                                IntentNavigator.openWebview(context, dataEntity.getItems().getHeader().getUrl(), null);
                                break;
                            case 4: // 跳转到标签
                                Intent tag = new Intent(context, PaiTagActivity.class);
                                tag.putExtra("tag_id", dataEntity.getItems().getHeader().getDataid() + "");
                                context.startActivity(tag);
                                break;
                            default:
                                break;
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else { //FOOTER
            // Shows one of progress, retry and no-more; a state outside 1..3 leaves the previous
            // visibilities.
            switch (loadState) {

                case LOAD_STATE_LOADING:// 加载中
                    ((HotFooterViewHolder) holder).progressView.setVisibility(View.VISIBLE);
                    ((HotFooterViewHolder) holder).retryView.setVisibility(View.GONE);
                    ((HotFooterViewHolder) holder).noMoreView.setVisibility(View.GONE);

                    break;
                case LOAD_STATE_RETRY:// 加载失败
                    ((HotFooterViewHolder) holder).progressView.setVisibility(View.GONE);
                    ((HotFooterViewHolder) holder).retryView.setVisibility(View.VISIBLE);
                    ((HotFooterViewHolder) holder).noMoreView.setVisibility(View.GONE);
                    break;
                case LOAD_STATE_COMPLETE:// 完全加载
                    ((HotFooterViewHolder) holder).progressView.setVisibility(View.GONE);
                    ((HotFooterViewHolder) holder).retryView.setVisibility(View.GONE);
                    ((HotFooterViewHolder) holder).noMoreView.setVisibility(View.VISIBLE);
                    break;
            }
            ((HotFooterViewHolder) holder).retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /**
     * Inserts into the list at startIndex - 1, so startIndex must be between 1 and size + 1, and
     * announces every row of data from there.
     */
    public void insertItems(List<HomeHotEntity.DataEntity> data, int startIndex) {
        // Example: with 4 items, startIndex 5 and data of size 2, the new items go to indexes 4
        // and 5, and the footer moves from position 4 to 6.
        items.addAll(startIndex - 1, data);
        notifyItemRangeInserted(startIndex - 1, data.size());
    }

    /**
     * The footer stays, so the count drops to 1.
     */
    public void clearList() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置上拉加载状态
     *
     * @param loadState 1.正在加载 2.加载完全部数据 3.加载失败
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Only the footer row is rebound.
        notifyItemChanged(getItemCount() - 1);
    }


    static class HotFooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressView;
        TextView retryView, noMoreView;

        public HotFooterViewHolder(View view) {
            super(view);
            noMoreView = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) view.findViewById(R.id.tv_footer_again);
            progressView = (ProgressBar) view.findViewById(R.id.pro_footer);
        }
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        TextView titleView;
        SimpleDraweeView coverView;
        RecyclerView recyclerView;


        public HotViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tv_hot_time);
            titleView = (TextView) view.findViewById(R.id.tv_hot_title);
            coverView = (SimpleDraweeView) view.findViewById(R.id.hot_simpleDraweeView);
            recyclerView = (RecyclerView) view.findViewById(R.id.hot_recyclerview);
        }
    }
}
