/*
 * Collects a free-text reason for reporting something and submits it through MiscApi, along with
 * five integer identifiers read from the launching Intent. initView must run first: it binds the
 * views, creates the API object and copies the extras into fields that submitReport later sends
 * unchanged. While the request is in flight, the callback disables the close control, and it
 * closes the screen when the server answers with ret 0. Back press, the close control and a
 * successful submit all go through finish, which hides the soft keyboard first.
 */
package com.melveto.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.R;
import com.melveto.forum.request.MiscApi;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.util.StringUtils;
import com.squareup.okhttp.Request;

public class ReportActivity extends BaseActivity {

    /**
     * Intent extra keys that a caller uses to fill the report fields; any key left out reads as 0
     * in initView.
     */
    public static final String USER_ID = "user_id";
    public static final String TYPE = "type";
    public static final String BELONG_ID = "belong_id";
    public static final String EXTEND_ID = "extend_id";
    public static final String BELONG_TYPE = "belong_type";

    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.edit_report_reason)
    EditText edit_reportReason;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private int userId;
    private int belongType;
    private int reportType;//举报类型。
    private int belongId;
    private int extendId;


    private MiscApi<SimpleReplyEntity> reportApi;

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        setSlidrCanBack();
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        reportApi = new MiscApi<>();

        // getIntExtra falls back to 0, so a missing extra is sent to the server as 0 rather than
        // failing here.
        userId = this.getIntent().getIntExtra(USER_ID, 0);
        belongType = this.getIntent().getIntExtra(BELONG_TYPE, 0);
        reportType = this.getIntent().getIntExtra(TYPE, 0);
        belongId = this.getIntent().getIntExtra(BELONG_ID, 0);
        extendId = this.getIntent().getIntExtra(EXTEND_ID, 0);
        initToolbar();
    }

    private void initToolbar() {
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);
    }

    @OnClick({R.id.rl_finish, R.id.rl_commit})
    public void onClick(View view) {
        int i = view.getId();
        // The binding routes both clickable ids here; any other id is ignored.
        if (i == R.id.rl_commit) {
            submitReport();
        } else if (i == R.id.rl_finish) {
            finish();
        }
    }

    private void submitReport() {
        // Trimming makes a reason made only of whitespace count as empty, so the check below
        // rejects it with a toast and nothing is sent.
        String str_reportReason = edit_reportReason.getText().toString().trim();

        if (StringUtils.isEmpty(str_reportReason)) {
            Toast.makeText(mContext, "请输入举报原因，举报原因不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            reportApi.report(userId, str_reportReason, belongType, reportType, belongId, extendId, new ResultCallback2<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity result) {
                    handleReply(result);
                }
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Stops the screen from being closed in the middle of a submit; onAfter turns
                    // the control back on.
                    rl_finish.setEnabled(false);
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    rl_finish.setEnabled(true);
                }

                public void handleReply(SimpleReplyEntity result) {
                    super.onSuccess(result);
                    // Only ret 0 counts as success; any other value leaves the screen open with
                    // the typed reason kept.
                    if (result.getRet() == 0) {
                        Toast.makeText(getApplicationContext(), "" + getString(R.string.report_success_tip), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Hides the keyboard using the reason field's window token before the activity closes.
     */
    @Override
    public void finish() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_reportReason.getWindowToken(), 0);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
