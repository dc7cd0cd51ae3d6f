/*
 * Shows one red packet's details and the users who received it, and loads more users as the list
 * is scrolled. The packet id comes from the pid query of a view intent's URI or from an int extra,
 * and the screen closes without it. getData fetches one page through ForumApi4. Its callback
 * either replaces the adapter content on page 1 or appends users, then decides whether another
 * page may be fetched. The scroll listener, the adapter's handler and the failure view's retry all
 * call getData again, and canLoad keeps requests from overlapping.
 */
package com.melveto.forum.activity.redpacket;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.activity.adapter.PacketDetailAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.packet.PacketDetailEntity;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.util.StatusBarUtil;
import com.squareup.okhttp.Request;

public class RedPacketDetailsActivity extends BaseActivity{
    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private PacketDetailAdapter adapter;
    private int packetId;
    private ForumApi4<PacketDetailEntity> packetApi;
    private boolean canLoad = true;
    private boolean reachedEnd = false;
    private TextView mRightTitleTv;
    private TextView footTv;
    private int page = 1;
    private LinearLayoutManager layoutManager;

    //收到1103消息时重新请求数据
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1103) {
                getData();
            }
        }
    };

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_details);
        setSlidrCanBack();
        initViews();
        setupContent();
        // The loading view covers the screen until the first successful response hides it.
        if (null != mLoadingView) mLoadingView.showLoadingWithTitle(false);
        getData();
    }

    private void initViews() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRightTitleTv = (TextView) findViewById(R.id.tv_right_title);
        footTv = (TextView) findViewById(R.id.tv_footer);

    }


    private void setupContent() {
        initToolbar(mToolbar, "红包");
        if (getIntent() != null) {
            // A missing or non-numeric pid makes parseInt throw NumberFormatException, which
            // leaves packetId at 0.
            if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    try {
                        packetId = Integer.parseInt(uri.getQueryParameter("pid"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                packetId = getIntent().getIntExtra("pid", 0);
            }
        }
        // Zero covers every failed source: no intent, an absent extra (default 0) or an unusable
        // URI value.
        if (packetId == 0) {
            Toast.makeText(mContext, "pid不能为空", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        adapter = new PacketDetailAdapter(this, handler);
        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Updated in onScrolled and read when scrolling stops.
            private int lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //RecyclerView滑动状态改变时调用此方法回调，state值为滑动的三种状态常量值。
                //newState==1,列表在滑动，newState==0，列表停止滑动。
                //当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滑动到了最后一个item
                    // 加载更多
                    if (lastVisibleItem + 1 == adapter.getItemCount() && canLoad) {
                        // This runs only when the last adapter position is visible at rest, for
                        // example 21 items and lastVisibleItem 20. reachedEnd is true only after a
                        // page returned users and no bottom text. canLoad is cleared here because
                        // onBefore has not run yet, so a second stop cannot start a duplicate
                        // request.
                        if (reachedEnd) {
                            canLoad = false;
                            adapter.setFooterState(1103);
                            page = page + 1;
                            getData();
                        }
                    }
                }
            }

            //滑动中的时候
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //可见的item中最后一个
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        mRightTitleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, RedPacketListActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);

            }
        });
    }

    public void getData() {
        // Created once on first use and reused for every page.
        if (null == packetApi) packetApi = new ForumApi4<>();
        packetApi.fetchPackageItems(packetId, page, new ResultCallback2<PacketDetailEntity>() {
            @Override
            public void onSuccess(PacketDetailEntity response) {
                onDetailLoaded(response);
            }

            // canLoad stays false from onBefore to onAfter, so scroll paging waits until the
            // response or error has been handled.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                canLoad = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                canLoad = true;
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // While mLoadingView exists, the full-screen failure view is shown and its retry
                // fetches the same page; otherwise only the list footer changes to 1106.
                if (null != mLoadingView) {
                    mLoadingView.showFailedWithCodeAndTitle(false, errorCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getData();
                        }
                    });
                } else {
                    adapter.setFooterState(1106);
                }
            }

            public void onDetailLoaded(PacketDetailEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    if (null != mLoadingView) mLoadingView.hide();
                    // Page 1 replaces the whole detail; later pages only add users, passing null
                    // when the data object is missing.
                    if (page == 1) {
                        adapter.setPacketDetail(response.getData());
                    } else {
                        adapter.appendUsers(response.getData() == null ? null : response.getData().getUsers());
                    }
                    // An empty or missing user list means there are no more pages, so the bottom
                    // text is shown and paging stops. A null data object has no bottom text.
                    if (response.getData() == null || response.getData().getUsers() == null || response.getData().getUsers().size() <= 0) {
                        isLast(response.getData() == null ? "" : response.getData().getBottom());
                        reachedEnd = false;
                    } else {
                        // With users and no bottom text, the footer gets 1104 and the next page is
                        // allowed. With users and bottom text, this page is the last one: the text
                        // is shown and paging stops.
                        if (TextUtils.isEmpty(response.getData().getBottom())) {
                            adapter.setFooterState(1104);
                            reachedEnd = true;
                        } else {
                            isLast(response.getData().getBottom());
                            reachedEnd = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Puts the bottom text in the fixed footTv or in the adapter footer, depending on whether the
     * list fills the screen. The check is posted so that it runs after the layout for the updated
     * adapter. For example, 6 items all fully on screen give position 5, and 5 + 1 == 6, so footTv
     * shows the text and the adapter footer gets an empty message.
     */
    public void isLast(final String bottom) {

        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if ((layoutManager.findLastCompletelyVisibleItemPosition() + 1) == adapter.getItemCount()) {
                    //不足一屏的情况
                    footTv.setText(bottom);
                    footTv.setVisibility(View.VISIBLE);
                    adapter.setFooterMessage(1105, "");
                } else {
                    //占满一屏的情况
                    footTv.setVisibility(View.GONE);
                    adapter.setFooterMessage(1105, bottom);
                }
            }
        });
    }

    public void back(View view){
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void initStatusBar() {
        // Only below API 21 or from API 23 is the bar changed to light icons; API 21 and 22 keep
        // the base setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= 23) {
            setBarStatus(false);
            StatusBarUtil.setStatusBarLightIcons(this);
        }
    }
}
