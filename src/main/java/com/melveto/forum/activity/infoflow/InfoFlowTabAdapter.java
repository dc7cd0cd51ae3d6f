/*
 * Provides one sticky row holding a TabLayout with two tabs. vlayout's StickyLayoutHelper keeps
 * the row pinned while the list scrolls. The tabs and the caller's selection listener are attached
 * when the holder is created, and binding does nothing, so the selected tab is kept across
 * rebinds.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.R;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowTabAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private TabLayout.OnTabSelectedListener tabListener;
    /**
     * The constructor fills this with exactly two titles. TabViewHolder reads indexes 0 and 1, so
     * both must exist before any holder is created.
     */
    private List<String> titles = new ArrayList<>();

    public InfoFlowTabAdapter(Context context, TabLayout.OnTabSelectedListener tabListener) {
        this.context = context;
        this.tabListener = tabListener;
        inflater = LayoutInflater.from(this.context);
        titles.add("最新动态");
        titles.add("好友动态");
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.StickyLayoutHelper();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(inflater.inflate(R.layout.item_info_flow_pai_tab, parent, false));
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1013;
    }

    /**
     * Non-static so it can read titles and tabListener. Each holder created adds its own two tabs
     * and registers the listener once.
     */
    class TabViewHolder extends RecyclerView.ViewHolder {
        TabLayout tabLayout;
        public TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = (TabLayout) itemView.findViewById(R.id.tabLayout);
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
            tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
            tabLayout.addOnTabSelectedListener(tabListener);
        }
    }
}
