/*
 * Shows the options of one select field, passed in as the SINGLE_SELECT extra, and reports the
 * tapped option on the application bus before closing. init does all the work: it copies the
 * field's options into items, keeps its kind id and wires the adapter click to post a
 * ForumListHolder. Back and the close button only finish, posting nothing.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.MultiLevelAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.entity.forum.MultiLevelEntity;
import com.melveto.forum.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class SingleSelectActivity extends BaseActivity {
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;

    private List<MultiLevelEntity> items;
    private MultiLevelAdapter adapter;
    private SortTypeEntity.DataBean selectedSort;
    /**
     * Stays -1 when no SINGLE_SELECT extra is passed, and is then sent as the holder's view type.
     */
    private int kindId = -1;

    @Override
    protected void init(Bundle b) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_single_select));
        items = new ArrayList<>();
        selectedSort = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("SINGLE_SELECT");
        // A missing extra or an empty option list leaves items empty, so there is nothing to tap
        // and the click handler never runs.
        if (selectedSort != null) {
            List<MultiLevelEntity> select = selectedSort.getSelect();
            if (select != null && select.size() > 0) {
                items.addAll(select);
            }
            kindId = selectedSort.getKindid();
        }
        adapter = new MultiLevelAdapter(SingleSelectActivity.this, items);
        LinearLayoutManager manager = new LinearLayoutManager(SingleSelectActivity.this, LinearLayout.VERTICAL, false);
        rv_select_content.setLayoutManager(manager);
        rv_select_content.setAdapter(adapter);
        adapter.setClickListener(new MultiLevelAdapter.MultiLevelClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ForumListHolder holder = new ForumListHolder();
                // The holder's fields carry this data under other names: the marker string
                // single_select as image url, the option content as cache key, the option id as
                // label and the kind id as view type. The whole field is sent as sort type.
                holder.setImageUrl("single_select");
                holder.setCacheKey(items.get(position).getContent());
                holder.setLabel(items.get(position).getOptionid());
                holder.setViewType(kindId);
                holder.setSortType(selectedSort);
                MyApplication.getBus().post(holder);
                // Closing right after posting returns the user to the screen that opened this
                // picker.
                finish();
            }
        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onSetup() {
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
