/*
 * Shows a forum user's profile page for a uid taken from a deep-link query parameter or an intent
 * extra, and lets the viewer follow, unfollow, chat, greet, send gifts, share, report, set a
 * remark name or blacklist that user. initActivity resolves the uid, binds views and listeners,
 * then calls loadUserInfo. Its success callback fills userInformation, which bindUserInfo,
 * initTabs, the share dialog and the follow and blacklist flows all read and update. Most network
 * callbacks change the UI directly, but blacklist results go through uiHandler after a one-second
 * delay. Event-bus handlers, registered in initViews and unregistered in onDestroy, refresh parts
 * of the page when other screens post changes.
 */
package com.melveto.forum.activity.My;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.activity.adapter.GiftAdapter;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.entity.AttachesEntity;
import com.melveto.forum.entity.PrivacyEntity;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.chat.Chat_BadManEntity;
import com.melveto.forum.entity.gift.GiftDataEntity;
import com.melveto.forum.entity.gift.GiftSourceEntity;
import com.melveto.forum.entity.my.ResultUserCheckRelationEntity;
import com.melveto.forum.entity.my.ResultUserInformationEntity;
import com.melveto.forum.entity.pai.PaiChatEntity;
import com.melveto.forum.entity.pai.PaiHiEntity;
import com.melveto.forum.event.ListLoadState;
import com.melveto.forum.event.PagingState;
import com.melveto.forum.event.ReservedModelEight;
import com.melveto.forum.event.ReservedModelFive;
import com.melveto.forum.event.ReservedModelFourteen;
import com.melveto.forum.event.ReservedModelNine;
import com.melveto.forum.event.ReservedModelThirteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.UsernameChangedEvent;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.progress.ProgressInfo;
import com.melveto.forum.progress.TextPayload;
import com.melveto.forum.redpacket.GreetEvent;
import com.melveto.forum.fragment.person.AlbumFragment;
import com.melveto.forum.fragment.person.DataListFragment;
import com.melveto.forum.fragment.person.DynamicFragment;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ChatUtils;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog2;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.melveto.forum.wedgit.dialog.FriendRecommendDialog;
import com.melveto.forum.wedgit.dialog.gift.GiftDialog;
import com.melveto.forum.wedgit.dialog.gift.GiftDisplayManager;
import com.melveto.forum.wedgit.share.ShareDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;
import ru.noties.scrollable.OnScrollChangedListener;
import ru.noties.scrollable.ScrollableLayout;

/**
 * The page runs in one of two modes, own page or another user's page, chosen by comparing the uid
 * string with selfUid. Many branches below depend on that comparison: the edit button versus the
 * follow bar, the greeting bar, the empty-gift text and the share dialog options. Both values must
 * therefore be set before initViews and bindListeners run.
 */
