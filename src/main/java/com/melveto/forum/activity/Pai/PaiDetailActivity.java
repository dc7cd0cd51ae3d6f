/*
 * Shows one post with its paged list of replies, a bottom bar for like, comment and share, and a
 * reply panel with an emoji pager that replaces that bar while the user types. loadDetails fetches
 * a page for the fields page, paiId and fromReplyId and passes the result to PaiDetailsAdapter.
 * The adapter gets the main-thread handler, so it can post messages that open a reply to a given
 * reply, reload the post, or turn the like button off and on. Bus events registered in
 * initActivity and unregistered in onDestroy reload the post, change the comment count or insert a
 * mention. The like and comment counts live only as text in their badge TextViews, and the code
 * parses them back into integers whenever it changes them.
 */
package com.melveto.forum.activity.Pai;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.LocationClient;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Pai.adapter.PaiDetailsAdapter;
import com.melveto.forum.activity.Pai.adapter.PaiPagerAdapter;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.activity.redpacket.RedPacketDetailsActivity;
import com.melveto.forum.activity.redpacket.SendRedPacketActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.RedPacketTarget;
import com.melveto.forum.event.ReservedModelFour;
import com.melveto.forum.redpacket.EmptyPayloadB;
import com.melveto.forum.redpacket.EmptyPayloadC;
import com.melveto.forum.event.packet.RedPacketTargetEvent;
import com.melveto.forum.event.PanelLayout;
import com.melveto.forum.event.SizeState;
import com.melveto.forum.event.list.ContactEntry;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.entity.BaiduEntity;
import com.melveto.forum.entity.UserDataEntity;
import com.melveto.forum.entity.ViewHistoryItemEntity;
import com.melveto.forum.entity.gift.GiftSourceEntity;
import com.melveto.forum.entity.gold.ResultGoldLevelEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.entity.pai.PaiDetailsEntity;
import com.melveto.forum.entity.pai.SimpleReplyEntity;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.TintUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.LocationHelper;
import com.melveto.forum.util.DeviceUtils;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.PasteEditText;
import com.melveto.forum.wedgit.dialog.gift.GiftDialog;
import com.melveto.forum.wedgit.dialog.gift.GiftDisplayManager;
import com.melveto.forum.wedgit.share.ShareDialog;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.melveto.forum.wedgit.MentionInfo;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class PaiDetailActivity extends BaseActivity {

    /**
     * Key for the post id, read as a URI query parameter for VIEW intents and as an intent extra
     * otherwise.
     */
    public static final String ID = "id";
    /**
     * Bundle keys that the RELAY_ONCLICK message must carry: the target's name, the reply being
     * answered and the user it belongs to.
     */
    public static final String REPLY_ID = "replay_id";
    public static final String TO_REPLY_ID = "to_replay_id";
    /**
     * Handler message codes; TRYAGAIN reloads with the current page and fromReplyId unchanged.
     */
    public static final int TRYAGAIN = 1;
    public static final int RELAY_ONCLICK = 2;
    public static final String USER_NAME = "user_name";
    public static final String POSITION = "position";
    public static final String SOURCE_FROM_HOT_FRAGMENT = "source_from_hot_fragment";
    /**
     * Marks "no reply target" for toUserName, and is the fallback post id when none can be read
     * from the intent.
     */
    public static final String DEFAULT_USERNAME = "";
    /**
     * Request code checked in onActivityResult; a RESULT_OK result for it opens the gift dialog
     * for this post.
     */
    public static final int REQUEST_CODE_SUPPORT = 564;
    /**
     * Id of the reply being answered, where 0 means the post itself; it is also the key into
     * replyDrafts and is sent as the reply target in sendReply.
     */
    private int replyId;
    /**
     * Id copied from the RELAY_ONCLICK bundle and stored as reply_user_id on the reply that
     * sendReply appends locally.
     */
    private int toReplyId = 0;

    @BindView(R.id.recylerView)
    RecyclerView recyclerView;

    @BindView(R.id.img_face)
    ImageView imgFace;

    @BindView(R.id.view_pager)
    ViewPager emojiViewpager;

    @BindView(R.id.lin_face)
    LinearLayout linFace;

    @BindView(R.id.et_replay)
    PasteEditText etReplay;

    @BindView(R.id.lin_replay)
    LinearLayout linReplay;

    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;

    @BindView(R.id.img_keboard)
    ImageView imgKeboard;

    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;

    @BindView(R.id.btn_replay)
    TextView btnReplay;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.imv_share)
    ImageView imvAt;
    @BindView(R.id.rl_paiDetail__like)
    RelativeLayout rlPaiDetailLike;
    @BindView(R.id.imv_like)
    ImageView imvLike;
    @BindView(R.id.paiComment)
    RelativeLayout paiComment;
    @BindView(R.id.imv_comment)
    ImageView imvComment;
    @BindView(R.id.relativeShare)
    RelativeLayout relativeShare;
    @BindView(R.id.imv_write_comment)
    ImageView imvWriteComment;
    @BindView(R.id.paiCommentNum)
    TextView paiCommentNum;
    @BindView(R.id.paiZanNum)
    TextView paiZanNum;
    @BindView(R.id.imv_share_new)
    ImageView imvShareNew;
    private LinearLayoutManager layoutManager;
    private PaiDetailsAdapter paiDetailsAdapter;
    private PaiPagerAdapter emojiPagerAdapter;
    private ForumApi2<PaiDetailsEntity> detailRequest;
    private ForumApi2<SimpleReplyEntity> replyRequest;
    /**
     * Used by deletePai and toggleCollect; its entity type is the one in the entity package, not
     * the pai one used by replyRequest.
     */
    private ForumApi2<com.melveto.forum.entity.SimpleReplyEntity> operationRequest;

    private LocationHelper locationHelper;
    private LocationClient locationClient;
    /**
     * Null until requestLocation gets a usable fix, so sendReply can send the string "null" for
     * both.
     */
    private Double latitude, longitude;//经纬度

    @BindView(R.id.imv_redPacket)
    ImageView imvRedPacket;
    @BindView(R.id.rl_redPacket)
    RelativeLayout rlRedPacket;

    @BindView(R.id.rl_redPacket_hint)
    RelativeLayout rlRedPacketHint;
    /**
     * Ensures the red packet hint bubble appears at most once for this activity instance, even
     * when reloads call updateRedPacket again.
     */
    private boolean redPacketHintShown = false;

    private MentionTextWatcher textWatcher;
    private ShowFaceRunnable faceRunnable;

    /**
     * Posted with a delay after a mention is picked or a face-panel event arrives, so the keyboard
     * comes back once this screen is in front again.
     */
    private Runnable showKeyboardTask = new Runnable() {
        @Override
        public void run() {
            showKeyboard();
        }
    };
    /**
     * Post id as text; sendReply parses it with Integer.parseInt, so it has to hold digits by the
     * time a reply is sent.
     */
    private String paiId = null;

    /**
     * 1-based page of replies; refresh, message 17 and reloadFromStart set it back to 1, and
     * infinite scroll raises it.
     */
    private int page = 1;
    private String toUserName = DEFAULT_USERNAME;
    /**
     * When non-zero, the list is loaded around a single reply: loadDetails sets the footer to
     * state 4 and infinite scroll is turned off.
     */
    private int fromReplyId = 0;
    /**
     * Also guards paging: it is set true before a next-page request and only a successful page
     * with replies sets it false. It starts true so no paging happens before the first load.
     */
    private boolean noMoreData = true;
    private boolean scrollAdjustPending = false;

    /**
     * Placeholder so that like, share and event code can read it before the first page-1 response
     * replaces it.
     */
    private PaiDetailsEntity.DataEntity.SideEntity sideEntity = new PaiDetailsEntity.DataEntity.SideEntity();

    /**
     * Placeholder that each page-1 response replaces, possibly with null; showShareDialog and the
     * delete flow check it for null.
     */
    private PaiDetailsEntity.DataEntity.RedPacketEntity redPacketEntity = new PaiDetailsEntity.DataEntity.RedPacketEntity();

    /**
     * Forwarded in the like and delete bus events so the list that opened this screen can tell
     * which list it was.
     */
    private boolean fromHotFragment = false;

    /**
     * Index of the post in the caller's list, -1 when not given; sent back in the like and delete
     * events.
     */
    private int position = -1;

    /**
     * True when a VIEW link opened this screen as the root of its task; back and delete then go to
     * MainTabActivity instead of just finishing.
     */
    private boolean fromExternalLink = false;
    private boolean fromReplyLink = false;

    /**
     * Unsent reply text per replyId, so switching between reply targets keeps each draft; the key
     * 0 holds the draft for the post itself.
     */
    private Map<Integer, String> replyDrafts = new HashMap<>();
    /**
     * When false, the next text change does not open the contact picker and sets it back to true;
     * this is used when a draft of exactly "@" is put back into the input.
     */
    private boolean ignoreAtTrigger = true;
    /**
     * 处理回复、刷新及点赞按钮状态消息的 handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the adapter's messages can touch views directly.
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case TRYAGAIN:
                    loadDetails();
                    break;
                case RELAY_ONCLICK:
                    // Saves the text typed for the previous target under its replyId before the
                    // target changes, but only while the reply panel is open.
                    if (linReplay.getVisibility() == View.VISIBLE) {
                        replyDrafts.put(replyId, etReplay.getText().toString());
                    }
                    Bundle bundle = msg.getData();
                    toUserName = bundle.getString(USER_NAME);
                    replyId = bundle.getInt(REPLY_ID);
                    toReplyId = bundle.getInt(TO_REPLY_ID);
                    etReplay.setHint(toUserName + ":");

                    // Shows the comment and like badges again with their current values and places
                    // them; a count of 0 or less hides its badge, and the text is set back
                    // unchanged.
                    int positionImvWriteComment = Integer.parseInt(paiCommentNum.getText().toString());

                    if (positionImvWriteComment > 0) {
                        paiCommentNum.setVisibility(View.VISIBLE);
                        paiCommentNum.setText(String.valueOf(positionImvWriteComment));
                        positionCountViews();
                    } else {
                        paiCommentNum.setVisibility(View.INVISIBLE);
                        paiCommentNum.setText(String.valueOf(positionImvWriteComment));
                    }
                    int positionImvZan = Integer.parseInt(paiZanNum.getText().toString());
                    if (positionImvZan <= 0) {
                        paiZanNum.setVisibility(View.INVISIBLE);
                        paiZanNum.setText(String.valueOf(positionImvZan));
                    } else {
                        paiZanNum.setText(String.valueOf(positionImvZan));
                        paiZanNum.setVisibility(View.VISIBLE);
                        positionCountViews();
                    }
                    // Swaps the action bar for the reply input and raises the keyboard before the
                    // draft for the new target is put back.
                    linBottom.setVisibility(View.GONE);
                    linReplay.setVisibility(View.VISIBLE);
                    etReplay.requestFocus();
                    showKeyboard();
                    // Puts back this target's draft; a draft of exactly "@" clears ignoreAtTrigger
                    // so that setText does not reopen the contact picker.
                    if (replyDrafts.containsKey(replyId)) {
                        if ("@".equals(replyDrafts.get(replyId))) {
                            ignoreAtTrigger = false;
                        } else {
                            ignoreAtTrigger = true;
                        }
                        etReplay.setText(replyDrafts.get(replyId));
                        etReplay.setSelection(replyDrafts.get(replyId).length());
                    } else {
                        etReplay.setText("");
                    }
                    break;
                case 17:
                    // 从头刷新详情
                    fromReplyId = 0;
                    page = 1;
                    loadDetails();
                    break;
                case 2049:
                    // 禁用点赞按钮
                    if (rlPaiDetailLike != null)
                        rlPaiDetailLike.setEnabled(false);
                    break;
                case 2048:
                    // 恢复点赞按钮
                    if (rlPaiDetailLike != null)
                        rlPaiDetailLike.setEnabled(true);
                    break;
                case 2052:
                    showReplyInput();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_podetail);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        replyRequest = new ForumApi2<>();
        emojiPagerAdapter = new PaiPagerAdapter(getSupportFragmentManager());
        emojiViewpager.setAdapter(emojiPagerAdapter);
        circleIndicator.setViewPager(emojiViewpager);

        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);

        String action = getIntent().getAction();

        position = getIntent().getIntExtra(POSITION, -1);

        fromHotFragment = getIntent().getBooleanExtra(SOURCE_FROM_HOT_FRAGMENT, false);

        // getExtras() returns null when the intent carries no extras; the exception that follows
        // is caught and the id falls back to DEFAULT_USERNAME, which leads to the empty view.
        try {
            if (Intent.ACTION_VIEW.equals(action)) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String paiId = uri.getQueryParameter(ID);
                    this.paiId = paiId;

                    // A link opened in its own task has no screen behind it, so back must open the
                    // main screen.
                    if (isTaskRoot()) {
                        fromExternalLink = true;
                    } else {
                        fromExternalLink = false;
                    }
                }
            } else {
                fromExternalLink = getIntent().getExtras().getBoolean("", false);
                this.paiId = getIntent().getExtras().getString(ID, DEFAULT_USERNAME);
            }
        } catch (Exception e) {
            this.paiId = DEFAULT_USERNAME;
            e.printStackTrace();
        }

        // A non-zero from_reply_id means the screen was opened for one reply; fromReplyLink
        // records that for the scroll handling in loadDetails and the comment button.
        fromReplyId = getIntent().getIntExtra("from_reply_id", 0);
        if (fromReplyId != 0) {
            fromReplyLink = true;
        } else {
            fromReplyLink = false;
        }

        if (StringUtils.isEmpty(paiId)) {
            mLoadingView.showEmpty();
        } else {
            mLoadingView.showLoading(true);
            setupViews();
            setupBottomButtons();
            loadDetails();
        }
    }

    /**
     * Starts a location request whose callback stores coordinates only when the result code is 61
     * or 161; any other code keeps the earlier values, possibly null.
     */
    private void requestLocation() {
        locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
            @Override
            public void response(BaiduEntity response) {
                try {
                    if (response.getErrorCode() == 61 || response.getErrorCode() == 161) {
                        latitude = response.getLatitude();
                        longitude = response.getLongitude();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the two requests, the toolbar, the pull-to-refresh, the list with its paging
     * listener and the adapter with its like callbacks.
     */
    private void setupViews() {
        setSlidrCanBackIsGoMain(fromExternalLink);
        textWatcher = new MentionTextWatcher();
        setupClickListeners();
        detailRequest = new ForumApi2<>();
        operationRequest = new ForumApi2<>();
        toolbar.setContentInsetsAbsolute(0, 0);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Share stays hidden until a successful load makes it visible, and the error paths hide it
        // again.
        rlShare.setVisibility(View.INVISIBLE);

        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Pull-to-refresh sets fromReplyId to 0 as well as page to 1, so it leaves single-reply
        // mode and reloads the whole list.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                fromReplyId = 0;

                loadDetails();
            }
        });


        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setRecycleChildrenOnDetach(true);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisiblePosition;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Saved for onScrollStateChanged, which decides on paging only once scrolling
                // stops.
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                if (scrollAdjustPending) {
                    scrollAdjustPending = false;
                    if (recyclerView != null) {
                        recyclerView.scrollBy(0, -ScreenUtil.dp2px(mContext, 50.0F));
                    }
                }

                scrollAdjustPending = false;
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loads the next page when the last item is visible, more data is expected,
                    // the list is not in single-reply mode and the footer is not in state 4. For
                    // example, with 20 items and item 19 last visible, 19 + 1 == 20 requests page
                    // 2. noMoreData is set first so further stops do not fire while the request is
                    // pending.
                    if (lastVisiblePosition + 1 == paiDetailsAdapter.getItemCount() && !noMoreData && fromReplyId == 0 && paiDetailsAdapter.getFooterState() != 4) {
                        noMoreData = true;
                        page++;
                        loadDetails();
                        LogUtil.d("onScrollStateChanged==》", "");
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The adapter gets the handler so its rows can send RELAY_ONCLICK, 17, 2048, 2049 and 2052
        // messages back to this screen.
        paiDetailsAdapter = new PaiDetailsAdapter(this, getSupportFragmentManager(), handler);
        recyclerView.setAdapter(paiDetailsAdapter);

        paiDetailsAdapter.setListener(new PaiDetailsAdapter.LikeListener() {
            @Override
            public void onLikeFailed(int isLike) {
                sideEntity.setIs_liked(isLike);

                int j = Integer.parseInt(paiZanNum.getText().toString());
                if (isLike == 1) {
                    j++;
                } else {
                    j--;
                }
                if (j <= 0) {
                    paiZanNum.setVisibility(View.INVISIBLE);
                    paiZanNum.setText(String.valueOf(j));
                } else {
                    paiZanNum.setText(String.valueOf(j));
                    paiZanNum.setVisibility(View.VISIBLE);
                    positionCountViews();

                }
                updateLikeIcon();
            }

            @Override
            public void onLikeStart() {
                imvLike.setEnabled(false);
                paiDetailsAdapter.refreshSideRow();
            }

            @Override
            public void onLikeChanged(int isLike) {
                LogUtil.d("", "is_like: " + isLike);
                SizeState likeState = new SizeState(position, isLike);
                likeState.setExpanded(fromHotFragment);
                MyApplication.getBus().post(likeState);

                sideEntity.setIs_liked(isLike);
                updateLikeIcon();
            }

            @Override
            public void onLikeEnd() {
                if (imvLike != null) {
                    imvLike.setEnabled(true);
                    paiDetailsAdapter.refreshSideRow();
                }
            }
        });
    }

    /**
     * Places the badges after the next layout pass, because their widths are only known then; each
     * listener removes itself so it runs once. X is the icon's right edge minus 40% of the badge
     * width, e.g. right 120 and width 30 give 108. The like badge then takes the comment badge's
     * Y.
     */
    private void positionCountViews() {
        paiCommentNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                paiCommentNum.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                paiCommentNum.setX(imvComment.getRight() - paiCommentNum.getWidth() / 2.5f);
                // The integer division shifts the comment badge up by a quarter of its height,
                // rounded toward zero.
                paiCommentNum.setTranslationY(-paiCommentNum.getHeight() / 4);
            }
        });
        paiZanNum.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                paiZanNum.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                paiZanNum.setX(imvLike.getRight() - paiZanNum.getWidth() / 2.5f);
                LogUtil.log("" + paiZanNum.getX() + "" + paiZanNum.getTranslationX() + "width===>" + paiZanNum.getWidth());
                paiZanNum.setY(paiCommentNum.getY());
            }
        });
    }

    private void setupClickListeners() {
        imvWriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a location fix as soon as the reply panel opens, so coordinates may be
                // ready when sendReply runs.
                requestLocation();

                showReplyInput();
            }
        });
        relativeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
        paiComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In reply-link mode the comment button reloads page 1 with the current
                // fromReplyId. Otherwise it scrolls to the adapter position given by
                // getReplyCount, 50dp below the top.
                if (fromReplyLink) {
                    page = 1;
                    loadDetails();
                } else {
                    int replyStartPosition = paiDetailsAdapter.getReplyCount();
                    layoutManager.scrollToPositionWithOffset(replyStartPosition, ScreenUtil.dp2px(mContext, 50.0F));

                }

            }
        });

        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji panel appears 300ms later, giving the keyboard time to hide first;
                // onDestroy removes this runnable.
                faceRunnable = new ShowFaceRunnable();
                handler.postDelayed(faceRunnable, 300);

                imgFace.setVisibility(View.GONE);
                imgKeboard.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });
        // Needs a login and ignores taps within a second of the last one. The like itself is
        // toggled only when the button animation ends.
        rlPaiDetailLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().isLogin()) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intentLogin);
                    return;
                }
                if (isFastDoubleClick()) {//防止重复点击
                    return;
                }
                rlPaiDetailLike.setEnabled(false);
                paiDetailsAdapter.refreshSideRow();
                AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.btn_like_click);
                animatorSet.setTarget(imvLike);
                animatorSet.start();

                // The listener is added after start(), so onAnimationEnd is the callback that does
                // the work.
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        rlPaiDetailLike.setEnabled(false);
                        paiDetailsAdapter.refreshSideRow();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        try {
                            int isLike = 0;
                            int j = 0;
                            // An empty badge counts as 0.
                            if (StringUtils.isEmpty(paiZanNum.getText().toString())) {
                                j = 0;
                            } else {
                                j = Integer.parseInt(paiZanNum.getText().toString());
                            }
                            // Flips the local state and changes the count before the server
                            // answers, and passes the state from before the tap as isLike. For
                            // example, liked with 12 becomes not liked with 11 and sends isLike 1.
                            // A value other than 0 or 1 leaves both unchanged.
                            if (sideEntity.getIs_liked() == 1) {
                                sideEntity.setIs_liked(0);
                                isLike = 1;

                                j--;
                            } else if (sideEntity.getIs_liked() == 0) {
                                sideEntity.setIs_liked(1);
                                isLike = 0;

                                j++;
                            }

                            if (j <= 0) {
                                paiZanNum.setVisibility(View.INVISIBLE);
                                paiZanNum.setText(String.valueOf(j));
                            } else {
                                paiZanNum.setText(String.valueOf(j));
                                paiZanNum.setVisibility(View.VISIBLE);
                                positionCountViews();
                            }
                            updateLikeIcon();
                            paiDetailsAdapter.refreshSideRow();
                            LogUtil.d("onAnimationEnd", "isLike: " + isLike + j + "");
                            paiDetailsAdapter.toggleLike(isLike, sideEntity.getId() + "", 1, rlPaiDetailLike);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });

            }
        });

        btnReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Whitespace-only text is rejected with a toast. The button stays disabled until
                // sendReply's success callback runs.
                if (!etReplay.getText().toString().trim().isEmpty()) {
                    btnReplay.setEnabled(false);
                    sendReply();
                } else {
                    Toast.makeText(PaiDetailActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }


            }
        });


        // Tapping or focusing the input closes the emoji panel and shows the face icon again, so
        // the two panels are never open together.
        etReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgFace.setVisibility(View.VISIBLE);
                imgKeboard.setVisibility(View.GONE);
                linFace.setVisibility(View.GONE);
            }
        });

        etReplay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    imgFace.setVisibility(View.VISIBLE);
                    imgKeboard.setVisibility(View.GONE);
                    linFace.setVisibility(View.GONE);
                }
            }
        });

        imgKeboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgFace.setVisibility(View.VISIBLE);
                imgKeboard.setVisibility(View.GONE);
                linFace.setVisibility(View.GONE);
                showKeyboard();
            }
        });

        // Touching the list saves the current draft and collapses the reply panel while keeping
        // replyId. Returning false lets the list still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                replyDrafts.put(replyId, etReplay.getText().toString());
                resetBottom(false);
                return false;
            }
        });

        etReplay.addTextChangedListener(textWatcher);
    }

    /**
     * Opens the reply panel for the post itself. The text of the current target is stored under
     * its replyId before replyId becomes 0, and then the post-level draft, if any, is put back. A
     * false result from ScreenUtil.checkPermission with 3 stops here; a guest is sent to login
     * instead.
     */
    private void showReplyInput() {
        if (UserManager.getInstance().isLogin()) {
            if (!ScreenUtil.checkPermission(mContext, 3)) {
                return;
            }

            replyDrafts.remove(replyId);
            replyDrafts.put(replyId, etReplay.getText().toString());

            replyId = 0;
            linBottom.setVisibility(View.GONE);
            linReplay.setVisibility(View.VISIBLE);
            etReplay.requestFocus();
            showKeyboard();
            if (replyDrafts.containsKey(replyId)) {
                if ("@".equals(replyDrafts.get(replyId))) {
                    ignoreAtTrigger = false;
                } else {
                    ignoreAtTrigger = true;
                }
                etReplay.setText(replyDrafts.get(replyId));
                etReplay.setSelection(replyDrafts.get(replyId).toString().length());
            } else {
                etReplay.setText("");
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }


    private void setupBottomButtons() {
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                onBackPressed();
            }
        });
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                showShareDialog();
                imvShareNew.setVisibility(View.GONE);
                // Opening share once hides its red dot for good through the stored preference.
                AppPrefs.getInstance().setPaiHasShowShareRedPoint(true);
            }
        });
        imvAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is tagged with this class name; onEvent(ContactEntry) inserts the
                // picked contact only when the tag matches.
                IntentNavigator.openSelectContacts(mContext, PaiDetailActivity.this.getClass().getName());
            }
        });
    }

    /**
     * Fetches one page for page, paiId and fromReplyId. On ret 0 page 1 clears the list and
     * refreshes the post header, badges, reward, red packet and view history, and every page
     * appends its replies and sets the footer. Ret 1202 to 1205 shows the server's text, and any
     * other ret sets footer state 3, with a retry view on page 1.
     */
    private void loadDetails() {

        detailRequest.loadReplies(page, paiId, fromReplyId, new ResultCallback2<PaiDetailsEntity>() {
            @Override
            public void onSuccess(PaiDetailsEntity response) {
                super.onSuccess(response);
                try {
                    mLoadingView.dismissLoadingView();

                    if (response.getRet() == 0) {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();
                        }
                        int l = response.getData().getReplies().size();
                        // Only page 1 carries the header data that replaces sideEntity; later
                        // pages only append replies.
                        if (page == 1) {
                            paiDetailsAdapter.clearReplies();
                            sideEntity = response.getData().getSide();
                            // The comment badge is hidden when this page has no replies, even if
                            // replies_count is non-zero.
                            if (response.getData().getReplies().size() == 0) {
                                paiCommentNum.setVisibility(View.INVISIBLE);
                                paiCommentNum.setText(String.valueOf(response.getData().getReplies_count()));
                            } else {
                                paiCommentNum.setVisibility(View.VISIBLE);
                                paiCommentNum.setText(String.valueOf(response.getData().getReplies_count()));
                                positionCountViews();

                            }
                            if (response.getData().getSide().getLike_num() == 0) {
                                paiZanNum.setVisibility(View.INVISIBLE);
                                paiZanNum.setText(String.valueOf(response.getData().getSide().getLike_num()));
                            } else {
                                paiZanNum.setText(String.valueOf(response.getData().getSide().getLike_num()));
                                paiZanNum.setVisibility(View.VISIBLE);
                                positionCountViews();
                            }
                            rlShare.setVisibility(View.VISIBLE);
                            if (UserManager.getInstance().isLogin()) {
                                // The share red dot shows only to the post's owner when open_pay
                                // is 1 and the dot has not been dismissed before.
                                if (sideEntity.getUser_id() == UserManager.getInstance().getUid2() && BaseSettingManager.getInstance().loadBaseSetting().getOpen_pay() == 1) {
                                    if (AppPrefs.getInstance().isPaiHasShowShareRedPoint()) {
                                        imvShareNew.setVisibility(View.GONE);

                                    } else {
                                        imvShareNew.setVisibility(View.VISIBLE);

                                    }
                                } else {
                                    imvShareNew.setVisibility(View.GONE);
                                }
                            } else {
                                imvShareNew.setVisibility(View.GONE);
                            }

                            paiDetailsAdapter.setSide(sideEntity);
                            paiDetailsAdapter.setLayoutMode(response.getData().getShow_mode());
                            paiDetailsAdapter.setRewardMode(response.getData().getReward_mode());
                            // Reward mode 1 gives the adapter the reward block and mode 2 the gift
                            // block; other modes give it neither.
                            if (response.getData().getReward_mode() == 1) {
                                paiDetailsAdapter.setReward(response.getData().getReward_block());
                            } else if (response.getData().getReward_mode() == 2) {
                                paiDetailsAdapter.setGift(response.getData().getGift_block());
                            }
                            redPacketEntity = response.getData().getRedpkg();
                            paiDetailsAdapter.setRedPacket(response.getData().getRedpkg());
                            updateRedPacket(response.getData().getRedpkg());

                            updateLikeIcon();
                            // replies_count is copied into the post so that saveViewHistory
                            // records it.
                            sideEntity.setReplies_count(response.getData().getReplies_count());
                            saveViewHistory(sideEntity);
                        }


                        // Later assignments override earlier ones. Any reply re-enables paging and
                        // sets state 1, fewer than 5 replies set state 2 while noMoreData stays
                        // false, and an empty first page sets 5. For example, 3 replies on page 2
                        // give state 2 with paging still on.
                        if (l > 0) {
                            noMoreData = false;
                            paiDetailsAdapter.setFooterState(1);
                        } else {
                            noMoreData = true;
                            paiDetailsAdapter.setFooterState(2);
                        }

                        if (l < 5) {
                            paiDetailsAdapter.setFooterState(2);
                        }

                        if (page == 1 && l == 0) {
                            paiDetailsAdapter.setFooterState(5);
                        }

                        // New replies go after the current last item.
                        paiDetailsAdapter.addReplies(response.getData().getReplies(), paiDetailsAdapter.getItemCount());
                        rlShare.setVisibility(View.VISIBLE);
                        linBottom.setVisibility(View.VISIBLE);
                        linReplay.setVisibility(View.GONE);

                        // Single-reply mode fixes the footer at 4, and for a reply link it scrolls
                        // to the last item. A reply link outside that mode scrolls to position 3
                        // once and clears the flag.
                        if (fromReplyId != 0) {
                            paiDetailsAdapter.setFooterState(4);

                            if (fromReplyLink) {
                                recyclerView.scrollToPosition(paiDetailsAdapter.getItemCount() - 1);
                            }
                        } else if (fromReplyLink) {
                            recyclerView.scrollToPosition(3);
                            fromReplyLink = false;
                        }
                        paiDetailsAdapter.notifyDataSetChanged();
                    } else if (response.getRet() == 1202 || response.getRet() == 1203 ||
                            response.getRet() == 1204 || response.getRet() == 1205) {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();
                        }
                        rlShare.setVisibility(View.INVISIBLE);
                        mLoadingView.showInfo(true, response.getText());
                    } else {

                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();
                        }
                        rlShare.setVisibility(View.INVISIBLE);
                        paiDetailsAdapter.setFooterState(3);
                        if (page == 1) {
                            rlShare.setVisibility(View.INVISIBLE);
                            mLoadingView.showFailed(response.getRet());
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadDetails();
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("", e.toString());

                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Runs for both success and error, so the pull-to-refresh spinner always stops.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int errorNo) {
                try {
                    rlShare.setVisibility(View.INVISIBLE);
                    // Only a failed first page shows the retry view. A later page only logs, and
                    // noMoreData stays true, so paging stops until a reload from page 1.
                    if (page == 1) {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.dismissLoadingView();
                        }
                        mLoadingView.showFailed(errorNo);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadDetails();
                            }
                        });
                    } else {
                        LogUtil.d("onError", "page: " + page);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }


        });
    }

    /**
     * A null packet or status 0 hides both views, status 2 shows the empty-packet icon, and any
     * other status shows the active icon. In that last case the hint also shows for 10 seconds the
     * first time only.
     */
    private void updateRedPacket(PaiDetailsEntity.DataEntity.RedPacketEntity redPacketEntity) {
        if (redPacketEntity == null || redPacketEntity.getStatus() == 0) {
            rlRedPacket.setVisibility(View.GONE);
            rlRedPacketHint.setVisibility(View.GONE);
        } else if (redPacketEntity.getStatus() == 2) {
            rlRedPacketHint.setVisibility(View.GONE);
            rlRedPacket.setVisibility(View.VISIBLE);
            imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet_empty);
        } else {
            if (!redPacketHintShown) {
                redPacketHintShown = true;
                rlRedPacketHint.setVisibility(View.VISIBLE);
                // Goes through the activity handler, so onDestroy's removeCallbacksAndMessages
                // drops it if the screen closes first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rlRedPacketHint.setVisibility(View.GONE);
                    }
                }, 10000);
            } else {
                rlRedPacketHint.setVisibility(View.GONE);
            }

            rlRedPacket.setVisibility(View.VISIBLE);
            imvRedPacket.setImageResource(R.mipmap.icon_pai_red_packet);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds a history entry of type 0 for the current user from the header fields and saves it;
     * it runs on every page-1 load, refreshes included.
     */
    private void saveViewHistory(PaiDetailsEntity.DataEntity.SideEntity sideEntity1) {
        ViewHistoryItemEntity viewHistoryItemEntity = new ViewHistoryItemEntity();
        viewHistoryItemEntity.setContent(sideEntity1.getContent());
        viewHistoryItemEntity.setNum_like(sideEntity1.getLike_num());
        viewHistoryItemEntity.setNum_replay(sideEntity1.getReplies_count());
        viewHistoryItemEntity.setSide_id(sideEntity1.getId());
        viewHistoryItemEntity.setTime(sideEntity1.getCreated_at());
        viewHistoryItemEntity.setUser_name(sideEntity1.getNickname());

        viewHistoryItemEntity.setUid(UserManager.getInstance().getUid2());
        viewHistoryItemEntity.setType(0);
        viewHistoryItemEntity.save();
    }

    /**
     * Only 0 and 1 change the icon, with 1 using the tinted selected icon; other values leave it
     * as it is.
     */
    private void updateLikeIcon() {
        try {
            if (sideEntity.getIs_liked() == 0) {
                imvLike.setImageResource(R.mipmap.ic_forum_like_unselected);
            } else if (sideEntity.getIs_liked() == 1) {
                Drawable drawable2 = ContextCompat.getDrawable(mContext, R.mipmap.ic_forum_like_selected);
                imvLike.setImageDrawable(TintUtil.tintDrawable(drawable2, ContextCompat.getColor(mContext, R.color.color_pai_zan_tint)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the share sheet from the current post. The description comes from the header row's
     * text when that row is bound, and from the post content otherwise. Delete and add-red-packet
     * appear only for the owner with open_pay 1, and add-red-packet only when there is no packet
     * or its status is 0. Red packet records appear when a packet with a non-zero status exists.
     */
    private void showShareDialog() {
        try {
            PaiDetailsAdapter.HeaderViewHolder holder = (PaiDetailsAdapter.HeaderViewHolder) recyclerView.findViewHolderForAdapterPosition(0);
            String id = "" + sideEntity.getId();
            String title = sideEntity.getNickname() + "" + mContext.getString(R.string.pai_name);
            String desc;
            if (holder != null && holder.tvContent != null) {
                desc = holder.tvContent.getText().toString();
            } else {
                desc = sideEntity.getContent();
            }

            String url = sideEntity.getShare_url();
            String images = sideEntity.getShare_img();

            final ShareDialog dialog = new ShareDialog(mContext);
            // A non-null packet, even the empty placeholder, selects the red-packet form of the
            // dialog with its id and status.
            if (redPacketEntity != null)
                dialog.showRedPacketDialog(id, title, url, desc, images, 1, redPacketEntity.getId(), redPacketEntity.getStatus(), 1, sideEntity.getDirect());
            else
                dialog.showDialog(id, title, url, desc, images, 1, 1, sideEntity.getDirect());

            dialog.setCollectState(sideEntity.getIs_collected());
            // showDialog hides the collect and report rows; this dialog offers both.
            dialog.setCollectVisibility(View.VISIBLE);
            dialog.setReportVisibility(View.VISIBLE);
            dialog.setManageVisibility(View.GONE);

            dialog.setRenameVisibility(View.GONE);
            dialog.getCopyUrlLayout().setVisibility(View.GONE);

            if (UserManager.getInstance().isLogin()) {
                if (sideEntity.getUser_id() == UserManager.getInstance().getUid2() && BaseSettingManager.getInstance().loadBaseSetting().getOpen_pay() == 1) {
                    dialog.setDeleteVisibility(View.VISIBLE);
                    if (redPacketEntity == null || redPacketEntity.getStatus() == 0) {
                        dialog.setAddRedPacketVisibility(View.VISIBLE);
                    } else {
                        dialog.setAddRedPacketVisibility(View.GONE);
                    }
                } else {
                    dialog.setDeleteVisibility(View.GONE);
                    dialog.setAddRedPacketVisibility(View.GONE);
                }
            } else {
                dialog.setDeleteVisibility(View.GONE);
                dialog.setAddRedPacketVisibility(View.GONE);
            }

            if (redPacketEntity == null || redPacketEntity.getStatus() == 0) {
                dialog.setRedPacketRecordVisibility(View.GONE);
            } else {
                dialog.setRedPacketRecordVisibility(View.VISIBLE);
            }

            // The "new" mark on the red-packet row stays until the user has once opened the send
            // red packet screen from here.
            if (AppPrefs.getInstance().isPaiAddShareRedPacket())
                dialog.setNewVisibility(View.GONE);
            else
                dialog.setNewVisibility(View.VISIBLE);

            dialog.getCollectLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCollect();
                    dialog.dismiss();
                }
            });
            dialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    hideKeyboard();
                    if (UserManager.getInstance().isLogin()) {
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        // The report screen gets the owner, the post id and the belong_type 2 and
                        // type 1 values as extras; a guest is sent to login instead.
                        intent.putExtra("user_id", sideEntity.getUser_id());
                        intent.putExtra("belong_type", 2);
                        intent.putExtra("type", 1);
                        intent.putExtra("belong_id", sideEntity.getId());

                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    }

                }
            });
            dialog.getDeleteLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A post whose packet has status 1 is confirmed with a warning about the
                    // packet before deletion; otherwise a plain confirmation is used. Both call
                    // deletePai on OK.
                    if (redPacketEntity != null && redPacketEntity.getStatus() == 1) {
                        final ConfirmDialog4 dialog4 = new ConfirmDialog4(mContext);
                        dialog4.showInfo(
                                "您在内容中设置了“分享红包”，确定要删除此内容吗？",
                                "删除后，余额将在24小时内原路返回至您的账户中",
                                "",
                                "");
                        dialog4.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deletePai();
                                dialog4.dismiss();
                            }
                        });
                        dialog4.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog4.dismiss();
                            }
                        });
                        dialog4.getOkButton().setTextColor(Color.parseColor(""));
                        dialog4.getCancelButton().setTextColor(Color.parseColor(""));
                    } else {
                        final ConfirmDialog dialog1 = new ConfirmDialog(mContext);
                        dialog1.showInfo("", "", "");
                        dialog1.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                deletePai();
                                dialog1.dismiss();
                            }
                        });
                        dialog1.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }
                        });
                    }


                }
            });

            dialog.getAddRedPacketLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the send screen only when ScreenUtil.checkPermission with 2 passes and
                    // open_pay is 1, and stores the preference that hides the "new" mark.
                    if (ScreenUtil.checkPermission(mContext, 2)) {
                        if (BaseSettingManager.getInstance().loadBaseSetting().getOpen_pay() == 1) {
                            SendPacketEntity sendPacketEntity = new SendPacketEntity(SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI, sideEntity.getId());
                            Intent intent = new Intent(mContext, SendRedPacketActivity.class);
                            intent.putExtra("red_packet_entity", sendPacketEntity);
                            startActivity(intent);
                            AppPrefs.getInstance().setPaiAddShareRedPacket(true);
                            dialog.dismiss();
                        }

                    }
                }
            });


            dialog.getRedPacketRecordLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads redPacketEntity when tapped, so it uses the packet as it is at that
                    // moment.
                    Intent intent = new Intent(mContext, RedPacketDetailsActivity.class);
                    intent.putExtra("pid", redPacketEntity.getId());
                    startActivity(intent);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls loadSideDetail with the post id. On ret 0 it posts a PanelLayout event carrying
     * fromHotFragment, position and the post id for the list screen, then leaves. A screen opened
     * from an external link opens MainTabActivity in a new task before finishing, since nothing
     * lies behind it.
     */
    private void deletePai() {
        operationRequest.loadSideDetail(sideEntity.getId(), new ResultCallback2<com.melveto.forum.entity.SimpleReplyEntity>() {
            @Override
            public void onSuccess(com.melveto.forum.entity.SimpleReplyEntity response) {
                super.onSuccess(response);

                if (response.getRet() == 0) {
                    PanelLayout panelLayout = new PanelLayout();
                    panelLayout.setVisible(fromHotFragment);
                    panelLayout.setTop(position);
                    panelLayout.setHeight(sideEntity.getId());
                    MyApplication.getBus().post(panelLayout);

                    if (!fromExternalLink) {
                        finish();
                    } else {
                        Intent intent = new Intent(PaiDetailActivity.this, MainTabActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                        finish();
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

    /**
     * Calls loadSideInfo with the post id and flips is_collected locally only on ret 0. onAfter
     * refreshes header item 0 whatever the result, so the header shows the state kept here.
     */
    private void toggleCollect() {
        operationRequest.loadSideInfo(sideEntity.getId() + "", new ResultCallback2<com.melveto.forum.entity.SimpleReplyEntity>() {
            @Override
            public void onSuccess(com.melveto.forum.entity.SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        if (sideEntity.getIs_collected() == 0) {
                            Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();

                            sideEntity.setIs_collected(1);
                        } else if (sideEntity.getIs_collected() == 1) {
                            sideEntity.setIs_collected(0);
                            Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();

                paiDetailsAdapter.notifyItemChanged(0);
            }
        });
    }

    /**
     * Sends the reply text, location, device details and mention ids. On ret 0 it appends a local
     * reply built from the current user's data instead of reloading, and raises the comment count
     * by one. The draft is removed while replyId still names the answered target, before
     * resetBottom(true) sets replyId to 0.
     */
    private void sendReply() {
        replyRequest.replyPost(
                Integer.parseInt(paiId),
                replyId,
                etReplay.getAbbContent(),
                1,
                String.valueOf(latitude),
                String.valueOf(longitude),
                DeviceUtils.getMacAddress(),
                DeviceUtils.getDeviceModel(),
                MyApplication.getNetworkName(),
                "320",
                etReplay.getAtUid(),
                new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        try {
                            if (response.getRet() == 0) {
                                if (MyApplication.getInstance().getHasaffair() == 0) {
                                    Toast.makeText(PaiDetailActivity.this, "", Toast.LENGTH_SHORT).show();
                                }
                                LogUtil.i("replay", response.toString());
                                PaiDetailsEntity.DataEntity.RepliesEntity repliesEntity = new PaiDetailsEntity.DataEntity.RepliesEntity();
                                ResultGoldLevelEntity.GoldLevelEntity entity = MyApplication.getInstance().getGoldLevelEntity();
                                UserDataEntity userDataEntity = UserManager.getInstance().getUserData();
                                repliesEntity.setId(response.getData().getId());
                                repliesEntity.setAvatar(userDataEntity.getFaceurl());
                                // getAbbContent is read again before setText("") below, which is
                                // why the input is cleared only after the entity is built.
                                repliesEntity.setContent(etReplay.getAbbContent());
                                repliesEntity.setNickname(userDataEntity.getUsername());
                                repliesEntity.setIs_join_meet(MyApplication.getInstance().getIsJoinMeet());
                                repliesEntity.setLv_name(entity.getU_level_name());
                                repliesEntity.setLv(Integer.valueOf(entity.getU_level_num()));
                                repliesEntity.setGender(UserManager.getInstance().getGender2());
                                repliesEntity.setU_level(entity.getU_level());
                                // Marks this row as one added locally with the value 2, not one
                                // loaded from the server.
                                repliesEntity.setIsMock(2);

                                // A reply to another reply records that user's name; a reply to
                                // the post records an empty name.
                                if (!toUserName.equals(DEFAULT_USERNAME)) {
                                    repliesEntity.setReply_nickname(toUserName);
                                } else {
                                    repliesEntity.setReply_nickname("");
                                }
                                repliesEntity.setUser_id(UserManager.getInstance().getUid2());
                                repliesEntity.setReply_user_id(toReplyId);
                                repliesEntity.setCreated_at("刚刚");

                                paiDetailsAdapter.addReply(repliesEntity);
                                int y;
                                if (StringUtils.isEmpty(paiCommentNum.getText().toString())) {
                                    y = 0;
                                } else {
                                    y = Integer.parseInt(paiCommentNum.getText().toString());
                                }
                                y += 1;
                                paiCommentNum.setVisibility(View.VISIBLE);
                                paiCommentNum.setText(String.valueOf(y));
                                positionCountViews();
                                replyDrafts.remove(replyId);
                                resetBottom(true);
                                etReplay.setText("");
                                // In single-reply mode the footer stays at state 4.
                                if (fromReplyId == 0) {
                                    paiDetailsAdapter.setFooterState(2);
                                }
                            }
                            // Runs whatever ret the server returned, so a rejected reply can be
                            // sent again.
                            btnReplay.setEnabled(true);
                            hideKeyboard();
                        } catch (Exception e) {
                            e.printStackTrace();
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

                    @Override
                    public void onError(Request request, Exception e, int errorNo) {
                        Toast.makeText(PaiDetailActivity.this, "", Toast.LENGTH_SHORT).show();
                        LogUtil.i("replay", "sendReplyError");
                    }
                });
    }

    /**
     * Collapses the reply panel and emoji panel, shows the bottom bar and clears the reply
     * target's name and hint. The flag only decides whether replyId is set back to 0; the touch
     * path passes false, so a later reopen still finds that target's draft.
     */
    public void resetBottom(boolean scrollToBottom) {
        try {
            linReplay.setVisibility(View.GONE);
            linFace.setVisibility(View.GONE);
            imgFace.setVisibility(View.VISIBLE);
            imgKeboard.setVisibility(View.GONE);

            hideKeyboard();
            if (scrollToBottom) {
                replyId = 0;
            }
            toUserName = DEFAULT_USERNAME;
            linBottom.setVisibility(View.VISIBLE);
            etReplay.setHint(DEFAULT_USERNAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // Any view attached to the window gives a valid token, so the toolbar serves even when the
        // input does not have focus.
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0); //隐藏键盘
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        // SHOW_FORCED raises the keyboard even when the input was not focused by the user.
        imm.showSoftInput(etReplay, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Like pull-to-refresh, it leaves single-reply mode, and it shows the loading view during the
     * request.
     */
    private void reloadFromStart() {
        page = 1;
        fromReplyId = 0;
        mLoadingView.showLoading();
        loadDetails();
    }

    /**
     * Lowers the comment badge by one, counting empty text as 0. Only a result of exactly 0 hides
     * the badge.
     */
    public void onEvent(EmptyPayloadB event) {
        int y;
        if (StringUtils.isEmpty(paiCommentNum.getText().toString())) {
            y = 0;
        } else {
            y = Integer.parseInt(paiCommentNum.getText().toString());
        }
        y -= 1;
        if (y != 0) {
            paiCommentNum.setVisibility(View.VISIBLE);
            paiCommentNum.setText(String.valueOf(y));
            positionCountViews();
        } else {
            paiCommentNum.setVisibility(View.INVISIBLE);
            paiCommentNum.setText(String.valueOf(y));
        }
    }

    /**
     * Handles a contact picked in the picker this screen opened, matched by the class-name tag. If
     * the character just before the cursor is '@', it is deleted so the mention object replaces
     * it. For example, "hi @" with the cursor at 4 deletes index 3. The keyboard is raised again
     * after 300ms.
     */
    public void onEvent(ContactEntry entry) {
        if (this.getClass().getName().endsWith(entry.getTag())) {
            final int atSignPos = etReplay.getSelectionStart() - 1;
            String content = etReplay.getText().toString();
            if (atSignPos >= 0 && atSignPos < content.length() && content.charAt(atSignPos) == '@') {
                etReplay.getText().delete(atSignPos, atSignPos + 1);
            }

            MentionInfo mentionInfo = new MentionInfo();
            mentionInfo.setSymbol("@");
            mentionInfo.setName(entry.getContact().getNickname());
            mentionInfo.setId(entry.getContact().getUser_id());
            etReplay.setObject(mentionInfo);
            handler.postDelayed(showKeyboardTask, 300);
            linFace.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the emoji panel and raises the keyboard after 200ms.
     */
    public void onEvent(ReservedModelFour event) {
        linFace.setVisibility(View.GONE);
        handler.postDelayed(showKeyboardTask, 200);
    }

    /**
     * Reloads the post from page 1.
     */
    public void onEvent(EmptyPayloadC event) {
        reloadFromStart();
    }

    /**
     * Reloads the post only when the event's gift count is 1.
     */
    public void onEvent(GiftItem event) {
        if (event.getGiftCount() == 1) {
            reloadFromStart();
        }
    }

    /**
     * Reloads only when the event is for a post and its getCount() equals this post's id.
     */
    public void onEvent(RedPacketTarget event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI) {
            if (sideEntity.getId() == event.getCount()) {
                reloadFromStart();
            }
        }
    }

    /**
     * Same check as the RedPacketTarget handler, for the other event type.
     */
    public void onEvent(RedPacketTargetEvent event) {
        if (event.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI) {
            if (sideEntity.getId() == event.getCount()) {
                reloadFromStart();
            }
        }
    }

    @Override
    protected void initData() {

    }


    /**
     * Hides the keyboard before the screen leaves the foreground.
     */
    @Override
    protected void onPause() {

        hideKeyboard();
        super.onPause();
    }

    /**
     * Unregisters from the bus so no more events reach this instance. Clearing all callbacks and
     * messages with null also drops the hint timer, showKeyboardTask and queued adapter messages.
     * The location client is stopped and released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (handler != null) {
            handler.removeCallbacks(faceRunnable);
            if (paiDetailsAdapter != null) {
                if (paiDetailsAdapter.getRefreshRunnable() != null) {
                    handler.removeCallbacks(paiDetailsAdapter.getRefreshRunnable());
                }
            }
            handler.removeCallbacksAndMessages(null);
        }
        if (locationClient != null) {
            locationClient.stop();
            locationClient = null;
        }
        GiftDisplayManager.getInstance().clearCallbacks();
    }

    /**
     * Shows the emoji panel; it is posted with a delay from the face button.
     */
    class ShowFaceRunnable implements Runnable {
        @Override
        public void run() {
            linFace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the contact picker when one '@' is typed into the reply input, and switches the send
     * button's style and enabled state between empty and non-empty text.
     */
    class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String content = s.toString();
            if (ignoreAtTrigger) {
                // Fires only for a single inserted character that is '@' at a valid index. For
                // example, typing '@' after "hi " gives start 3 and count 1 and opens the picker.
                // Pasting "@x" has count 2 and does not.
                if (!StringUtils.isEmpty(content) && start >= 0 && start < etReplay.getText().length() && content.charAt(start) == '@' && count == 1) {
                    IntentNavigator.openSelectContacts(mContext, PaiDetailActivity.this.getClass().getName());
                }
            } else {
                // Skips this one change and re-arms the trigger, so a restored "@" draft does not
                // reopen the picker.
                ignoreAtTrigger = true;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text greys out and disables send; any text, including spaces, enables it, and
            // the click handler then checks the trimmed text.
            if (StringUtils.isEmpty(s.toString())) {
                if (btnReplay != null) {
                    btnReplay.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                    btnReplay.setEnabled(false);
                    btnReplay.setBackgroundResource(R.drawable.bg_pai_detail_coner);
                }
            } else {
                if (btnReplay != null) {
                    btnReplay.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    btnReplay.setBackgroundResource(R.drawable.shape_can_send_btn);
                    btnReplay.setEnabled(true);
                }
            }
        }

    }

    /**
     * Returns true when less than or equal to 1000ms have passed since the previous call. Every
     * call, even a rejected one, moves lastClickTime. For example, taps at 0, 800 and 1900ms give
     * false, true and false, since 1900 − 800 = 1100.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

    /**
     * Starts at 0, so the first tap is always far enough from it.
     */
    private long lastClickTime = 0L;

    @Override
    public void onBackPressed() {
        // A screen opened from an external link calls backToMain, since there is no screen of the
        // app behind it.
        if (fromExternalLink) {
            backToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the gift dialog with a source of type 2 that names this post and its owner as the
        // target.
        if (requestCode == REQUEST_CODE_SUPPORT) {
            if (resultCode == Activity.RESULT_OK) {
                GiftDialog dialog = new GiftDialog();
                GiftSourceEntity sourceEntity = new GiftSourceEntity();
                sourceEntity.setTargetId(sideEntity.getId());
                sourceEntity.setToUid(sideEntity.getUser_id());
                sourceEntity.setType(2);

                dialog.show(getSupportFragmentManager(), sourceEntity);
            }
        }
    }
}
