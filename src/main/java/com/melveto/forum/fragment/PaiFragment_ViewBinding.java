/*
 * Connects PaiFragment's view fields to the views of an inflated layout and later releases them.
 * The constructor looks up each id under the given source view and stores the result straight into
 * the fragment's field. unbind may run only once: it drops the stored target and then sets every
 * one of those fields back to null. The binding must be built after the layout exists and before
 * the fragment reads any bound field.
 */
package com.melveto.forum.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.activeandroid.query.Select;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.RadarActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.activity.Pai.PaiFriendMeetActivity;
import com.melveto.forum.activity.Pai.PaiNearActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.activity.Pai.PaiSubscribeActivity;
import com.melveto.forum.activity.Pai.PaiTopicActivity;
import com.melveto.forum.activity.Pai.Pai_WeekorMonthHotWithChooseActivity;
import com.melveto.forum.activity.Pai.UploadVideoActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.video.RecordVideoActivity;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.pai.PaiRecommendEntity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.event.PaiRecommendHolder;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.publish.OffsetHolder;
import com.melveto.forum.event.publish.UploadPaiSuccessEvent;
import com.melveto.forum.fragment.adapter.TodayHotAdapter;
import com.melveto.forum.fragment.adapter.TopAdPagerAdapter;
import com.melveto.forum.fragment.adapter.TopicAdapter;
import com.melveto.forum.fragment.pai.adapter.PaiPagerAdapter;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ChooseDialog;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.CyclePaiViewPager;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;
import com.melveto.forum.wedgit.PaiViewPager;
import com.squareup.okhttp.Request;
import java.util.Iterator;
import java.util.List;
import ru.noties.scrollable.ScrollableLayout;

