/*
 * Lists my groups for sharing: a network fetch fills MyGroupShareAdapter, which is handed the same
 * picked list and handler as this screen. In multi-choose mode the done button returns the picked
 * entries to the caller. In single mode a message to the handler opens the share dialog for one
 * group. The picked list must be the very object passed to the adapter, since both the button
 * label and the result read it here.
 */
package com.melveto.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.MyGroupShareAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.chat.MyGroupEntity;
import com.melveto.forum.entity.my.ChatRecentlysEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.dialog.ShareChatDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks groups of mine to share to. With "isMultiChoose" the picked groups go back to the
 * contacts screen ("entity"); otherwise the tapped group gets the share ("shareEntity") at once.
 * "entity" holds the ids already picked there and "chooseNum" how many.
 */
public class ShareGroupActivity extends BaseActivity {

    /**
     * Filled through the adapter that receives this same list; read for the done-button count and,
     * on done, wrapped as the result.
     */
    private final List<ChatRecentlyEntity> picked = new ArrayList<ChatRecentlyEntity>();
    private MyGroupShareAdapter adapter;
    private ShareEntity shareEntity;
    private Button doneButton;

    /**
     * Message 1 refreshes the count label, so three picked entries give "完成(3)". Message 100
     * carries one ChatRecentlyEntity in obj, which is wrapped in a one-element list for
     * ShareChatDialog together with shareEntity. Other what values are ignored.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                doneButton.setText("完成(" + picked.size() + ")");
            } else if (msg.what == 100) {
                List<ChatRecentlyEntity> list = new ArrayList<ChatRecentlyEntity>();
                list.add((ChatRecentlyEntity) msg.obj);
                new ShareChatDialog().showShare(getSupportFragmentManager(), list, shareEntity);
            }
        }
    };

    @SuppressWarnings("unchecked")
    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_group);
        boolean multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
        // A missing extra becomes an empty list, so the adapter never gets null for the
        // already-picked ids.
        ArrayList<String> existing = (ArrayList<String>) getIntent().getSerializableExtra("entity");
        if (existing == null) {
            existing = new ArrayList<String>();
        }
        int chooseNum = getIntent().getIntExtra("chooseNum", 0);
        // Stays null when the extra is absent; only the message-100 path uses it.
        shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");

        // Leaving this way sets no result, so the caller sees Android's default RESULT_CANCELED.
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        doneButton = (Button) findViewById(R.id.btn_done);
        // The done button is shown only in multi-choose mode; single choice shares at once through
        // the handler.
        doneButton.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("entity", new ChatRecentlysEntity(picked)));
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyGroupShareAdapter(this, multiChoose, handler, picked, existing, chooseNum);
        recyclerView.setAdapter(adapter);

        // Only a ret of 0 with data fills the adapter; any other reply leaves the list empty.
        new ForumApi<MyGroupEntity>().fetchAllItems(new ResultCallback2<MyGroupEntity>() {
            @Override
            public void onSuccess(MyGroupEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0 && response.getData() != null) {
                    adapter.setGroups(response.getData().getList());
                }
            }
        });
    }
}
