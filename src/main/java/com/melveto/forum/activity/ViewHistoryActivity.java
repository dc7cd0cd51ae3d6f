/*
 * Lists the current user's browsing history from a local ActiveAndroid table and lets entries be
 * swiped away or cleared all at once. init creates the adapter, fills it from a query filtered by
 * the user's uid with the highest ids first, and then attaches it to the RecyclerView with a
 * left-swipe handler. The clear button is shown only when the query returns rows; confirming its
 * dialog clears the adapter and shows the empty state.
 */
package com.melveto.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.ViewHistoryAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.ViewHistoryItemEntity;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;

import java.util.List;

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Created in init before loadHistory runs, so setItems always has an adapter to fill.
     */
    ViewHistoryAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        ButterKnife.bind(this);
        setSlidrCanBack();
        adapter = new ViewHistoryAdapter(this);
        loadHistory();
        initRecyclerView();
    }

    /**
     * Runs a single select filtered by getUid2 and ordered by id descending. For example, rows
     * with ids 3, 7 and 5 are listed as 7, 5, 3.
     */
    private void loadHistory() {
        try {
            Select query = new Select();
            List<ViewHistoryItemEntity> items = query.from(ViewHistoryItemEntity.class)
                    .orderBy("id DESC")
                    .where("uid=?", UserManager.getInstance().getUid2())
                    .execute();
            // With no rows, the clear button is hidden and the empty message is shown instead of a
            // blank list.
            if (items.size() > 0){
                adapter.setItems(items);
                rl_clear_msg.setVisibility(View.VISIBLE);
            }else {
                rl_clear_msg.setVisibility(View.GONE);
                statusView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    private void initRecyclerView() {
        toolbar.setContentInsetsAbsolute(0,0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Passing 0 for the drag flags turns off dragging, and only left swipes are handled.
        ItemTouchHelper helper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false means a drag never reorders rows.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // 获取滑动的item位置
                int position = viewHolder.getAdapterPosition();
                // A swiped row is removed through the adapter with the position it holds at swipe
                // time.
                adapter.removeItem(position);
            }
        });
        helper.attachToRecyclerView(recyclerView);
        // Listeners are attached here, after ButterKnife.bind has filled the fields they use.
        setClickListeners();
    }

    private void setClickListeners() {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_clear_msg:
                // Declared final so the button listeners below can dismiss this particular dialog.
                final ConfirmDialog dialog = new ConfirmDialog(this);
                dialog.showInfo("确定要清空吗", "清空", "取消");
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The adapter is cleared before the empty state is shown, and the dialog
                        // closes last.
                        adapter.clear();
                        statusView.showEmpty(R.mipmap.icon_empty, "浏览的内容，以后都会藏在这里哦~", true);
                        dialog.dismiss();
                    }
                });
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
