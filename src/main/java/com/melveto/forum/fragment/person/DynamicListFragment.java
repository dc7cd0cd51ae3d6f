/*
 * Shows a user's activity list in a ListView under a white placeholder header. It passes scroll
 * positions to the base class's scrollListener and raises page when the list settles at its end.
 * requestDynamics works out the paging cursors and logs the uid. On page 0 it zeroes both cursors;
 * on later pages it takes, from the end of the adapter's items, the last tid from source 0 and
 * from source 1. The retry listener and the scroll listener both call it.
 */
package com.melveto.forum.fragment.person;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.common.BaseListFragment;
import com.melveto.forum.entity.my.ResultUserDynamicEntity;
import com.melveto.forum.fragment.adapter.UserDynamicAdapter;
import com.melveto.forum.util.LogUtil;

import java.util.List;

public class DynamicListFragment extends BaseListFragment {
    @BindView(R.id.listView)
    ListView mListView;
    /**
     * Read from the arguments and passed with every onPageScroll call, so the listener can tell
     * which page fragment is scrolling.
     */
    private int fragmentPosition;
    private UserDynamicAdapter adapter;
    private String uid;
    /**
     * page starts at 0, so the first call takes the reset branch and later pages take the cursor branch.
     */
    private int page;
    /**
     * Tid of the last loaded item from source 0 and from source 1, worked out in requestDynamics.
     */
    private long lastFollowTid, lastSelfTid;
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read in onCreate, so uid and the position are set before init and any
        // scroll callback.
        if (getArguments() != null) {
            fragmentPosition = getArguments().getInt("position");
            uid = getArguments().getString("uid");
            LogUtil.log("DynamicFragmentOnCreate", "mPosition===>" + fragmentPosition + "\nuid==>" + uid);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamiclist;
    }

    @Override
    protected void init() {
        View top_view = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_placeholder,
                mListView, false);
        top_view.setBackgroundColor(Color.WHITE);
        mListView.addHeaderView(top_view);

        // The adapter has to exist before setLoadMoreListener, which attaches the retry listener
        // to it.
        adapter = new UserDynamicAdapter(mContext);
        mListView.setOnScrollListener(new DynamicListFragmentScrollListener());
        mListView.setAdapter(adapter);

        setLoadMoreListener();
    }

    private void setLoadMoreListener() {
        adapter.setRetryListener(new UserDynamicAdapter.RetryListener() {
            @Override
            public void onRetry() {
                requestDynamics();
            }
        });
    }

    @Override
    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int fragmentPosition) {

    }

    public void requestDynamics() {
        // Example: items ending source 0 tid 9, source 1 tid 7 give lastSelfTid 9, then
        // lastFollowTid 7 on the next step, and the walk stops; a source with no loaded item keeps
        // its earlier tid.
        if (page != 0) {
            List<ResultUserDynamicEntity.UserDynamicEntity> dataList = adapter.getItems();
            int len = dataList.size();
            boolean hasSelf = false;
            boolean hasFollow = false;

            for (int i = len - 1; i > -1; i--) {
                ResultUserDynamicEntity.UserDynamicEntity userDynamicEntity = dataList.get(i);
                if (userDynamicEntity.getSource() == 0 && !hasSelf) {
                    lastSelfTid = userDynamicEntity.getTid();
                    hasSelf = true;
                }
                if (userDynamicEntity.getSource() == 1 && !hasFollow) {
                    lastFollowTid = userDynamicEntity.getTid();
                    hasFollow = true;
                }
                if (hasFollow && hasSelf) {
                    break;
                }
            }
        } else {
            lastSelfTid = 0;
            lastFollowTid = 0;
        }
        LogUtil.log("requestUserDynamicData", "uid===>" + uid);
    }

    public class DynamicListFragmentScrollListener implements AbsListView.OnScrollListener {

        private int lastVisibleItem;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // With the header at position 0, the last adapter row is at position count, so an idle
            // list whose last visible position equals count is at its end. The first trigger moves
            // page from 0 to 1, so that request takes the cursor branch.
            int count = adapter.getCount();
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && lastVisibleItem == count) {
                if (!loading) {
                    loading = true;
                    page++;
                    adapter.setFooterState(1);
                    requestDynamics();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Forwards the scroll only when a listener is set, tagged with this fragment's
            // position.
            if (scrollListener != null)
                scrollListener.onPageScroll(view, firstVisibleItem, visibleItemCount, totalItemCount, fragmentPosition);
            lastVisibleItem = view.getLastVisiblePosition();
        }

    }
}
