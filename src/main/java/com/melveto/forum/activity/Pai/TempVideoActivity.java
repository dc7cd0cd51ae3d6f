/*
 * Shows the video drafts in a three-column grid with a switchable selection mode. initActivity
 * registers on the app bus, binds views, reads the drafts and the optional "content" extra, then
 * builds the adapter. onResume re-reads the drafts and refreshes the grid, which relies on
 * setupList having already created the adapter. The screen closes on the back key, the finish
 * button or a FinishEvent from the bus, and it unregisters from the bus in onDestroy.
 */
package com.melveto.forum.activity.Pai;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.TempVideoAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.pai.TempVideoEntity;
import com.melveto.forum.event.pai.FinishEvent;
import com.melveto.forum.service.DraftService;
import com.melveto.forum.util.LogUtil;

import java.util.List;

public class TempVideoActivity extends BaseActivity implements View.OnClickListener  {

    private List<TempVideoEntity> videoList;

    private TempVideoAdapter adapter;

    private RelativeLayout finishLayout;

    private RecyclerView recyclerView;

    //视频底稿操作
    private TextView toolRight;

    private GridLayoutManager gridLayoutManager;

    private String content;


    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_temp_video);
        MyApplication.getBus().register(this);
        bindViews();
        setDraftVideo();
        setupList();
    }

    private void setupList() {
        //使用gridview 时请设置此代码
        gridLayoutManager = new GridLayoutManager(this,3);
        // Items of adapter view type 3 span all three columns as a full-width row, and every other
        // type takes one cell; e.g. a type-3 item at position 0 fills the first row, and the next
        // three ordinary items share the second row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = adapter.getItemViewType(position);
                if (viewType == 3) {
                    return 3;
                }else {
                    return 1;
                }
            }
        });
        adapter = new TempVideoAdapter(this,videoList);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setContent(content);
        finishLayout.setOnClickListener(this);
        toolRight.setOnClickListener(this);
    }

    private void setDraftVideo(){
        //获取草稿箱中数据
        DraftService.loadDrafts();
        videoList = DraftService.getDraftVideos();
        LogUtil.debug("--------videoentity size:"+videoList.size());
        try {
            // When the extra is missing, content stays null; the empty-string fallback covers only
            // an exception thrown by the lookup.
            content = getIntent().getStringExtra("content");
        }catch (Exception e){
            content = "";
        }
    }


    private void bindViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);
        toolRight = (TextView) findViewById(R.id.tool_right);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        setDraftVideo();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish://返回
                closeActivity();
                break;
            case R.id.tool_right://编辑
                // The button's own label is the mode flag: "编辑" (edit) means selection is off and
                // flips to "完成" (done). Each tap toggles the adapter's mode in step with the
                // label.
                if ((toolRight.getText().toString()).equals("编辑")) {
                    toolRight.setText("完成");
                } else {
                    toolRight.setText("编辑");
                }
                adapter.toggleSelectMode();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) { //监控返回键
            closeActivity();
        }
        // After closing, the back key is still passed on to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void closeActivity() {
        finish();
        // Must follow finish() to take effect: there is no enter animation, and the closing screen
        // slides out upward.
        overridePendingTransition(0, R.anim.slide_out_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    public void onEvent(FinishEvent event){
        finish();
    }
}
