/*
 * Shows a form for a chat room name and an introduction, with back and save handlers for buttons
 * in the layout. init sets the layout first and then finds the views and sets the toolbar title,
 * because the lookups need the inflated layout. save stops with a prompt when the name is empty,
 * and otherwise it only shows a notice and creates nothing.
 */
package com.melveto.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;

public class NewChatRoomActivity extends BaseActivity {

    private Toolbar toolbar;
    private EditText nameEdit;
    private EditText introEdit;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_chat_room);
        setSlidrCanBack();
        initViews();
        initToolbar();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        nameEdit = (EditText) findViewById(R.id.edit_chat_room_name);
        introEdit = (EditText) findViewById(R.id.edit_chat_room_introduction);
    }

    private void initToolbar() {
        setToolbarTitle(toolbar, "创建群组");
    }

    public void back(View view) {
        finish();
    }

    public void save(View view) {

        String name = nameEdit.getText().toString();
        introEdit.getText().toString();

        // TextUtils.isEmpty treats both null and "" as empty. The name is not trimmed, so a name
        // of only spaces passes this check.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(mContext, "请填写群名称", Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(mContext, "只有服务器才能创建群", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initData() {

    }
}
