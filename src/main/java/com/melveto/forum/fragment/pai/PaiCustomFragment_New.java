/*
 * Circle content screen for the new list: a vertical list whose adapter is created on first
 * visibility. getContentView exposes the list to the base class. refresh, onLoadMore and
 * onDataReady are empty, so nothing is loaded or paged here.
 */
package com.melveto.forum.fragment.pai;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseContentFragment;
import com.melveto.forum.fragment.pai.adapter.CustomFragmentNewAdapter;

/**
 * Classes：圈子内容界面
 */

public class PaiCustomFragment_New extends BaseContentFragment {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;

  @Override
  public int getLayoutId() {
    return R.layout.fragment_paicustom_new;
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
   * 初始化适配器(新列表)
   */
  private void initAdapter() {
    // The layout manager and adapter live only in local variables; the recycler view holds the
    // only references.
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    CustomFragmentNewAdapter adapter = new CustomFragmentNewAdapter(context);
    recyclerView.setAdapter(adapter);
  }
}
