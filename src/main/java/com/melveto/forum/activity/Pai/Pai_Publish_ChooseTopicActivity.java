/*
 * Keeps two lists on one screen: the default topics, which loadTopics loads, and search results,
 * which search reloads on each text change. The search box decides which list is visible. keyword
 * holds the last trimmed text, so the footer retry and the stale-answer check both use it. Each
 * adapter is put in display mode 1 before its request, 2 after a good answer and 3 after a bad
 * answer or an error.
 */
package com.melveto.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.PaiChooseTopicAdapter;
import com.melveto.forum.activity.Pai.adapter.PaiSearchTopicAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.PaiPublishChooseTopicAdapterEntity;
import com.melveto.forum.entity.pai.Pai_Publish_ChooseTopic_DefaultEntity;
import com.melveto.forum.entity.pai.Pai_Publish_SearchTopicEntity;
import com.melveto.forum.request.ForumApi2;
import com.squareup.okhttp.Request;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the topic of a new post (PaiPublishActivity, REQUEST_TOPIC): my recent and the hot topics
 * under sticky headers, or, while a keyword is typed, the topics found for it. A tapped topic goes
 * back as "pai_name" ("#name#"); the adapters set the result and finish.
 */
public class Pai_Publish_ChooseTopicActivity extends BaseActivity {

    private EditText searchEdit;
    private RecyclerView topicList;
    private RecyclerView searchList;
    private PaiChooseTopicAdapter topicAdapter;
    private PaiSearchTopicAdapter searchAdapter;
    private List<PaiPublishChooseTopicAdapterEntity> topics = new ArrayList<>();
    private List<Pai_Publish_SearchTopicEntity.DataEntity> searchTopics = new ArrayList<>();
    private ForumApi2<Pai_Publish_ChooseTopic_DefaultEntity> topicApi = new ForumApi2<>();
    private ForumApi2<Pai_Publish_SearchTopicEntity> searchApi = new ForumApi2<>();
    /**
     * Last trimmed search text; empty while the default list is showing.
     */
    private String keyword = "";

    /**
     * 1: the topic list's footer retry; 2: the search list's footer retry.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 searches the current keyword, not necessarily the one that failed.
            if (msg.what == 1) {
                loadTopics();
            } else if (msg.what == 2) {
                search(keyword);
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_publish_choosetopic);
        setSlidrCanBack();
        searchEdit = (EditText) findViewById(R.id.et_search);
        topicList = (RecyclerView) findViewById(R.id.recyclerView);
        searchList = (RecyclerView) findViewById(R.id.recyclerView_search);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topicAdapter = new PaiChooseTopicAdapter(this, topics, handler, this);
        topicList.setLayoutManager(new LinearLayoutManager(this));
        topicList.setAdapter(topicAdapter);
        // The sticky header decoration takes its headers from topicAdapter itself.
        topicList.addItemDecoration(new StickyRecyclerHeadersDecoration(topicAdapter));

        searchAdapter = new PaiSearchTopicAdapter(this, searchTopics, handler, this);
        searchList.setLayoutManager(new LinearLayoutManager(this));
        searchList.setAdapter(searchAdapter);
        // Hidden until the user types a keyword.
        searchList.setVisibility(View.GONE);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so each keystroke that leaves a non-empty keyword sends a
                // new search. Clearing the box only swaps the lists and sends nothing.
                keyword = s.toString().trim();
                if (keyword.length() == 0) {
                    searchList.setVisibility(View.GONE);
                    topicList.setVisibility(View.VISIBLE);
                } else {
                    topicList.setVisibility(View.GONE);
                    searchList.setVisibility(View.VISIBLE);
                    search(keyword);
                }
            }
        });
        // The full-screen loading view covers only the first topic load; loadTopics dismisses it
        // on both success and error.
        mLoadingView.showLoading(true);
        loadTopics();
    }

    private void loadTopics() {
        // Set before every request, including retries sent through message 1.
        topicAdapter.setDisplayMode(1);
        topicApi.loadHotList(1, new ResultCallback2<Pai_Publish_ChooseTopic_DefaultEntity>() {
            @Override
            public void onSuccess(Pai_Publish_ChooseTopic_DefaultEntity entity) {
                super.onSuccess(entity);
                mLoadingView.dismissLoadingView();
                if (entity.getRet() == 0 && entity.getData() != null) {
                    // Cleared first, so a retry does not add the topics a second time.
                    topicAdapter.clearTopics();
                    // Recent and hot topics go in together, at the position getItemCount reports
                    // after the clear.
                    topicAdapter.appendTopics(entity.getData().getRecently(), entity.getData().getHot(), topicAdapter.getItemCount());
                    // A full notify follows, since the list was emptied and refilled.
                    topicAdapter.notifyDataSetChanged();
                    topicAdapter.setDisplayMode(2);
                } else {
                    topicAdapter.setDisplayMode(3);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                mLoadingView.dismissLoadingView();
                topicAdapter.setDisplayMode(3);
            }
        });
    }

    private void search(final String key) {
        // Set for each new keyword, even while an older search is still out.
        searchAdapter.setDisplayMode(1);
        searchApi.searchTopics(key, 1, new ResultCallback2<Pai_Publish_SearchTopicEntity>() {
            @Override
            public void onSuccess(Pai_Publish_SearchTopicEntity entity) {
                super.onSuccess(entity);
                // A late answer for an older keyword is dropped.
                if (!key.equals(keyword)) {
                    return;
                }
                // Only an answer for the current keyword gets this far, and it replaces the
                // earlier results.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    searchAdapter.clearTopics();
                    searchAdapter.insertTopics(entity.getData(), searchAdapter.getItemCount());
                    searchAdapter.setDisplayMode(2);
                } else {
                    searchAdapter.setDisplayMode(3);
                }
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                // Only the mode changes on failure; the list is not cleared here.
                searchAdapter.setDisplayMode(3);
            }
        });
    }

    /**
     * Overridden with an empty body, so this screen adds nothing at this step.
     */
    @Override
    protected void configure() {
    }
}
