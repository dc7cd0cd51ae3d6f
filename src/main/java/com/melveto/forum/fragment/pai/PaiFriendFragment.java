/*
 * Hosts a three-tab pager of nearby users and runs a one-shot location lookup whose result feeds a
 * nearby-notice request that controls a tip banner. init builds the tabs, styles the toolbar by
 * whether the fragment sits inside the main tab screen or in its own activity, registers the
 * location listener and calls requestLocation. requestLocation first shows a disclaimer or checks
 * permission. It then either reuses the location cached in LocationService or starts the service;
 * the listener stops the service after one fix and calls uploadLocation. Event-bus events,
 * permission results and the return from system location settings all lead back into
 * requestLocation.
 */
package com.melveto.forum.fragment.pai;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.My.EditPersonInfoActivity;
import com.melveto.forum.activity.Pai.PaiFriendMeetActivity;
import com.melveto.forum.activity.Pai.adapter.PaiFriendPagerAdapter;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.NoticeEntity;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.redpacket.CountHolder;
import com.melveto.forum.redpacket.EmptyPayloadD;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.service.LocationService;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.ConfigManager;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.dialog.DisclaimerDialog;
import com.squareup.okhttp.Request;
import zhy.com.highlight.HighLight;
import zhy.com.highlight.shape.CircleLightShape;

/**
 * 寻觅
 */
public class PaiFriendFragment extends BaseFragment2 implements View.OnClickListener {

