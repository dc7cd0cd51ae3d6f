/*
 * Feeds a home information-flow list: each entity's show_mode picks its row layout, and one extra
 * footer row at the end shows the loading state set through setMode. InfoFlowViewHolder binds the
 * entity rows and is told whether the entity was already clicked and whether the next entity is
 * not a subject head. Tapping a row passes the entity's target fields to ScreenUtil.handleClick;
 * if that returns true, the entity's uqid is recorded as clicked and the row is redrawn. Tapping
 * the footer's retry text calls the RetryListener. setEntities replaces the adapter's own list and
 * appendEntities extends it, and both redraw every row.
 */
package com.melveto.forum.fragment.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.entity.home.InfoFlowEntity;
import com.melveto.forum.util.AdStatisticsUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.infoflow.InfoFlowViewHolder;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowAdapter extends RecyclerView.Adapter {

    /**
     * ============================变量定义====================================
     */

    private LayoutInflater inflater;
    //上下文
    private Context context;
    //数据集
    private List<InfoFlowEntity> entities = new ArrayList<>();
    //加载状态：1 加载中，2 没有更多，3 重试，4 加载更多
    private int mode = 1;
    /**
     * May stay null, in which case retry taps do nothing.
     */
    private RetryListener callback;

    //已点击过的项
    private List<Integer> clickedIds = new ArrayList<>();

    /**
     * Time of the last click checked by isRapidClick; each adapter instance keeps its own value.
     */
    long lastClickTime = 0;

    /**
     * ============================构造函数、开放接口等====================================
     */
    public InfoFlowAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {

        // The footer is always present, so an empty list still has one row, and position 0 is then
        // the footer.
        return entities.size() + 1;//加一个footer
    }

    @Override
    public int getItemViewType(int position) {
        //最后一项为footer，其余按show_mode分类
        if (position + 1 == getItemCount()) {
            // For example, with 3 entities the count is 4, so position 3 becomes type 1000 and
            // positions 0 to 2 use their show_mode.
            return 1000;
        }

        InfoFlowEntity entity = entities.get(position);
        // The show_mode value is used directly as the view type, so it has to be one of the values
        // onCreateViewHolder handles.
        return entity.getShow_mode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_default, parent, false);
            AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_simple, parent, false);
            AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 4) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_multi, parent, false);
            AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 10) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_banner, parent, false);
            AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 8) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_head, parent, false);
            AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 9) {
            View view = inflater.inflate(R.layout.item_info_flow_mode_subject_foot, parent, false);
            AutoUtils.auto(view);
            return new InfoFlowViewHolder(view);
        } else if (viewType == 998) {
            View view = inflater.inflate(R.layout.item_home_top, parent, false);
            AutoUtils.auto(view);
            // Type 998 uses the top-item holder from HomeMainAdapter instead of
            // InfoFlowViewHolder.
            return new HomeMainAdapter.HomeTopItemViewHolder(view);
        } else if (viewType == 1000) {
            View footer = inflater.inflate(R.layout.item_footer, parent, false);
            AutoUtils.auto(footer);
            return new FooterViewHolder(footer);
        } else {
            // Only the listed types produce a holder; any other show_mode reaches this null.
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoFlowAdapter.FooterViewHolder) {
            InfoFlowAdapter.FooterViewHolder footerViewHolder = (InfoFlowAdapter.FooterViewHolder) holder;
            // Each mode from 1 to 4 makes exactly one footer view visible; any other mode leaves
            // the visibilities from the holder's last bind.
            switch (mode) {
                case 1:
                    footerViewHolder.progressView.setVisibility(View.VISIBLE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 2:
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.VISIBLE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 3:
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.VISIBLE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    footerViewHolder.loadMoreView.setVisibility(View.GONE);
                    break;
                case 4:
                    footerViewHolder.loadMoreView.setVisibility(View.VISIBLE);
                    footerViewHolder.progressView.setVisibility(View.GONE);
                    footerViewHolder.retryView.setVisibility(View.GONE);
                    footerViewHolder.noMoreView.setVisibility(View.GONE);
                    break;
            }
            // Attached in every mode, but the retry view is visible only in mode 3, so it can be
            // tapped only then.
            footerViewHolder.retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onRetry();
                    }
                }
            });
        } else {

            int viewType = getItemViewType(position);
            InfoFlowEntity entity = entities.get(position);
            // Checked by uqid rather than position, so a clicked entity keeps its clicked look
            // after rebinding or reordering.
            boolean isClicked = clickedIds.contains(entity.getUqid());
            //最后一项,或者下一项不是主体头时为true
            boolean isTop = position >= entities.size() - 1 ? true : entities.get(position + 1).getShow_mode() != 8;
            // isTop above is true for the last entity or when the next entity's show_mode is not
            // 8. For example, with show_modes [0, 8, 1], position 0 gets false and positions 1 and
            // 2 get true.
            InfoFlowViewHolder viewHolder = (InfoFlowViewHolder) holder;
            // A new listener holding this entity and position replaces the one from any earlier
            // bind of this recycled view.
            viewHolder.getItemView().setOnClickListener(new InfoFlowClickListener(entity, position));
            viewHolder.bind(context, viewType, isClicked, entity, position, isTop);
        }
    }

    /**
     * 加载footer
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView noMoreView;
        TextView retryView;
        TextView loadMoreView;
        ProgressBar progressView;
        LinearLayout footerLayout;


        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreView = (TextView) itemView.findViewById(R.id.tv_footer_nomore);
            retryView = (TextView) itemView.findViewById(R.id.tv_footer_again);
            loadMoreView = (TextView) itemView.findViewById(R.id.tv_footer_loadmore);
            progressView = (ProgressBar) itemView.findViewById(R.id.pro_footer);
            footerLayout = (LinearLayout) itemView.findViewById(R.id.ll_footer);

        }


    }

    /**
     * 接口RetryListener
     */
    public interface RetryListener {
        public void onRetry();
    }


    public void setEntities(List<InfoFlowEntity> list) {
        if (list != null) {
            // A null list is ignored and the current rows stay. Otherwise the elements are copied
            // into the adapter's own list, so later changes to the caller's list do not reach the
            // adapter. clickedIds is not cleared, so clicked marks carry over.
            entities.clear();
            entities.addAll(list);
            notifyDataSetChanged();

        }
    }

    public void appendEntities(List<InfoFlowEntity> list) {
        if (list != null) {
            // New rows go after the existing ones; the footer stays last because the count is
            // always size plus one.
            entities.addAll(list);
            notifyDataSetChanged();

        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Only the footer row, at count minus one, is redrawn.
        notifyItemChanged(getItemCount() - 1);//刷新最后一个

    }

    public List<InfoFlowEntity> getEntities() {
        // Returns the internal list itself, so a caller that changes it must also call a notify
        // method.
        return entities;
    }

    public void setCallback(RetryListener listener) {
        callback = listener;
    }

    /**
     * One timestamp serves every row's listener, so a tap on one row within a second of a tap on
     * another row is rejected.
     */
    public boolean isRapidClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        long elapsedTime = currentClickTime - lastClickTime;
        lastClickTime = currentClickTime;
        if (elapsedTime <= 1000) {
            flag = true;
        }
        return flag;
    }

    /*
     处理点击跳转
     */
    public class InfoFlowClickListener implements View.OnClickListener {
        private InfoFlowEntity entity;
        /**
         * Bind-time position, used again to look up the entity when the click is recorded.
         */
        private int position = -1;

        public InfoFlowClickListener(InfoFlowEntity entity, int position) {
            this.entity = entity;
            this.position = position;

        }


        @Override
        public void onClick(View v) {
            if (isRapidClick()) {
                return;//防止快速点击
            }

            int toType = entity.getTo_type();
            // The returned flag decides whether the click is recorded below; to_url is passed as a
            // String by concatenation.
            boolean isSkip = ScreenUtil.handleClick(context, toType, entity.getTo_id(), entity.getTitle(), entity.getTo_url() + "", 0, entity.getIs_skip(), entity.getDirect_url());


            if (isSkip) {


                /**
                 * 广告点击数统计
                 */
                if (entity.getAdvert_id() != 0) {
                    AdStatisticsUtil.reportStatistics(entity.getUqid(), 2, 4);
                }
                /**
                 * 点击条目并跳转后，记录为已点击并刷新该条目
                 */

                int uqid = entities.get(position).getUqid();
                clickedIds.add(uqid);
                // Rebinding this row makes onBindViewHolder find the uqid in clickedIds and draw
                // the row as clicked.
                notifyItemChanged(position);


            }


        }
    }
}
