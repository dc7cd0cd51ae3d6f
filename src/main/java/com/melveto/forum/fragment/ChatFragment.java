/*
 * Shows the chat tab: a toolbar with the user's avatar and a settings button above a two-page
 * pager, plus a login overlay that shows while nobody is logged in. prepareView registers the
 * fragment on the app bus, wires the click handlers and builds the pager. onResume attaches a
 * chat-message listener that onStop removes again. Each received, command or recalled message
 * refreshes the history through the pager adapter on the UI thread. The settings popup is built
 * once and then reused; its create-group entry asks the server whether a group may be created and,
 * on ret 0 with data, opens the new-group screen with the returned counts.
 */
package com.melveto.forum.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.GroupsActivity;
import com.melveto.forum.activity.Chat.NewGroupActivity;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.Setting.ManagerAccountActivity;
import com.melveto.forum.activity.Setting.SettingEMChatActivity;
import com.melveto.forum.activity.photo.CaptureActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.entity.chat.GroupCanCreateEntity;
import com.melveto.forum.fragment.chat.adapter.ChatPagerAdapter;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.PermissionUtils;
import com.melveto.forum.util.AppPrefs;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 聊天页面
 */
public class ChatFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * These views are assigned by ChatFragment_ViewBinding and set back to null by its unbind.
     * That is why code that can run late checks them for null.
     */
    @BindView(R.id.fragment_Chat)
    RelativeLayout fragment_Chat;
    @BindView(R.id.ll_nologin)
    LinearLayout ll_nologin;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.psts_tab)
    PagerSlidingTabStrip psts_tab;
    @BindView(R.id.btn_gologin)
    Button btn_gologin;
    @BindView(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @BindView(R.id.imv_chat_setting)
    ImageView imvChatSetting;
    @BindView(R.id.viewPager)
    ViewPager viewPager;


    /**
     * Created in setupTabs, so it is null until prepareView has run. refreshChatList, hasUnread
     * and refreshCurrentPage test it for that reason.
     */
    ChatPagerAdapter pagerAdapter;

    /**
     * Built lazily by the first showSettingPopup call and reused after that. If either of these
     * two fields is null, the whole popup is rebuilt.
     */
    private PopupWindow settingPopup;
    private View settingPopupView = null;
    /**
     * Created on the first create-group click and reused. The success and error callbacks of the
     * group request both dismiss it.
     */
    private ProgressDialog loadingDialog;


    /**
     * Created on first use and kept, so repeated create-group clicks reuse one request object.
     */
    private ForumApi<GroupCanCreateEntity> groupCreateRequest;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void refresh() {

    }

    @Override
    protected void prepareView() {
        // Registers this fragment for the bus events handled by the two onEventMainThread methods.
        MyApplication.getBus().register(this);
        // Removes the toolbar's default start and end insets, so its content sits flush with the
        // edges.
        tool_bar.setContentInsetsAbsolute(0, 0);
        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);

            }
        });
        if (UserManager.getInstance().isLogin()) {
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainTabActivity) getActivity()).showshawdon();
            }
        });
        sdv_icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only logged-in users reach account management. Returning true consumes the long
                // press, so the plain click handler does not also fire.
                if (UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, ManagerAccountActivity.class);
                    context.startActivity(intent);
                }
                return true;
            }
        });

        setupTabs();

        //解决 这个view 点击时间 穿透下面的布局
        ll_nologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });

        imvChatSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings popup needs a logged-in user; anyone else is sent to the login
                // screen instead.
                if (UserManager.getInstance().isLogin()) {
                    showSettingPopup();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void setupTabs() {

        int Color_bule = getResources().getColor(R.color.color_top_title);
        int opacity70 = 178;
        // Unselected tab text uses the title colour at alpha 178, about 70% of 255. The masks and
        // shifts extract red, green and blue; for example, 0xFF3366CC becomes argb(178, 0x33,
        // 0x66, 0xCC).
        psts_tab.setUnselectTextColor(Color.argb(opacity70, (Color_bule & 0x00ff0000) >> 16, (Color_bule & 0x0000ff00) >> 8, (Color_bule & 0x000000ff)));


        // The order here fixes the page indexes used throughout this class: 0 is the contacts page
        // and 1 is the messages page.
        String[] tabTitles = {"通讯录", "消息"};
        pagerAdapter = new ChatPagerAdapter(getChildFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        psts_tab.setViewPager(viewPager);
        // Opens on the messages page. canGoBack and goBack treat index 1 as this tab's home page.
        viewPager.setCurrentItem(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                handlePageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void handlePageSelected(int position) {
    }


    private void updateIcon() {
        if (UserManager.getInstance().isLogin()) {
            if (sdv_icon == null) {
                LogUtil.d("ChatFragment_setIcon", "setIcon is null");
            } else {
                LogUtil.d("ChatFragment_setIcon", "setIcon not null");
                try {
                    String url = UserManager.getInstance().getAvatar();
                    // Prefixing an empty string turns a null avatar into the text null, so
                    // Uri.parse never receives null.
                    ImageUtil.loadImage(sdv_icon, Uri.parse("" + url));
                    sdv_icon.setColorFilter(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ll_nologin != null)
                ll_nologin.setVisibility(View.GONE);
        } else {
            try {
                if (sdv_icon != null) {
                    String uriString =
                            "res://" +
                                    getActivity().getPackageName() +
                                    "/2131493244";
                    ImageUtil.loadImage(sdv_icon, Uri.parse(uriString));
                    sdv_icon.setColorFilter(ContextCompat.getColor(context, R.color.color_top_icon_tint));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onStop, so history refreshes only arrive while the fragment is
        // started.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);

        updateIcon();
        // Re-syncs the overlay on every resume, because the login state may have changed on
        // another screen.
        if (ll_nologin != null) {
            if (UserManager.getInstance().isLogin()) {
                ll_nologin.setVisibility(View.GONE);
            } else {
                ll_nologin.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Callbacks may arrive off the UI thread, so each refresh is posted with runOnUiThread. The
     * getActivity null check drops events while the fragment is detached.
     */
    EMMessageListener messageListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        refreshChatList();
                    }
                });

        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        refreshChatList();
                    }
                });
        }

        // Read, delivered and changed events do not refresh the list; only received, command and
        // recalled messages do.
        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        refreshChatList();
                    }
                });
        }
    };

    public void refreshChatList() {
        // Does nothing before setupTabs has created the adapter.
        if (pagerAdapter != null)
            pagerAdapter.refreshHistory();
    }

    /** Back from the contacts page leads to the messages page, where the tab opens. */
    public boolean canGoBack() {
        return viewPager != null && viewPager.getCurrentItem() != 1;
    }

    /**
     * Returns to the messages page. viewPager is not null-checked here, so call this only after
     * canGoBack has returned true.
     */
    public void goBack() {
        viewPager.setCurrentItem(1);
    }

    /**
     * Precondition: prepareView has already built pagerAdapter, since it is used without a null
     * check.
     */
    public void reloadAdapter() {
        pagerAdapter.refreshContacts();
    }

    public boolean hasUnread() {
        // Reports the adapter's pending contacts, and false while no adapter exists yet.
        if (pagerAdapter != null)
            return pagerAdapter.hasPendingContacts();
        else return false;
    }

    /**
     * Both bus events only re-sync the login overlay with the current login state.
     */
    public void onEventMainThread(ScrollState event) {
        if (UserManager.getInstance().isLogin()) {
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(ReservedModelSixteen event) {
        if (UserManager.getInstance().isLogin()) {
            ll_nologin.setVisibility(View.GONE);
        } else {
            ll_nologin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onVisible() {

    }

    @Override
    public void refreshCurrentPage() {
        // Refreshes whichever page is showing, 0 for contacts or 1 for messages. Any exception is
        // printed and swallowed, so a failed refresh does not reach the caller.
        try {
            if (pagerAdapter != null)
                if (viewPager != null)
                    pagerAdapter.refreshPage(viewPager.getCurrentItem());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View view) {

    }

    /**
     * 设置弹窗
     */
    private void showSettingPopup() {
        // Views and listeners are set up only on the first call; later calls just dim the window
        // and show the existing popup again.
        if (settingPopup == null || settingPopupView == null) {
            settingPopupView = getLayoutInflater().inflate(R.layout.popup_chat_setting, null);
            LinearLayout lCreateGroup = (LinearLayout) settingPopupView.findViewById(R.id.ll_create_group);
            LinearLayout lScan = (LinearLayout) settingPopupView.findViewById(R.id.ll_scan);
            LinearLayout lGroupChat = (LinearLayout) settingPopupView.findViewById(R.id.ll_chat_group);
            LinearLayout lChatSetting = (LinearLayout) settingPopupView.findViewById(R.id.ll_chat_setting);
            settingPopup = new PopupWindow(settingPopupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            settingPopup.setAnimationStyle(R.style.popup_window_fade);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it. Focusable lets the popup take key events such as back.
            settingPopup.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent));
            settingPopup.setFocusable(true);
            settingPopup.setTouchable(true);
            settingPopup.setOutsideTouchable(true);
            settingPopup.update();
            //设置 窗口为消失  屏幕 背景的透明度
            settingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                }
            });
            //是否开启用户群组的创建
            if (BaseSettingManager.getInstance().loadBaseSetting().getChat_group_create() == 1) {
                lCreateGroup.setVisibility(View.VISIBLE);
            } else {
                lCreateGroup.setVisibility(View.GONE);
            }
            lCreateGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (loadingDialog == null) {
                        loadingDialog = new ProgressDialog(context);
                    }

                    // The popup closes before the dialog shows and the request starts. The dialog
                    // stays up until the request's success or error callback.
                    loadingDialog.setMessage("正在加载中");
                    settingPopup.dismiss();
                    loadingDialog.show();
                    requestGroupCreate();
                }
            });

            lScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When the check returns true, the scanner opens at once. When it returns
                    // false, the scanner can still open later from onRequestPermissionsResult
                    // after a grant with code 125. The popup closes either way.
                    if (PermissionUtils.checkCameraPermission(getContext(), ChatFragment.this)) {
                        openScanner();
                    }
                    settingPopup.dismiss();
                }
            });
            lGroupChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GroupsActivity.class);
                    startActivity(intent);
                    settingPopup.dismiss();
                }
            });
            lChatSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, SettingEMChatActivity.class);
                    startActivity(intent);
                    settingPopup.dismiss();
                }
            });
        }
        // Dims the window to 70% before showing. The dismiss listener restores 1.0, so every way
        // of dismissing the popup also undoes the dim.
        setWindowAlpha(0.7f);
        settingPopup.showAsDropDown(imvChatSetting);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with onResume. Dismissing an open popup here also fires its dismiss listener,
        // which restores the window alpha.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called both when this page is shown and when it is hidden, so either change closes an
        // open popup.
        if (settingPopup != null && settingPopup.isShowing()) {
            settingPopup.dismiss();
        }
    }

    /**
     * 设置窗口变暗
     */
    private void setWindowAlpha(float alpha) {
        // The alpha applies to the whole activity window, not just this fragment's views.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 是否可以创建群聊
     */
    private void requestGroupCreate() {
        if (groupCreateRequest == null) {
            groupCreateRequest = new ForumApi<GroupCanCreateEntity>();
        }
        groupCreateRequest.getTopList(new ResultCallback2<GroupCanCreateEntity>() {
            @Override
            public void onSuccess(GroupCanCreateEntity arg0) {
                handleGroupCanCreate(arg0);
            }

            @Override
            public void onError(Request request, Exception exception, int i) {
                super.onError(request, exception, i);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            public void handleGroupCanCreate(GroupCanCreateEntity entity) {
                // The dialog closes before ret is checked, so it closes for every server reply. A
                // non-zero ret opens nothing here.
                super.onSuccess(entity);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                //正常返回是 ret=0
                if (entity.getRet() == 0) {
                    if (entity.getData() != null) {
                        // Clears any value stored under tempGroupAvatar before the new-group
                        // screen opens.
                        AppPrefs.getInstance().saveString("tempGroupAvatar", "");
                        Intent intent = new Intent(context, NewGroupActivity.class);
                        // Passes the server's limit, max and now values on to the new-group screen
                        // as intent extras.
                        intent.putExtra("limit", entity.getData().getLimit());
                        intent.putExtra("max", entity.getData().getMax());
                        intent.putExtra("now", entity.getData().getNow());
                        startActivity(intent);
                    } else {
                        Toast.makeText(context, "服务器数据解析异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 打开扫码框
     */
    private void openScanner() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        // Opens the capture screen with type 0 in its intent extras.
        intent.putExtra("type", 0);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 125 is handled; other codes just reach super. An empty grantResults,
        // as when the request is cancelled, counts as a denial.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanner();
            } else {
                Toast.makeText(getActivity(), "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
