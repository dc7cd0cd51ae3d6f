/*
 * Lets the user edit a chat group's announcement and then publish it to the server or clear it.
 * The group id and the current text arrive as the intent extras "groupId" and "announcement". A
 * text watcher records that an edit happened and turns the commit button on or off. Commit opens a
 * confirm dialog whose wording depends on whether the text is empty. Confirming calls
 * submitAnnouncement, which on a ret of 0 posts a ContactTag on the application bus, shows a toast
 * and finishes. One ConfirmDialog is shared by commit and back press, and each use installs its
 * own button listeners.
 */
package com.melveto.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.contact.ContactTag;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class GroupAnnouncementEditActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private EditText announcementEdit;
    private TextView commitButton;
    private int groupId;
    /**
     * Original text from the intent. It stays fixed while the user types and is only used to
     * decide whether an empty field may still be committed.
     */
    private String announcement;
    private ConfirmDialog confirmDialog;
    /**
     * Set by any text change, even one that restores the original text. Back press reads it to
     * decide whether to ask before leaving.
     */
    private boolean edited;
    private ForumApi<BaseResultEntity> announcementRequest;

    @Override
    protected void init(Bundle bundle) {
        setContentView(R.layout.activity_group_announcement_edit);
        setSlidrCanBack();
        initViews();

        if(getIntent() != null){
            // A missing extra leaves the group id at 0.
            groupId = getIntent().getIntExtra("groupId", 0);
            announcement = getIntent().getStringExtra("announcement");
            if(!TextUtils.isEmpty(announcement)){
                announcementEdit.setText(announcement);
            }else{
                // With no existing announcement there is nothing to publish or clear, so commit
                // starts disabled until the user types.
                setCommitEnabled(false);
            }
        }

        // The watcher is attached after the field is prefilled, so the initial setText does not
        // mark the screen as edited.
        setListeners();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        announcementEdit = (EditText) findViewById(R.id.et_notice);
        commitButton = (TextView) findViewById(R.id.btn_commit);
    }

    private void setListeners() {
        initToolbar(toolbar, "群公告");

        commitButton.setOnClickListener(this);

        announcementEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;
                // 文本与原公告均为空时，提交按钮不可用
                if(TextUtils.isEmpty(s) && TextUtils.isEmpty(announcement)){
                    setCommitEnabled(false);
                }else{
                    setCommitEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_commit:
                hideKeyboard();
                // The text is sent untrimmed. An empty string means the announcement is cleared.
                final String text = announcementEdit.getText().toString();
                if(confirmDialog == null){
                    confirmDialog = new ConfirmDialog(mContext);
                }

                if(TextUtils.isEmpty(text)){
                    confirmDialog.showMessage("确定要清空群公告？", "确定", "取消");
                }else{
                    confirmDialog.showMessage("该公告会通知全部群成员，是否发布？", "发布", "取消");
                }
                // The listeners are reassigned on every show because onBackPressed installs
                // different actions on the same dialog buttons.
                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitAnnouncement(text);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });

                break;
        }
    }

    private void submitAnnouncement(final String content) {
        // Created on first submit and reused for later submits.
        if (announcementRequest == null) {
            announcementRequest = new ForumApi<>();
        }

        announcementRequest.updateGroupNotice(groupId, content, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Errors go only to the superclass handler, so the screen stays open and the user
                // can commit again.
                super.onError(request, e, id);
            }

            public void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                // A ret of 0 counts as success. Any other value leaves the activity open with no
                // toast from this code.
                if (response.getRet() == 0) {
                    // Bus subscribers receive the group id together with the new text, which is
                    // empty when the announcement was cleared.
                    MyApplication.getBus().post(new ContactTag(groupId, content));

                    if(TextUtils.isEmpty(content)){
                        Toast.makeText(mContext, "清空群公告成功", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(mContext, "发布成功", Toast.LENGTH_SHORT).show();
                    }

                    finish();
                }
            }
        });
    }

    /**
     * Besides disabling the button, a disabled state is shown by dimming it to 60% alpha.
     */
    private void setCommitEnabled(boolean enable){
        if(enable){
            commitButton.setEnabled(true);
            commitButton.setAlpha(1.0f);
        }else{
            commitButton.setEnabled(false);
            commitButton.setAlpha(0.6f);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Routes to onBackPressed so this path gets the same leave confirmation.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();

        if(edited){
            // The flag is cleared before the dialog appears. For example: type, press back, pick
            // "继续编辑", press back again, and the screen finishes without asking unless more text
            // was typed in between.
            edited = false;
            if(confirmDialog == null){
                confirmDialog = new ConfirmDialog(mContext);
            }
            confirmDialog.showMessage("退出此次编辑？", "继续编辑", "退出");
            confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                    finish();
                }
            });
        }else{
            finish();
        }
    }

    /**
     * Uses the announcement field's window token, so the keyboard is hidden whichever view holds
     * focus.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(announcementEdit.getWindowToken(), 0);
        }
    }
}