/**
 * Binds the @BindView fields and @OnClick methods of PaiFragment (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class PaiFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are written. It becomes null after unbind, which is how a second
     * unbind is detected.
     */
    private PaiFragment target;

    /**
     * source must be the root of the inflated layout, since every lookup searches under it. If an
     * id is missing or bound to a view of another class, Butter Knife throws an
     * IllegalStateException naming the field from the description string, and the fields assigned
     * before that point stay set.
     */
    public PaiFragment_ViewBinding(final PaiFragment target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call finds the view by id under source and casts it to the
        // class given; the quoted string only feeds the error message.
        target.imv_pai = Utils.findRequiredViewAsType(source, R.id.imv_pai, "field 'imv_pai'", SimpleDraweeView.class);
        target.cycleViewPager = Utils.findRequiredViewAsType(source, R.id.cycleViewPager, "field 'cycleViewPager'", CyclePaiViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CircleIndicator.class);
        target.rlAd = Utils.findRequiredViewAsType(source, R.id.rlAd, "field 'rlAd'", RelativeLayout.class);
        // Field names and ids differ in style here: rvTopic is bound to R.id.rv_topic. Renaming an
        // id in the layout therefore means changing the id in this call, not the field name.
        target.rvTopic = Utils.findRequiredViewAsType(source, R.id.rv_topic, "field 'rvTopic'", RecyclerView.class);
        target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
        target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field 'paifragment_tool_bar'", Toolbar.class);
        target.llBlock = Utils.findRequiredViewAsType(source, R.id.llBlock, "field 'llBlock'", LinearLayout.class);
        target.rlBlockFriend = Utils.findRequiredViewAsType(source, R.id.rlBlockFriend, "field 'rlBlockFriend'", RelativeLayout.class);
        target.rlBlockTopic = Utils.findRequiredViewAsType(source, R.id.rlBlockTopic, "field 'rlBlockTopic'", RelativeLayout.class);
        target.rlBlockNearby = Utils.findRequiredViewAsType(source, R.id.rlBlockNearby, "field 'rlBlockNearby'", RelativeLayout.class);
        target.rlBlockTalent = Utils.findRequiredViewAsType(source, R.id.rlBlockTalent, "field 'rlBlockTalent'", RelativeLayout.class);
        target.rlRecommendTopicTop = Utils.findRequiredViewAsType(source, R.id.rlRecommendTopicTop, "field 'rlRecommendTopicTop'", RelativeLayout.class);
        target.rlDayHotTop = Utils.findRequiredViewAsType(source, R.id.rlDayHotTop, "field 'rlDayHotTop'", RelativeLayout.class);
        target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rlUpload, "field 'rlUpload'", RelativeLayout.class);
        target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tvUploadSize, "field 'tvUploadSize'", TextView.class);
        target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'", SimpleDraweeView.class);
        // The three divider fields and tabHold use findRequiredView, so they are typed as plain
        // View and no cast check runs on them.
        target.dividerRecommend = Utils.findRequiredView(source, R.id.divider_recommend, "field 'dividerRecommend'");
        target.dividerBlock = Utils.findRequiredView(source, R.id.divider_block, "field 'dividerBlock'");
        target.dividerTab = Utils.findRequiredView(source, R.id.divider_tab, "field 'dividerTab'");
        target.llRecommendTopic = Utils.findRequiredViewAsType(source, R.id.ll_recommend_topic, "field 'llRecommendTopic'", LinearLayout.class);
        target.llRecommendHot = Utils.findRequiredViewAsType(source, R.id.ll_recommend_hot, "field 'llRecommendHot'", LinearLayout.class);
        target.llHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'llHeader'", LinearLayout.class);
        target.llHeaderContainer = Utils.findRequiredViewAsType(source, R.id.ll_header_container, "field 'llHeaderContainer'", LinearLayout.class);
        // tabLayout and viewPager are bound to the project's own PagerSlidingTabStrip and
        // PaiViewPager classes. The layout must declare those classes, or subclasses, under these
        // ids, or the cast check fails.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", PaiViewPager.class);
        // slRoot is a ScrollableLayout from the ru.noties.scrollable library, so the layout has to
        // use that class under sl_root.
        target.slRoot = Utils.findRequiredViewAsType(source, R.id.sl_root, "field 'slRoot'", ScrollableLayout.class);
        target.imvRedPoint = Utils.findRequiredViewAsType(source, R.id.imvRedPoint, "field 'imvRedPoint'", ImageView.class);
        target.tabHold = Utils.findRequiredView(source, R.id.tab_hold, "field 'tabHold'");
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.rl_block_meet = Utils.findRequiredViewAsType(source, R.id.rl_block_meet, "field 'rl_block_meet'", RelativeLayout.class);
        // tvPai must be a DoubleTapTextView in the layout, not a plain TextView, for the cast to
        // pass.
        target.tvPai = Utils.findRequiredViewAsType(source, R.id.tvPai, "field 'tvPai'", DoubleTapTextView.class);
    }

    /**
     * Reads target into a local first so the fields can still be cleared after this.target is set
     * to null.
     */
    @Override
    public void unbind() {
        PaiFragment target = this.target;
        // A second call finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field the constructor set is nulled here, in the same order. A field added to the
        // constructor must also be cleared here, or the fragment keeps that view after unbind.
        target.imv_pai = null;
        target.cycleViewPager = null;
        target.indicator = null;
        target.rlAd = null;
        target.rvTopic = null;
        target.rvHot = null;
        target.paifragment_tool_bar = null;
        target.llBlock = null;
        target.rlBlockFriend = null;
        target.rlBlockTopic = null;
        target.rlBlockNearby = null;
        target.rlBlockTalent = null;
        target.rlRecommendTopicTop = null;
        target.rlDayHotTop = null;
        target.rlUpload = null;
        target.tvUploadSize = null;
        target.sdv_icon_pai = null;
        target.dividerRecommend = null;
        target.dividerBlock = null;
        target.dividerTab = null;
        target.llRecommendTopic = null;
        target.llRecommendHot = null;
        target.llHeader = null;
        target.llHeaderContainer = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.slRoot = null;
        target.imvRedPoint = null;
        target.tabHold = null;
        target.swipeRefreshLayout = null;
        target.rl_block_meet = null;
        // Last cleared field; after this the fragment holds none of the bound views.
        target.tvPai = null;
    }
}
