/*
 * Shows the messages of one dialog, picked by plid, read page by page through
 * ForumApi3.loadPlidPage. init loads the first page. Each pull-down and each message 1 from the
 * adapter asks for the page after the last one that returned rows. The new rows are inserted at
 * adapter position 1, ahead of those already shown. page moves on only when a page is not empty.
 */
package com.melveto.forum.activity.My.privateMessage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.adapter.PrivateMsgHistoryAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.RequestPrivateMsgContentEntity;
import com.melveto.forum.request.ForumApi3;
import com.squareup.okhttp.Request;

import java.util.ArrayList;

/**
 * The messages of one private dialog (extra "plid", from MyPrivateMsgActivity's list), read from
 * message/hlx-conversation page by page; pulling down loads the next page.
 */
public class MyPrivateMsgHistoryActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private PrivateMsgHistoryAdapter adapter;
    private ForumApi3<RequestPrivateMsgContentEntity> historyApi;
    /**
     * Dialog id parsed from a string extra; 0 when the extra is missing or is not a number.
     */
    private int plid;
    private int page = 1;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                loadData();
            }
            return false;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_private_msg);
        // Integer.parseInt throws on null or non-numeric text, and the catch turns either case
        // into 0.
        try {
            plid = Integer.parseInt(getIntent().getStringExtra("plid"));
        } catch (Exception e) {
            plid = 0;
        }
        historyApi = new ForumApi3<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; rows arrive only through insertMessages.
        adapter = new PrivateMsgHistoryAdapter(this, new ArrayList<RequestPrivateMsgContentEntity.PrivateMsgContentEntity>(), handler);
        recyclerView.setAdapter(adapter);
        // A pull does not reset page; it fetches the next page and inserts it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        historyApi.loadPlidPage(page, plid, new ResultCallback2<RequestPrivateMsgContentEntity>() {
            @Override
            public void onAfter() {
                // Only stops the spinner; this screen keeps no loading flag.
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                adapter.setFooterState(3);
            }

            @Override
            public void onSuccess(RequestPrivateMsgContentEntity result) {
                if (result.getRet() != 0 || result.getData() == null) {
                    adapter.setFooterState(3);
                    return;
                }
                if (result.getData().size() > 0) {
                    // Inserted at position 1 instead of appended, so each new batch lands ahead of
                    // the rows already loaded.
                    adapter.insertMessages(result.getData(), 1);
                    // page advances only when rows came back, so an empty answer leaves it as it
                    // is for the next pull.
                    page++;
                }
                // Footer 2 is set after every successful answer, whatever its size.
                adapter.setFooterState(2);
            }
        });
    }
}
