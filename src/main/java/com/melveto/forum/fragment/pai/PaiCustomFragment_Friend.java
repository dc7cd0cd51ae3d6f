/*
 * Circle content screen for friends: a vertical list that gets its adapter only when the fragment
 * first becomes visible. getContentView hands the list to the base class. onDataReady, refresh and
 * onLoadMore do nothing, so no data is requested here and the adapter is built from the context
 * alone.
 */
package com.melveto.forum.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseContentFragment;
import com.melveto.forum.fragment.pai.adapter.CustomFragmentFriendAdapter;

/**
 * Classes：圈子内容界面
 */
public class PaiCustomFragment_Friend extends BaseContentFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_paicustom_friend;
    }

    @Override
    public void onDataReady() {
    }

    @Override
    public View getContentView() {
        return recyclerView;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    protected void onFirstVisible() {
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // A fresh layout manager and adapter are made on each call and are not kept in fields.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        CustomFragmentFriendAdapter adapter = new CustomFragmentFriendAdapter(context);
        recyclerView.setAdapter(adapter);
    }
}
