/*
 * Lets the user tick several options from the flat list passed in the "MU_SELECT" extra. Options
 * whose text matches a name in the "SELECTED" extra start out ticked. The activity registers on
 * the application bus in initContent and unregisters in onDestroy. Between those calls, events
 * tagged "mu_select" update whether the publish text is enabled and how it is tinted. Publishing
 * collects the ticked options' texts and ids in list order and posts them on the bus in a
 * ForumListHolder tagged "mu_commite", then closes the screen.
 */
package com.melveto.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.MultiSelectAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.entity.forum.MultiLevelEntity;
import com.melveto.forum.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

public class MultipleSelectActivity extends BaseActivity {

    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    private int kindId = -1; //栏目类型
    private List<MultiLevelEntity> items;
    /**
     * Names chosen earlier, as passed in by the caller; may be null.
     */
    private ArrayList<String> selectedNames;
    private MultiSelectAdapter adapter;
    private SortTypeEntity.DataBean selectData;

    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_multiple_select);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();

        toolbar.setContentInsetsAbsolute(0, 0);
        // Registration must come before any "mu_select" event is expected; onEvent receives those
        // events.
        MyApplication.getBus().register(this);

        // The publish text starts dimmed to alpha 120 of 255, and becomes fully tinted only once a
        // prior selection or a ticked item is seen.
        tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));
        items = new ArrayList<>();
        Intent intent = getIntent();
        selectData = (SortTypeEntity.DataBean) intent.getSerializableExtra("MU_SELECT");
        selectedNames = intent.getStringArrayListExtra("SELECTED");

        if (selectData != null){
            List<MultiLevelEntity> select = selectData.getSelect();
            if (select != null && select.size() > 0){
                // Pre-selection matches by text, so every entity whose content equals a passed
                // name is ticked. For example, SELECTED ["Red"] against Red and Blue ticks Red and
                // enables publishing.
                if (selectedNames != null && selectedNames.size() > 0){
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    for (int j=0;j<selectedNames.size();j++){
                        String name = selectedNames.get(j);
                        for (int i=0;i<select.size();i++){
                            MultiLevelEntity entity = select.get(i);
                            if (name.equals(entity.getContent())){
                                entity.setSelect(true);
                            }
                        }
                    }
                }
                // The entity objects added here are the ones inside selectData, so select flags
                // set on them also travel with selectData when it is posted.
                items.addAll(select);
            }
        }

        kindId = selectData.getKindid();

        adapter = new MultiSelectAdapter(this,items);
        /**
         * 设置布局管理器
         */
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        /**
         * 设置为垂直布局
         */
        rv_content.setLayoutManager(layoutManager);
        rv_content.setAdapter(adapter);
    }

    /**
     * The loop stops at the first ticked item and enables publishing. Each unticked item before
     * that sets the button from selectedNames instead. A non-empty initial list keeps publishing
     * enabled even with nothing ticked; otherwise the button is disabled and dimmed. An empty list
     * of items changes nothing.
     */
    public void onEvent(ForumListHolder holder) {
        if("mu_select".equals(holder.getImageUrl())) {
            for (int i=0;i<items.size();i++){
                if (items.get(i).isSelect()){
                    tv_forum_publish.setEnabled(true);
                    tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    break;
                }else {
                    if (selectedNames != null && selectedNames.size() > 0){
                        tv_forum_publish.setEnabled(true);
                        tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                    }else {
                        tv_forum_publish.setEnabled(false);
                        // The full colour is set first so that withAlpha below dims that colour to
                        // alpha 120.
                        tv_forum_publish.setTextColor(getResources().getColor(R.color.color_two_tab));
                        tv_forum_publish.setTextColor(tv_forum_publish.getTextColors().withAlpha(120));
                    }
                }
            }
        }
    }

    @OnClick({R.id.rl_finish,R.id.tv_forum_publish})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_forum_publish:
                publishSelection();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Texts and ids are gathered in list order as parallel lists; with nothing ticked both are
     * empty and are still posted.
     */
    private void publishSelection() {
        List<String> selectedContents = new ArrayList<>();
        List<String> selectedOptionIds = new ArrayList<>();
        for (int i=0;i<items.size();i++){
            MultiLevelEntity entity = items.get(i);
            if (entity.isSelect()) {
                selectedContents.add(entity.getContent());
                selectedOptionIds.add(entity.getOptionid());
            }
        }

        ForumListHolder holder = new ForumListHolder();
        holder.setImageUrl("mu_commite");
        holder.setTags(selectedContents);
        holder.setSelectedItems(selectedOptionIds);
        holder.setViewType(kindId);
        holder.setSortType(selectData);
        MyApplication.getBus().post(holder);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initContent, so a closed screen stops receiving bus
        // events.
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
