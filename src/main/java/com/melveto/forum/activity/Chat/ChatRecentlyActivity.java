/*
 * Lets the user pick one or more recent chats, either one-to-one or group, and send the shared
 * item from the launching intent to them. On start it builds rows from the chat SDK's local
 * conversations, newest first. It hands those rows to both the adapter and the search view, then
 * refreshes contacts and groups from the server. The selection lives in recentlyList, which the
 * adapter, the search view and the handler's numbered messages all work on. In single mode a tap
 * opens the share dialog for that one chat. In multi mode taps toggle the selection and the right
 * title sends to everyone selected. A shared item that is only a remote image is downloaded first,
 * and the screen closes if the download fails.
 */
package com.melveto.forum.activity.Chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.activity.Chat.adapter.RecentChatAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.contact.ContactsPlaceholder;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.chat.MyGroupEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;
import com.melveto.forum.entity.my.ChatRecentlysEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.SearchRecyclerView;
import com.melveto.forum.wedgit.dialog.ShareChatDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

//发送消息------在线聊天记录
public class ChatRecentlyActivity extends BaseActivity implements View.OnClickListener {

  private Toolbar toolbar;
  private RecyclerView recyclerView;
  private TextView rightTitle, finishView, titleView;
  private RecentChatAdapter adapter;
  private SearchRecyclerView searchRecyclerView;
  private LinearLayoutManager layoutManager;
  private ForumApi<ResultContactsEntity> contactsLoader;
  private ForumApi<MyGroupEntity> groupLoader;
  //已选中的聊天
  private List<ChatRecentlyEntity> recentlyList = new ArrayList<>();
  /**
   * Read from the "entity" extra; getData and the share dialogs use it without a null check, so
   * the launching intent must supply it.
   */
  private ShareEntity shareEntity;
  private ShareChatDialog shareDialog;
  /**
   * Created on the first image download and reused afterwards.
   */
  private ProgressDialog progressDialog;

  /**
   * Order matters: views must be bound before initRecent wires the adapter, and the adapter must
   * exist before getData pushes rows into it.
   */
  @Override
  protected void init(Bundle savedInstanceState) {
    setContentView(R.layout.activity_chat_recently);
    setSlidrCanBack();
    // Paired with the unregister in onDestroy; while registered, onEvent can close the screen.
    MyApplication.getBus().register(this);
    initViews();
    initRecent();
    getData();
  }

