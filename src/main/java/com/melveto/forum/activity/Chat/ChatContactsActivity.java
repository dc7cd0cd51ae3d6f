/*
 * Lets the user pick chat contacts, either one at a time to open a share dialog or several at once
 * to return to the caller as a result. The contacts adapter and the search list both get the same
 * handler and post messages to it. The handler keeps selectedList, the adapter's selected marks,
 * the search list's selection and the done button in step. Contacts come from an application-wide
 * cache when it is filled; otherwise a network request fills that cache first and then shows the
 * contacts. The activity registers on the app bus in onInit and unregisters in onDestroy, so a
 * ContactsFinishEvent can close it.
 */
package com.melveto.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.activity.Chat.adapter.ContactsAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.AllContactsEntity;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;
import com.melveto.forum.entity.my.ChatRecentlysEntity;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.event.contact.ContactsFinishEvent;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.IndexableRecyclerView;
import com.melveto.forum.wedgit.SearchRecyclerView;
import com.melveto.forum.wedgit.dialog.ShareChatDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsActivity extends BaseActivity {
    private Toolbar toolbar;
    private IndexableRecyclerView contactsList;
    private SearchRecyclerView searchList;
    private TextView doneText;

    private ShareChatDialog shareDialog;

    /**
     * Read from the "isMultiChoose" extra, false by default; it decides whether the done button
     * shows and whether tapping a contact toggles it or opens the share dialog at once.
     */
    private boolean multiChoose;//是否多选
    /**
     * Comes from the "entity" extra and can be null when the caller sends none; it is handed
     * unchanged to both the adapter and the search list.
     */
    private ArrayList<String> originData;//已选中的数据
    /**
     * The same list instance is passed to ContactsAdapter, and its size drives the done button
     * label; it is what gets returned to the caller.
     */
    private List<ChatRecentlyEntity> selectedList = new ArrayList<>();//新选中的数据

    private ForumApi<ResultContactsEntity> contactsRequest;

    private ContactsAdapter contactsAdapter;

    /**
     * Message codes used by the adapter and search list: 1 re-syncs views, 2 removes by uid, 3
     * toggles or shares an entity, 100 shares one entity, 1000 only hides the keyboard. Built with
     * no Looper argument, so it runs on the thread that created the activity.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Only pushes selectedList to the search list and refreshes the button; it does
                // not change the list itself.
                case 1:
                    ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
                    searchList.setSelectedData(selectedList);
                    updateDoneButton();
                    break;
                case 2://移除
                    ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
                    // The sender must put a String uid in obj; a null uid skips everything,
                    // including the button refresh and search reset.
                    String uid = (String) msg.obj;
                    if(uid != null){
                        for(int i= 0; i<selectedList.size(); i++){
                            // Matching is by uid, and only the first match is removed before the
                            // loop breaks, so the adapter mark and the list entry are dropped
                            // together.
                            if(selectedList.get(i).getUid().equals(uid)){
                                selectedList.remove(i);
                                contactsAdapter.removeSelected(uid);
                                break;
                            }
                        }
                        updateDoneButton();
                        searchList.clearSearch();
                    }
                    break;
                case 3:
                    ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
                    ChatRecentlyEntity entity = (ChatRecentlyEntity) msg.obj;
                    if(entity != null){
                        // Toggle example: with A and B selected, tapping B removes it and the
                        // label becomes "完成(1)"; tapping C then adds it and the label shows
                        // "完成(2)".
                        if(multiChoose){
                            boolean isRemove = false;
                            for(int i= 0; i<selectedList.size(); i++){
                                if(selectedList.get(i).getUid().equals(entity.getUid())){
                                    selectedList.remove(i);
                                    contactsAdapter.removeSelected(entity.getUid());
                                    isRemove = true;
                                    break;
                                }
                            }
                            if(!isRemove){
                                selectedList.add(entity);
                                contactsAdapter.addSelected(entity.getUid());
                            }
                            searchList.setSelectedData(selectedList);
                            updateDoneButton();
                        }else{
                            showShareDialog(entity);
                        }
                    }
                    break;
                case 100://单选分享
                    ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
                    ChatRecentlyEntity singleEntity = (ChatRecentlyEntity) msg.obj;
                    // A null obj is ignored inside showShareDialog, so no dialog appears.
                    showShareDialog(singleEntity);
                    break;
                case 1000:
                    ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
                    break;
            }
        }
    };

    /**
     * With 3 selected the label reads "完成(3)" in color_15bfff; with none it is the bare "完成" in
     * the lighter color_b2ebff.
     */
    private void updateDoneButton(){
        if(selectedList.size() > 0){
            doneText.setText("完成(" + selectedList.size() + ")");
            doneText.setTextColor(getResources().getColor(R.color.color_15bfff));
        }else {
            doneText.setText("完成");
            doneText.setTextColor(getResources().getColor(R.color.color_b2ebff));
        }
    }

    /**
     * Optional share payload from the "shareEntity" extra; it is given to the adapter and to every
     * share dialog, and may be null.
     */
    private ShareEntity shareEntity;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_contacts);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Order matters: initList uses the views found here, and loadContacts may call
        // showContacts, which needs the adapter and search list that initList sets up.
        findViews();
        initList();
        loadContacts();
    }

    @Override
    protected void onViewReady() {

    }

    private void findViews(){
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        contactsList = (IndexableRecyclerView) findViewById(R.id.recyclerView);
        searchList = (SearchRecyclerView) findViewById(R.id.recyclerView_search);
        doneText = (TextView) findViewById(R.id.tv_right_title);
    }

    private void initList(){
        initToolbar(toolbar, "选择联系人");

        if(getIntent() != null) {
            multiChoose = getIntent().getBooleanExtra("isMultiChoose", false);
            originData = getIntent().getStringArrayListExtra("entity");
            shareEntity = (ShareEntity) getIntent().getSerializableExtra("shareEntity");
        }
        if(multiChoose){
            doneText.setVisibility(View.VISIBLE);
        }else {
            doneText.setVisibility(View.GONE);
        }

        // The adapter receives the handler and the live selectedList, so its taps and this
        // activity's handler share one selection.
        contactsAdapter = new ContactsAdapter(this, multiChoose, handler, selectedList, originData, shareEntity);

        contactsList.setAdapter(contactsAdapter);

        searchList.setHandler(handler);
        searchList.setMultiChoose(multiChoose);
        searchList.setOriginData(originData);

        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
                // A tap with nothing selected does nothing. Otherwise selectedList is wrapped in a
                // ChatRecentlysEntity under "entity" on the launching intent and returned with
                // RESULT_OK.
                if(selectedList.size() > 0){
                    setResult(RESULT_OK, getIntent().putExtra("entity", new ChatRecentlysEntity(selectedList)));
                    finish();
                }
            }
        });
    }


    /**
     * Shows the cached contacts at once when present; only an empty cache shows the loading view
     * and hits the network.
     */
    private void loadContacts(){
        if(MyApplication.getInstance().getContactsDataEntity() == null){
            loadingView.showLoadingWithTitle(false);
            requestContacts();
        }else{
            showContacts();
        }
    }

    private void requestContacts(){
        // The request object is created once and reused, including by the retry listeners below.
        if(contactsRequest == null){
            contactsRequest = new ForumApi<>();
        }
        contactsRequest.fetchDefault(new ResultCallback2<ResultContactsEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                try{
                    // The error id is passed as the failure code, and tapping the failed view
                    // starts the whole request again.
                    loadingView.showFailedWithCodeAndTitle(false, id);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestContacts();
                        }
                    });
                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(ResultContactsEntity response) {
                super.onSuccess(response);
                loadingView.hide();
                // Only ret 0 counts as success; the data is cached app-wide, so later visits skip
                // the request. Any other ret shows the failed view with that ret as its code.
                if(response.getRet() == 0){
                    MyApplication.getInstance().setContactsDataEntity(response.getData());
                    showContacts();
                }else{
                    loadingView.showFailedWithCodeAndTitle(false, response.getRet());
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestContacts();
                        }
                    });
                }
            }
        });
    }

    /**
     * Does nothing if the cache is still empty. The fixed entries go to the adapter apart from the
     * indexed list built by the index view.
     */
    private void showContacts(){
        if(MyApplication.getInstance().getContactsDataEntity() != null) {
            List<AllContactsEntity> indexData = contactsList.buildIndexedList(MyApplication.getInstance().getContactsDataEntity());
            contactsAdapter.setContacts(MyApplication.getInstance().getContactsDataEntity().getFixed(), indexData);
            searchList.setChatData(MyApplication.getInstance().getContactsDataEntity());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK and data is handled. The returned entities are
        // appended as they are; no uid comparison against selectedList happens here.
        if(requestCode == 100 && resultCode == RESULT_OK && data != null ){
            ChatRecentlysEntity entity  = (ChatRecentlysEntity) data.getSerializableExtra("entity");
            selectedList.addAll(entity.getList());
            searchList.setSelectedData(selectedList);
            contactsAdapter.setRecentEntities(entity.getList());
            updateDoneButton();
        }
    }

    /**
     * Wraps the single entity in a one-item list; the dialog is created on first use and reused
     * after that.
     */
    private void showShareDialog(ChatRecentlyEntity entity){
        if(entity != null) {
            List<ChatRecentlyEntity> data = new ArrayList<>();
                data.add(entity);
            if(shareDialog == null){
                shareDialog = new ShareChatDialog();
            }
            shareDialog.showShare(getSupportFragmentManager(), data, shareEntity);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * Called through the bus registration in onInit; any posted ContactsFinishEvent closes this
     * screen.
     */
    public void onEvent(ContactsFinishEvent event) {
        finish();
    }
}
