/*
 * Reads the group id and the owner's question from the intent, then sends the user's trimmed
 * answer with that id through ForumApi.reportGroup. The send button is disabled while the request
 * is out and enabled again on either callback. A ret of 0 closes the screen; any other ret shows
 * the server's text and keeps the screen open for another try.
 */
package com.melveto.forum.activity.Chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.request.ForumApi;

/**
 * Asks to join a group that checks its members ("add_gid"): the owner's question ("add_tips")
 * and the user's answer, which goes to the owner for the check.
 */
public class ApplyAddGroupActivity extends BaseActivity {

    private int gid;
    private EditText reasonInput;
    private Button applyButton;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_add_group);
        // Without an "add_gid" extra the id defaults to 0 and is sent as it is.
        gid = getIntent().getIntExtra("add_gid", 0);
        ((TextView) findViewById(R.id.tv_tips)).setText("" + getIntent().getStringExtra("add_tips"));
        reasonInput = (EditText) findViewById(R.id.et_reason);
        applyButton = (Button) findViewById(R.id.btn_apply);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    private void apply() {
        String reason = reasonInput.getText().toString().trim();
        // An answer of only spaces trims to empty, stops here with a toast asking for the
        // verification text, and sends nothing.
        if (TextUtils.isEmpty(reason)) {
            Toast.makeText(this, "请填写验证信息", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabling first keeps repeat taps from sending the same request again while one is
        // pending.
        applyButton.setEnabled(false);
        new ForumApi<BaseResultEntity>().reportGroup(gid, reason, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                super.onSuccess(response);
                applyButton.setEnabled(true);
                if (response.getRet() == 0) {
                    Toast.makeText(ApplyAddGroupActivity.this, "申请已发送，请等待群主审核", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The "" + turns a null text into the string "null" rather than throwing.
                    Toast.makeText(ApplyAddGroupActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int code) {
                super.onError(request, e, code);
                applyButton.setEnabled(true);
            }
        });
    }
}