public class PersonHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * Request code for PopularityListActivity. When that screen returns RESULT_OK,
     * onActivityResult opens the gift dialog.
     */
    public static final int REQUEST_CODE_LIST = 291;
    /**
     * Intent extra key read in initActivity for a normal launch. Deep links carry the same id as
     * the uid query parameter instead.
     */
    public static final String USER_ID = "uid";
    public static final String TAG = "PersonHomeActivity";
    @BindView(R.id.root_userinfo)
    ScrollableLayout root_userinfo;
    @BindView(R.id.tv_list)
    TextView tv_list;
    @BindView(R.id.icon_vip)
    ImageView icon_vip;
    @BindView(R.id.tv_sign)
    TextView tv_sign;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_title_bakname)
    TextView tv_title_bakname;
    @BindView(R.id.ll_sayhi)
    LinearLayout ll_sayhi;
    @BindView(R.id.sdv_header)
    SimpleDraweeView sdv_header;
    @BindView(R.id.tv_like_num)
    TextView tv_like_num;
    @BindView(R.id.tv_follow_num)
    TextView tv_follow_num;
    @BindView(R.id.tv_fans_num)
    TextView tv_fans_num;
    @BindView(R.id.ll_follow)
    LinearLayout ll_follow;
    @BindView(R.id.ll_fans)
    LinearLayout ll_fans;
    @BindView(R.id.tv_black_msg)
    TextView tv_black_msg;
    @BindView(R.id.ll_blacklist)
    LinearLayout ll_blacklist;
    @BindView(R.id.divider_bottom)
    View divider_bottom;
    @BindView(R.id.icon_arrow_left)
    ImageView icon_arrow_left;
    @BindView(R.id.icon_more)
    ImageView icon_more;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    RelativeLayout rl_rootview;
    @BindView(R.id.tv_title_username)
    TextView tv_title_username;
    @BindView(R.id.tv_bak_name)
    TextView tv_bak_name;
    @BindView(R.id.ll_userinfo_operation)
    LinearLayout ll_userinfo_operation;
    @BindView(R.id.ll_userinfo_edit)
    LinearLayout ll_userinfo_edit;
    @BindView(R.id.iv_edit)
    ImageView iv_edit;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.ll_follow_operation)
    LinearLayout ll_follow_operation;
    @BindView(R.id.ll_unfollow_operation)
    LinearLayout ll_unfollow_operation;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.tv_chat_operation)
    LinearLayout tv_chat_operation;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.fl_layout)
    FrameLayout fl_layout;
    @BindView(R.id.mPagerSlidingTabStrip)
    PagerSlidingTabStrip mPagerSlidingTabStrip;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.rl_person_share)
    RelativeLayout rl_person_share;
    @BindView(R.id.rl_face_img)
    RelativeLayout rl_face_img;
    @BindView(R.id.img_large_userface)
    SimpleDraweeView img_large_userface;
    @BindView(R.id.userLevelLayout)
    UserLevelLayout userLevelLayout;
    @BindView(R.id.tv_gift_null)
    TextView tv_gift_null;
    @BindView(R.id.rv_gift_list)
    RecyclerView rv_gift_list;
    @BindView(R.id.ll_renqi)
    LinearLayout ll_renqi;
    @BindView(R.id.tv_distance)
    TextView tv_distance;
    /**
     * Runnable that posts pendingDistance in a ProgressInfo with sequence 2 and then zeroes the
     * counter. The ProgressInfo handler in this class only reacts to sequence 3.
     */
    private DistanceResetTask distanceResetTask = new DistanceResetTask();
    /**
     * One request object per call type. The info, follow and relation requests are built in
     * initViews; the blacklist and greeting requests are built on first use.
     */
    private ForumApi3<ResultUserInformationEntity> userInfoRequest;
    private ForumApi3<SimpleReplyEntity> followRequest;//关注 取消关注  接口一样的
    private ForumApi<Chat_BadManEntity> blacklistRequest;
    private ForumApi2<PaiHiEntity> paiHiRequest;
    private ForumApi2<PaiChatEntity> paiChatRequest;
    private ForumApi3<ResultUserCheckRelationEntity> relationRequest;
    /**
     * Profile from the last successful loadUserInfo, and null until then, so most click handlers
     * check it before acting. The follow and blacklist flows change it in place so the page
     * reflects the change without a reload.
     */
    ResultUserInformationEntity.UserInformationEntity userInformation;
    private ProgressDialog paiHiProgressDialog;
    private ConfirmDialog2 confirmDialog;
    private PopupWindow unfollowPopup;
    private View unfollowPopupView;
    private ProgressDialog followProgressDialog;
    private ProgressDialog blacklistProgressDialog;
    /**
     * Label for the result toast. moveBlacklist sets it before each request, so the success and
     * failure messages name the action taken.
     */
    String blacklistActionName = "";

    private boolean updateInfoLoading = false;
    /**
     * When true, back goes to the main screen instead of just finishing. It is set for a deep link
     * that opened this activity as the task root, or from the isGoToMain extra.
     */
    private boolean goToMainOnBack = false;
    /**
     * Tab to select after initTabs rebuilds the pager. onPageSelected keeps it current, so a
     * profile reload returns to the same tab.
     */
    private int currentTabIndex;

    private ShareDialog shareDialog;
    private GiftDialog giftDialog;

    private String showName;//备注名称
    /**
     * Stays -1 until a profile with home-page privacy data arrives. Both privacy values are passed
     * to the dynamic and album tabs and echoed in the follow events.
     */
    private int listPrivacyWho = -1;//粉丝列表隐私
    private int listPrivacyHowLong = -1;

    /**
     * Entry-source flags read from intent extras in initViews. After a successful follow change
     * they decide which list-refresh event, if any, is posted back to the screen that opened this
     * page.
     */
    private boolean fromActive24h = false;
    private boolean fromTotalActive = false;
    private boolean fromZanActive = false;
    /**
     * Starts false on one's own page; onResume, onPause and onDestroy then keep it in step with
     * the activity's foreground state.
     */
    private boolean isActive = true;
    /**
     * Position of this user in the calling list, echoed back in the follow events. It is -1 when
     * the extra is absent.
     */
    private int activePosition = -1;
    private boolean enterFromAuto = false; //到达后显示送礼物对话框
    private String faceUrl = "";
    private String avatarUrl = "";
    /**
     * Taken from is_join. A value of 1 sends the edit button to EditPersonInfoActivity with type 3
     * and makes the third tab title 交友.
     */
    private int joinState;
    /**
     * Copied from in_her_blacklist. When it is 1, the follow button only shows a rejection toast
     * and the third tab stays 资料.
     */
    private int followRejectState;
    private int followStatus;//是否关注  0表示未关注，1表示已关注
    private int beFollowedStatus;//是否是粉丝
    private String levelName = "";

    /**
     * Single fragment instances reused by TabPagerAdapter.getItem on every pager rebuild. For that
     * reason their arguments are only set while they are not added.
     */
    private DynamicFragment dynamicFragment = new DynamicFragment();
    private DataListFragment dataListFragment = new DataListFragment();
    private AlbumFragment albumFragment = new AlbumFragment();
    private List<String> tabTitles;
    private TabPagerAdapter pagerAdapter;

    /**
     * Cover index from the profile. Values 1 to 12 pick an entry of bgResIds; any other value
     * falls back to the first background.
     */
    private int headerCover = 0;
    private int[] bgResIds = {R.mipmap.bg_webp_1, R.mipmap.bg_webp_2,
            R.mipmap.bg_webp_3, R.mipmap.bg_webp_4,
            R.mipmap.bg_webp_5, R.mipmap.bg_webp_6,
            R.mipmap.bg_webp_7, R.mipmap.bg_webp_8,
            R.mipmap.bg_webp_9, R.mipmap.bg_webp_10,
            R.mipmap.bg_webp_11, R.mipmap.bg_webp_12};

    /**
     * Profile owner's id as a string. initActivity turns an absent id into an empty string, so
     * later equals calls never see null.
     */
    private String uid = null;
    private int gender = 1;
    private String userLevel;
    private long lastClickTime = 0L;
    private long lastUpdateTime = 0L;


    private int screenWidth, screenHeight;

    /**
     * Signed-in user's data from UserManager. Several event handlers refresh it, and the signature
     * editor and the avatar refresh in onResume read it.
     */
    UserDataEntity selfUserData; //当前用户数据

    private FriendRecommendDialog paiListDialog;

    private GiftAdapter giftAdapter;
    String selfUid;

    /**
     * Created during field initialisation on the activity's thread, so blacklist results sent from
     * network callbacks are applied there. Only what 1001 is handled; returning false passes the
     * message on to the Handler's own handleMessage.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                try {
                    Bundle data = msg.getData();

                    // Dismissed first, so the spinner shown in moveBlacklist's onBefore is gone
                    // before the result appears.
                    if (blacklistProgressDialog != null) {
                        if (blacklistProgressDialog.isShowing()) {
                            blacklistProgressDialog.dismiss();
                        }
                    }
                    // BLACK_LIST is 2 after adding and 1 after removing. It is -1 when handling
                    // the reply threw an exception. The network-error path sends no key, so the
                    // value stays 0, neither branch runs and only the toast appears.
                    int blacklistResult = 0;
                    if (data != null) {
                        blacklistResult = data.getInt("BLACK_LIST");
                    }
                    // After adding the user to one's own blacklist, the greeting bar is hidden and
                    // the blacklist notice is shown.
                    if (blacklistResult == 2) {//拉进黑名单
                        ll_blacklist.setVisibility(View.VISIBLE);
                        ll_sayhi.setVisibility(View.GONE);
                        tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                        root_userinfo.b(true);

                    } else if (blacklistResult == 1) {//移出黑名单
                        // After a removal, the other user's block may still apply. If
                        // in_her_blacklist is 1, the notice stays with the other text; otherwise
                        // the page reloads so the tabs and counts are fetched again.
                        if (userInformation != null) {
                            if (userInformation.getIn_her_blacklist() == 1) {
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                root_userinfo.b(true);
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                ll_sayhi.setVisibility(View.VISIBLE);
                                root_userinfo.b(false);
                                loadingView.showLoading(false);
                                loadUserInfo();
                            }
                        } else {
                            ll_blacklist.setVisibility(View.GONE);
                            ll_sayhi.setVisibility(View.VISIBLE);
                            root_userinfo.b(false);
                            loadingView.showLoading(false);
                            loadUserInfo();
                        }
                    }
                    // Re-enables the share button that moveBlacklist's onBefore disabled.
                    if (rl_person_share != null) {
                        rl_person_share.setClickable(true);
                    }
                    updateFollowButton();

                    // msg.obj is always a String set by moveBlacklist. It is the action name plus
                    // 成功 or 失败, the server's text, or the request-failed string.
                    String str = (String) msg.obj;
                    Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();

                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Setup order matters. uid and selfUid are resolved before initViews and bindListeners,
        // which compare them, and the first loadUserInfo runs only after the views and listeners
        // exist.
        setContentView(R.layout.activity_personhome);
        setSlidrCanBack();
        // Deep link: the profile id comes from the uid query parameter. If this activity is the
        // task root, nothing sits behind it, so back is sent to the main screen.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            try {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    uid = uri.getQueryParameter("uid");
                    if (isTaskRoot()) {
                        goToMainOnBack = true;
                    } else {
                        goToMainOnBack = false;
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the link leaves an empty uid, which later shows the
                // empty state instead of loading a profile.
                uid = "";
                e.printStackTrace();
            }
        } else {

            if (getIntent() != null) {
                if (getIntent().getExtras() != null) {
                    // A normal launch reads the id extra, the isGoToMain back behaviour and
                    // from_type. from_type asks for the gift dialog one second after onResume.
                    uid = getIntent().getStringExtra(USER_ID);
                }
                goToMainOnBack = getIntent().getBooleanExtra("isGoToMain", false);
                enterFromAuto = getIntent().getBooleanExtra("from_type", false);
            }
        }
        selfUserData = UserManager.getInstance().getUserDataEntity();
        // String concatenation turns the numeric id into a string, so it can be compared with uid
        // through equals.
        selfUid = UserManager.getInstance().getUid() + "";
        LogUtil.print("isGoToMain:" + goToMainOnBack);

        // Null is mapped to an empty string so the equals checks below and in the listeners cannot
        // throw.
        if (uid == null) {
            uid = "";
        }
        if (uid.equals(selfUid)) {
            isActive = false;
        } else {
            isActive = true;
        }
        initViews();
        bindListeners();
        initGiftList();

        // Only a non-empty uid starts the profile request. Otherwise the loading view shows the
        // empty state and nothing else loads.
        if (!StringUtils.isEmpty(uid)) {
            loadingView.showLoading(false);
            loadUserInfo();
        } else {
            loadingView.showEmpty(false);
        }

        // Screen size is recorded after setup. The unfollow popup is positioned with
        // AppConstants.screenWidth, not with these fields.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
    }

    @Override
    protected void initStatusBar() {
        setBarStatus(false);
        StatusBarUtil.setStatusBar(this);
    }


    /**
     * Binds the views and registers for bus events. It also hides the collapsed-title labels and
     * creates the dialogs, popup and request objects that later calls reuse.
     */
    private void initViews() {
        ButterKnife.bind(this);
        // The registration check keeps a repeated call from registering twice; onDestroy
        // unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }

        if (selfUid.equals(uid)) {
            ll_sayhi.setVisibility(View.GONE);
        } else {
            ll_sayhi.setVisibility(View.VISIBLE);
        }
        if (rl_title != null && rl_title.getBackground() != null) {
            rl_title.getBackground().mutate().setAlpha(0); // its own state: the page, tab strip and bottom bar share this white
        }
        // Starts transparent. The scroll listener makes it opaque only when the header is fully
        // collapsed.
        divider_bottom.getBackground().mutate().setAlpha(0);
        tv_title_username.setVisibility(View.GONE);
        tv_title_bakname.setVisibility(View.GONE);


        followProgressDialog = new ProgressDialog(mContext);
        followProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        followProgressDialog.setMessage("正在关注...");
        blacklistProgressDialog = new ProgressDialog(mContext);
        blacklistProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        blacklistProgressDialog.setCanceledOnTouchOutside(false);

        shareDialog = new ShareDialog(mContext);
        userInfoRequest = new ForumApi3<>();
        followRequest = new ForumApi3<>();
        relationRequest = new ForumApi3<>();

        // These entry-source extras decide which follow event followOrUnfollow posts later.
        fromActive24h = getIntent().getBooleanExtra("enter_from_24_active", false);
        fromTotalActive = getIntent().getBooleanExtra("enter_from_total_active", false);
        activePosition = getIntent().getIntExtra("active_position", -1);
        fromZanActive = getIntent().getBooleanExtra("enter_from_zan_active", false);


        // Unfollow confirmation popup, inflated once and reused. Its root view is the click target
        // that sends the unfollow request.
        unfollowPopupView = LayoutInflater.from(mContext).inflate(R.layout.item_unfollow_user, null);
        // The final true makes the popup focusable. The transparent background set just after lets
        // a touch outside close it.
        unfollowPopup = new PopupWindow(unfollowPopupView, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, true);
        unfollowPopup.setContentView(unfollowPopupView);
        unfollowPopup.setTouchable(true);
        ColorDrawable drawable = new ColorDrawable(ContextCompat.getColor(mContext, R.color.transparent));
        unfollowPopup.setBackgroundDrawable(drawable);

        //解决滑动冲突
        root_userinfo.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                try {
                    if (pagerAdapter != null) {
                        return pagerAdapter.canScrollVertically(mViewPager.getCurrentItem(), direction);
                    }
                    return false;
                } catch (Exception e) {
                    return false;
                }

            }
        });

        // The edit button's text and icon are tinted with the main colour at runtime.
        tv_edit.setTextColor(getResources().getColor(R.color.color_main));
        iv_edit.setImageDrawable(TintUtil.tintDrawable(ContextCompat.getDrawable(mContext, R.mipmap.edit_info), ContextCompat.getColor(mContext, R.color.color_main)));

    }

    /**
     * Attaches every click, scroll and dialog listener. Handlers read userInformation at click
     * time, so most check it for null and check login before acting.
     */
    private void bindListeners() {

        // Only the page owner gets the signature editor, prefilled from the signed-in user's data.
        tv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInformation != null && userInformation.getUid() == UserManager.getInstance().getUid()) {
                    Intent intent = new Intent(mContext, SignatureActivity.class);
                    intent.putExtra("signature", selfUserData.getSign());
                    mContext.startActivity(intent);
                }
            }
        });

        // Builds the share fields from the profile, with fallbacks. It then decides which extra
        // actions the share dialog shows and rebinds their click handlers each time the dialog
        // opens.
        rl_person_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userInformation != null) {
                    String share_uid = userInformation.getUid() + "";
                    String share_title = userInformation.getShare_title() + "";

                    // The title falls back to 来自<username>的个人主页 when the server gives none. The
                    // content falls back first to the signature, then to the default share string.
                    String share_title_new = "";
                    if (StringUtils.isEmpty(share_title)) {
                        share_title_new = "来自" + userInformation.getUsername() + "的个人主页";
                    } else {
                        share_title_new = share_title;
                    }

                    String share_content = userInformation.getShare_content();
                    if (StringUtils.isEmpty(share_content)) {
                        share_content = userInformation.getSign() + "";
                    }
                    if (StringUtils.isEmpty(share_content)) {
                        String defaultContent = getString(R.string.share_default_content);
                        share_content = defaultContent;
                    }
                    String share_url = userInformation.getShare_url() + "";
                    String share_pic = userInformation.getShare_pic() + "";
                    shareDialog.showDialog(share_uid, share_title_new, share_url, share_content, share_pic, 2, 1, userInformation.getDirect());

                    // Report appears only on another user's page. Rename appears only for another
                    // user who is currently followed, judged by followStatus from the last load.
                    if (UserManager.getInstance().getUid() != userInformation.getUid()) {
                        shareDialog.setReportVisibility(View.VISIBLE);
                    }

                    if (UserManager.getInstance().getUid() != userInformation.getUid() && followStatus == 1) {
                        shareDialog.setRenameVisibility(View.VISIBLE);
                    } else {
                        shareDialog.setRenameVisibility(View.GONE);
                    }

                    // Signed-out viewers see the add-to-blacklist option, and its click sends them
                    // to login.
                    if (!UserManager.getInstance().isLogin()) {
                        shareDialog.setBlacklistInVisibility(View.VISIBLE);
                        shareDialog.setBlacklistOutVisibility(View.GONE);
                    } else {
                        // On one's own page both blacklist options are hidden and the method
                        // returns, so the report and rename handlers below are not rebound there.
                        if (share_uid.equals(selfUid)) {
                            shareDialog.setBlacklistOutVisibility(View.GONE);
                            shareDialog.setBlacklistInVisibility(View.GONE);
                            return;
                        }
                        // Otherwise the dialog offers the opposite of the current state: remove
                        // when in_blacklist is 1, add when it is not.
                        if (userInformation.getIn_blacklist() == 1) {
                            shareDialog.setBlacklistOutVisibility(View.VISIBLE);
                            shareDialog.setBlacklistInVisibility(View.GONE);
                        } else {
                            shareDialog.setBlacklistInVisibility(View.VISIBLE);
                            shareDialog.setBlacklistOutVisibility(View.GONE);
                        }
                    }

                    shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserManager.getInstance().isLogin()) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                                return;
                            }

                            if (UserManager.getInstance().getUid() != userInformation.getUid()) {
                                Intent intent = new Intent(PersonHomeActivity.this, ReportActivity.class);
                                intent.putExtra("user_id", userInformation.getUid());
                                intent.putExtra("belong_type", 0);
                                startActivity(intent);
                                shareDialog.dismiss();
                            }
                        }
                    });

                    shareDialog.getRenameLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!UserManager.getInstance().isLogin()) {
                                goLogin();
                                return;
                            }
                            String userName = "";
                            boolean isFirst = false;
                            // A hidden remark label means no remark has been set yet. In that case
                            // the current username is prefilled and first_enter is true; otherwise
                            // the existing remark is passed.
                            if (tv_bak_name.getVisibility() == View.GONE) {
                                //如果之前没设置备注名
                                isFirst = true;
                                userName = userInformation.getUsername();
                            } else {
                                userName = showName;
                            }
                            Intent intent = new Intent(PersonHomeActivity.this, SetBakNameActivity.class);
                            intent.putExtra("user_name", userName);
                            intent.putExtra("user_id", userInformation.getUid());
                            intent.putExtra("first_enter", isFirst);
                            startActivity(intent);
                            shareDialog.dismiss();

                        }
                    });
                }
            }
        });
        // Opens the full-size viewer with a one-item list. That item holds the avatar URL from the
        // last bind as both its big and normal URL.
        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<AttachesEntity> photos = new ArrayList<>();
                AttachesEntity attachesEntity = new AttachesEntity();
                attachesEntity.setBig_url(avatarUrl);
                attachesEntity.setUrl(avatarUrl);
                photos.add(attachesEntity);
                Intent intent = new Intent(PersonHomeActivity.this, PhotoSeeAndSaveActivity.class);
                intent.putExtra("photo_list", photos);
                intent.putExtra("view_avator", true);
                startActivity(intent);
            }
        });
        // Tapping the large face overlay hides it with the exit animation. The overlay is disabled
        // while the animation runs.
        rl_face_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.dialog_exit_anim);
                rl_face_img.startAnimation(anim);
                rl_face_img.setVisibility(View.GONE);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_face_img.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rl_face_img.setEnabled(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Owner's edit button: joinState 1 opens EditPersonInfoActivity with type 3; any other
        // value opens PersonDetailActivity.
        ll_userinfo_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    if (joinState == 1) {
                        Intent intent = new Intent(mContext, EditPersonInfoActivity.class);
                        intent.putExtra("type", 3);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, PersonDetailActivity.class);
                        startActivity(intent);
                    }
                } else {
                    goLogin();
                }
            }
        });
        ll_follow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInformation != null) {
                    if (UserManager.getInstance().isLogin()) {
                        // followRejectState mirrors in_her_blacklist, so a user who has blocked
                        // the viewer can't be followed from here.
                        if (followRejectState == 1) {
                            Toast.makeText(PersonHomeActivity.this, "对方拒绝了你的关注", Toast.LENGTH_LONG).show();
                        } else {
                            followProgressDialog.setMessage("正在关注...");
                            followOrUnfollow(1);
                        }
                    } else {
                        goLogin();
                    }
                }
            }
        });
        ll_unfollow_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places the popup above the unfollow button, centred within half the screen width
                // measured from the button's left edge. Example: screenWidth 1080, popup 300 px
                // wide and 120 px high, button at x 540, y 1800. Then x = 540 + (540 - 300) / 2 =
                // 660 and y = 1800 - 120 = 1680.
                int[] popupLocation = new int[2];
                ll_unfollow_operation.getLocationInWindow(popupLocation);

                // Unspecified measure specs let the popup view report its natural size before it
                // has ever been shown.
                int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                unfollowPopupView.measure(widthSpec, heightSpec);
                int popWindow_height = unfollowPopupView.getMeasuredHeight();
                int popWindow_widht = unfollowPopupView.getMeasuredWidth();
                int popWindow_location_x = popupLocation[0] + (AppConstants.screenWidth / 2 - popWindow_widht) / 2;
                LogUtil.debug("location", "location[0]===>" + popupLocation[0] + "\nlocation[1]===>" + popupLocation[1] + "\nSCREENWIDTH===>" + AppConstants.screenWidth + "\npopWindow_location_x===>" + popWindow_location_x
                        + "\npopWindow_height===>" + popWindow_height + "\npopWindow_widht===>" + popWindow_widht);

                unfollowPopup.showAtLocation(root_userinfo, Gravity.NO_GRAVITY, popWindow_location_x, popupLocation[1] - popWindow_height);
                unfollowPopup.showAsDropDown(ll_unfollow_operation);
            }
        });

        // Opens chat, passing the profile's uid, username and face URL as strings.
        tv_chat_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("uid", "" + userInformation.getUid());
                    intent.putExtra("nickname", "" + userInformation.getUsername());
                    intent.putExtra("headimagename", "" + userInformation.getFaceurl());
                    startActivity(intent);
                } else {
                    goLogin();
                }
            }
        });
        // Confirming in the popup closes it and then sends the unfollow. The spinner text is
        // switched to 正在取消关注 first.
        unfollowPopupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInformation != null) {
                    if (UserManager.getInstance().isLogin()) {
                        followProgressDialog.setMessage("正在取消关注...");
                        unfollowPopup.dismiss();
                        followOrUnfollow(0);
                    } else {
                        goLogin();
                    }
                }
            }
        });

        // Only the page owner can open the background picker by tapping the header cover.
        sdv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin() && uid.equals(UserManager.getInstance().getUid() + "")) {
                    Intent intent = new Intent(mContext, PersonBgActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Adding to the blacklist first asks for confirmation, showing the username. The confirm
        // dialog is created once, and its buttons are rebound each time it opens.
        shareDialog.getBlacklistInLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (!UserManager.getInstance().isLogin()) {
                    goLogin();
                    return;
                }
                if (updateInfoLoading) {
                    Toast.makeText(mContext, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog2(mContext);
                }
                confirmDialog.showInfo(userInformation.getUsername(), "确定", "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moveBlacklist(0, String.valueOf(userInformation.getUid()));
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
            }
        });

        // Removing from the blacklist goes straight to the request, with no confirmation.
        shareDialog.getBlacklistOutLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                if (!UserManager.getInstance().isLogin()) {
                    goLogin();
                    return;
                }
                if (updateInfoLoading) {
                    Toast.makeText(mContext, "正在初始化信息,请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                moveBlacklist(1, String.valueOf(userInformation.getUid()));
            }
        });

        // Alpha is y / maxY scaled to 0 to 255. Only the exact value 255, reached when the header
        // is fully collapsed, switches to the solid title bar with dark icons, the username and
        // any remark; every other value keeps the transparent bar. Example: maxY 600 and y 300
        // give 127, so the bar stays transparent. With maxY 0 and y 0 the division yields NaN,
        // which casts to 0.
        root_userinfo.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                int alpha = (int) (((float) y / maxY) * 255);
                if (alpha == 255) {
                    rl_title.getBackground().setAlpha(alpha);
                    divider_bottom.setVisibility(View.VISIBLE);
                    divider_bottom.getBackground().setAlpha(alpha);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse);
                    tv_title_username.setVisibility(View.VISIBLE);
                    // The remark title appears only when it has text, which loadUserInfo and the
                    // remark event set only for a non-empty show name.
                    if (StringUtils.isEmpty(tv_title_bakname.getText().toString())) {
                        tv_title_bakname.setVisibility(View.GONE);
                    } else {
                        tv_title_bakname.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_title.getBackground().setAlpha(0);
                    divider_bottom.getBackground().setAlpha(0);
                    divider_bottom.setVisibility(View.GONE);
                    icon_arrow_left.setBackgroundResource(R.mipmap.icon_arrow_left_expand);
                    icon_more.setImageResource(R.mipmap.icon_share_collapse_white);
                    tv_title_username.setVisibility(View.GONE);
                    tv_title_bakname.setVisibility(View.GONE);
                }
            }
        });

        // The popularity button opens the gift dialog for signed-in viewers.
        ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isLogin()) {
                    showGiftDialog();
                } else {
                    goLogin();
                }

            }
        });
        try {
            // The greeting request uses the loaded profile's numeric uid, not the string field.
            ll_sayhi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userInformation != null) {
                        int uid = userInformation.getUid();
                        sendSayHi(uid);
                    }
                }
            });
        } catch (Exception ex) {
        }

        ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        ll_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ll_renqi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens the popularity list for a result. If it returns RESULT_OK, onActivityResult opens
        // the gift dialog.
        tv_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInformation == null) {
                    return;
                }
                Intent intent = new Intent(PersonHomeActivity.this, PopularityListActivity.class);
                intent.putExtra("uid", userInformation.getUid());
                startActivityForResult(intent, REQUEST_CODE_LIST);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are left to the base class call above.
        if (requestCode == REQUEST_CODE_LIST && resultCode == Activity.RESULT_OK) {
            showGiftDialog();
        }
    }

    /**
     * Builds a gift source of type 4 aimed at the profile owner, using the same id as both
     * receiver and target; an empty uid sends 0. The dialog is shown and the field cleared, so
     * each call creates and shows a new GiftDialog.
     */
    private void showGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftDialog();
        }
        GiftSourceEntity source = new GiftSourceEntity();
        source.setType(4);
        int receiveIid = 0;
        if (!StringUtils.isEmpty(uid)) {
            receiveIid = Integer.valueOf(uid);
        }
        source.setToUid(receiveIid);
        source.setTargetId(receiveIid);
        giftDialog.show(getSupportFragmentManager(), source);
        giftDialog = null;
    }

    /**
     * Horizontal list of received gifts. loadUserInfo sets its contents from the profile.
     */
    private void initGiftList() {
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        giftAdapter = new GiftAdapter(this);
        rv_gift_list.setLayoutManager(manager);
        rv_gift_list.setAdapter(giftAdapter);
    }

    /**
     * Copies the loaded profile into the header views. The whole body is one try block, so an
     * exception part way through leaves the remaining views unchanged. The level badge and cover
     * are drawn last, after gender, level and cover have been read.
     */
    private void bindUserInfo() {
        try {
            gender = userInformation.getGender();
            // One's own page shows the edit button. Another user's page shows the action bar, with
            // the follow button matching isattention.
            if (uid.equals(selfUid)) {
                ll_userinfo_operation.setVisibility(View.GONE);
                ll_userinfo_edit.setVisibility(View.VISIBLE);
            } else {
                ll_userinfo_operation.setVisibility(View.VISIBLE);
                updateFollowButton();
            }

            if (userInformation.getVipid() == 0) {
                icon_vip.setVisibility(View.GONE);
            } else {
                icon_vip.setVisibility(View.VISIBLE);
            }

            faceUrl = userInformation.getFaceurl();
            avatarUrl = userInformation.getAvatar();
            if (StringUtils.isEmpty(faceUrl)) {
                faceUrl = "";
            }
            if (StringUtils.isEmpty(avatarUrl)) {
                avatarUrl = "";
            }
            // The face URL is evicted from Fresco's memory and disk caches before loading. An
            // avatar replaced under the same URL is therefore fetched again rather than served
            // from cache. An empty URL is still parsed and passed to the loader.
            Uri uri = Uri.parse(faceUrl);
            ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
            imagePipeline.evictFromMemoryCache(uri);
            imagePipeline.evictFromDiskCache(uri);
            imagePipeline.evictFromCache(uri);
            ImageUtil.loadImage(img_head, uri);

            tv_fans_num.setText(userInformation.getFans() + "");
            tv_username.setText(userInformation.getUsername() + "");
            tv_title_username.setText(userInformation.getUsername() + "");
            String sign = userInformation.getSign();

            Drawable sign_drawable = getResources().getDrawable(R.mipmap.edit_sign);
            sign_drawable.setBounds(0, 0, sign_drawable.getMinimumWidth(), sign_drawable.getMinimumHeight());
            tv_sign.setCompoundDrawables(null, null, sign_drawable, null);

            // Own page with an empty signature: a prompt with the edit icon. Another user's empty
            // signature: the no-info text and no icon. A non-empty signature keeps the icon only
            // for the owner.
            if (StringUtils.isEmpty(sign)) {
                if (userInformation.getUid() == UserManager.getInstance().getUid()) {
                    sign = getString(R.string.empty_signature_tip1);
                    tv_sign.setCompoundDrawables(null, null, sign_drawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                    sign = getString(R.string.person_no_activity_info);
                }
            } else {
                if (userInformation.getUid() == UserManager.getInstance().getUid()) {
                    tv_sign.setCompoundDrawables(null, null, sign_drawable, null);
                } else {
                    tv_sign.setCompoundDrawables(null, null, null, null);
                }
            }
            tv_sign.setText(sign);

            tv_like_num.setText(userInformation.getHot() + "");
            tv_follow_num.setText(userInformation.getFollows() + "");

            // A cover that can't be parsed as a number falls back to 0, which updateHeaderCover
            // maps to the first background.
            try {
                headerCover = Integer.valueOf(userInformation.getCover());
            } catch (Exception e) {
                LogUtil.debug(TAG, e.getMessage());
                headerCover = 0;
            }

            userLevelLayout.setVisibility(View.VISIBLE);

            levelName = userInformation.getLevel_name();
            if (StringUtils.isEmpty(levelName)) {
                levelName = "";
            }
            userLevel = userInformation.getLevel();


            updateLevelLayout();
            updateHeaderCover();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * isattention 0 shows the follow button; any other value shows unfollow. It reads
     * userInformation, so it expects a profile to have been loaded.
     */
    private void updateFollowButton() {
        LogUtil.debug("setFollowButtonStatus", "attention===>" + userInformation.getIsattention() + "");
        if (userInformation.getIsattention() == 0) {
            ll_follow_operation.setVisibility(View.VISIBLE);
            ll_unfollow_operation.setVisibility(View.GONE);
        } else {
            ll_follow_operation.setVisibility(View.GONE);
            ll_unfollow_operation.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Fetches the profile for uid. On ret 0 it rebuilds the page: remark, blacklist notice,
     * privacy values, header, tabs and gift list. ret 1100 shows a user-not-found message, and
     * other codes just hide the loading view. A network error shows the failed view, whose click
     * calls this method again.
     */
    private void loadUserInfo() {
        userInfoRequest.loadUser(uid + "", new ResultCallback2<ResultUserInformationEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(ResultUserInformationEntity response) {
                super.onSuccess(response);
                try {
                    if (response != null && response.getRet() == 0) {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                        userInformation = response.getData();
                        if (userInformation != null) {
                            // The follow, fan and remark values are stored in fields before
                            // bindUserInfo and initTabs run, because both read them.
                            followStatus = userInformation.getIsattention();
                            beFollowedStatus = userInformation.getIs_be_followed();
                            showName = userInformation.getShow_name();
                            // A remark appears in parentheses in the collapsed title and as a
                            // labelled line under the name, with tighter margins below.
                            if (!StringUtils.isEmpty(showName)) {
                                tv_title_bakname.setText("（" + userInformation.getShow_name() + "）");
                                tv_bak_name.setVisibility(View.VISIBLE);
                                tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + userInformation.getShow_name());
                                setLevelMargins(1);
                            } else {
                                tv_title_bakname.setText("");
                                tv_bak_name.setText("");
                                tv_bak_name.setVisibility(View.GONE);
                                tv_title_bakname.setVisibility(View.GONE);
                                setLevelMargins(0);
                            }
                            // One's own blacklist takes priority over being in the other user's
                            // blacklist, and either one hides the greeting bar. With neither, the
                            // greeting bar keeps the visibility it already had.
                            if (userInformation.getIn_blacklist() == 1) {//在自己的黑名单中
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.put_in_blacklist));
                                root_userinfo.b(true);
                            } else if (userInformation.getIn_her_blacklist() == 1) {//在对方黑名单中
                                ll_blacklist.setVisibility(View.VISIBLE);
                                ll_sayhi.setVisibility(View.GONE);
                                tv_black_msg.setText(getResources().getString(R.string.in_blacklist));
                                root_userinfo.b(true);
                            } else {
                                ll_blacklist.setVisibility(View.GONE);
                                root_userinfo.b(false);
                            }
                            PrivacyEntity privacyData = userInformation.getHome_page_privacy();
                            if (privacyData != null) {
                                listPrivacyWho = privacyData.getUser_list_who();
                                listPrivacyHowLong = privacyData.getUser_list_how_long();
                            }
                            // joinState and followRejectState are assigned after bindUserInfo but
                            // before initTabs. initTabs reads followRejectState from the field and
                            // joinState from its parameter.
                            bindUserInfo();
                            joinState = response.getData().getIs_join();
                            followRejectState = response.getData().getIn_her_blacklist();
                            initTabs(joinState);

                            //礼物列表
                            List<GiftDataEntity> giftList = userInformation.getGifts();
                            // An empty or missing gift list shows a text whose wording depends on
                            // whether this is one's own page.
                            if (giftList != null && giftList.size() > 0) {
                                tv_gift_null.setVisibility(View.GONE);
                                rv_gift_list.setVisibility(View.VISIBLE);
                                giftAdapter.setGifts(giftList);
                            } else {
                                tv_gift_null.setVisibility(View.VISIBLE);
                                if (uid.equals(selfUid)) {
                                    tv_gift_null.setText(getResources().getString(R.string.received_gift_no_data));
                                } else {
                                    tv_gift_null.setText(getResources().getString(R.string.person_gift_null));
                                }

                                rv_gift_list.setVisibility(View.GONE);
                            }
                        }
                    } else if (response != null && response.getRet() == 1100) {
                        if (loadingView != null) {
                            loadingView.showMessage("对不起~该用户不存在~");
                        }
                    } else {
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    loadingView.showFailed(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.showLoading(false);
                            loadUserInfo();
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 1 means a remark line is shown, so the level row and signature get 6 dp top margins; any
     * other value gives 14 dp. Only the existing LayoutParams objects are changed.
     */
    private void setLevelMargins(int hasBakName) {
        LinearLayout.LayoutParams userLevelLayoutParams = (LinearLayout.LayoutParams) userLevelLayout.getLayoutParams();
        LinearLayout.LayoutParams tv_signLayoutParams = (LinearLayout.LayoutParams) tv_sign.getLayoutParams();
        if (hasBakName == 1) {
            userLevelLayoutParams.topMargin = ScreenUtil.dp2px(this, 6.0F);
            tv_signLayoutParams.topMargin = ScreenUtil.dp2px(this, 6.0F);
        } else {
            userLevelLayoutParams.topMargin = ScreenUtil.dp2px(this, 14.0F);
            tv_signLayoutParams.topMargin = ScreenUtil.dp2px(this, 14.0F);
        }
    }

    /**
     * Always builds three tabs. The third is titled 交友 only when joinState is 1 and the viewer is
     * not blocked; otherwise it is 资料. A new adapter is created on every call, while the fragment
     * instances are reused.
     */
    private void initTabs(int joinState) {
        try {
            // A limit of 3 keeps all three tabs alive while swiping.
            mViewPager.setOffscreenPageLimit(3);
            tabTitles = new ArrayList<>();
            if (followRejectState == 1) {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("资料");
            } else if (joinState == 1) {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("交友");
            } else {
                tabTitles.add("动态");
                tabTitles.add("相册");
                tabTitles.add("资料");
            }
            pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabTitles);

            mViewPager.setAdapter(pagerAdapter);
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            mPagerSlidingTabStrip.setOnPageChangeListener(this);

            // The dynamic fragment is reloaded directly, because getItem gives it fresh arguments
            // only while it is not added.
            if (dynamicFragment != null) {
                dynamicFragment.reload(uid, listPrivacyWho, listPrivacyHowLong, followStatus, beFollowedStatus);
            }

            // enter_type enter_jiayou opens the third tab and any other enter_type opens the
            // first. With no enter_type, the tab last selected is restored.
            if (getIntent() != null && getIntent().getStringExtra("enter_type") != null) {
                if ("enter_jiayou".equals(getIntent().getStringExtra("enter_type"))) {
                    currentTabIndex = 2;
                    mViewPager.setCurrentItem(2);
                } else {
                    currentTabIndex = 0;
                    mViewPager.setCurrentItem(0);
                }
            } else {
                mViewPager.setCurrentItem(currentTabIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by every action that needs a signed-in user.
     */
    private void goLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("PERSON_HOME", 1);
        mContext.startActivity(intent);
    }

    /**
     * isFollow 1 follows and 0 unfollows through the same endpoint. Both buttons and the popup
     * view are disabled from onBefore to onAfter, so a second tap can't start another request
     * while one is pending.
     */
    private void followOrUnfollow(final int isFollow) {
        followRequest.setFollow(uid + "", isFollow, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // On success the profile is updated in place instead of reloaded. Following also
                // clears in_blacklist, and the new isattention value drives the button.
                if (response.getRet() == 0) {
                    if (isFollow == 1) {
                        userInformation.setIn_blacklist(0);
                    }
                    userInformation.setIsattention(isFollow);
                    updateFollowButton();

                    // At most one event is posted, chosen by entry source: the zan list first,
                    // then the 24-hour or total active lists; other entry points post nothing. The
                    // event fields carry the list position, the new follow state, the fan state
                    // and the two privacy values.
                    if (fromZanActive) {
                        PagingState pagingState = new PagingState();
                        pagingState.setOffset(activePosition);
                        pagingState.setLimit(isFollow);
                        pagingState.setLoading(fromZanActive);
                        pagingState.setRetryCount(beFollowedStatus);
                        pagingState.setPageSize(listPrivacyHowLong);
                        pagingState.setPageIndex(listPrivacyWho);
                        MyApplication.getBus().post(pagingState);
                    } else {
                        if (fromActive24h || fromTotalActive) {
                            ListLoadState listLodaState = new ListLoadState();
                            listLodaState.setLoadedCount(activePosition);
                            listLodaState.setHasMore(fromActive24h);
                            listLodaState.setRefreshing(fromTotalActive);
                            listLodaState.setTotalCount(isFollow);
                            listLodaState.setPageSize(beFollowedStatus);
                            listLodaState.setLastVisible(listPrivacyHowLong);
                            listLodaState.setFirstVisible(listPrivacyWho);
                            MyApplication.getBus().post(listLodaState);
                        }
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                ll_follow_operation.setEnabled(false);
                ll_unfollow_operation.setEnabled(false);
                unfollowPopupView.setEnabled(false);
                if (followProgressDialog != null) {
                    if (followProgressDialog.isShowing()) {
                        followProgressDialog.dismiss();
                    }
                    // Any spinner already showing is dismissed before this one is shown, so only
                    // one appears.
                    followProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                ll_follow_operation.setEnabled(true);
                ll_unfollow_operation.setEnabled(true);
                unfollowPopupView.setEnabled(true);
                if (followProgressDialog != null) {
                    if (followProgressDialog.isShowing()) {
                        followProgressDialog.dismiss();
                    }
                }
            }

            // On error the spinner is closed and the cached follow state is left unchanged.
            @Override
            public void onError(Request request, Exception e, int id) {
                try {
                    if (followProgressDialog.isShowing()) {
                        followProgressDialog.dismiss();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Refreshes the signature text on one's own page, showing 暂无签名 when it is empty.
     */
    public void onEvent(ReservedModelFive event) {
        selfUserData = UserManager.getInstance().getUserDataEntity();
        if (uid.equals(selfUid)) {
            tv_sign.setText(StringUtils.isEmpty(selfUserData.getSign()) ? "暂无签名" : selfUserData.getSign());
        }
    }

    /**
     * Takes gender from the signed-in user's data and redraws the level badge.
     */
    public void onEvent(ReservedModelFourteen event) {
        selfUserData = UserManager.getInstance().getUserDataEntity();
        gender = selfUserData.getGender();
        updateLevelLayout();
    }

    /**
     * Copies the current username into the cached self data.
     */
    public void onEvent(ReservedModelNine event) {
        selfUserData.setNickname(UserManager.getInstance().getUserName());
        StringUtils.isEmpty(selfUserData.getNickname());
    }

    /**
     * Reads the new cover index from the self data and reloads the header background.
     */
    public void onEvent(ReservedModelEight event) {
        selfUserData = UserManager.getInstance().getUserDataEntity();
        headerCover = selfUserData.getCover();
        updateHeaderCover();
    }

    /**
     * Shows the loading view and refetches the whole profile.
     */
    public void onEvent(ReservedModelThirteen event) {
        loadingView.showLoading(false);
        loadUserInfo();
    }

    /**
     * A gift event with count 1 refetches the profile, so the gift list and counts update.
     */
    public void onEvent(GiftItem event) {
        if (event.getGiftCount() == 1) {
            loadUserInfo();
        }
    }

    public void onEvent(UsernameChangedEvent event) {
        tv_username.setText(event.getUsername());
    }


    private void updateHeaderCover() {
        if (headerCover > 0 && headerCover < 13) {
            ImageUtil.loadImage(sdv_header, Uri.parse("res:///" + bgResIds[headerCover - 1]));
        } else {
            ImageUtil.loadImage(sdv_header, Uri.parse("res:///" + bgResIds[0]));
        }
    }




    /**
     * Unregisters from the bus, marks the page inactive and clears GiftDisplayManager's callbacks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        isActive = false;
        GiftDisplayManager.getInstance().clearCallbacks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }


    /**
     * On one's own page the avatar is refreshed from UserManager, so a change made on another
     * screen shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        try {
            if (selfUserData != null && UserManager.getInstance().isLogin()
                    && userInformation != null && userInformation.getUid() == UserManager.getInstance().getUid()) {
                faceUrl = UserManager.getInstance().getFaceUrl() + "";
                selfUserData.setFaceurl(faceUrl);
                ImageUtil.displayImage(mContext, img_head, faceUrl);
            }
            // from_type asks for the gift dialog. It opens one second after resume, and the flag
            // is cleared inside the delayed task.
            if (enterFromAuto) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        enterFromAuto = false;
                        showGiftDialog();
                    }
                }, 1000);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deep-link launches at the task root go to the main screen; all other launches just finish.
     */
    @Override
    public void onBackPressed() {
        if (goToMainOnBack) {
            backToMain();
        } else {
            finish();
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * On each tab change, remembers the tab and reapplies the own-page versus other-user
     * visibility of the greeting and action bars. An exception here finishes the activity.
     */
    @Override
    public void onPageSelected(int i) {
        try {
            currentTabIndex = i;
            if (selfUid.equals(uid)) {
                ll_sayhi.setVisibility(View.GONE);
            } else {
                ll_sayhi.setVisibility(View.VISIBLE);
            }

            if (selfUid.equals(uid)) {
                ll_userinfo_edit.setVisibility(View.VISIBLE);
                ll_userinfo_operation.setVisibility(View.GONE);
            } else {
                ll_userinfo_edit.setVisibility(View.GONE);
                ll_userinfo_operation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Passes the level, level name, gender, join flag, group name and group colour to the badge.
     * Before a profile loads, reading userInformation throws; the exception is caught and the
     * badge stays as it was.
     */
    private void updateLevelLayout() {
        try {
            String group_name = userInformation.getGroup_name();
            String group_color = userInformation.getGroup_color();
            userLevelLayout.setUserLevel(userLevel, levelName, gender, userInformation.getIs_join(), group_name, group_color);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pager adapter over the three reused fragments, with titles from initTabs. Position 0 is the
     * dynamic tab, 1 the album tab, and anything else the data list, whatever the third title
     * says.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles;

        public TabPagerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch (position) {
                // Tabs 0 and 1 receive the uid, both privacy values and the follow and fan flags.
                // Arguments are set only while the fragment is not added, so an attached instance
                // keeps its earlier bundle.
                case 0:
                    Bundle b1 = new Bundle();
                    b1.putInt("position", position);
                    b1.putString("uid", uid);
                    b1.putInt("user_list_who", listPrivacyWho);
                    b1.putInt("user_list_how_long", listPrivacyHowLong);
                    b1.putInt("user_list_is_follow", followStatus);
                    b1.putInt("user_list_is_fan", beFollowedStatus);
                    if (!dynamicFragment.isAdded()) {
                        dynamicFragment.setArguments(b1);
                    } else {
                        LogUtil.print("dynamicFragment is not add cycycy");
                    }
                    fragment = dynamicFragment;
                    break;
                case 1:
                    Bundle b2 = new Bundle();
                    b2.putInt("position", position);
                    b2.putString("uid", uid);
                    b2.putInt("user_list_who", listPrivacyWho);
                    b2.putInt("user_list_how_long", listPrivacyHowLong);
                    b2.putInt("user_list_is_follow", followStatus);
                    b2.putInt("user_list_is_fan", beFollowedStatus);
                    if (!albumFragment.isAdded()) {
                        albumFragment.setArguments(b2);
                    }
                    fragment = albumFragment;
                    break;
                default:
                    // The data tab receives the whole profile as a serializable argument.
                    Bundle b3 = new Bundle();
                    b3.putInt("position", position);
                    b3.putSerializable("bundle_userinfo", userInformation);
                    if (!dataListFragment.isAdded()) {
                        dataListFragment.setArguments(b3);
                    }
                    fragment = dataListFragment;
                    break;
            }
            return fragment;
        }

        /**
         * Asks the fragment at index whether it can scroll in direction. Each tab fragment has to
         * implement CanScrollVerticallyDelegate, or the cast throws, and the caller in initViews
         * turns that into false.
         */
        public boolean canScrollVertically(int index, final int direction) {
            return ((CanScrollVerticallyDelegate) getItem(index)).canScrollVertically(direction);
        }


    }

    /**
     * action 1 removes uid from the blacklist and 0 adds it. The result, or a failure, reaches
     * uiHandler as message 1001 one second later. The handler then updates the notice and the
     * follow button and shows a toast.
     */
    private void moveBlacklist(final int action, final String uid) {
        if (blacklistRequest == null) {
            blacklistRequest = new ForumApi<>();
        }
        if (action == 1) {
            blacklistActionName = "移出黑名单";
            blacklistProgressDialog.setMessage("正在移出黑名单...");
        } else if (action == 0) {
            blacklistActionName = "拉进黑名单";
            blacklistProgressDialog.setMessage("正在加入黑名单...");
        }
        blacklistRequest.reportBadman(String.valueOf(action), uid, new ResultCallback2<Chat_BadManEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    // The share button stays blocked until the handler message re-enables it, so
                    // the blacklist can't be toggled twice at once.
                    rl_person_share.setClickable(false);
                    blacklistProgressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onSuccess(Chat_BadManEntity response) {
                super.onSuccess(response);
                Message message = new Message();
                message.what = 1001;

                Bundle data = new Bundle();

                try {
                    // On ret 0, the local chat blacklist and the cached profile are updated, and
                    // adding also clears isattention. A non-zero ret passes the server text with
                    // no BLACK_LIST key, leaving the page as it is.
                    if (response.getRet() == 0) {
                        if (action == 1) {//移出黑名单
                            ChatUtils.removeFromBlackList(uid);
                            userInformation.setIn_blacklist(0);
                            data.putInt("BLACK_LIST", 1);
                        } else if (action == 0) {//拉进黑名单
                            ChatUtils.addToBlackList(uid);
                            userInformation.setIn_blacklist(1);
                            userInformation.setIsattention(0);
                            data.putInt("BLACK_LIST", 2);
                        }

                        message.obj = blacklistActionName + "成功";
                    } else {
                        message.obj = "" + response.getText();
                    }
                } catch (Exception ex) {
                    // An exception here, such as a null response, reports the action as failed
                    // with BLACK_LIST -1.
                    message.obj = blacklistActionName + "失败";
                    data.putInt("BLACK_LIST", -1);
                    ex.printStackTrace();
                } finally {
                    // finally makes sure the handler always gets a message, so the spinner is
                    // dismissed and the share button re-enabled.
                    message.setData(data);
                    uiHandler.sendMessageDelayed(message, 1000);
                }

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A network failure sends a message with no data, so the handler only shows the
            // request-failed toast.
            @Override
            public void onError(Request request, Exception e, int id) {
                Message message = new Message();
                message.what = 1001;
                message.obj = mContext.getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(message, 1000);
            }
        });
    }

    /**
     * Requests greeting options for uid, with a spinner. Non-zero ret values are only logged; 1560
     * and 1561 are the daily limits named in the log text. A non-empty list opens
     * FriendRecommendDialog tagged with TAG, and an empty list shows the server's text.
     */
    private void sendSayHi(final int uid) {
        if (paiHiRequest == null) {
            paiHiRequest = new ForumApi2<>();
        }
        if (paiHiProgressDialog == null) {
            paiHiProgressDialog = new ProgressDialog(this);
            paiHiProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            paiHiProgressDialog.setMessage("正在加载中...");
        }

        paiHiRequest.loadUserInfo(uid, new ResultCallback2<PaiHiEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                if (paiHiProgressDialog != null) {
                    paiHiProgressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(PaiHiEntity response) {
                super.onSuccess(response);
                if (paiHiProgressDialog != null && paiHiProgressDialog.isShowing()) {
                    paiHiProgressDialog.dismiss();
                }
                int ret = response.getRet();
                if (ret != 0) {
                    switch (ret) {
                        case 1560:
                            Log.e(TAG, "判断总次数，当天总次数超过限定");
                            break;
                        case 1561:
                            Log.e(TAG, "判断对某个用户总次数，当天总次数超过限定");
                            break;
                        default:
                            break;
                    }
                } else if (response.getData() != null && response.getData().size() > 0) {
                    // The dialog is created once and tagged with TAG, which onEvent(GreetEvent)
                    // compares before sending a greeting.
                    if (paiListDialog == null) {
                        paiListDialog = new FriendRecommendDialog(PersonHomeActivity.this.mContext, TAG);
                    }
                    paiListDialog.showData(uid, response.getData());
                } else {
                    Toast.makeText(PersonHomeActivity.this.mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                if (paiHiProgressDialog != null) {
                    if (paiHiProgressDialog.isShowing()) {
                        paiHiProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Re-reads the signed-in uid before reloading, so the own-page checks use the current account.
     */
    public void onEvent(ScrollState scrollState) {
        LogUtil.debug("PersonHomeOnEvent", "LoginEvent");
        selfUid = UserManager.getInstance().getUid() + "";
        loadingView.showLoading(false);
        loadUserInfo();
    }

    /**
     * Updates both remark labels and the margins the same way loadUserInfo does, without a reload.
     */
    public void onEvent(TextPayload payload) {
        showName = payload.getText();
        selfUid = UserManager.getInstance().getUid() + "";

        if (!StringUtils.isEmpty(showName)) {
            tv_title_bakname.setText("（" + showName + "）");
            tv_bak_name.setVisibility(View.VISIBLE);
            tv_bak_name.setText(getResources().getString(R.string.text_bak_name) + showName);
            setLevelMargins(1);
        } else {
            tv_bak_name.setVisibility(View.GONE);
            tv_title_bakname.setVisibility(View.GONE);
            tv_title_bakname.setText("");
            tv_bak_name.setText("");
            setLevelMargins(0);
        }
    }

    /**
     * Closes the greeting dialog on every GreetEvent. Only events tagged with this activity's TAG
     * send the greeting, so events from other screens' dialogs are ignored here.
     */
    public void onEvent(GreetEvent event) {
        if (paiListDialog != null && paiListDialog.isShowing()) {
            paiListDialog.dismiss();
        }
        LogUtil.debug(TAG, "PaiGreetEvent");
        if (event.getTag().equals(TAG)) {
            sendPaiChat(event.getUid(), event.getMgid());
        }

    }

    /**
     * Only sequence 3 updates the distance label, using the event's title text.
     */
    public void onEvent(ProgressInfo event) {
        if (event.getSequence() == 3) {
            tv_distance.setText(event.getTitle());
        }
    }

    /**
     * Sends markNotifyRead for uid and mgid. On ret 0, the returned data is sent as a greeting
     * message through ChatHelper and a success toast is shown; other outcomes show nothing.
     */
    private void sendPaiChat(final int uid, int mgid) {
        if (paiChatRequest == null) {
            paiChatRequest = new ForumApi2<>();
        }

        paiChatRequest.markNotifyRead(uid, mgid, new ResultCallback2<PaiChatEntity>() {
            @Override
            public void onSuccess(PaiChatEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    ChatHelper.sendGreetMessage(response.getData());
                    Toast.makeText(PersonHomeActivity.this.mContext, "打招呼成功", Toast.LENGTH_SHORT).show();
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

    /**
     * Posts the accumulated pendingDistance as a sequence 2 ProgressInfo, then resets the counter
     * so the next run starts from zero.
     */
    class DistanceResetTask implements Runnable {
        @Override
        public void run() {
            ProgressInfo progressInfo = new ProgressInfo();
            progressInfo.setSequence(2);
            progressInfo.setTotal(pendingDistance);
            MyApplication.getBus().post(progressInfo);
            pendingDistance = 0;
        }
    }

    /**
     * Amount carried by DistanceResetTask's next post; it is reset to 0 after each post.
     */
    private int pendingDistance = 0;
}
