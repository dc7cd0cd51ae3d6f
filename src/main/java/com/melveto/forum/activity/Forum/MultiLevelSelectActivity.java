/*
 * Lets the user walk down a tree of options passed in the "MU_LEV_SELECT" extra, one level per
 * tap. Each tap stores a copy of the shown level in levelHistory under the new depth and appends
 * the tapped name and id. If the tapped item has children, the same list is refilled with them.
 * Otherwise a ForumListHolder tagged "mu_lev_select" is posted on the application bus and the
 * screen closes. Back restores the stored level and drops its selection, and at depth 0 it closes.
 * The adapter holds currentItems itself, so the list is only ever cleared and refilled in place,
 * followed by notifyDataSetChanged.
 */
package com.melveto.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.SelectTypeAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.entity.forum.MultiLevelEntity;
import com.melveto.forum.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class MultiLevelSelectActivity extends BaseActivity {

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
    /**
     * Starts at -1 and is replaced by the kind id of the passed data; it is forwarded unchanged in
     * the posted holder.
     */
    private int kindId = -1; //栏目类型

    /**
     * Created once in initList and handed to the adapter; reassigning it instead of mutating it
     * would leave the adapter showing the old list.
     */
    private List<MultiLevelEntity> currentItems;
    private SelectTypeAdapter adapter;
    /**
     * Number of drill-downs currently applied; 0 means the top level is shown.
     */
    private int level = 0;
    private SortTypeEntity.DataBean selectData;

    /**
     * Parallel to selectedIds: entry i of each belongs to the option tapped at depth i+1.
     */
    private List<String> selectedNames = new ArrayList<>();
    private List<String> selectedIds = new ArrayList<>();
    /**
     * Key n holds the items that were shown before the n-th drill-down; entries are overwritten
     * rather than removed when the user goes back and down again.
     */
    private SparseArray<List<MultiLevelEntity>> levelHistory = new SparseArray<>();

    @Override
    protected void setStatusBar() {
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();

        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        publish_forum_title.setText(getResources().getString(R.string.publish_select));

        initList();
    }

    private void initList() {

        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        currentItems = new ArrayList<>();
        selectData = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("MU_LEV_SELECT");
        if (selectData != null){
            List<MultiLevelEntity> select = selectData.getSelect();
            if (select != null && select.size() > 0){
                currentItems.addAll(select);
            }
        }

        kindId = selectData.getKindid();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_select_content.setLayoutManager(manager);
        adapter = new SelectTypeAdapter(this,currentItems);
        rv_select_content.setAdapter(adapter);

        adapter.setOnItemClickListener(new SelectTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MultiLevelEntity item = currentItems.get(position);

                // Each entity is copied field by field, but the children list is shared by
                // reference with the original.
                List<MultiLevelEntity> previousItems = new ArrayList<>(); //当前级别的同级节点
                for (int i=0;i<currentItems.size();i++){
                    MultiLevelEntity preEntity = currentItems.get(i);
                    MultiLevelEntity temEntity = new MultiLevelEntity();
                    temEntity.setSelect(preEntity.isSelect());
                    temEntity.setContent(preEntity.getContent());
                    temEntity.setFoptionid(preEntity.getFoptionid());
                    temEntity.setOptionid(preEntity.getOptionid());
                    temEntity.setChildren(preEntity.getChildren());
                    previousItems.add(temEntity);
                }
                // level is raised before the put, so the key equals the new depth. For example,
                // the first tap at the top turns 0 into 1 and stores the top list under key 1.
                level++;
                levelHistory.put(level,previousItems);
                selectedIds.add(String.valueOf(item.getOptionid()));
                selectedNames.add(item.getContent());

                // A node with a non-empty children list is a branch and replaces the list; a null
                // or empty list makes it a leaf and ends the selection.
                if (item.getChildren() != null && item.getChildren().size() > 0){
                    currentItems.clear();
                    currentItems.addAll(item.getChildren());
                    adapter.notifyDataSetChanged();
                }else {
                    ForumListHolder holder = new ForumListHolder();
                    // The image-url field carries a marker string rather than a URL, so bus
                    // subscribers can tell this event apart.
                    holder.setImageUrl("mu_lev_select");
                    String names = "";
                    String ids = "";
                    // Names are joined with single spaces, but ids is assigned only at the last
                    // index. For example, taps on A, B and C give "A B C" and only C's id.
                    for (int i=0;i<selectedNames.size();i++){
                        if (i == selectedNames.size() - 1){
                            names = names + selectedNames.get(i);
                            ids = selectedIds.get(i);
                        }else {
                            names = names + selectedNames.get(i) + " ";
                        }
                    }
                    holder.setCacheKey(names);
                    holder.setLabel(ids);

                    holder.setViewType(kindId);
                    holder.setSortType(selectData);
                    // The holder is posted before finish, so subscribers get the result while this
                    // screen is still closing.
                    MyApplication.getBus().post(holder);
                    finish();
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // The hardware back key walks up one level, whereas the ll_finish button closes the screen
        // straight away.
        goBackLevel();
    }

    private void goBackLevel() {
        // History is looked up under the current depth, so returning from depth 2 restores the
        // list stored before the second tap.
        if (level >= 1){
            List<MultiLevelEntity> previousItems = levelHistory.get(level);

            // With no stored list, or an empty one, nothing changes and level stays where it is.
            if (previousItems != null && previousItems.size() > 0){
                level--;
                currentItems.clear();
                currentItems.addAll(previousItems);
                adapter.notifyDataSetChanged();
                List<String> names = new ArrayList<>();
                List<String> ids = new ArrayList<>();
                // Every selected name whose text matches an entry in the restored level is dropped
                // along with that entry's id. For example, with [A, B] chosen and B on the
                // restored list, only A remains; removeAll also drops duplicates of equal text.
                for (int i=0;i<selectedNames.size();i++){
                    String selectedName = selectedNames.get(i);
                    for (int j=0;j<previousItems.size();j++){
                        String content = previousItems.get(j).getContent();
                        if (selectedName.equals(content)){
                            names.add(selectedName);
                            ids.add(String.valueOf(previousItems.get(j).getOptionid()));
                        }
                    }
                }
                selectedNames.removeAll(names);
                selectedIds.removeAll(ids);
            }
        }else {
            finish();
        }
    }
}
