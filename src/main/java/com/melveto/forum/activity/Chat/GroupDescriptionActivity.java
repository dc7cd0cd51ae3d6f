/*
 * Lets the user edit a group description and hands it back to the caller instead of sending it
 * anywhere. Confirm puts the text into the launching intent under "groupDescription" and finishes
 * with RESULT_OK. A watcher keeps an "n/300" counter current and enables confirm only while the
 * field is non-empty. Back press asks before leaving once an edit has happened, in the same way as
 * the announcement screen.
 */
package com.melveto.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.wedgit.ConfirmDialog;

public class GroupDescriptionActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private Button confirmButton;
    private EditText descriptionEdit;
    private TextView countView;
    private boolean edited;
    private ConfirmDialog exitDialog;
    private String groupId;

    @Override
    protected void init(Bundle bundle) {
        setContentView(R.layout.activity_group_description);
        setSlidrCanBack();
        initViews();

        if(getIntent() != null){
            groupId = getIntent().getStringExtra("groupId");
            String description = getIntent().getStringExtra("description");
            if(!TextUtils.isEmpty(description)){
                descriptionEdit.setText(description);
                // The counter reflects a prefilled description. With no description it keeps
                // whatever the layout shows.
                countView.setText(description.length() + "/300");
            }
        }

        // The listeners are attached after prefilling, so the initial setText does not set edited.
        setListeners();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        confirmButton = (Button) findViewById(R.id.btn_sure);
        descriptionEdit = (EditText) findViewById(R.id.et_group_description);
        countView = (TextView) findViewById(R.id.tv_description_num);
    }

    private void setListeners() {
        initToolbar(toolbar, "群介绍");

        confirmButton.setOnClickListener(this);
        // Confirm starts disabled even when a description was prefilled, so an unchanged
        // description cannot be confirmed. The first change enables it.
        setConfirmEnabled(false);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                edited = true;
                if(s.length() == 0){
                    setConfirmEnabled(false);
                }else{
                    setConfirmEnabled(true);
                }

                // Counts characters of the current text, for example 12 characters shows "12/300".
                // This code only writes the 300 into the label.
                countView.setText(s.toString().length() + "/300");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.btn_sure:
                String description = descriptionEdit.getText().toString();
                if(!TextUtils.isEmpty(description)){
                    // The result reuses the launching intent, so it also carries the original
                    // extras alongside "groupDescription".
                    setResult(RESULT_OK, getIntent().putExtra("groupDescription", description));
                    finish();
                }else{
                    // Reached only when the button is clicked while the field is empty.
                    Toast.makeText(mContext, "请输入群介绍", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void setConfirmEnabled(boolean enable){
        if(enable){
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        }else{
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.6f);
        }
    }

    @Override
    protected void initData() {

    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if(edited){
            // The flag is cleared before asking, so choosing "继续编辑" lets the next back press
            // finish directly unless the text changes again.
            edited = false;
            if(exitDialog == null){
                exitDialog = new ConfirmDialog(mContext);
            }
            exitDialog.showMessage("退出此次编辑？", "继续编辑", "退出");
            exitDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            exitDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            });
        }else{
            finish();
        }
    }

}
