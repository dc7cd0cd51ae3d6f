/*
 * Shows the signed-in user's chat conversations from the EMClient SDK as a list, newest first, and
 * makes sure a fixed set of system notice conversations exists in it. Connection callbacks, bus
 * events and lifecycle calls post codes to a main-thread handler. The handler routes them to
 * refresh, to scanConversations, or to saveNoticeMessages. scanConversations sets the has-notice
 * flags from the loaded list and then triggers saveNoticeMessages. saveNoticeMessages creates a
 * stored message for each notice whose flag is still false, so the flags must be reset before a
 * rescan.
 */
package com.melveto.forum.fragment.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.contact.ContactState;
import com.melveto.forum.d.contact.RedPacketSentEvent;
import com.melveto.forum.event.ReservedModelSixteen;
import com.melveto.forum.event.ScrollState;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.fragment.chat.adapter.ChatHistoryAdapter;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.ConfirmDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 显示所有会话记录
 */
public class ChatAllHistoryFragment extends BaseFragment {

    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_error_item)
    LinearLayout errorItemContainer;
    @BindView(R.id.tv_connect_errormsg)
    TextView tv_connect_errormsg;
    @BindView(R.id.fragment_Chat)
    RelativeLayout fragment_Chat;

    /**
     * Updated only by connectionListener; onResume refreshes and rescans only while this is true.
     */
    private boolean connected = false;
    /**
     * The has-flags record which notice conversations the last scan found; a false flag makes
     * saveNoticeMessages create that conversation.
     */
    private boolean hasAdminConversation = false;
    private boolean hasCommentNotice = false;
    private boolean hasLikeNotice = false;
    private boolean hasWalletNotice = false;
    private boolean hasTodayHotNotice = false;
    private boolean hasFriendNotice = false;
    private boolean hasAtNotice = false;
    /**
     * Stays true until the first saveNoticeMessages pass ends, or until init finds no login; while
     * true, onResume won't trigger a rescan.
     */
    private boolean firstLoad = true;


    /**
     * Created lazily on the first welcome message and then reused.
     */
    private ForumApi<String> adminSender;

    private LinearLayoutManager layoutManager;
    private  ChatHistoryAdapter conversationAdapter ;
    private static Spannable spannableCache;

    /**
     * Created with the no-argument constructor, so it runs on the thread that built the fragment.
     * That lets SDK connection callbacks and bus events reach views through it. Codes: 1234 sends
     * the admin welcome, 1000 scans, 1001 saves notices and hides the loading view, 0 and 1 handle
     * disconnect and connect, and 1300 refreshes.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1234:
                    sendAdminMessage();
                    break;
                case 1000:
                    scanConversations();
                    break;
                case 1001:
                    saveNoticeMessages();
                    // Ends the loading state shown by handleConnected or onResume before the scan
                    // started.
                    stateLayout.hide();
                    break;
                case 0://断开
                    handleDisconnected();
                    break;
                case 1://连接
                    handleConnected();
                    break;
                case 1300:
                    refresh();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_history;
    }


    @Override
    protected void init() {
        // The loading view stays up until a connect leads through scan and save to code 1001, or
        // until a disconnect hides it.
        stateLayout.showLoadingWithTitle(false);
        initViews();
    }

    /**
     * 扫描会话,确认待处理的会话
     */
    private void scanConversations() {
        LogUtil.d("sendSomeMusrMessage", "执行了sendSomeMusrMessage");
        // Posting defers the scan until after the current handler message, so it reads the adapter
        // list as set by a refresh that ran just before.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (conversationAdapter.getConversations().size() > 0) {
                    LogUtil.d("sendSomeMusrMessage", "conversationList.size()>0");
                    for (int i = 0; i < conversationAdapter.getConversations().size(); i++) {
                        // The empty-string concatenation turns a null user name into the text
                        // "null" instead of failing equals below.
                        String username = "" + conversationAdapter.getConversations().get(i).getLastMessage().getUserName();
                        LogUtil.d("sendSomeMusrMessage", username);
                        // Each match only sets its flag to true. Flags never become false here,
                        // which is why callers reset them before scheduling code 1000.
                        if (username.equals(ScreenUtil.getString(R.string.hxadmin_uid))) {
                            hasAdminConversation = true;
                        }
                        if (username.equals("comment")) {
                            hasCommentNotice = true;
                        }
                        if (username.equals("like")) {
                            hasLikeNotice = true;
                        }
                        if (username.equals("qianfan_wallet_notice")) {
                            hasWalletNotice = true;
                        }
                        if (username.equals("qianfan_daily_topic")) {
                            hasTodayHotNotice = true;
                        }
                        if (username.equals("qianfan_make_friend")) {
                            hasFriendNotice = true;
                        }
                        if (username.equals("qianfan_at")) {
                            hasAtNotice = true;
                        }
                    }

                } else {
                    LogUtil.d("sendSomeMusrMessage", "conversationList.size()==0");
                    hasAdminConversation = false;
                    hasCommentNotice = false;
                    hasLikeNotice = false;
                    hasWalletNotice = false;
                    hasTodayHotNotice = false;
                    hasAtNotice = false;
                }
                // Chains into saveNoticeMessages so it sees the flags just computed.
                handler.sendEmptyMessage(1001);
            }
        });

    }

    /**
     * 保存通知消息
     */
    private void saveNoticeMessages() {

        try {
            LogUtil.d("sendEmptyHXMessage", "执行了sendEmptyHXMessage");
            if (UserManager.getInstance().isLogin()) {
                // The admin welcome is sent over the network only when no admin messages exist
                // locally either. The flag is set afterwards so a later pass in the same session
                // skips the check.
                if (!hasAdminConversation) {
                    if (!hasAdminMessages()) {
                        LogUtil.d("sendEmptyHXMessage", "hasKeFu");
                        sendAdminMessage();
                    }
                    hasAdminConversation = true;
                }
                if (!hasFriendNotice) {
                    LogUtil.d("sendEmptyHXMessage", "hasFriend");
                    // saveMessage stores the locally built message, which creates the conversation
                    // if it is missing, so the notice entry appears on the next refresh.
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("qianfan_make_friend", "交友通知", "http://image.forum.example/notice_gold_pocket.png", "点击查看你的交友通知哦", false));
                }

                if (!hasCommentNotice) {
                    LogUtil.d("sendEmptyHXMessage", "hasReply");
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("comment", "评论通知", "http://pic.forum.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的评论哦", false));
                }
                if (!hasLikeNotice) {
                    LogUtil.d("sendEmptyHXMessage", "hasLike");
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("like", "点赞通知", "http://pic.forum.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的赞哦", false));
                }
                if (!hasWalletNotice) {
                    LogUtil.d("sendEmptyHXMessage", "hasGold");
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("qianfan_wallet_notice", "钱包通知", "http://image.forum.example/notice_gold_pocket.png", "点击查看记录", false));
                }
                // A resource flag can hide the daily-topic entry. When hidden, an existing
                // conversation for it is deleted instead of created.
                if (!ScreenUtil.getBoolean(R.bool.hide_message_list_today_hot)) {
                    if (!hasTodayHotNotice) {
                        LogUtil.d("sendEmptyHXMessage", "hasTodayHot");
                        EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("qianfan_daily_topic", ScreenUtil.getString(R.string.today_hot_name), "http://image.forum.example/notice_gold_pocket.png", "点击查看最新热点", false));
                    }
                } else {
                    if (hasTodayHotNotice) {
                        EMClient.getInstance().chatManager().deleteConversation("qianfan_daily_topic", false);
                    }
                }
                if (!hasAtNotice) {
                    LogUtil.d("sendEmptyHXMessage", "hasAtme");
                    EMClient.getInstance().chatManager().saveMessage(createNoticeMessage("qianfan_at", "@人通知", "http://image.forum.example/notice_gold_pocket.png", "点击查看@你的通知", false));
                }
            } else {
                LogUtil.d("sendEmptyHXMessage", "未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even when the user is logged out or an exception was caught, so onResume can rescan
        // from now on.
        firstLoad = false;

    }

    /**
     * 创建一个通知消息
     *
     * @param from          通知环信id
     * @param fromName      通知用户昵称
     * @param fromHeadImg   通知用户头像
     * @param content       通知消息
     * @param hasUnreadView 是否标记为未读
     * @return 创建失败时为null
     */
    private EMMessage createNoticeMessage(String from, String fromName, String fromHeadImg, String content, boolean hasUnreadView) {
        try {
            // Built as a received message so it shows as coming from the notice id and addressed
            // to the current user.
            EMMessage noticeMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            EMTextMessageBody body;
            // An empty or null content still gets a one-space body, so the message always has a
            // text body.
            if (StringUtils.isEmpty(content)) {
                body = new EMTextMessageBody(" ");
            } else {
                body = new EMTextMessageBody("" + content);
            }
            noticeMessage.addBody(body);
            noticeMessage.setFrom(from);
            noticeMessage.setUnread(hasUnreadView);
            // The empty-string prefix stores any null profile value as the text "null" rather than
            // passing null to setAttribute.
            noticeMessage.setAttribute("from", "" + fromName);
            noticeMessage.setAttribute("fheadimg", "" + fromHeadImg);
            noticeMessage.setAttribute("theadimg", "" + UserManager.getInstance().getFaceUrl());
            noticeMessage.setAttribute("to", "" + UserManager.getInstance().getUsername2());
            noticeMessage.setAttribute("followed", 1);
            noticeMessage.setTo("" + UserManager.getInstance().getUid2());
            // Stamped with the current time, so the new notice sorts to the top when
            // loadConversations orders by last-message time.
            noticeMessage.setMsgTime(System.currentTimeMillis());
            return noticeMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a conflict disconnect is remembered across recreation, under the key "isConflict".
        if (conflict) {
            outState.putBoolean("isConflict", true);
        }
    }

    private void initViews() {
        try {
            this.swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Waits one second before reloading and then stops the spinner, so the pull
                    // gesture shows the indicator briefly.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            });
            // Bus registration and the connection listener below are both undone in onDestroy.
            MyApplication.getBus().register(this);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
            recyclerView.setItemAnimator(itemAnimator);
            conversationAdapter = new ChatHistoryAdapter(context);
            recyclerView.setAdapter(conversationAdapter);
            // Without a login the list is hidden and firstLoad is cleared here, because no notice
            // pass will run to clear it.
            if (UserManager.getInstance().isLogin()) {
                conversationAdapter.setConversations(loadConversations());
                swiperefreshlayout.setVisibility(View.VISIBLE);
            } else{
                swiperefreshlayout.setVisibility(View.GONE);
                firstLoad = false;
            }
            EMClient.getInstance().addConnectionListener(connectionListener);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Mirrors onHiddenChanged; onResume does nothing while the fragment is hidden.
     */
    protected boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        // A conflict disconnect suppresses refreshing when the fragment is shown again.
        if (!hidden && !conflict) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(getClass().getSimpleName(), "onResume");
        if (!hidden) {
            if (connected) {
                refresh();
                if (!firstLoad) {
                    LogUtil.d("sendEmptyHXMessage", "onResume");
                    // Two items or fewer suggests notice conversations are missing. For example,
                    // after a user deletes most entries and returns, the flags are reset and a
                    // scan runs one second later to recreate them.
                    if (conversationAdapter.getItemCount() <= 2) {
                        if (UserManager.getInstance().isLogin()) {
                            hasAdminConversation = false;
                            hasCommentNotice = false;
                            hasLikeNotice = false;
                            hasWalletNotice = false;
                            hasTodayHotNotice = false;
                            hasAtNotice = false;
                            stateLayout.showLoadingWithTitle(false);
                            handler.sendEmptyMessageDelayed(1000, 1000);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        EMClient.getInstance().removeConnectionListener(connectionListener);
    }

    public boolean hasAdminMessages() {
        // A stored admin uid of 0 means none is set, so the id falls back to the hxadmin_uid
        // string resource.
        int adminUid = BaseSettingManager.getInstance().getAdminUid();
        String id;
        if (adminUid == 0) {
            id = ScreenUtil.getString(R.string.hxadmin_uid);
        } else {
            id = String.valueOf(adminUid);
        }
        // The final true asks the SDK to create the conversation if it doesn't exist, so
        // getAllMessages can be read without a null check on the conversation.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(id, EMConversation.EMConversationType.Chat, true);
        List<EMMessage> messageList = conversation.getAllMessages();
        int messageCount = messageList != null ? messageList.size() : 0;
        // Loaded messages answer at once. Otherwise, when the database holds more than memory, up
        // to ten are pulled in.
        if (messageCount > 0) {
            return true;
        } else if (messageCount < conversation.getAllMsgCount()) {
            if (messageCount < 10) {
                String from = null;
                EMMessage eMMessage = messageList != null && messageList.size() > 0 ? messageList.get(0) : null;
                if (eMMessage != null) {
                    //load 10 messages from db
                    from = eMMessage.getMsgId();
                }
                // This branch runs only with zero messages in memory, so from stays null and count
                // is 10. For example, a database count of 3 loads those 3, and the method returns
                // true.
                int count = 10 - messageCount;
                //load more message from db
                conversation.loadMoreMsgFromDB(from, count);
            }
        }
        return conversation.getAllMsgCount() > 0;
    }

    /**
     * get conversations
     */
    protected List<EMConversation> loadConversations() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holds the map's lock while walking its values, so the walk doesn't interleave with other
        // code that locks the same map.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no loaded messages are dropped; each kept one is paired with
                // its last message's time for sorting.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A sort failure is only logged; the list is then returned in whatever order it reached.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 根据最后一条消息的时间排序
     *
     * @param conversationList 待排序的会话及其最后消息时间
     */
    private void sortConversations(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                // Sorts newest first. For times 100 and 200 the pair with 200 comes first, and
                // equal times keep their relative order because the sort is stable.
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * Set when the disconnect error is in the listed code set, and read by onHiddenChanged and
     * onSaveInstanceState.
     */
    protected boolean conflict;

    protected EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onDisconnected(int error) {
            connected = false;
            // Errors in this set set conflict and post nothing to the handler, so the list views
            // are left as they were. Every other error posts code 0.
            if (error == 207 || error == 206 || error == 305
                    || error == 216 || error == 217) {
                conflict = true;
                LogUtil.d("onDisconnected", "error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT");
            } else {
                handler.sendEmptyMessage(0);
                LogUtil.d("sendEmptyHXMessage", "onDisconnected");
            }
        }

        ;

        @Override
        public void onConnected() {
            // The flag is set before posting, so an onResume running after this sees the
            // connection even before handleConnected runs.
            connected = true;
            handler.sendEmptyMessage(1);
            LogUtil.d("sendEmptyHXMessage", "onConnected");
        }

        ;
    };

    protected void handleDisconnected() {
        try {
            LogUtil.d("onConnectionDisconnected", "执行了onConnectionDisconnected");
            if (!UserManager.getInstance().isLogin()) {
                // The list is hidden only for a logged-out user; a logged-in user keeps the stale
                // list after a drop.
                if (swiperefreshlayout != null) swiperefreshlayout.setVisibility(View.GONE);
            }
            stateLayout.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ;

    protected void handleConnected() {
        try {
            // Refreshes at once, then queues a scan. The scan's chained code 1001 hides this
            // loading view again.
            stateLayout.showLoadingWithTitle(false);
            errorItemContainer.setVisibility(View.GONE);
            swiperefreshlayout.setVisibility(View.VISIBLE);
            refresh();
            handler.sendEmptyMessage(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d("onStop", "onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("onPause", "onPause");
    }

    /**
     * 刷新回话列表
     */
    public void refresh() {
        try {
            // Does nothing when logged out, or before initViews has created the adapter, since
            // onHiddenChanged can call this early.
            if (UserManager.getInstance().isLogin()) {
                LogUtil.d("ChatAllHistoryFragment", "执行了refresh");
                if (conversationAdapter != null) {
                    List<EMConversation> conversationList = loadConversations();
                    conversationAdapter.setConversations(conversationList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void sendAdminMessage() {
        // No welcome is sent when the current user is the admin.
        if (UserManager.getInstance().getUid2() == BaseSettingManager.getInstance().getAdminUid()) {
            return;
        }
        if (adminSender == null) {
            adminSender = new ForumApi<>();
        }
        String message = ScreenUtil.getString(R.string.hxadmin_message);
        // Replaces a fixed forum name in the template text with this app's name before sending.
        message = message.replace("示例论坛", getResources().getString(R.string.app_name));
        adminSender.sendMessage("" + ScreenUtil.getString(R.string.hxadmin_uid), "" + ScreenUtil.getString(R.string.hxadmin_name), "" + ScreenUtil.getString(R.string.hxadmin_image), "" + UserManager.getInstance().getUid2(), "" + UserManager.getInstance().getFaceUrl(), "" + UserManager.getInstance().getUsername2(), message, new ResultCallback2<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
            }
        });
    }

    /**
     * 退出登录后事件
     */
    public void onEventMainThread(ReservedModelSixteen event) {
        LogUtil.d("onEventMainThread", "收到了LoginOutEvent");
        // Logout empties the list at once without reloading from the SDK.
        conversationAdapter.clearConversations();
    }

    /**
     * 创建群组后弹出审核提示
     */
    public void onEvent(ContactState state) {
        // The review prompt is shown only for an event that is enabled and has a count of zero.
        if (state.isEnabled() && state.getCount() == 0) {
            final ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.showInfo("你创建的群已提交后台审核，请耐心等待", "确定");
            dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 刷新会话列表
     */
    public void onEvent(RedPacketSentEvent event) {
        // Routed through handler code 1300 so the refresh runs on the handler's thread whatever
        // thread posted the event.
        handler.sendEmptyMessage(1300);
    }

    /**
     * 重新检查并补全通知会话
     */
    public void onEvent(ScrollState event) {
        // Resets every has-flag that scanConversations can set, so the delayed scan rebuilds all
        // of them from the current list.
        hasAdminConversation = false;
        hasCommentNotice = false;
        hasLikeNotice = false;
        hasWalletNotice = false;
        hasTodayHotNotice = false;
        hasAtNotice = false;
        handler.sendEmptyMessageDelayed(1000, 1000);
    }

    /**
     * 来自聊天页的事件，刷新会话列表
     */
    public void onEvent(ShareInfo chatShare) {
        if (chatShare == null) return;
        // Only events whose share URL equals the chat activity's simple class name cause a reload.
        if (chatShare.getShareUrl().equals(ChatActivity.class.getSimpleName())) {
            refresh();
        }
    }

    /**
     * 滑动至会话记录顶部
     */
    @Override
    public void scrollToTop() {
        if (null != recyclerView) {
            // When the first visible row is past 20, the list jumps to row 20 first, so the smooth
            // scroll to the top covers at most 20 rows.
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (null != swiperefreshlayout) {
                // Skipped while a refresh is already showing, so repeated taps don't queue extra
                // reloads.
                if (!swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(true); //这行代码能让刷新栏一开始就拉下来状态
                    // 调用刷新逻辑
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 1000);
                }

            }

        }
    }

}