    private static final String TAG = "PaiFriendFragment";
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.sdw_edit_data)
    ImageView sdw_edit_data;                       //编辑按钮

    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    /**
     * The three titles map one-to-one onto the pager's pages; the first is a literal and the other
     * two come from string resources.
     */
    private String[] tabTitles = new String[]{"推荐", ScreenUtil.getString(R.string.sex_two_god), ScreenUtil.getString(R.string.sex_one_god)};
    private PaiFriendPagerAdapter pagerAdapter;
    /**
     * Index of the selected page, kept up to date by onPageSelected and used by onPauseFragment
     * and onResumeFragment to reload or refresh only that page.
     */
    private int currentPage = 0;
    private boolean pageIdle = true;
    private boolean fromPaiFragment;//是否从寻觅页进入，是的话显示编辑引导
    private RelativeLayout tipsLayout;
    private TextView tipsText;
    private ImageView meetIcon;
    /**
     * Set from the "isFromAppContext" argument; only the finish button reads it, to decide whether
     * to relaunch MainTabActivity.
     */
    private boolean fromAppContext = false;
    private SimpleDraweeView iconView;
    private LocationService locationService;
    /**
     * True between onStop and the next onStart, so onStart re-registers the listener only after
     * onStop has actually removed it, and the first start after init does not register it twice.
     */
    private boolean locationListenerDetached = false;
    /**
     * Created on the first upload and reused for every later nearby request.
     */
    private ForumApi2<NoticeEntity> noticeRequest;
    private DisclaimerDialog disclaimerDialog;

    /**
     * Kept so onDestroy can remove the guide overlay if it is still showing.
     */
    private HighLight highlightGuide;

    /**
     * init reads the booleans "IsFromPaiFragment", "isFromAppContext" and "isFromActivity" and the
     * int "from" from these arguments; a null bundle leaves them all false or 0.
     */
    public static PaiFriendFragment newInstance(Bundle extras) {
        final PaiFriendFragment paiFriendFragment = new PaiFriendFragment();
        paiFriendFragment.setArguments(extras);
        return paiFriendFragment;
    }

    @Override
    protected void init() {

        // Must run first: these four views are looked up by hand rather than bound by annotation,
        // and the steps below and the location path use them.
        bindViews();
        MyApplication.getBus().register(this);
        tool_bar.setContentInsetsAbsolute(0, 0);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs never recreates
        // a child fragment.
        viewpager.setOffscreenPageLimit(3);
        pagerAdapter = new PaiFriendPagerAdapter(getChildFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewpager);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int pos) {
                currentPage = pos;
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                // 2 is ViewPager.SCROLL_STATE_SETTLING; idle and dragging both count as idle.
                if (state == 2) {
                    pageIdle = false;
                } else {
                    pageIdle = true;
                }
            }
        });

        boolean isFromActivity = false;
        int from = 0;
        if (getArguments() != null) {
            fromPaiFragment = getArguments().getBoolean("IsFromPaiFragment", false);
            fromAppContext = getArguments().getBoolean("isFromAppContext", false);//是否是提升页面过来的
            from = getArguments().getInt("from", 0);
            isFromActivity = getArguments().getBoolean("isFromActivity", false);
        }
        // Embedded in the main tab screen: show the avatar, which opens a panel on
        // MainTabActivity, and hide the finish button. When opened as a standalone activity it is
        // the other way round.
        if (!isFromActivity) {
            iconView.setVisibility(View.VISIBLE);
            rl_finish.setVisibility(View.GONE);
            iconView.setOnClickListener(this);
            tool_bar.setBackgroundResource(R.color.color_top);
            String faceUrl;
            if (UserManager.getInstance().isLogin()) {
                iconView.setColorFilter(null);
                faceUrl = UserManager.getInstance().getFaceUrl();
                // faceUrl is concatenated with "" so that Uri.parse always receives a string, even
                // when the stored value is null.
                ImageUtil.loadImage(iconView, Uri.parse("" + faceUrl));
            } else {
                // Logged out: show a bundled drawable addressed by its numeric resource id, tinted
                // with the top-bar icon color.
                String uriStr = "res://" + getActivity().getPackageName() + "/2131493244";
                iconView.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                ImageUtil.loadImage(iconView, Uri.parse(uriStr));
            }
            // AppConstants.theme is parsed as an int; a non-numeric value is logged and leaves
            // index at 0, which takes the white-text branch.
            int index = 0;
            String themeIndex = AppConstants.theme;
            try {
                index = Integer.parseInt(themeIndex);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            int colorSelectStrip, color;
            int iconTint = -1;
            // For theme 6 the reassignments end with selected text and indicator in blue100,
            // unselected text in blue50, and the edit icon tinted blue100.
            if (index == 6) {
                colorSelectStrip = getResources().getColor(R.color.blue100);
                color = getResources().getColor(R.color.blue100);
                int selectColor = getResources().getColor(R.color.blue50);
                colorSelectStrip = color;
                color = colorSelectStrip;
                colorSelectStrip = selectColor;
                iconTint = color;
            } else if (index < 6) {
                colorSelectStrip = getResources().getColor(R.color.white50);
                color = Color.WHITE;
            } else {
                // Themes above 6: the selected color is color_top_title, and the unselected color
                // is the same RGB at alpha 127, about half opacity.
                color = getResources().getColor(R.color.color_top_title);
                int selectColor = getResources().getColor(R.color.color_top_title);

                int alpha = 127;
                int red = Color.red(selectColor);
                int green = Color.green(selectColor);
                int blue = Color.blue(selectColor);
                colorSelectStrip = Color.argb(alpha, red, green, blue);

                iconTint = ContextCompat.getColor(context, R.color.color_top_icon_tint);
            }
            tabLayout.setSelectedTabIndicatorColor(color);
            // setTabTextColors takes the normal color first and the selected color second.
            tabLayout.setTabTextColors(colorSelectStrip, color);


            sdw_edit_data.setColorFilter(iconTint);
        } else {
            iconView.setVisibility(View.GONE);
            rl_finish.setVisibility(View.VISIBLE);
            rl_finish.setOnClickListener(this);
        }
        sdw_edit_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditProfile();
            }
        });

        // The service is shared through the Application, so this fragment adds its own listener
        // here and removes it in onStop.
        locationService = ((MyApplication) getActivity().getApplication()).locationService;
        locationService.registerListener(locationListener);
        // A "from" of 0 uses the default client option and 1 uses the service's other option; any
        // other value keeps whatever option the service already has.
        if (from == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (from == 1) {
            locationService.setLocationOption(locationService.getOption());
        }

        // Runs straight away on creation; a fresh fix, if one is needed, arrives later through
        // locationListener.
        requestLocation();

        meetIcon.setOnClickListener(this);
    }

    private void bindViews() {
        tipsLayout = (RelativeLayout) getRootView().findViewById(R.id.rl_tips);
        tipsText = (TextView) getRootView().findViewById(R.id.tv_tips);
        meetIcon = (ImageView) getRootView().findViewById(R.id.iv_meet);
        iconView = (SimpleDraweeView) getRootView().findViewById(R.id.sdv_icon);
    }

    /**
     * Shows the edit-button guide once. It fires on the first layout pass after onResume adds it,
     * and because it removes itself at the end it runs at most once per registration.
     */
    private ViewTreeObserver.OnGlobalLayoutListener guideLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            LogUtil.debug("paiFriendActivity onGlobalLayoutListener");
            // Checked again at layout time; clearing the preference right after showing keeps the
            // guide from appearing on later visits.
            if (AppPrefs.getInstance().isPaiFriend()) {
                highlightGuide = new HighLight(context).anchor(getRootView().findViewById(R.id.activity_pai_friend))
                        .addHighLight(R.id.sdw_edit_data, R.layout.highlight_pai_friend, new HighLight.OnPosCallback() {
                    @Override
                    public void getPos(float offsetX, float offsetY, RectF rectF, HighLight.MarginInfo infoLayout) {
                        // Places the guide layout 30dp from the right and 35dp below the top of
                        // the highlighted edit button's bounds.
                        infoLayout.rightMargin = ScreenUtil.dp2px(context, 30.0F);
                        infoLayout.topMargin = rectF.top + ScreenUtil.dp2px(context, 35.0F);
                    }
                }, new CircleLightShape());
                highlightGuide.show();
                AppPrefs.getInstance().setPaiFriend(false);
            }
            // Removed even when no guide is shown, so later layout passes do nothing.
            sdw_edit_data.getViewTreeObserver().removeGlobalOnLayoutListener(guideLayoutListener);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The guide is queued only when the fragment was opened from the Pai page and the one-time
        // preference is still set.
        if (AppPrefs.getInstance().isPaiFriend() && fromPaiFragment) {
            sdw_edit_data.getViewTreeObserver().addOnGlobalLayoutListener(guideLayoutListener);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-registers only after onStop has detached the listener; on the first start, init has
        // already registered it.
        if (locationListenerDetached && locationService != null) {
            locationService.registerListener(locationListener);
            locationListenerDetached = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop pairs with the register in init(); onStart attaches the listener again after a
        // stop/restart.
        locationService.unregisterListener(locationListener);
        locationListenerDetached = true;
        // Also halts any lookup in progress; requestLocation starts the service again when a fix
        // is needed.
        locationService.stop();
    }

    /**
     * Handles each fix. It ignores null and server-error results and stops the service so that
     * each start yields a single fix. It then uploads the coordinates, or empty strings when there
     * is no usable longitude.
     */
    private BDAbstractLocationListener locationListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }

            if (location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            //Receive Location
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nlocType : ");// 定位类型
            sb.append(location.getLocType());
            sb.append("\nlocType description : ");// *****对应的定位类型说明*****
            sb.append(location.getLocTypeDescription());
            sb.append("\nlatitude : ");// 纬度
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");// 经度
            sb.append(location.getLongitude());
            sb.append("\nradius : ");// 半径
            sb.append(location.getRadius());
            sb.append("\nCountryCode : ");// 国家码
            sb.append(location.getCountryCode());
            sb.append("\nCountry : ");// 国家名称
            sb.append(location.getCountry());
            sb.append("\ncitycode : ");// 城市编码
            sb.append(location.getCityCode());
            sb.append("\ncity : ");// 城市
            sb.append(location.getCity());
            sb.append("\nDistrict : ");// 区
            sb.append(location.getDistrict());
            sb.append("\nStreet : ");// 街道
            sb.append(location.getStreet());
            sb.append("\naddr : ");// 地址信息
            sb.append(location.getAddrStr());
            sb.append("\nUserIndoorState: ");// *****返回用户室内外判断结果*****
            sb.append(location.getUserIndoorState());
            sb.append("\nDirection(not all devices have value): ");
            sb.append(location.getDirection());// 方向
            sb.append("\nlocationdescribe: ");
            sb.append(location.getLocationDescribe());// 位置语义化信息
            sb.append("\nPoi: ");// POI信息
            if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
                for (int i = 0; i < location.getPoiList().size(); i++) {
                    Poi poi = (Poi) location.getPoiList().get(i);
                    sb.append(poi.getName() + ";");
                }
            }
            if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());// 速度 单位：km/h
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());// 卫星数目
                sb.append("\nheight : ");
                sb.append(location.getAltitude());// 海拔高度 单位：米
                sb.append("\ngps status : ");
                sb.append(location.getGpsAccuracyStatus());// *****gps质量判断*****
                sb.append("\ndescribe : ");
                sb.append("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                if (location.hasAltitude()) {// *****如果有海拔高度*****
                    sb.append("\nheight : ");
                    sb.append(location.getAltitude());// 单位：米
                }
                sb.append("\noperationers : ");// 运营商信息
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
            // Stopping after the first usable callback keeps the service from polling on;
            // requestLocation calls start again when a new fix is wanted.
            if (locationService != null) {
                locationService.stop();
            }
            // A longitude of Double.MIN_VALUE or 0 counts as no fix; in that case the nearby
            // request still goes out, with empty coordinates.
            if (location.getLongitude() != Double.MIN_VALUE && location.getLongitude() != 0) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("latitude==>");
                sb2.append(location.getLatitude());
                sb2.append("\nlongitude==>");
                sb2.append(location.getLongitude());
                Log.e("GPS", sb2.toString());
                String lo = "" + location.getLongitude();
                String la = "" + location.getLatitude();
                // Longitude is passed first, matching uploadLocation's (lo, la) order.
                uploadLocation(lo, la);
                // Caches the fix so the next requestLocation uploads it directly instead of
                // starting the service.
                locationService.setLocation(location);
            } else {
                uploadLocation("", "");
            }
        }
    };

    /**
     * 显示免责声明
     */
    private void showDisclaimer() {
        // Created once and reused; the OK listener is attached again on every show.
        if (disclaimerDialog == null) {
            disclaimerDialog = new DisclaimerDialog(context);
        }
        disclaimerDialog.showDisclaimer("免责声明", getResources().getString(R.string.pai_friend_alert), "我知道了");
        disclaimerDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disclaimerDialog.dismiss();
                // Cleared before the permission check, so later requestLocation calls skip the
                // disclaimer even if permission is refused.
                AppPrefs.getInstance().setShowFriendAlert(false);
                String la;
                String lo;
                // Same lookup as the permission branch of requestLocation; it runs only after the
                // user accepts the disclaimer.
                if (PermissionUtils.checkGpsPermission(context, PaiFriendFragment.this)) {
                    try {
                        if (locationService != null) {
                            if (locationService.hasLocation() && locationService.getLocation() != null) {
                                la = String.valueOf(locationService.getLocation().getLatitude());
                                lo = String.valueOf(locationService.getLocation().getLongitude());
                                uploadLocation(lo, la);
                            } else {
                                locationService.start();
                            }
                        }
                    } catch (Exception e) {
                        uploadLocation("", "");
                    }
                }
            }
        });
    }

    /**
     * 开始定位
     */
    private void requestLocation() {
        // The disclaimer takes precedence: until the user accepts it once, location is requested
        // only from its OK button.
        if (AppPrefs.getInstance().isShowFriendAlert()) {
            showDisclaimer();
        } else if (PermissionUtils.checkGpsPermission(context, this)) {
            try {
                if (locationService != null) {
                    // A cached fix is uploaded at once; otherwise start() leads to
                    // locationListener, which uploads when the fix arrives.
                    if (locationService.hasLocation() && locationService.getLocation() != null) {
                        String la = String.valueOf(locationService.getLocation().getLatitude());
                        String lo = String.valueOf(locationService.getLocation().getLongitude());
                        uploadLocation(lo, la);
                    } else {
                        locationService.start();
                    }
                }
            } catch (Exception e) {
                // Any exception during the lookup still sends the nearby request, with empty
                // coordinates.
                uploadLocation("", "");
            }
        }
    }

    /**
     * 和服务器交互，拿到数据后, 做UI处理
     */
    private void uploadLocation(String lo, String la) {
        if (null == noticeRequest) {
            noticeRequest = new ForumApi2<>();
        }
        noticeRequest.loadNearby(lo, la,new ResultCallback2<NoticeEntity>() {
            @Override
            public void onSuccess(NoticeEntity notice) {
                super.onSuccess(notice);
                // A nonzero ret hides the banner and ignores the data.
                if (notice.getRet() != 0) {
                    tipsLayout.setVisibility(View.GONE);
                    return;
                }
                if (notice.getData() != null) {
                    // The banner is hidden when number is 0, txt is empty or the user has
                    // dismissed tips, except for number 2, which always shows. For example, number
                    // 2 with tips dismissed and an empty txt shows the banner with empty text.
                    if (notice.getData().getNumber() == 0 || TextUtils.isEmpty(notice.getData().getTxt()) || !AppPrefs.getInstance().isFriendTips()) {
                        if (notice.getData().getNumber() != 2) {
                            tipsLayout.setVisibility(View.GONE);
                            return;
                        }
                        tipsLayout.setVisibility(View.VISIBLE);
                    }
                    //根据服务器传过来的number来决定要不要显示删除
                    ImageView delete = (ImageView) tipsLayout.findViewById(R.id.iv_delete);
                    // Number 2 hides the delete button, so that tip cannot be dismissed; every
                    // other number shows it.
                    if (notice.getData().getNumber() == 2) {
                        delete.setVisibility(View.GONE);
                    } else {
                        delete.setVisibility(View.VISIBLE);
                    }
                    tipsLayout.setVisibility(View.VISIBLE);
                    tipsText.setText(notice.getData().getTxt());
                    tipsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 1 and 2 open the profile editor, 3 opens the system location
                            // settings, and any other number does nothing.
                            switch (notice.getData().getNumber()) {
                                case 1:
                                case 2:
                                    openEditProfile();
                                    break;
                                case 3:
                                    openLocationSettings();
                                    break;
                            }
                        }
                    });
                    delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Persists the dismissal, so later responses hide the banner for every
                            // number except 2.
                            AppPrefs.getInstance().setFriendTips(false);
                            tipsLayout.setVisibility(View.GONE);
                        }
                    });
                } else {
                    tipsLayout.setVisibility(View.GONE);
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
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 124 is handled here; other codes get only the super call.
        if (requestCode == 124) {
            // An empty grantResults counts as refused; a refusal still sends the nearby request,
            // without coordinates.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocation();
            } else {
                //权限被拒绝
                uploadLocation("", "");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the return from openLocationSettings; the lookup is retried whatever the
        // result code.
        if (requestCode == 1) {
            requestLocation();
        }
    }

    /**
     * Bus event that selects a tab: a count of 1 or 2 switches to that page, and other counts are
     * ignored.
     */
    public void onEvent(CountHolder countHolder) {
        switch (countHolder.getCount()) {
            case 1:
                viewpager.setCurrentItem(1);
                break;
            case 2:
                viewpager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Reloads the avatar from the stored face URL when the avatar is visible, then repeats the
     * location lookup.
     */
    public void onEvent(ScrollState scrollState) {
        if (iconView.getVisibility() == View.VISIBLE) {
            iconView.setColorFilter(null);
            String faceUrl = UserManager.getInstance().getFaceUrl();
            ImageUtil.loadImage(iconView, Uri.parse("" + faceUrl));
        }
        requestLocation();
    }

    /**
     * Only repeats the location lookup.
     */
    public void onEvent(EmptyPayloadD payloadD) {
        requestLocation();
    }

    /**
     * Resets a visible avatar to the tinted bundled drawable, setting it through both ImageUtil
     * and setImageURI, then repeats the lookup.
     */
    public void onEventMainThread(ReservedModelSixteen reservedModel) {
        if (iconView.getVisibility() == View.VISIBLE) {
            String phonePayloadUri = "res://" + getActivity().getPackageName() + "/2131493244";
            iconView.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
            ImageUtil.loadImage(iconView, Uri.parse(phonePayloadUri));
            iconView.setImageURI(Uri.parse(phonePayloadUri));
        }
        requestLocation();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pai_friend;
    }

    @Override
    public void onDataReady() {

    }

    /**
     * 跳转至系统的定位设置界面
     */
    private void openLocationSettings() {
        // If starting the settings screen throws, the lookup is retried straight away instead of
        // waiting for onActivityResult.
        try {
            Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivityForResult(gpsIntent, 1);
        } catch (Exception e) {
            requestLocation();
        }
    }

    /**
     * 打开拍友编辑资料页
     */
    public void openEditProfile() {
        // Logged-out users go to login instead. The editor gets type 2 and refresh true, and
        // SINGLE_TOP reuses an instance already at the top.
        if (UserManager.getInstance().isLogin()) {
            Intent intent = new Intent(context, EditPersonInfoActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("refresh", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            startActivity(new Intent(context, LoginActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_meet://遇见拍友
                startActivity(new Intent(context, PaiFriendMeetActivity.class));
                break;
            case R.id.sdv_icon:
                ((MainTabActivity) getActivity()).showshawdon();
                break;
            case R.id.rl_finish:
                //此处进行判断，如果是由提升页引流过来的，直接跳转到首页。不做回退
                if (fromAppContext && ConfigManager.getInstance().getActivityCount() == 1) {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    getActivity().finish();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // A failure while removing the guide is only logged, so unregistering from the bus still
        // runs.
        try {
            if (highlightGuide != null) {
                highlightGuide.remove();
                highlightGuide = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the register call in init.
        MyApplication.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void releaseExtras() {

    }

    @Override
    public void onPauseFragment() {
        // Both hooks act only on currentPage, reloading it on pause and refreshing it on resume,
        // and do nothing before the adapter exists.
        if (null != pagerAdapter)
            pagerAdapter.reloadPage(currentPage);
    }

    @Override
    public void onResumeFragment() {
        if (null != pagerAdapter)
            pagerAdapter.refreshPage(currentPage);
    }
}
