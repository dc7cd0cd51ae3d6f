/*
 * Shows a swipeable stack of user cards, reports each like or dislike to the server as the top
 * card leaves, and opens a pair screen when the server's reply asks for it. Two loaders fill the
 * same meetList: loadMeetData pages the normal list with meetPage and a lastUserId cursor, and
 * loadMoreData pages the "again" list with morePage; reloadMode, set by the again button, picks
 * which one runs when the stack runs low. Both loaders toggle the shared notLoading flag and then
 * reveal either the edit panel or a countdown panel. The countdown's Timer posts ticks to a
 * Handler that rewrites tv_time. Guests get a login prompt instead of any action, and two bus
 * events reset or reload the list.
 */
package com.melveto.forum.fragment.pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.EditPersonInfoActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiFriendActivity;
import com.melveto.forum.activity.Pai.PaiFriendPairActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment3;
import com.melveto.forum.redpacket.EmptyPayloadD;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.entity.pai.PaiFriendChooseEntity;
import com.melveto.forum.entity.pai.PaiFriendMeetEntity;
import com.melveto.forum.fragment.pai.adapter.PaiFriendMeetAdapter;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.DragCardsView;
import com.melveto.forum.wedgit.SpinAnimation;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PaiFriendMeetFragment extends BaseFragment3 implements View.OnClickListener {
    private static final String TAG = "PaiFriendMeetFragment";

    @BindView(R.id.btn_again)
    Button btn_again;
    @BindView(R.id.btn_dislike)
    ImageView btn_dislike;
    @BindView(R.id.btn_like)
    ImageView btn_like;
    @BindView(R.id.btn_edit)
    Button btn_edit;
    @BindView(R.id.iv_magnifying_glass)
    ImageView iv_magnifying_glass;
    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;
    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;
    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;
    @BindView(R.id.mDragCards)
    DragCardsView mDragCardsView;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.smv_pai_friend)
    SimpleDraweeView smv_pai_friend;

    private SimpleDateFormat timeFormat;
    private PaiFriendMeetAdapter adapter;
    /**
     * Backing list for the cards. The same instance is handed to the adapter, so every add, remove
     * or clear here must be followed by adapter.notifyDataSetChanged(). Index 0 is the top card:
     * submitChoice reports get(0), and onCardExit then removes it.
     */
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meetList = new ArrayList<>();
    private ForumApi2<PaiFriendMeetEntity> meetApi;
    private ForumApi2<PaiFriendChooseEntity> chooseApi;
    private TimerTask countdownTask;
    private Timer countdownTimer;
    /**
     * Page counters for the two sources. Each one is incremented only after a non-empty page
     * arrives. Page 1 means the next non-empty reply replaces the list instead of appending to it.
     */
    private int morePage = 1;
    private int meetPage = 1;
    /**
     * When true, onAdapterAboutToEmpty pages through loadMoreData and submitChoice sends type 2.
     * When false, the normal meet list and type 1 are used.
     */
    private boolean reloadMode = false;
    private boolean magnifyAnimating;
    /**
     * False from a request's onBefore to its onAfter, so onAdapterAboutToEmpty skips a second page
     * load while one is still in flight.
     */
    private boolean notLoading = true;
    /**
     * Seconds left on the visible countdown. It is set from last_time and decremented once per
     * Handler tick.
     */
    private int remainingSeconds = 0;
    /**
     * User id of the last card in the most recent meet page. It is sent with the next loadUserList
     * call, so paging continues after that user.
     */
    private int lastUserId = 0;
    private ConfirmDialog loginDialog;
    /**
     * Built lazily and reused. magnifyAnimating records whether it is running on
     * iv_magnifying_glass, so it is cleared only when it was started.
     */
    private SpinAnimation magnifyAnimation;


    @Override
    protected void registerBus() {
        MyApplication.getBus().register(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pai_friend_meet;
    }

    /**
     * Shows the loading state, wires the again and edit clicks, and starts the first meet-page
     * request. It then binds meetList to the card view through the adapter and installs the card
     * and button listeners.
     */
    @Override
    public void prepareView() {
        if (statusView != null) {
            statusView.showLoading(false);
        }

        btn_again.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        rl_nodata.setVisibility(View.VISIBLE);
        loadMeetData();

        adapter = new PaiFriendMeetAdapter(context, meetList);
        mDragCardsView.setAdapter(adapter);
        // Hands the like and dislike buttons to the card view. The buttons' own touch handling
        // further down triggers flingLeft and flingRight on it.
        mDragCardsView.setFlingButtons(btn_dislike, btn_like);

        smv_pai_friend.setImageURI(Uri.parse("res://mipmap/2131492889"));

        initDragCards();
    }

    /**
     * Installs every listener on the card stack and on the like and dislike buttons. Swipes and
     * button taps both end in onCardExit, which is the single place where a choice is reported and
     * the top card is dropped.
     */
    private void initDragCards() {
        mDragCardsView.setFlingListener(new DragCardsView.FlingListener() {

            // A left exit counts as dislike (status 0) and a right exit as like (status 1).
            // submitChoice must run before remove(0) because it reads the user id from
            // meetList.get(0).
            @Override
            public void onCardExit(boolean isLeft) {
                if (UserManager.getInstance().isLogin()) {
                    if (isLeft) {
                        submitChoice(0);
                    } else {
                        submitChoice(1);
                    }

                    if (meetList.size() > 0) {
                        meetList.remove(0);
                    }

                    // Once the last card is gone, the buttons are hidden and the magnifying glass
                    // spins as a searching cue. It spins only when neither the edit panel nor the
                    // countdown panel is showing.
                    if (meetList.isEmpty()) {
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);
                        //动画
                        if (magnifyAnimation == null) {
                            magnifyAnimation = new SpinAnimation();
                            magnifyAnimation.setDuration(1000);
                            magnifyAnimation.setRepeatCount(Animation.INFINITE);
                            magnifyAnimation.setInterpolator(new LinearInterpolator());
                        }

                        if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                            iv_magnifying_glass.startAnimation(magnifyAnimation);
                            magnifyAnimating = true;
                        }
                    } else {
                        // More cards remain, so any spin left over from an earlier empty state is
                        // stopped.
                        if (magnifyAnimation != null && magnifyAnimating) {
                            iv_magnifying_glass.clearAnimation();
                            magnifyAnimating = false;
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    // For guests the list is left unchanged, so refreshing the adapter redraws the
                    // same top card before the login prompt opens.
                    adapter.notifyDataSetChanged();
                    showLoginDialog();
                }
            }

            @Override
            public void onDragStart() {
            }

            @Override
            public void onScroll(double scrollProgressPercent) {
            }

            @Override
            public void onLeftScroll(double scrollProgressPercent) {

            }

            @Override
            public void onRightScroll(double scrollProgressPercent) {
                PaiFriendActivity activity = (PaiFriendActivity) getActivity();

            }

            // Fetches the next batch before the stack runs out. Nothing loads while the edit or
            // timer panel is visible or a page request is still in flight. Otherwise it uses the
            // "again" list when reloadMode is set and the normal meet list if not.
            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                LogUtil.d(TAG, "onAdapterAboutToEmpty：" + itemsInAdapter);
                if (UserManager.getInstance().isLogin()) {
                    if (rl_edit.getVisibility() == View.VISIBLE || rl_time.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (!notLoading) {
                        return;
                    }
                    if (reloadMode) {
                        loadMoreData();
                    } else {
                        loadMeetData();
                    }
                }
            }

        });

        mDragCardsView.setOnItemClickListener(new DragCardsView.OnItemClickListener() {
            @Override
            public void onItemClicked(int i, Object ob) {
                // The clicked card's index selects the user whose profile is opened. An index that
                // no longer exists in meetList throws, and the exception is caught, so nothing is
                // opened.
                try {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(meetList.get(i).getUser_id()));
                    intent.putExtra("enter_type", "enter_jiayou");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mDragCardsView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d(TAG, "event.getY:" + event.getY() + ",top:" + ScreenUtil.dp2px(context, 64.0f)
                        + ",bottom:" + ScreenUtil.dp2px(context, 356.0f));
                // While cards exist, touches whose y lies within 20 of the converted 64 dp and 356
                // dp marks are consumed here (true), which keeps them from the card view's own
                // onTouchEvent. Touches outside that band, and all touches on an empty stack, pass
                // through.
                if (meetList.size() > 0) {
                    if (event.getY() > ScreenUtil.dp2px(context, 64.0f) - 20 && event.getY() < ScreenUtil.dp2px(context, 356.0f) + 20) {
                        LogUtil.d(TAG, "event.getY:" + (ScreenUtil.dp2px(context, 64.0f) - 20) + "," + (ScreenUtil.dp2px(context, 356.0f) + 20));
                        PaiFriendActivity activity = (PaiFriendActivity) getActivity();
                        return true;
                    }

                    return false;
                }

                return false;
            }
        });


        // scaleBigAnim keeps its end state (fillAfter), so a pressed button stays enlarged until
        // it is cleared. scaleSmallAnim plays on release. Both buttons share these instances.
        final Animation scaleBigAnim = AnimationUtils.loadAnimation(context, R.anim.scale_big_slow);
        scaleBigAnim.setFillAfter(true);
        final Animation scaleSmallAnim = AnimationUtils.loadAnimation(context, R.anim.scale_small_to_big);
        // Tap detection for the dislike button. A press enlarges it, and a release counts as a tap
        // only if the finger never moved farther than the button's height from the down point.
        btn_dislike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_dislike.startAnimation(scaleBigAnim);
                        dislikeDownX = event.getX();
                        dislikeDownY = event.getY();
                        dislikeMoved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!dislikeMoved) {
                            btn_dislike.clearAnimation();
                            btn_dislike.startAnimation(scaleSmallAnim);
                            // A tap flings the top card left only when cards remain and the 500 ms
                            // click guard passes. The fling then reaches onCardExit with isLeft
                            // true.
                            if (mDragCardsView != null && meetList.size() > 0) {
                                if (!isFastClick()) {
                                    mDragCardsView.flingLeft();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double deltaX = event.getX() - dislikeDownX;
                        double deltaY = event.getY() - dislikeDownY;
                        double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        // Straight-line distance from the down point. For example, with a 150 px
                        // button, a move of 90 x and 120 y gives exactly 150, which is not greater
                        // than 150, so it is still a tap, while 160 would cancel it.
                        if ((int) distance > btn_dislike.getHeight()) {
                            dislikeMoved = true;
                            btn_dislike.clearAnimation();
                        }
                        break;
                    // A cancelled gesture is treated like a move, so the following release does
                    // not fling.
                    case MotionEvent.ACTION_CANCEL:
                        dislikeMoved = true;
                        btn_dislike.clearAnimation();
                        break;
                }

                // Returning true for every action keeps DOWN, MOVE and UP coming to this listener,
                // and the button's own onTouchEvent never runs.
                return true;
            }
        });
        // Same tap logic as the dislike button, but a valid tap flings the top card right, which
        // reports a like.
        btn_like.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        btn_like.startAnimation(scaleBigAnim);
                        likeDownX = event.getX();
                        likeDownY = event.getY();
                        likeMoved = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!likeMoved) {
                            btn_like.clearAnimation();
                            btn_like.startAnimation(scaleSmallAnim);
                            if (mDragCardsView != null && meetList.size() > 0) {
                                if (!isFastClick()) {
                                    mDragCardsView.flingRight();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        double deltaX = event.getX() - likeDownX;
                        double deltaY = event.getY() - likeDownY;
                        double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                        if ((int) distance > btn_like.getHeight()) {
                            likeMoved = true;
                            btn_like.clearAnimation();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        likeMoved = true;
                        btn_like.clearAnimation();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Down coordinates and moved flags for the two button gestures. They are written on
     * ACTION_DOWN and read on ACTION_MOVE and ACTION_UP.
     */
    float likeDownX;
    float likeDownY;
    float dislikeDownX;
    float dislikeDownY;
    boolean likeMoved;
    boolean dislikeMoved;

    /**
     * Requests one page of the normal meet list, using meetPage and the lastUserId cursor. On
     * success it appends the cards and advances both. It then shows the edit panel or starts the
     * countdown, according to the reply's flags.
     */
    private void loadMeetData() {
        if (meetApi == null) {
            meetApi = new ForumApi2<>();
        }

        LogUtil.d(TAG, "getData");
        meetApi.loadUserList(meetPage, lastUserId, new ResultCallback2<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity o) {
                handleResult(o);
            }

            // onBefore and onAfter bracket the request, so notLoading is false for exactly as long
            // as the call is outstanding.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                notLoading = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                notLoading = true;
            }

            // Transport failures are shown in the status view, and its retry click repeats this
            // same request.
            @Override
            public void onError(Request request, Exception e, int i) {
                if (statusView != null) {
                    statusView.showFailed(i);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMeetData();
                        }
                    });
                }
            }

            public void handleResult(PaiFriendMeetEntity response) {
                super.onSuccess(response);
                // A non-zero ret is shown as a failure only while the status view is visible.
                // Otherwise the reply is ignored and the current cards stay.
                if (response.getRet() != 0) {
                    if (statusView != null && statusView.isShown()) {
                        statusView.showFailed(response.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMeetData();
                            }
                        });
                    }
                } else {
                    if (statusView != null && statusView.isShown()) {
                        statusView.dismissLoadingView();
                    }
                    if (response.getData() != null) {
                        // Cards are taken only when meet_allow is non-zero. An empty page leaves
                        // existing cards alone and hides the buttons only if nothing is left.
                        if (response.getData().getMeet_allow() != 0) {
                            if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                // The first page replaces whatever is in the list, and later pages
                                // append. For example, after pages 1 and 2 have arrived, meetPage
                                // is 3 and new cards go after the existing ones.
                                if (meetPage == 1 && meetList != null) {
                                    meetList.clear();
                                }
                                List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> nextList = response.getData().getList();
                                meetList.addAll(nextList);
                                adapter.notifyDataSetChanged();
                                // The cursor is the user id of this page's last entry, which is
                                // safe to read because the page was checked to be non-empty.
                                lastUserId = nextList.get(nextList.size() - 1).getUser_id();
                                btn_like.setVisibility(View.VISIBLE);
                                btn_dislike.setVisibility(View.VISIBLE);
                                meetPage++;
                            } else if (meetList.size() == 0) {
                                btn_like.setVisibility(View.INVISIBLE);
                                btn_dislike.setVisibility(View.INVISIBLE);
                            }
                        }
                        // is_full 0 shows the edit panel to logged-in users. Otherwise, have_more
                        // 0 shows the countdown panel, with last_time as the start value. While
                        // either panel is visible, onAdapterAboutToEmpty loads nothing.
                        if (response.getData().getIs_full() == 0) {
                            if (UserManager.getInstance().isLogin()) {
                                rl_edit.setVisibility(View.VISIBLE);
                            } else {
                                rl_edit.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (response.getData().getHave_more() == 0) {
                                tv_time.setText(formatTime(response.getData().getLast_time()));
                                rl_time.setVisibility(View.VISIBLE);

                                if (response.getData().getLast_time() > 0) {
                                    // Any running countdown is stopped first. Its Timer and
                                    // TimerTask are then null, so the getters build fresh ones,
                                    // because a cancelled Timer or task cannot be scheduled again.
                                    remainingSeconds = 0;
                                    cancelCountdown();
                                    remainingSeconds = response.getData().getLast_time();
                                    // First tick one second from now, then one every second.
                                    getCountdownTimer().schedule(getCountdownTask(), 1000, 1000);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports the top card's user with status 0 (dislike) or 1 (like), typed by the current
     * source. An empty list sends nothing.
     */
    private void submitChoice(int status) {
        if (chooseApi == null) {
            chooseApi = new ForumApi2<>();
        }

        if (meetList.size() == 0) {
            return;
        }
        int type = 1;
        if(reloadMode){
            type = 2;
        }

        // The second argument is the choice and the fourth is the source type. The reply may ask
        // for the pair screen.
        chooseApi.reportUserAction(meetList.get(0).getUser_id(), status, 1, type, new ResultCallback2<PaiFriendChooseEntity>() {
            @Override
            public void onSuccess(PaiFriendChooseEntity o) {
                handleChoiceResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleChoiceResult(PaiFriendChooseEntity chooseEntity) {
                super.onSuccess(chooseEntity);
                if (chooseEntity.getRet() == 0) {
                    if (chooseEntity.getData() == null) return;
                    PaiFriendChooseEntity.PaiFriendChooseData chooseData = chooseEntity.getData();
                    // The pair screen opens only when like_yet is 1, is_like_both is 0 and
                    // like_name is non-empty. It receives the partner's uid, name, icon, join
                    // flag, age, distance and height.
                    if (chooseData.getLike_yet() == 1) {
                        if (chooseData.getIs_like_both() == 0) {
                            if (!TextUtils.isEmpty(chooseData.getLike_name())) {
                                Intent intent = new Intent(context, PaiFriendPairActivity.class);
                                intent.putExtra("uid", chooseData.getUid());
                                intent.putExtra("user_name", chooseData.getLike_name());
                                intent.putExtra("user_avater", chooseData.getUser_icon());
                                intent.putExtra("is_join", chooseData.getIs_join());
                                intent.putExtra("age", chooseData.getAge());
                                intent.putExtra("distance", chooseData.getDistance());
                                intent.putExtra("height", chooseData.getHeight());
                                startActivity(intent);
                            }

                        }
                    }
                }
            }
        });

    }

    /**
     * Reloads the cards from scratch. It shows the loading state, hides the buttons and empties
     * the list before requesting the next meet page.
     */
    public void onEvent(ScrollState e) {
        LogUtil.d(TAG, "LoginEvent");

        if (statusView != null) {
            statusView.showLoading(false);
        }

        btn_like.setVisibility(View.INVISIBLE);
        btn_dislike.setVisibility(View.INVISIBLE);


        meetList.clear();
        adapter.notifyDataSetChanged();
        loadMeetData();
    }

    /**
     * Runs only while the fragment is visible. It rewinds both page counters, the cursor and the
     * source to the normal meet list and hides both panels, so the next reply starts at page 1 and
     * replaces the list.
     */
    public void onEvent(EmptyPayloadD emptyPayload) {
        if (!isHidden) {
            meetPage = 1;
            morePage = 1;
            reloadMode = false;
            lastUserId = 0;
            remainingSeconds = 0;
            rl_edit.setVisibility(View.INVISIBLE);
            rl_time.setVisibility(View.INVISIBLE);

            loadMeetData();
        }
    }

    /**
     * Unregisters from the bus and stops the countdown, so the Timer thread does not keep posting
     * ticks after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        remainingSeconds = 0;
        cancelCountdown();
    }

    /**
     * Every click is gated on login. A guest sees the login prompt, and nothing else happens.
     */
    @Override
    public void onClick(View view) {
        if (!UserManager.getInstance().isLogin()) {
            showLoginDialog();
            return;
        }

        switch (view.getId()) {
            // The again button stops the countdown, hides both panels and switches the source to
            // the "again" list from its first page. Later low-stack loads then go through
            // loadMoreData.
            case R.id.btn_again:
                if (countdownTask != null) {
                    countdownTask.cancel();
                    countdownTask = null;
                }
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }

                rl_time.setVisibility(View.INVISIBLE);
                rl_edit.setVisibility(View.INVISIBLE);
                // With no cards on screen, the buttons are hidden and the magnifying glass spins
                // until loadMoreData delivers a non-empty page.
                if (meetList.isEmpty()) {
                    btn_like.setVisibility(View.INVISIBLE);
                    btn_dislike.setVisibility(View.INVISIBLE);
                    //动画
                    if (magnifyAnimation == null) {
                        magnifyAnimation = new SpinAnimation();
                        magnifyAnimation.setDuration(1000);
                        magnifyAnimation.setRepeatCount(Animation.INFINITE);
                        magnifyAnimation.setInterpolator(new LinearInterpolator());
                    }

                    if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                        iv_magnifying_glass.startAnimation(magnifyAnimation);
                        magnifyAnimating = true;
                    }
                }

                reloadMode = true;
                morePage = 1;
                loadMoreData();
                break;
            case R.id.btn_like:
                if (mDragCardsView != null && meetList.size() > 0) {
                    if (!isFastClick()) {
                        mDragCardsView.flingRight();
                    }
                }


                break;
            case R.id.btn_dislike:
                if (mDragCardsView != null && meetList.size() > 0) {
                    if (!isFastClick()) {
                        mDragCardsView.flingLeft();
                    }
                }


                break;
            case R.id.btn_edit:
                openEditProfile();
                break;
        }
    }

    /**
     * The dialog is created once and reused. Its confirm and cancel handlers are set again on each
     * call, and confirm opens the login screen.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog(context);
        }
        loginDialog.showInfo("想看照片，也先登录一下嘛～", "立即登录", "残忍拒绝");
        loginDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
        });
        loginDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
    }

    /**
     * Requests one page of the "again" list using morePage. It follows the same panel and
     * countdown rules as loadMeetData, but it keeps no user-id cursor and stops the searching spin
     * when cards arrive.
     */
    private void loadMoreData() {
        if (meetApi == null) {
            meetApi = new ForumApi2<>();
        }

        LogUtil.d(TAG, "getMoreData");
        meetApi.loadMyList(morePage, new ResultCallback2<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity o) {
                handleResult(o);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                notLoading = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                notLoading = true;
            }

            public void handleResult(PaiFriendMeetEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (statusView != null && statusView.isShown()) {
                        statusView.showFailed(response.getRet());
                        statusView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMeetData();
                            }
                        });
                    }
                } else {
                    if (statusView != null && statusView.isShown()) {
                        statusView.dismissLoadingView();
                    }
                    if (response.getData() != null) {
                        if (response.getData().getMeet_allow() != 0) {
                            if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                // Page 1 of this source replaces the list. That drops any cards
                                // still left from the normal meet list when the again button was
                                // pressed.
                                if (morePage == 1) {
                                    meetList.clear();
                                }

                                if (magnifyAnimation != null && magnifyAnimating) {
                                    iv_magnifying_glass.clearAnimation();
                                    magnifyAnimating = false;
                                }

                                meetList.addAll(response.getData().getList());
                                adapter.notifyDataSetChanged();
                                btn_like.setVisibility(View.VISIBLE);
                                btn_dislike.setVisibility(View.VISIBLE);
                                morePage++;
                            } else if (meetList.size() == 0) {
                                btn_like.setVisibility(View.INVISIBLE);
                                btn_dislike.setVisibility(View.INVISIBLE);
                            }
                        }

                        // Same panel selection as in loadMeetData: is_full 0 shows the edit panel,
                        // otherwise have_more 0 shows the countdown and restarts it when last_time
                        // is positive.
                        if (response.getData().getIs_full() == 0) {
                            if (UserManager.getInstance().isLogin()) {
                                rl_edit.setVisibility(View.VISIBLE);
                            } else {
                                rl_edit.setVisibility(View.INVISIBLE);
                            }
                        } else if (response.getData().getHave_more() == 0) {
                            tv_time.setText(formatTime(response.getData().getLast_time()));
                            rl_time.setVisibility(View.VISIBLE);

                            if (response.getData().getLast_time() > 0) {
                                remainingSeconds = 0;
                                cancelCountdown();
                                remainingSeconds = response.getData().getLast_time();
                                getCountdownTimer().schedule(getCountdownTask(), 1000, 1000);
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Lazily creates the countdown Timer. cancelCountdown and the again button null it, so the
     * next call returns a new, schedulable one.
     */
    public Timer getCountdownTimer() {
        if (countdownTimer == null) {
            countdownTimer = new Timer();
        }
        return countdownTimer;
    }

    /**
     * Lazily creates the tick task. It runs on the Timer's background thread, so it only posts a
     * message and leaves the view update to the handler.
     */
    public TimerTask getCountdownTask() {
        if (countdownTask == null) {
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);
                }
            };
        }
        return countdownTask;
    }

    /**
     * Cancels and forgets both the task and the Timer. Both must be rebuilt before scheduling
     * again.
     */
    private void cancelCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Receives the what == 1 ticks on the thread whose Looper it was created with, and counts
     * remainingSeconds down. For example, starting from 3, the ticks show 00:00:02, 00:00:01, then
     * 00:00:00. Any tick after that still shows 00:00:00.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                remainingSeconds--;
                if (remainingSeconds > 0) {
                    tv_time.setText(formatTime(remainingSeconds));
                } else {
                    tv_time.setText("00:00:00");
                }
            }
        }
    };

    /**
     * Formats a count of seconds as HH:mm:ss by treating it as milliseconds since the epoch in
     * GMT. For example, 3725 seconds becomes 3725000 ms, which is "01:02:05".
     */
    private String formatTime(int time) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            // GMT keeps the device's zone offset from being added to the duration.
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        return timeFormat.format(time * 1000);
    }

    /**
     * Logged-in users open the profile editor with type 2 and refresh set. Guests are sent
     * straight to the login screen instead.
     */
    public void openEditProfile() {
        if (UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, EditPersonInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("refresh", true);
            // SINGLE_TOP reuses an editor that is already on top of the stack instead of opening a
            // second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    // 两次点击间隔不能少于500ms
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Time of the last accepted tap. It starts at 0, so the first call is never treated as fast.
     */
    private long lastClickTime;

    /**
     * Returns true for a tap less than 500 ms after the last accepted one, and in that case
     * lastClickTime is left unchanged. For example, with the last accepted tap at 1000, a tap at
     * 1300 (delta 300) is rejected, while one at 1600 is accepted and becomes the new reference.
     */
    public boolean isFastClick() {
        boolean flag;
        long currentClickTime = System.currentTimeMillis();
        long delta = currentClickTime - lastClickTime;
        // A delta of zero or less is not counted as fast, so taps with the same timestamp, or a
        // clock that moved backwards, are accepted.
        if (0 < delta && delta < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = currentClickTime;
            flag = false;
        }
        return flag;
    }
}
