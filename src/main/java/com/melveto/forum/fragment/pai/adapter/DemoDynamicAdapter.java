/*
 * Fills a RecyclerView with a fixed run of placeholder rows, each inflated from the friend dynamic
 * item layout. No list of data backs the adapter, so both the row count and each row's label come
 * only from the position.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melveto.forum.R;

public class DemoDynamicAdapter extends RecyclerView.Adapter {
    private Context context;


    // 创建新View，被LayoutManager所调用
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The context field is taken from the parent view before inflation.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pai_friend_dynamic, viewGroup, false);
        return new DemoViewHolder(view);
    }

    // 将数据与指定位置的View绑定，被LayoutManager所调用
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((DemoViewHolder) viewHolder).titleView.setText("item "+i);
    }

    // 获得数据item的数量
    @Override
    public int getItemCount() {
        // Always 40 rows, so bound positions run from 0 to 39 and the last row reads "item 39".
        return 40;
    }

    /**
     * 自定义ViewHolder
     */
    class DemoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public DemoViewHolder(View itemView) {
            super(itemView);
            // Looks the label view up once per holder, so onBindViewHolder only has to set its
            // text.
            titleView = (TextView) itemView.findViewById(R.id.tv_item);
        }
    }
}
