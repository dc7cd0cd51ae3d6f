/*
 * Shows a ranking for one topic: the top three entries go on a podium of avatar, name and amount,
 * and the rest go into a list below it. The rank type, topic id and reward data come from the
 * launching Intent. loadRankList fetches one page at a time through ThreadApi. The pull-to-refresh
 * listener and the PaiPostStats event reset to page 1, and reaching the bottom of the outer scroll
 * view asks for the next page. The podium click handler reads the first page kept in allRankList,
 * so it only acts once page 1 has loaded. The reward button either opens RewardActivity or posts a
 * bus event, depending on the rank type, and sends users who are not logged in to LoginActivity.
 */
package com.melveto.forum.activity.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.adapter.RankAdapter;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.RewardActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.event.ReservedModelTwo;
import com.melveto.forum.event.reward.PaiPostStats;
import com.melveto.forum.entity.forum.RankDetailEntity;
import com.melveto.forum.entity.forum.RankInfoEntity;
import com.melveto.forum.entity.reward.RewardDataEntity;
import com.melveto.forum.request.ThreadApi;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.ThemeConstants;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.CustomRecyclerView;
import com.melveto.forum.wedgit.CustomScrollView;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 排行榜详情界面
 */

public class RankListActivity extends BaseActivity {
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.srf_refresh)
    SwipeRefreshLayout srf_refresh;
    @BindView(R.id.rv_rank_content)
    CustomRecyclerView rv_rank_content;
    @BindView(R.id.sv_content)
    CustomScrollView sv_content;
    @BindView(R.id.sdv_no1)
    SimpleDraweeView sdv_no1;
    @BindView(R.id.sdv_no2)
    SimpleDraweeView sdv_no2;
    @BindView(R.id.sdv_no3)
    SimpleDraweeView sdv_no3;
    @BindView(R.id.tv_no2_title)
    TextView tv_no2_title;
    @BindView(R.id.tv_no1_title)
    TextView tv_no1_title;
    @BindView(R.id.tv_no3_title)
    TextView tv_no3_title;
    @BindView(R.id.tv_no2_follow)
    TextView tv_no2_follow;
    @BindView(R.id.tv_no1_follow)
    TextView tv_no1_follow;
    @BindView(R.id.tv_no3_follow)
    TextView tv_no3_follow;
    @BindView(R.id.ll_no_reward)
    AutoLinearLayout ll_no_reward;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.sdv_image)
    SimpleDraweeView sdv_image;
    @BindView(R.id.tv_reward)
    TextView tv_reward;
    @BindView(R.id.fl_user_head2)
    AutoFrameLayout fl_user_head2;


    /**
     * Makes every page request; its callback fills in the views when the answer arrives.
     */
    private ThreadApi<RankInfoEntity> rankRequest;
    /**
     * Read from the "type" extra (0 when absent) and sent with each page request; 2 makes the
     * reward button open RewardActivity, 1 makes it post ReservedModelTwo, and any other value
     * makes it do nothing.
     */
    private int rankType;
    private RewardDataEntity rewardData;
    private int topicId;
    /**
     * The page to request next; it starts at 1, a refresh or a PaiPostStats event sets it back to
     * 1, and each scroll to the bottom adds one.
     */
    private int pageNo = 1;
    /**
     * Stops the scroll listener from asking for another page until a non-empty page has been
     * handled.
     */
    private boolean loadingMore = false;

    /**
     * Holds only the entries of page 1; indices 0 to 2 back the podium and the click handler.
     */
    private List<RankDetailEntity> allRankList;
    /**
     * Entries from index 3 onward of page 1, handed to the adapter; later pages are appended in
     * the adapter, not here.
     */
    private List<RankDetailEntity> restRankList;
    private RankAdapter rankAdapter;
    /**
     * Comes from the "type_header" extra, or from the reward data's face URL when that extra is
     * empty.
     */
    private String headerUrl;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rank_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        srf_refresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        rankRequest = new ThreadApi<>();
        allRankList = new ArrayList<>();
        restRankList = new ArrayList<>();
        rankAdapter = new RankAdapter(mContext);
        // Vertical scrolling is turned off so that the outer CustomScrollView scrolls the whole
        // page, and its bottom-reached callback drives paging.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv_rank_content.setLayoutManager(linearLayoutManager);
        rv_rank_content.setHasFixedSize(true);
        rv_rank_content.setAdapter(rankAdapter);

        mLoadingView.showLoading();
        // Extras read here: "data" (reward entity, may be null), "type" and "tid", both of which
        // default to 0.
        rewardData = (RewardDataEntity) getIntent().getSerializableExtra("data");
        rankType = getIntent().getIntExtra("type", 0);
        topicId = getIntent().getIntExtra("tid", 0);
        headerUrl = getIntent().getStringExtra("type_header");
        if (StringUtils.isEmpty(headerUrl) && rewardData != null) {
            headerUrl = rewardData.getFaceUrl();
        }
        AutoUtils.autoSize(fl_user_head2);
        //加载数据
        loadRankList();

        // A pull reloads from page 1, which replaces the podium and the list instead of appending.
        srf_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                loadRankList();
            }
        });

        // Fires only when isBottom is true and no load is pending; pageNo is raised before the
        // request, so the callback sees pageNo > 1 and appends.
        sv_content.setOnScrollToBottomLintener(new CustomScrollView.ScrollToBottomListener() {
            @Override
            public void onScrolledToBottom(boolean isBottom) {
                if (isBottom)
                    if (!loadingMore) {
                        loadingMore = true;
                        pageNo++;
                        loadRankList();
                    }
            }
        });

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only a logged-in user reaches the rank-type branches; anyone else is sent to
        // LoginActivity.
        tv_reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (UserManager.getInstance().isLogin()) {
                    if (rankType == 2) {
                        Intent intent = new Intent(mContext, RewardActivity.class);
                        intent.putExtra("data", rewardData);
                        mContext.startActivity(intent);
                    } else if (rankType == 1) {
                        MyApplication.getBus().post(new ReservedModelTwo());
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
            }
        });

    }

    /**
     * Each podium slot opens the profile of the user at that index, passing the uid as a string;
     * an entry with uid 0 shows its username in a toast instead. Nothing happens while fewer
     * entries have loaded than the slot needs, e.g. tapping slot 3 with two entries.
     */
    @OnClick({R.id.ll_no2, R.id.ll_no3, R.id.fl_no1})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no2:
                if (allRankList.size() > 1)
                    if (allRankList.get(1).getUid() != 0) {
                        Intent no2Intent = new Intent(mContext, PersonHomeActivity.class);
                        no2Intent.putExtra("uid", String.valueOf(allRankList.get(1).getUid()));
                        mContext.startActivity(no2Intent);
                    } else {
                        Toast.makeText(mContext, allRankList.get(1).getUsername(), Toast.LENGTH_LONG).show();
                    }
                break;
            case R.id.fl_no1:
            case R.id.tv_no1_follow:
            case R.id.tv_no1_title:
                if (allRankList.size() > 0)
                    if (allRankList.get(0).getUid() != 0) {
                        Intent no1Intent = new Intent(mContext, PersonHomeActivity.class);
                        no1Intent.putExtra("uid", String.valueOf(allRankList.get(0).getUid()));
                        mContext.startActivity(no1Intent);
                    } else {
                        Toast.makeText(mContext, allRankList.get(0).getUsername(), Toast.LENGTH_LONG).show();
                    }
                break;
            case R.id.ll_no3:
                if (allRankList.size() > 2)
                    if (allRankList.get(2).getUid() != 0) {
                        Intent no3Intent = new Intent(mContext, PersonHomeActivity.class);
                        no3Intent.putExtra("uid", String.valueOf(allRankList.get(2).getUid()));
                        mContext.startActivity(no3Intent);
                    } else {
                        Toast.makeText(mContext, allRankList.get(2).getUsername(), Toast.LENGTH_LONG).show();
                    }
                break;
        }

    }

    /**
     * 加载排行榜信息列表
     */
    private void loadRankList() {
        // Requests page pageNo for rankType and topicId; on success the answer either rebuilds the
        // podium and list (page 1) or appends to the adapter (later pages).
        rankRequest.loadRecordPage(rankType, String.valueOf(topicId), pageNo, new ResultCallback2<RankInfoEntity>() {
            @Override
            public void onSuccess(RankInfoEntity rankInfo) {
                super.onSuccess(rankInfo);
                if (srf_refresh != null) {
                    if (srf_refresh.isRefreshing()) {
                        srf_refresh.setRefreshing(false);
                    }
                }
                // Until a page has filled the ranking, an answer takes the loading view down and
                // shows the empty placeholder; a non-empty first page below replaces it.
                if (allRankList.isEmpty()) {
                    mLoadingView.dismissLoadingView();
                    ll_no_reward.setVisibility(View.VISIBLE);
                    rv_rank_content.setVisibility(View.GONE);
                }
                // Otherwise the response is ignored when ret is not 0, when data or list is null,
                // or when the list is empty. The refresh spinner has already been stopped by this
                // point.
                if (rankInfo.getRet() == 0) {
                    if (rankInfo.getData() != null) {
                        if (rankInfo.getData().getList() != null) {
                            if (rankInfo.getData().getList().size() > 0) {
                                // On page 1, a list of 12 entries gives three podium entries and
                                // nine adapter rows (indices 3 to 11). A list of 3 or fewer fills
                                // only the podium slots it has and shows the empty placeholder in
                                // place of the list.
                                if (pageNo == 1) {
                                    allRankList.clear();
                                    allRankList.addAll(rankInfo.getData().getList());
                                    // Podium slots whose index is past the end of the list keep
                                    // whatever they showed before.
                                    if (rankInfo.getData().getList().size() > 0) {
                                        RankDetailEntity entity = rankInfo.getData().getList().get(0);
                                        if (entity != null) {
                                            setController(mContext, sdv_no1, entity.getAvatar());
                                            tv_no1_title.setText(entity.getUsername());
                                            tv_no1_follow.setText(entity.getAmount());
                                        }
                                    }
                                    if (rankInfo.getData().getList().size() > 1) {
                                        RankDetailEntity entity = rankInfo.getData().getList().get(1);
                                        if (entity != null) {
                                            setController(mContext, sdv_no2, entity.getAvatar());
                                            tv_no2_title.setText(entity.getUsername());
                                            tv_no2_follow.setText(entity.getAmount());
                                        }
                                    }
                                    if (rankInfo.getData().getList().size() > 2) {
                                        RankDetailEntity entity = rankInfo.getData().getList().get(2);
                                        if (entity != null) {
                                            setController(mContext, sdv_no3, entity.getAvatar());
                                            tv_no3_title.setText(entity.getUsername());
                                            tv_no3_follow.setText(entity.getAmount());
                                        }
                                    }
                                    if (rankInfo.getData().getList().size() > 3) {
                                        ll_no_reward.setVisibility(View.GONE);
                                        rv_rank_content.setVisibility(View.VISIBLE);
                                        restRankList.clear();
                                        restRankList.addAll(rankInfo.getData().getList().subList(3, rankInfo.getData().getList().size()));
                                        rankAdapter.setItems(restRankList);
                                    } else {
                                        ll_no_reward.setVisibility(View.VISIBLE);
                                        rv_rank_content.setVisibility(View.GONE);
                                    }
                                } else {
                                    // Later pages go straight to the adapter, so allRankList and
                                    // the podium keep their page 1 contents.
                                    rankAdapter.addItems(rankInfo.getData().getList());
                                }
                                // 重置加载更多状态
                                loadingMore = false;
                                // 更新list状态
                                updateFooterState(rankInfo.getData().getList().size());
                                // Only a non-empty page reaches here; it drops the loading view
                                // and sets the user's own avatar, which is the stored face URL
                                // when logged in and a bundled resource otherwise.
                                mLoadingView.dismissLoadingView();
                                if (UserManager.getInstance().isLogin()) {
                                    ImageUtil.displayImage(mContext, sdv_image, UserManager.getInstance().getFaceUrl());
                                } else {
                                    ImageUtil.displayImage(mContext, sdv_image, "res://" + mContext.getPackageName() + "/2131493649");
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * A like count of exactly 1 reloads the ranking from page 1; any other count is ignored.
     */
    public void onEvent(PaiPostStats paiPostStats) {
        if (paiPostStats.getLikeCount() == 1) {
            pageNo = 1;
            loadRankList();
        }
    }

    /**
     * 更新FooterState状态
     */
    private void updateFooterState(int size) {
        // Sets the adapter footer from the size of the last page: 10 or more entries gives type 1,
        // and 0 to 9 gives type 2 (e.g. a page of 7 gives 2).
        if (size >= 10) {
            rankAdapter.setType(1);
        } else if (size >= 0 && size < 10) {
            rankAdapter.setType(2);
        }
    }

    /**
     * Loads an avatar into a drawee without reusing a cached copy. A random colour drawable picked
     * from index 0 to 6 serves as both placeholder and failure image, the URI is evicted from
     * Fresco's caches, and then ImageUtil displays it.
     */
    public static void setController(Context mContext, SimpleDraweeView mSdvImg, String mSrc) {
        GenericDraweeHierarchy hierarchy = mSdvImg.getHierarchy();
        Random random = new Random();
        Drawable drawable = ThemeConstants.colorDrawables[random.nextInt(7)];
        hierarchy.setPlaceholderImage(drawable);
        hierarchy.setFailureImage(drawable);
        // Eviction comes before display so that a changed avatar at the same URL is fetched again
        // instead of being served from memory or disk.
        Uri uri = Uri.parse(mSrc);
        ImagePipeline builder = Fresco.getImagePipeline();
        builder.evictFromMemoryCache(uri);
        builder.evictFromDiskCache(uri);
        builder.evictFromCache(uri);
        ImageUtil.displayImage(mContext, mSdvImg, mSrc);
    }
}
