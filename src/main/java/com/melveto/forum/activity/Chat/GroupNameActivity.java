/*
 * Edits a group name prefilled from the "groupName" extra, showing its length out of 16 and
 * enabling the confirm button only while the text is non-empty. Confirming returns the name in the
 * "groupName" extra with RESULT_OK, and leaving after an edit first asks through a ConfirmDialog.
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

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private TextView nameCountText;
    private Button confirmButton;

    private Toolbar toolBar;
    private ConfirmDialog exitDialog;
    /**
     * Set by any text change made after initListeners; onBackPressed uses it to decide whether to
     * ask before closing.
     */
    private boolean nameEdited;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_name);
        setSlidrCanBack();
        initViews();
        if (getIntent() != null) {
            String groupName = getIntent().getStringExtra("groupName");
            if (!TextUtils.isEmpty(groupName)) {
                // The prefill runs before initListeners adds the watcher, so it neither marks the
                // name edited nor enables the confirm button.
                nameEdit.setText(groupName);
                // For example, "Team" shows "4/16".
                nameCountText.setText(groupName.length() + "/16");
            }
        }
        initListeners();
    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        nameEdit = (EditText) findViewById(R.id.et_group_name);
        nameCountText = (TextView) findViewById(R.id.tv_name_num);
        confirmButton = (Button) findViewById(R.id.btn_sure);
    }

    private void initListeners() {
        setupToolbar(toolBar, "修改群名称");

        confirmButton.setOnClickListener(this);
        // Confirm starts disabled even with a prefilled name and stays so until the text changes.
        setConfirmEnabled(false);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameEdited = true;
                if (s.length() == 0) {
                    setConfirmEnabled(false);
                } else {
                    setConfirmEnabled(true);
                }
                nameCountText.setText(s.toString().length() + "/16");
            }
        });
        nameEdit.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sure) {
            String name = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(name)) {
                // Returns the launching intent, with the new name added to it, as the result.
                setResult(RESULT_OK, getIntent().putExtra("groupName", name));
                finish();
            } else {
                Toast.makeText(context, "请输入群名称", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Disabled also means dimmed to 60% opacity; enabled restores full opacity.
     */
    private void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setEnabled(true);
            confirmButton.setAlpha(1.0f);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setAlpha(0.6f);
        }
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (nameEdited) {
            // Cleared before the dialog shows, so a second back press closes without asking.
            nameEdited = false;
            if (exitDialog == null) {
                exitDialog = new ConfirmDialog(context);
            }
            exitDialog.show("退出此次编辑？", "继续编辑", "退出");
            // The positive button only dismisses the dialog and keeps editing; the negative one
            // dismisses it and closes the screen.
            exitDialog.getPositiveButton().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                }
            });
            exitDialog.getNegativeButton().setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitDialog.dismiss();
                    finish();
                }
            });
        } else {
            finish();
        }

    }
}
