/*
 * Drives a swipe-to-match screen of nearby users. Cards come from one of two paged sources: the
 * nearby list, fetched with a page number and a last-user-id cursor, or a second list fetched with
 * its own page counter once the retry button sets isRetry. Each card that leaves the stack reports
 * a choice for the head of meetList, then removes it. When the stack runs low, the next page is
 * requested unless the edit-profile or countdown overlay is showing. Location fixes feed a
 * separate request that drives the tip banner, and a Timer posts once-per-second ticks to a
 * main-thread Handler that runs the countdown.
 */
package com.melveto.forum.activity.Pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.EditPersonInfoActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.redpacket.EmptyPayloadD;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.entity.NoticeEntity;
import com.melveto.forum.entity.pai.PaiFriendChooseEntity;
import com.melveto.forum.entity.pai.PaiFriendMeetEntity;
import com.melveto.forum.fragment.pai.adapter.PaiFriendMeetAdapter;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.BaseSettingManager;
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

/**
 * [拍友] 更多缘分 (邻位陌生人)
 */

public class PaiFriendMeetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = PaiFriendMeetActivity.class.getSimpleName();

    @BindView(R.id.tool_bar)
    Toolbar tool_bar;

    @BindView(R.id.mDragCardsView)
    DragCardsView mDragCardsView;

    @BindView(R.id.btn_dislike)
    ImageView btn_dislike;

    @BindView(R.id.btn_like)
    ImageView btn_like;

    @BindView(R.id.sdw_edit_data)
    ImageView sdw_edit_data;

    @BindView(R.id.rl_edit)
    RelativeLayout rl_edit;

    @BindView(R.id.rl_tips)
    RelativeLayout rl_tips;

    @BindView(R.id.tv_tips)
    TextView tv_tips;

    @BindView(R.id.rl_nodata)
    RelativeLayout rl_nodata;

    @BindView(R.id.iv_magnifying_glass)
    ImageView iv_magnifying_glass;

    @BindView(R.id.iv_pai_friend_meet)
    ViewStub iv_pai_friend_meet;

    @BindView(R.id.rl_time)
    RelativeLayout rl_time;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.smv_pai_friend)
    SimpleDraweeView smv_pai_friend;

    @BindView(R.id.btn_edit)
    Button btn_edit;

    @BindView(R.id.btn_again)
    Button btn_again;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    /**
     * One helper serves both card sources: loadMeetData uses it for the nearby list and
     * loadMoreData for the retry list. Both are created lazily on first use.
     */
    private ForumApi2<PaiFriendMeetEntity> meetHelper;

    private ForumApi2<PaiFriendChooseEntity> chooseHelper;

    private PaiFriendMeetAdapter adapter;

    /**
     * Time of the last tap accepted by isFastDoubleClick. It starts at 0, so the first tap is
     * always accepted.
     */
    private long lastClickTime;
    /**
     * Cards backing the stack, with the head at index 0. The list is handed to the adapter, later
     * changed in place, and followed by notifyDataSetChanged. Index 0 is always the card being
     * reported in sendChoice.
     */
    private List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> meetList = new ArrayList<>();

    /**
     * Touch-down coordinates and a moved flag for each action button. Together they tell a tap
     * apart from a drag that wandered off the button.
     */
    float likeDownX, likeDownY, dislikeDownX, dislikeDownY;
    boolean likeMoved, dislikeMoved;

    /**
     * Page counter for loadMyList in the retry flow. It is reset to 1 when retry starts, so the
     * first retry response replaces the cards.
     */
    private int morePage = 1;
    /**
     * Page counter for the nearby list. Page 1 clears meetList before new cards are added, and
     * each non-empty response advances it by one.
     */
    private int page = 1;
    /**
     * Selects the card source. False uses loadMeetData and reports source 1; true uses
     * loadMoreData and reports source 2. Only the retry button sets it, and the EmptyPayloadD
     * event clears it.
     */
    private boolean isRetry = false;
    private boolean isLoading = true;
    private ConfirmDialog loginDialog;
    /**
     * A single spinning animation for the magnifying glass, created lazily. isSearching records
     * whether it was started, so it is cleared only when it is actually running.
     */
    private SpinAnimation searchAnimation;
    private boolean isSearching;


    /**
     * Lazily built formatter that renders a second count as HH:mm:ss. See formatTime.
     */
    private SimpleDateFormat timeFormat;
    /**
     * Seconds left on the countdown. The Handler decrements it once per tick, and the response
     * handlers seed it from last_time.
     */
    private int countdownSeconds = 0;
    private Timer timer;
    private TimerTask timerTask;
    // 上一页最后一个用户ID
    private int lastUserId = 0;

    private LocationService locationHelper;
    /**
     * True when the screen was opened by an ACTION_VIEW intent as the first activity of its task.
     * onBackPressed then calls backToMain instead of finish.
     */
    private boolean isRootTask = false;

    /**
     * Wires views, the event bus and the location listener, and starts the first nearby-list
     * request. It then attaches the adapter and card listeners, and shows the one-time guide
     * overlay.
     */
    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_friend_meet);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        tool_bar.setContentInsetsAbsolute(0, 0);

        // 记录是否为任务栈根
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // isRootTask is only assigned for ACTION_VIEW intents. Any other launch keeps the
            // false default, so back simply finishes.
            if (isTaskRoot()) {
                isRootTask = true;
            } else {
                isRootTask = false;
            }
        }
        setSlidrCanBack();
        // A loading state is shown up front. The first successful response dismisses it, and a
        // failure turns it into a retry prompt.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }

        btn_again.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        sdw_edit_data.setOnClickListener(this);
        rl_nodata.setVisibility(View.VISIBLE);

        //GPS定位
        locationHelper = ((MyApplication) getApplication()).locationService;
        // The listener is registered before loadMeetData can call locationHelper.start(), so the
        // first fix is delivered here. onDestroy unregisters it.
        locationHelper.registerListener(locationListener);
        locationHelper.setLocationOption(locationHelper.getDefaultLocationClientOption());

        //邻位陌生人
        loadMeetData();
        // meetList is passed to the adapter, and every later change to the cards is made on this
        // same list.
        adapter = new PaiFriendMeetAdapter(mContext, meetList);

        // set adapter
        mDragCardsView.setAdapter(adapter);
        // Hands the like and dislike buttons to the card view alongside the adapter.
        mDragCardsView.setActionButtons(btn_dislike, btn_like);

        smv_pai_friend.setImageURI(Uri.parse("res://mipmap/" + R.mipmap.pai_friend_you));

        setupCardListeners();


        // The guide overlay appears only while the preference is set. Tapping it hides the view,
        // and the preference is cleared right away, so later launches skip it.
        if (AppPrefs.getInstance().isPaiFriendMeet()) {
            iv_pai_friend_meet.inflate();
            findViewById(R.id.iv_pai_friend_meet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
            AppPrefs.getInstance().setPaiFriendMeet(false);
        }

        BaseSettingManager.getInstance().loadBaseSetting();
    }

    @Override
    protected void loadInitialData() {

    }

    /**
     * Connects card events to the data flow. Exits report a choice and pop the head card,
     * near-empty fires paging, and clicks open the profile. Touch handlers on the two buttons
     * trigger programmatic swipes.
     */
    private void setupCardListeners() {
        mDragCardsView.setFlingListener(new DragCardsView.FlingListener() {
            @Override
            public void onDragStart() {
            }

            // The flag picks the reported type: true sends 0 and false sends 1. sendChoice must
            // run before the removal below, because it reads the user id from meetList.get(0).
            @Override
            public void onCardExit(boolean b) {
                // Without a login, nothing is reported or removed. The card stays in meetList, the
                // adapter is refreshed, and the login prompt opens.
                if (UserManager.getInstance().isLogin()) {
                    if (b) {
                        sendChoice(0);
                    } else {
                        sendChoice(1);
                    }

                    // The size guard keeps remove(0) from throwing if an exit arrives after the
                    // list was already cleared, for example by the ScrollState event.
                    if (meetList.size() > 0) {
                        meetList.remove(0);
                    }

                    // Once the last card is gone, the buttons are hidden and the search spin
                    // starts. The spin is skipped while either overlay is visible, because those
                    // overlays replace the empty-stack state.
                    if (meetList.isEmpty()) {
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);

                        // The animation is built once and reused here and in the retry button
                        // handler: one turn per 1000 ms, repeating forever, at constant speed.
                        if (searchAnimation == null) {
                            searchAnimation = new SpinAnimation();
                            searchAnimation.setDuration(1000);
                            searchAnimation.setRepeatCount(Animation.INFINITE);
                            searchAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                            iv_magnifying_glass.startAnimation(searchAnimation);
                            isSearching = true;
                        }
                    } else {
                        // If cards remain but a spin was left running, it is stopped so the glass
                        // does not keep turning behind the stack.
                        if (searchAnimation != null && isSearching) {
                            iv_magnifying_glass.clearAnimation();
                            isSearching = false;
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyDataSetChanged();
                    showLoginDialog();
                }

            }

            // Called by the card view when the stack is almost drained; the argument is only
            // logged. Logged-in users get the next page from the source chosen by isRetry.
            @Override
            public void onAdapterAboutToEmpty(int i) {
                LogUtil.d(TAG, "onAdapterAboutToEmpty：" + i);
                // 卡片堆即将清空
                if (UserManager.getInstance().isLogin()) {

                    // The edit-profile and countdown overlays block paging. While either is
                    // visible, no request is made until the user acts on it.
                    if (rl_edit.getVisibility() == View.VISIBLE || rl_time.getVisibility() == View.VISIBLE) {
                        return;
                    }

                    if (isRetry) {
                        loadMoreData();
                    } else {
                        loadMeetData();
                    }
                }
            }

            @Override
            public void onLeftScroll(double v) {

            }

            @Override
            public void onRightScroll(double v) {

            }

            @Override
            public void onScroll(double v) {
            }
        });

        // 点击卡片进入个人主页
        mDragCardsView.setOnItemClickListener(new DragCardsView.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, Object o) {
                // position is used directly as an index into meetList. If it is out of range, the
                // exception is caught and printed, and no profile opens.
                try {

                    Intent intent = new Intent(mContext, PersonHomeActivity.class);
                    intent.putExtra("uid", String.valueOf(meetList.get(position).getUser_id()));
                    intent.putExtra("enter_type", "enter_jiayou");
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });

        // fillAfter keeps the button at its enlarged scale after the press animation ends, until
        // clearAnimation removes it.
        final Animation scaleBigAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_big_slow);
        scaleBigAnim.setFillAfter(true);

        // Played on release, after the enlarged state is cleared, as the button's return
        // animation.
        final Animation scaleSmallAnim = AnimationUtils.loadAnimation(mContext, R.anim.scale_small_to_big);

        // Turns a press on the dislike button into a swipe only when the finger stays near where
        // it went down. The listener returns true for every event, so it consumes the whole
        // gesture.
        btn_dislike.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    // Starts the press effect, records where the finger landed, and resets the
                    // moved flag for this gesture.
                    case MotionEvent.ACTION_DOWN:
                        btn_dislike.startAnimation(scaleBigAnim);

                        dislikeDownX = event.getX();
                        dislikeDownY = event.getY();
                        dislikeMoved = false;
                        break;

                    // A release counts as a tap only if no move or cancel marked the gesture as
                    // moved. The swipe also needs a card in meetList and must not be within 500 ms
                    // of the last accepted tap.
                    case MotionEvent.ACTION_UP:
                        if (!dislikeMoved) {
                            btn_dislike.clearAnimation();
                            btn_dislike.startAnimation(scaleSmallAnim);
                            if (mDragCardsView != null && meetList.size() > 0 && !isFastDoubleClick()) {
                                mDragCardsView.swipeDislike();
                            }
                        }
                        break;

                    // Straight-line distance from the touch-down point. For example, a move of 90
                    // px right and 90 px down gives sqrt(16200), about 127. On a 120 px tall
                    // button that exceeds the height, so the press is dropped.
                    case MotionEvent.ACTION_MOVE:
                        double dConX = event.getX() - dislikeDownX;
                        double dConY = event.getY() - dislikeDownY;
                        int Distance = (int) Math.sqrt(dConX * dConX + dConY * dConY);
                        if (Distance > btn_dislike.getHeight()) {
                            dislikeMoved = true;
                            btn_dislike.clearAnimation();
                        }
                        break;

                    // A cancelled gesture is marked as moved, so no later release can fire a
                    // swipe, and the press effect is removed.
                    case MotionEvent.ACTION_CANCEL:
                        dislikeMoved = true;
                        btn_dislike.clearAnimation();
                        break;
                }
                return true;
            }
        });

        // Same tap-versus-drag handling as the dislike button, using the like coordinates and
        // flag, and firing swipeLike on a clean release.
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
                            if (mDragCardsView != null && meetList.size() > 0 && !isFastDoubleClick()) {
                                mDragCardsView.swipeLike();
                            }
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        double dConX = event.getX() - likeDownX;
                        double dConY = event.getY() - likeDownY;
                        int Distance = (int) Math.sqrt(dConX * dConX + dConY * dConY);
                        if (Distance > btn_like.getHeight()) {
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
     * Handles the fix requested by loadMeetData. It stops the service after one result, saves
     * usable coordinates, and always ends by requesting the tip banner, with empty coordinates
     * when the fix is unusable.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
            //以下只列举部分获取经纬度相关（常用）的结果信息

            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                // A null result or a server-error type ends here. No tip request is made for this
                // fix.
                return;
            }

            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nlocType : ");
            sb.append(location.getLocType());
            sb.append("\nlocType description : ");
            sb.append(location.getLocTypeDescription());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");
            sb.append(location.getCountry());
            sb.append("\ncitycode : ");
            sb.append(location.getCityCode());
            sb.append("\ncity : ");
            sb.append(location.getCity());
            sb.append("\nDistrict : ");
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");
            sb.append(location.getStreet());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\nUserIndoorState: ");
            sb.append(location.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());
            sb.append("\nlocationdescribe: ");
            sb.append(location.getLocationDescribe());
            sb.append("\nPoi: ");
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = (Poi) location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 单位：米
                sb.append("\ngps status : ");
                sb.append(location.getGpsAccuracyStatus());
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.hasAltitude()) {// 如果当前定位结果包含海拔信息，就会返回海拔数据，没有海拔信息则不会返回
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 单位：米
                }
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                sb.append("\ndescribe : ");
                sb.append("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                sb.append("\ndescribe : ");
                sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                sb.append("\ndescribe : ");
                sb.append("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                sb.append("\ndescribe : ");
                sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }

            // Location is taken only once: the service is stopped as soon as any result arrives,
            // so later loadMeetData calls start it again if no location was saved.
            if (null != locationHelper) {
                locationHelper.stop();
            }

            // A longitude of 0 or Double.MIN_VALUE is treated as no fix. Both latitude and
            // longitude are sent as decimal strings.
            if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                Log.e("GPS", "latitude==>" + location.getLatitude() + "\nlongitude==>" + location.getLongitude());
                // 纬度
                String strLatitude = String.valueOf(location.getLatitude() + "");
                // 经度
                String strLongtitude = String.valueOf(location.getLongitude() + "");

                loadLocationMeet(strLongtitude, strLatitude);
                // Saving the fix lets the next loadMeetData take the hasLocation path and skip
                // starting the service.
                locationHelper.saveLocation(location);
            } else {
                // Without a usable position, the tip request still runs with empty coordinates.
                loadLocationMeet("", "");
            }
        }
    };

    //提示
    private ForumApi2<NoticeEntity> noticeHelper;

    /**
     * Fetches a notice for the given coordinates and sets up the rl_tips banner from it. number
     * selects both whether the banner can be closed and what a tap does.
     */
    private void loadLocationMeet(String longitude, String latitude) {
        if (null == noticeHelper) {
            noticeHelper = new ForumApi2<>();
        }

        noticeHelper.loadNearby(longitude, latitude, new ResultCallback2<NoticeEntity>() {
            @Override
            public void onSuccess(final NoticeEntity notice) {
                super.onSuccess(notice);
                // A non-zero ret hides the banner. A response whose data is null is hidden further
                // down.
                if (notice.getRet() != 0) {
                    rl_tips.setVisibility(View.GONE);

                } else {
                    if (notice.getData() != null) {
                        // A non-zero number with text is shown only while the friend-tips
                        // preference is on. number 2 is shown even when the preference is off or
                        // the text is empty. Anything else hides the banner. For example, number 1
                        // with tips off hides it, and number 2 with tips off still shows it.
                        if ((notice.getData().getNumber() != 0 && !TextUtils.isEmpty(notice.getData().getTxt())) && AppPrefs.getInstance().isFriendTips()) {
                            rl_tips.setVisibility(View.VISIBLE);
                        } else {
                            if (notice.getData().getNumber() == 2) {
                                rl_tips.setVisibility(View.VISIBLE);
                            } else {
                                rl_tips.setVisibility(View.GONE);
                                return;
                            }
                        }

                        ImageView iv_delete = (ImageView) rl_tips.findViewById(R.id.iv_delete);
                        // number 2 removes the close icon, so that banner cannot be dismissed.
                        if (notice.getData().getNumber() == 2) {
                            iv_delete.setVisibility(View.GONE);
                        } else {
                            iv_delete.setVisibility(View.VISIBLE);
                        }
                        rl_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText(notice.getData().getTxt());

                        rl_tips.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps on 1 and 2 open profile editing, and 3 opens the system
                                // location settings. Other values do nothing.
                                switch (notice.getData().getNumber()) {
                                    case 1:
                                        goToEditActivity();
                                        break;
                                    case 2:
                                        goToEditActivity();
                                        break;
                                    case 3:
                                        openLocationSettings();
                                        break;
                                }
                            }
                        });

                        iv_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Closing turns the preference off. From then on, only number 2
                                // notices reach the screen.
                                AppPrefs.getInstance().setFriendTips(false);
                                rl_tips.setVisibility(View.GONE);
                            }
                        });
                    } else {
                        rl_tips.setVisibility(View.GONE);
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

    // 加载邻位陌生人
    private void loadMeetData() {

        // The location step runs only with the GPS permission. The user-list request below runs
        // either way. Without permission, no tip request is made.
        if (PermissionUtils.checkGpsPermission(this)) {

            try {

                if (null != locationHelper) {

                    String strLatitude, strLongtitude;
                    // A saved location is used at once. Otherwise the service is started, and its
                    // listener issues the tip request when a fix arrives.
                    if (locationHelper.hasLocation()) {
                        BDLocation location = locationHelper.getLastLocation();
                        if (location != null) {
                            strLatitude = String.valueOf(locationHelper.getLastLocation().getLatitude());
                            strLongtitude = String.valueOf(locationHelper.getLastLocation().getLongitude());
                            loadLocationMeet(strLongtitude, strLatitude);
                        } else {
                            locationHelper.start();
                        }
                    } else {
                        locationHelper.start();
                    }
                }

            } catch (Exception e) {
                // Any exception during the location step still gets a tip request, with empty
                // coordinates.
                loadLocationMeet("", "");
            }
        }

        if (meetHelper == null) {
            meetHelper = new ForumApi2<>();
        }
        LogUtil.d(TAG, "getData");
        // Requests the nearby list for the current page, after the cursor lastUserId, which starts
        // at 0.
        meetHelper.loadUserList(page, lastUserId, new ResultCallback2<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity response) {
                super.onSuccess(response);
                // A non-zero ret turns a visible loading view into a failure view whose retry
                // reruns this method. If the loading view was already dismissed, the failure is
                // ignored.
                if (response.getRet() != 0) {
                    if (mLoadingView != null && mLoadingView.isShown()) {
                        mLoadingView.showFailed(response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMeetData();
                            }
                        });
                    }
                } else {

                    if (mLoadingView != null && mLoadingView.isShown()) {
                        mLoadingView.dismissLoadingView();
                    }


                    // The card list is read only when meet_allow is non-zero. The profile and
                    // countdown checks below run either way.
                    if (response.getData() != null) {
                        if (response.getData().getMeet_allow() != 0) {

                            //还有数据
                            if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                // Page 1 replaces rather than appends, so a reload after the
                                // paging reset does not keep old cards.
                                if (page == 1 && meetList != null) {
                                    meetList.clear();
                                }

                                List<PaiFriendMeetEntity.PaiFriendMeetData.PaiFriendMeetList> thisList = response.getData().getList();

                                meetList.addAll(thisList);
                                adapter.notifyDataSetChanged();

                                // The last user id of this batch becomes the cursor for the next
                                // page. For example, a batch ending with user 8123 sends
                                // lastUserId 8123 with the next page number.
                                lastUserId = thisList.get(thisList.size() - 1).getUser_id();

                                btn_like.setVisibility(View.VISIBLE);
                                btn_dislike.setVisibility(View.VISIBLE);

                                page++;
                            } else {
                                //没有更多数据了 检测卡片是否刷完了
                                if (meetList.size() == 0) {
                                    // An empty page hides the buttons only when no cards are left.
                                    // If cards remain, the buttons stay until those are swiped.
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }

                        }

                        // is_full 0 shows the edit-profile overlay for logged-in users, which also
                        // blocks paging. Otherwise, have_more 0 shows the countdown overlay,
                        // seeded from last_time in seconds.
                        if (response.getData().getIs_full() == 0) {//资料未完善
                            if (UserManager.getInstance().isLogin()) {
                                rl_edit.setVisibility(View.VISIBLE);
                            } else {
                                rl_edit.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            //没有更多缘分，显示倒计时
                            if (response.getData().getHave_more() == 0) {
                                tv_time.setText(formatTime(response.getData().getLast_time()));
                                rl_time.setVisibility(View.VISIBLE);
                                if (response.getData().getLast_time() > 0) {
                                    // The old timer and task are cancelled before the new value is
                                    // set, because a cancelled Timer or TimerTask cannot be
                                    // scheduled again. getTimer and getTask then build fresh ones,
                                    // and the first tick comes after one second.
                                    countdownSeconds = 0;
                                    cancelTimer();
                                    countdownSeconds = response.getData().getLast_time();
                                    getTimer().schedule(getTask(), 1000, 1000);
                                }

                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int state) {
                // A transport error always shows the failure view with the returned state. Unlike
                // the ret check above, it does not require the loading view to be visible.
                if (mLoadingView != null) {
                    mLoadingView.showFailed(state);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadMeetData();
                        }
                    });
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = true;
            }
        });
    }


    /**
     * Reports the head card's user with the given type. A successful reply that names a liked
     * user, with like_yet 1 and is_like_both 0, opens the pairing screen with that user's details.
     */
    private void sendChoice(int type) {
        if (chooseHelper == null) {
            chooseHelper = new ForumApi2<>();
        }

        // An empty list means there is no head card to report, so nothing is sent.
        if (meetList.size() == 0) {
            return;
        }

        // The source tells the server which list the card came from: 1 for the nearby list and 2
        // for the retry list.
        int source = 1;
        if (isRetry) {
            source = 2;
        }
        chooseHelper.reportUserAction(meetList.get(0).getUser_id(), type, 1, source, new ResultCallback2<PaiFriendChooseEntity>() {
            @Override
            public void onSuccess(PaiFriendChooseEntity response) {
                super.onSuccess(response);

                if (response.getRet() == 0 && response.getData() != null) {

                    PaiFriendChooseEntity.PaiFriendChooseData data = response.getData();

                    if (data.getLike_yet() == 1 && data.getIs_like_both() == 0 && !TextUtils.isEmpty(data.getLike_name())) {

                        Intent intent = new Intent(mContext, PaiFriendPairActivity.class);
                        intent.putExtra("uid", data.getUid());
                        intent.putExtra("user_name", data.getLike_name());
                        intent.putExtra("user_avater", data.getUser_icon());
                        intent.putExtra("is_join", data.getIs_join());
                        intent.putExtra("age", data.getAge());
                        intent.putExtra("distance", data.getDistance());
                        intent.putExtra("height", data.getHeight());
                        startActivity(intent);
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
     * Bus handler for ScrollState. It shows loading, hides the buttons, drops all cards, and
     * reloads the nearby list with the current page and cursor left as they are.
     */
    public void onEvent(final ScrollState scrollState) {
        LogUtil.d(TAG, "LoginEvent");
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
        }

        btn_like.setVisibility(View.INVISIBLE);
        btn_dislike.setVisibility(View.INVISIBLE);

        meetList.clear();
        adapter.notifyDataSetChanged();
        loadMeetData();
    }

    /**
     * Bus handler for EmptyPayloadD. It returns both paging sources to their start and switches
     * back to the nearby list. Hiding both overlays first lets onAdapterAboutToEmpty page again.
     */
    public void onEvent(EmptyPayloadD emptyPayloadD) {

        // With page at 1 and the cursor at 0, the next nearby response clears meetList before
        // filling it.
        page = 1;
        morePage = 1;
        isRetry = false;
        lastUserId = 0;
        countdownSeconds = 0;

        rl_edit.setVisibility(View.INVISIBLE);
        rl_time.setVisibility(View.INVISIBLE);

        loadMeetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering from the bus and the location service stops both from calling into this
        // finished activity.
        MyApplication.getBus().unregister(this);
        countdownSeconds = 0;
        // Cancelling stops the timer thread from posting further ticks to the Handler.
        cancelTimer();
        if (locationHelper != null) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
        }
    }

    /**
     * Click handling for the retry, edit, like, dislike and close views. Retry and the swipe
     * buttons require a login and show the login prompt otherwise.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_again:
                if (UserManager.getInstance().isLogin()) {
                    // The countdown is stopped by hand here before both overlays are hidden, so
                    // paging is no longer blocked.
                    if (timerTask != null) {
                        timerTask.cancel();
                        timerTask = null;
                    }

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    rl_time.setVisibility(View.INVISIBLE);
                    rl_edit.setVisibility(View.INVISIBLE);
                    // With no cards left, the buttons are hidden and the search spin starts. The
                    // overlay check always passes at this point, because both overlays were just
                    // hidden.
                    if (meetList.isEmpty()) {
                        btn_like.setVisibility(View.INVISIBLE);
                        btn_dislike.setVisibility(View.INVISIBLE);
                        if (searchAnimation == null) {
                            searchAnimation = new SpinAnimation();
                            searchAnimation.setDuration(1000);
                            searchAnimation.setRepeatCount(Animation.INFINITE);
                            searchAnimation.setInterpolator(new LinearInterpolator());
                        }
                        if (rl_edit.getVisibility() != View.VISIBLE && rl_time.getVisibility() != View.VISIBLE) {
                            iv_magnifying_glass.startAnimation(searchAnimation);
                            isSearching = true;
                        }
                    }
                    // From here on, paging and choice reports use the second list, starting again
                    // from its first page.
                    isRetry = true;
                    morePage = 1;
                    loadMoreData();
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.btn_edit:
            case R.id.sdw_edit_data:
                goToEditActivity();
                break;


            // Each swipe button needs a login, at least one card, and a tap that passes
            // isFastDoubleClick.
            case R.id.btn_like:
                if (UserManager.getInstance().isLogin()) {
                    if (mDragCardsView != null && meetList.size() > 0 && !isFastDoubleClick()) {
                        mDragCardsView.swipeLike();
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.btn_dislike:
                if (UserManager.getInstance().isLogin()) {
                    if (mDragCardsView != null && meetList.size() > 0 && !isFastDoubleClick()) {
                        mDragCardsView.swipeDislike();
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.rl_finish:
                onBackPressed();
                break;
        }
    }

    /**
     * The dialog is built once and reused. Its button listeners are reassigned on every call, and
     * OK dismisses before opening the login screen.
     */
    private void showLoginDialog() {
        if (loginDialog == null) {
            loginDialog = new ConfirmDialog(mContext);
        }

        loginDialog.showInfo("想看照片，也先登录一下嘛～", "立即登录", "残忍拒绝");
        loginDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                Intent intent = new Intent(mContext, LoginActivity.class);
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
     * Fetches the retry list by morePage. On success it follows the same steps as loadMeetData,
     * but without a user-id cursor and with the search spin stopped when cards arrive.
     */
    private void loadMoreData() {
        if (meetHelper == null) {
            meetHelper = new ForumApi2<>();
        }

        LogUtil.d(TAG, "getMoreData");
        // No cursor is sent here; paging relies only on morePage.
        meetHelper.loadMyList(morePage, new ResultCallback2<PaiFriendMeetEntity>() {
            @Override
            public void onSuccess(PaiFriendMeetEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (mLoadingView != null && mLoadingView.isShown()) {
                        mLoadingView.showFailed(response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadMeetData();
                            }
                        });
                    }
                } else {

                    if (mLoadingView != null && mLoadingView.isShown()) {
                        mLoadingView.dismissLoadingView();
                    }


                    if (response.getData() != null) {
                        if (response.getData().getMeet_allow() != 0) {
                            //还有数据
                            if (response.getData().getList() != null && response.getData().getList().size() > 0) {
                                // The first retry page replaces any cards still in meetList.
                                if (morePage == 1) {
                                    meetList.clear();
                                }

                                // Cards have arrived, so a spin started by the retry button or the
                                // last card exit is stopped.
                                if (searchAnimation != null && isSearching) {
                                    iv_magnifying_glass.clearAnimation();
                                    isSearching = false;
                                }

                                meetList.addAll(response.getData().getList());
                                adapter.notifyDataSetChanged();

                                btn_like.setVisibility(View.VISIBLE);
                                btn_dislike.setVisibility(View.VISIBLE);

                                // Advanced only when a non-empty page arrived, so an empty page is
                                // requested again next time.
                                morePage++;
                            } else {
                                //没有更多数据了 检测卡片是否刷完了
                                if (meetList.size() == 0) {
                                    btn_like.setVisibility(View.INVISIBLE);
                                    btn_dislike.setVisibility(View.INVISIBLE);
                                }
                            }

                        }

                        // Same overlay rules as the nearby list: an incomplete profile shows the
                        // edit overlay, otherwise have_more 0 starts the countdown from last_time.
                        if (response.getData().getIs_full() == 0) {//资料未完善
                            if (UserManager.getInstance().isLogin()) {
                                rl_edit.setVisibility(View.VISIBLE);
                            } else {
                                rl_edit.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            //没有更多缘分，显示倒计时
                            if (response.getData().getHave_more() == 0) {
                                tv_time.setText(formatTime(response.getData().getLast_time()));
                                rl_time.setVisibility(View.VISIBLE);
                                if (response.getData().getLast_time() > 0) {
                                    countdownSeconds = 0;
                                    cancelTimer();
                                    countdownSeconds = response.getData().getLast_time();
                                    getTimer().schedule(getTask(), 1000, 1000);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                isLoading = false;
            }

            @Override
            public void onAfter() {
                super.onAfter();
                isLoading = true;
            }
        });
    }

    /**
     * Created on the thread that builds the activity, so ticks posted from the Timer thread run on
     * that thread and may touch the views.
     */
    Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Each tick removes one second. For example, 3 shows 00:00:02 after the next
                    // tick. Once the count reaches 0 or below, the text stays at 00:00:00.
                    countdownSeconds = countdownSeconds - 1;
                    if (countdownSeconds > 0) {
                        tv_time.setText(formatTime(countdownSeconds));
                    } else {
                        tv_time.setText("00:00:00");
                    }
                    break;
            }
        }
    };

    /**
     * Built lazily, and rebuilt after cancelTimer clears the field, since a cancelled Timer cannot
     * take new tasks.
     */
    public Timer getTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        return timer;
    }

    /**
     * A fresh task is built whenever the field is null. Its run on the Timer thread only posts
     * message 1, so the Handler does all view work.
     */
    public TimerTask getTask() {
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    countdownHandler.sendMessage(msg);
                }
            };
        }
        return timerTask;
    }

    /**
     * Cancels the task and the timer and clears both fields, so the next getTimer and getTask
     * calls create new ones.
     */
    private void cancelTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Formats a duration by treating it as milliseconds since the epoch. GMT removes any local
     * offset, so 3725 seconds becomes 3,725,000 ms and prints as 01:02:05.
     */
    private String formatTime(int second) {
        if (timeFormat == null) {
            timeFormat = new SimpleDateFormat("HH:mm:ss");
            timeFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        long mCount = second * 1000;

        return timeFormat.format(mCount);
    }

    /**
     * Opens profile editing with type 2, a refresh flag, and SINGLE_TOP, so an edit screen already
     * at the top is reused. Without a login it opens the login screen instead.
     */
    public void goToEditActivity() {
        if (UserManager.getInstance().isLogin()) {
            Intent registerIntent = new Intent(mContext, EditPersonInfoActivity.class);
            registerIntent.putExtra("type", 2);
            registerIntent.putExtra("refresh", true);
            registerIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(registerIntent);
        } else {
            Intent loginIntent = new Intent(mContext, LoginActivity.class);
            startActivity(loginIntent);
        }
    }

    /**
     * Rejects a tap that comes less than 500 ms after the last accepted one. Rejected taps do not
     * move the reference time: taps at 1000, 1300 and 1600 ms are accepted, rejected and accepted,
     * since 1600 is 600 ms after 1000. A zero or negative gap counts as accepted.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    //开启定位
    private void openLocationSettings() {
        // Request code 1 marks this launch for onActivityResult. If no settings screen can be
        // started, the lists reload right away.
        try {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(intent, 1);
        } catch (Exception ex) {
            loadMeetData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Returning from the location settings reloads with whatever location is now available,
        // whatever the result code.
        if (requestCode == 1) {
            loadMeetData();
        }

    }

    @Override
    public void onBackPressed() {
        // When this screen opened its task from a view intent, back goes through backToMain rather
        // than ending the task with nothing below it.
        if (isRootTask) {
            backToMain();
        } else {
            finish();
        }
    }
}
