/*
 * Displays a group announcement and its record text, both passed in as intent extras, and shows
 * the edit button only when "is_admin" is 1. Edit opens the editor with the displayed text and the
 * group id. The screen closes when a ContactTag event arrives on the application bus, which is
 * registered in init and unregistered in onDestroy.
 */
package com.melveto.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.d.contact.ContactTag;
import com.melveto.forum.util.RichTextUtils;

//群公告
public class GroupAnnouncementActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView noticeView, editButton;
    private TextView recordView;
    /**
     * Defaults to 0 if the intent has no "groupId" extra, and is forwarded unchanged to the
     * editor.
     */
    private int groupId;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_announcement);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        initViews();
        if (getIntent() != null) {
            groupId = getIntent().getIntExtra("groupId", 0);
            String noticeStr = getIntent().getStringExtra("announcement");
            String noticeAt = getIntent().getStringExtra("noticeAt");
            int isAdmin = getIntent().getIntExtra("is_admin", 0);
            // An empty announcement or record leaves the layout's own text in place.
            if (!TextUtils.isEmpty(noticeStr)) {
                // Links inside the announcement are made clickable in the displayed text.
                noticeView.setText(RichTextUtils.applyLinksOnly(context, noticeView, noticeStr));
            }
            if (!TextUtils.isEmpty(noticeAt)) {
                recordView.setText(noticeAt);
            }
            // Any value other than 1, including the default 0, hides the edit button.
            if (isAdmin == 1) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        }
        initToolbar();
        placeholder();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        editButton = (TextView) findViewById(R.id.btn_edit);
        recordView = (TextView) findViewById(R.id.tv_record);
    }

    private void initToolbar() {
        initToolbar(toolbar, "群公告");
        editButton.setOnClickListener(this);
    }

    @Override
    protected void configure() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_edit:
                Intent intent = new Intent(this, GroupAnnouncementEditActivity.class);
                // The editor gets the text as it is currently displayed, taken from the view
                // instead of the original extra.
                intent.putExtra("announcement", noticeView.getText().toString());
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Not wired in code here; it is reached only if the layout names it as a click handler.
     */
    public void back(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * A ContactTag event on the application bus closes this screen.
     */
    public void onEvent(ContactTag tag) {
        finish();
    }

    private void placeholder() {

    }
}