  private void initViews() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    rightTitle = (TextView) findViewById(R.id.tv_right_title);
    finishView = (TextView) findViewById(R.id.tv_finish);
    titleView = (TextView) findViewById(R.id.tv_title);
    searchRecyclerView = (SearchRecyclerView) findViewById(R.id.recyclerView_search);
  }

  private void initRecent() {
    initToolbar(toolbar, "");
    titleView.setText("选择一个聊天");
    if (getIntent() != null) {
      //传送过来的分享信息
      shareEntity = (ShareEntity) getIntent().getSerializableExtra("entity");
    }
    // The handler field is already built here because field initializers run before init, so the
    // adapter can post messages to it.
    adapter = new RecentChatAdapter(this, handler, recentlyList, shareEntity);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
    // The search view posts to the same handler, so its taps go through the same selection logic
    // as the adapter's.
    searchRecyclerView.setHandler(handler);
    rightTitle.setOnClickListener(this);
    finishView.setOnClickListener(this);
  }

  @Override
  protected void configure() {

  }

  //数据列表
  public void getData() {
    //加载最近聊天会话
    List<ChatRecentlyEntity> tempList = loadRecentConversations();
    // The one tempList instance feeds both the main list and the local search.
    adapter.setRecentList(tempList);
    searchRecyclerView.setRecentlyData(tempList);
    //加载联系人信息数据
    searchRecyclerView.setChatData(MyApplication.getInstance().getContactsDataEntity());
    //加载群ids
    searchRecyclerView.setGroupData(MyApplication.getInstance().getGroupEntityList());
    //加载联系人信息数据
    loadContacts();
    //群组列表
    loadGroups();
    //下载显示发送图片
    if ((TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(
        shareEntity.getContent())) && !TextUtils.isEmpty(shareEntity.getImageUrl())
        && shareEntity.getImageUrl().startsWith("http")
        || (shareEntity.getShareType() == 2 && shareEntity.getImageUrl().startsWith("http"))) {
      if (progressDialog == null) {
        progressDialog = new ProgressDialog(context);
      }
      progressDialog.setMessage("正在下载图片");
      progressDialog.setCanceledOnTouchOutside(false);//设置不能取消
      progressDialog.show();
      //开始下载
      MediaFileUtils.loadImageFile(shareEntity.getImageUrl(), handler);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_right_title://多选 发送
        ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
        // The first tap switches to multi mode; once in multi mode the same button sends.
        if (!adapter.isMultiChoose()) {
          titleView.setText("选择多个聊天");
          rightTitle.setText("发送");
          finishView.setText("取消");
          // The pale colour marks "nothing selected yet"; refreshSendButton brightens it once a
          // chat is picked.
          rightTitle.setTextColor(getResources().getColor(R.color.color_b2ebff));
          adapter.toggleMultiChoose();
          searchRecyclerView.setMultiChoose(adapter.isMultiChoose());
        } else {
          //显示发送弹窗
          showShareDialog();
        }
        break;
      case R.id.tv_finish://取消 单选 关闭页面
        ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
        // The label doubles as the mode flag: "关闭" means single mode, so the screen closes; any
        // other label means multi mode is cancelled and the labels return to single mode.
        if (finishView.getText().toString().equals("关闭")) {
          onBackPressed();
        } else {
          titleView.setText("选择一个聊天");
          rightTitle.setText("多选");
          rightTitle.setTextColor(getResources().getColor(R.color.color_666666));
          finishView.setText("关闭");
          adapter.toggleMultiChoose();
          searchRecyclerView.setMultiChoose(adapter.isMultiChoose());
        }
        break;
      default:
        break;
    }
  }

  private void showShareDialog() {
    // Sending with an empty selection does nothing.
    if (recentlyList.size() > 0) {
      if (shareDialog == null) {
        shareDialog = new ShareChatDialog();
      }
      shareDialog.showShare(getSupportFragmentManager(), recentlyList, shareEntity);
    }
  }

  //操作
  Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // Codes 1–3 and 1000 come from the list and search views, 100 is a single-chat share, and
      // 101/102 report the image download.
      switch (msg.what) {
        case 1://加载本地搜索数据
          ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
          // Re-syncs the search view's selection with recentlyList after a local search.
          searchRecyclerView.setSelectedData(recentlyList);
          refreshSendButton();
          break;
        case 2://选择为多选 取消
          String id = (String) msg.obj;
          // A null id is ignored, and only the first entry with a matching uid is removed.
          if (id != null) {
            for (int x = 0; x < recentlyList.size(); x++) {
              if (recentlyList.get(x).getUid().equals(id)) {
                recentlyList.remove(x);
                adapter.removeSelected(id);
                break;
              }
            }
            refreshSendButton();
            searchRecyclerView.refreshSelected();
          }
          break;
        case 3://选择为多选 添加
          ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
          ChatRecentlyEntity chatRecentlyEntity = (ChatRecentlyEntity) msg.obj;
          if (chatRecentlyEntity != null) {
            // In multi mode a tap toggles: a uid already present is removed, otherwise it is
            // added. For example, [A] tapped on A gives [], and [A] tapped on B gives [A, B].
            if (adapter.isMultiChoose()) {
              boolean isAlreadyAdd = false;
              for (int x = 0; x < recentlyList.size(); x++) {
                if (recentlyList.get(x).getUid().equals(chatRecentlyEntity.getUid())) {
                  recentlyList.remove(x);
                  adapter.removeSelected(chatRecentlyEntity.getUid());
                  isAlreadyAdd = true;
                  break;
                }
              }
              if (!isAlreadyAdd) {
                recentlyList.add(chatRecentlyEntity);
                adapter.addSelected(chatRecentlyEntity.getUid());
              }
              searchRecyclerView.setSelectedData(recentlyList);
              refreshSendButton();
            } else {//非多选----一对一选择聊天发送
              shareOne(chatRecentlyEntity);
            }
          }
          break;
        case 100://单选分享
          ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
          shareOne((ChatRecentlyEntity) msg.obj);
          break;
        case 101://下载图片完成
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          // The string returned by the download replaces the image URL, so later shares carry it
          // instead of the remote address.
          shareEntity.setImageUrl((String) msg.obj);
          break;
        case 102://下载图片失败
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          Toast.makeText(context, "图片保存失败,请稍后再试", Toast.LENGTH_SHORT).show();
          // Sharing cannot go ahead without the image, so the screen closes.
          finish();
          break;
        case 1000:
          ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
          break;
      }
    }
  };

  //一对一选择聊天发送
  private void shareOne(ChatRecentlyEntity entity) {
    if (entity != null) {
      // Wrapping the chat in a one-element list lets single and multi sends use the same dialog
      // call.
      List<ChatRecentlyEntity> list = new ArrayList<>();
      list.add(entity);
      if (shareDialog == null) {
        shareDialog = new ShareChatDialog();
      }
      shareDialog.showShare(getSupportFragmentManager(), list, shareEntity);
    }
  }

  private void refreshSendButton() {
    if (recentlyList.size() > 0) {
      // For example, three selections show "发送(3)" in the brighter colour; an empty list goes back
      // to the pale "发送".
      rightTitle.setText("发送(" + recentlyList.size() + ")");
      rightTitle.setTextColor(getResources().getColor(R.color.color_15bfff));
    } else {
      rightTitle.setText("发送");
      rightTitle.setTextColor(getResources().getColor(R.color.color_b2ebff));
    }
  }

  private void loadContacts() {
    // Created lazily and reused across calls.
    if (contactsLoader == null) {
      contactsLoader = new ForumApi<>();
    }
    contactsLoader.fetchDefault(new ResultCallback2<ResultContactsEntity>() {

      @Override
      public void onSuccess(ResultContactsEntity response) {
        super.onSuccess(response);
        // Only ret 0 with data counts as success; the data is cached on the application so the
        // next opening can show it immediately.
        if (response.getRet() == 0) {
          // 成功
          if (response.getData() != null) {
            MyApplication.getInstance().setContactsDataEntity(response.getData());
            searchRecyclerView.setChatData(response.getData());
          }
        }
      }
    });
  }


  private void loadGroups() {
    if (groupLoader == null) {
      groupLoader = new ForumApi<>();
    }
    groupLoader.fetchAllItems(new ResultCallback2<MyGroupEntity>() {

      @Override
      public void onSuccess(MyGroupEntity response) {
        super.onSuccess(response);
        if (response.getRet() == 0) {
          // 成功
          if (response.getData() != null && response.getData().getList() != null) {
            MyApplication.getInstance().setGroupEntityList(response.getData().getList());
            // Reads back the list it has just stored on the application, so the search view gets
            // the same instance as the cache.
            searchRecyclerView.setGroupData(MyApplication.getInstance().getGroupEntityList());
          }
        }
      }
    });
  }

  protected List<ChatRecentlyEntity> loadRecentConversations() {
    Map<String, EMConversation> tmpConversations;
    tmpConversations = EMClient.getInstance().chatManager().getAllConversations();
    List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
    // Holds the map's lock while iterating, so other code that synchronizes on the same map cannot
    // change it mid-loop.
    synchronized (tmpConversations) {
      for (EMConversation conversation : tmpConversations.values()) {
        // Empty conversations have no last message, so they are skipped instead of being given a
        // sort time.
        if (conversation.getAllMessages().size() != 0) {
          // Each last-message time is captured once here, so the comparator does not query the
          // conversation again.
          sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
        }
      }
    }
    // If sorting throws, the error is only logged and rows keep the map's iteration order.
    try {
      sortByTime(sortList);
    } catch (Exception e) {
      e.printStackTrace();
    }
    List<ChatRecentlyEntity> conversationList = new ArrayList<>();
    for (Pair<Long, EMConversation> sortItem : sortList) {
      // Drops conversations whose last message comes from one of the listed reserved sender
      // accounts, leaving only real chats.
      if (sortItem.second != null && sortItem.second.getLastMessage() != null && !sortItem.second
          .getLastMessage().getFrom()
          .equals("system")
          && !sortItem.second.getLastMessage().getFrom()
          .equals("notice")
          && !sortItem.second.getLastMessage().getFrom()
          .equals("nearby")
          && !sortItem.second
          .getLastMessage().getFrom().equals("like")
          && !sortItem.second.getLastMessage().getFrom()
          .equals("comment")
          && !sortItem.second
          .getLastMessage().getFrom().equals("qianfan_daily_topic")
          && !sortItem.second.getLastMessage().getFrom()
          .equals("qianfan_make_friend")
          && !sortItem.second
          .getLastMessage().getFrom().equals("qianfan_wallet_notice")
          && !sortItem.second.getLastMessage().getFrom().equals("qianfan_at")
          && !sortItem.second.getLastMessage().getFrom()
          .equals("qianfan_group_notice")) {
        EMMessage message = sortItem.second.getLastMessage();
        String uid = "";
        String uname = "";
        String uimg = "";
        // Stays 0 for one-to-one chats; any chat type other than GroupChat or Chat gives a row
        // with empty uid, name and image.
        int isGroup = 0;
        // The group name comes from the locally known group if there is one, otherwise from the
        // message's "groupname" attribute, and otherwise falls back to "群组".
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {//群聊
          isGroup = 1;
          uid = sortItem.second.conversationId();
          EMGroup group = EMClient.getInstance().groupManager().getGroup(uid);
          if (group != null) {
            uname += group.getGroupName();
          } else {
            if (!TextUtils.isEmpty(message.getStringAttribute("groupname", ""))) {
              uname += message.getStringAttribute("groupname", "");
            } else {
              uname += "群组";
            }
          }
          uimg = message.getStringAttribute("groupimage", "");
        } else if (message.getChatType() == EMMessage.ChatType.Chat) {//单聊
          uid = message.getFrom();
          // If the current user sent the last message, the peer is the recipient, read from the
          // "to" and "theadimg" attributes. For example, user 42 writing to 7 gives uid "7".
          // Otherwise the peer is the sender, read from "from" and "fheadimg".
          if (uid.equals("" + UserManager.getInstance().getUid2())) {
            //自己发送的
            uname = message.getStringAttribute("to", "");
            uimg = message.getStringAttribute("theadimg", "");
            uid = message.getTo();
          } else {
            //收到的消息
            uname = message.getStringAttribute("from", "");
            uimg = message.getStringAttribute("fheadimg", "");
          }
        }
        ChatRecentlyEntity entity = new ChatRecentlyEntity(uid, uname, uimg, isGroup);
        conversationList.add(entity);
      }
    }
    return conversationList;
  }

  private void sortByTime(List<Pair<Long, EMConversation>> list) {
    // Sorts newest first: times 100, 300, 200 come out as 300, 200, 100, and equal times compare
    // as 0.
    Collections.sort(list, new Comparator<Pair<Long, EMConversation>>() {
      @Override
      public int compare(Pair<Long, EMConversation> con1,
          Pair<Long, EMConversation> con2) {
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

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 100 returns a ChatRecentlysEntity whose list is appended to the selection and
    // mirrored into the adapter and search view.
    if ((requestCode == 100) && (resultCode == Activity.RESULT_OK) && (data != null)) {
      ChatRecentlysEntity entity = (ChatRecentlysEntity) data.getSerializableExtra("entity");
      recentlyList.addAll(entity.getList());
      searchRecyclerView.setSelectedData(recentlyList);
      adapter.restoreSelected(entity.getList());
      refreshSendButton();
    }
  }

  @Override
  public void onBackPressed() {
    // Closes directly instead of running the base class's back handling.
    finish();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    MyApplication.getBus().unregister(this);
  }

  /**
   * Called through the application bus registered in init; a ContactsPlaceholder event closes this
   * screen.
   */
  public void onEvent(ContactsPlaceholder tag) {
    finish();
  }
}
