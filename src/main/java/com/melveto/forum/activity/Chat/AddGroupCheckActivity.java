/*
 * Shows one request to join a group and lets the viewer agree to it or reject it. init reads
 * APPLY_ID from the intent, and loadApplyInfo fetches the request. It then fills the labels,
 * stores the applicant's uid, and uses the returned status to show either the agree/reject row or
 * a fixed result text. The agree and reject buttons each open a dialog whose OK button calls
 * submitCheck with the same applyId. A zero ret sets RESULT_OK and closes the screen; any other
 * ret keeps it open and shows the server's text in a sheet.
 */
package com.melveto.forum.activity.Chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.chat.AddGroupCheckEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.util.StatusBarUtil;
import com.melveto.forum.wedgit.ActionSheetDialog2;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.InputDialog;
import com.squareup.okhttp.Request;

public class AddGroupCheckActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_apply_name)
    TextView tv_apply_name;
    @BindView(R.id.tv_group_name)
    TextView tv_group_name;
    @BindView(R.id.tv_apply_time)
    TextView tv_apply_time;
    @BindView(R.id.tv_apply_reason)
    TextView tv_apply_reason;
    @BindView(R.id.btn_back)
    RelativeLayout btn_back;
    @BindView(R.id.ll_check)
    LinearLayout ll_check;
    @BindView(R.id.btn_reject)
    TextView btn_reject;
    @BindView(R.id.btn_agree)
    TextView btn_agree;
    @BindView(R.id.tv_apply_result)
    TextView tv_apply_result;
    private ConfirmDialog agreeDialog;
    private InputDialog rejectDialog;
    private ProgressDialog progressDialog;
    /**
     * Created once in init and reused for every submission, unlike checkRequest, which
     * loadApplyInfo recreates on each load or retry.
     */
    private ForumApi<SimpleReplyEntity> replyRequest;
    private ForumApi<AddGroupCheckEntity> checkRequest;
    private ActionSheetDialog2 resultDialog;
    /**
     * Set only when loadApplyInfo succeeds with data, so it stays 0 until then and the profile is
     * opened with uid "0".
     */
    private int applicantUid;

    /**
     * Defaults to 0 when the intent carries no APPLY_ID extra; the fetch and the submit both send
     * this same value.
     */
    private int applyId;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_group_check);
        setSlidrCanBack();
        // Binding must follow setContentView, because the required-view lookups search the
        // inflated layout and throw if an id is missing.
        ButterKnife.bind(this);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Must exist before any agree or reject click can reach submitCheck.
        replyRequest = new ForumApi<>();
        applyId = getIntent().getIntExtra("APPLY_ID", 0);
        // The callbacks write into the bound views, so loading starts only after ButterKnife.bind.
        loadApplyInfo();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the loading state, then fetches the request. On a network error the status view offers
     * a retry that calls this method again; on success the labels and the action area are filled.
     */
    private void loadApplyInfo(){
        if (statusView != null) {
            statusView.showLoadingWithTitle(false);
        }
        checkRequest = new ForumApi<>();
        checkRequest.getJoinApply(applyId, new ResultCallback2<AddGroupCheckEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                if (statusView != null) {
                    statusView.showFailedWithCodeAndTitle(false, code);
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying repeats the whole load, including a fresh checkRequest.
                            loadApplyInfo();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(AddGroupCheckEntity response) {
                super.onSuccess(response);
                try {
                    if(statusView != null) {
                        // The loading state is hidden before ret is checked, so both the data
                        // branch and the error branch start from a cleared status view.
                        statusView.hide();
                    }
                    if(response.getRet() == 0) {
                        if(response.getData() != null) {
                            AddGroupCheckEntity.DataEntity data = response.getData();
                            tv_apply_name.setText(data.getUsername());
                            tv_group_name.setText(data.getGroup_name());
                            tv_apply_time.setText(data.getTime());
                            // The label string and the reason are joined into one HTML string; the
                            // label keeps the default colour and the reason is wrapped in a grey
                            // font tag.
                            tv_apply_reason.setText(Html.fromHtml(getResources().getString(R.string.text_apply_reason) + "<font color='#666666'>" + data.getReason() + "</font>"));
                            applicantUid = data.getUid();
                            // Status 1 shows the agree/reject row; statuses 2, 3 and 4 hide it and
                            // show a result string instead. Any other value touches neither view,
                            // so both keep their layout visibility.
                            switch (data.getStatus()) {
                                // 1.未操作 2同意 3拒绝 4自动拒绝
                                case 1:
                                    ll_check.setVisibility(View.VISIBLE);
                                    tv_apply_result.setVisibility(View.GONE);
                                    break;
                                case 2: //同意
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_agreed));
                                    break;
                                case 3: //拒绝
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_rejected));
                                    break;
                                case 4: //自动拒绝
                                    ll_check.setVisibility(View.GONE);
                                    tv_apply_result.setVisibility(View.VISIBLE);
                                    tv_apply_result.setText(getResources().getString(R.string.have_auto_reject));
                                    break;
                            }
                        }
                    }else {
                        // A nonzero ret shows the server's text as an empty result, passing 0 for
                        // the image.
                        statusView.showEmptyResultWithImage(0, response.getText(), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.tv_apply_name, R.id.btn_reject, R.id.btn_agree})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_apply_name: //查看申请人资料
                Intent intent = new Intent(context, PersonHomeActivity.class);
                // The uid is passed as a String extra, for example 42 becomes "42".
                intent.putExtra("uid", String.valueOf(applicantUid));
                startActivity(intent);
                break;
            case R.id.btn_reject:
                // A new dialog is built on each tap; the field always holds the latest one so its
                // listeners can dismiss it.
                rejectDialog = new InputDialog(this);
                rejectDialog.showInput(getResources().getString(R.string.sure), getResources().getString(R.string.cancel));
                rejectDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectDialog.dismiss();
                    }
                });
                rejectDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rejectDialog.dismiss();
                        // The text is read after dismiss and is not checked, so an empty reason is
                        // sent unchanged.
                        String reason = rejectDialog.getInputText();
                        // Reject sends type 2 with the typed reason; agree below sends type 1 with
                        // an empty reason.
                        submitCheck(2, reason);
                    }
                });
                break;
            case R.id.btn_agree:
                agreeDialog = new ConfirmDialog(this);
                // The message is built from whatever the labels show at tap time, so it reflects
                // the last successful load.
                String message = "确定同意" + tv_apply_name.getText().toString() + "加入\"" + tv_group_name.getText() + "\"?";
                agreeDialog.showInfo(message, getResources().getString(R.string.sure), getResources().getString(R.string.cancel));
                agreeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeDialog.dismiss();
                    }
                });
                agreeDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        agreeDialog.dismiss();
                        submitCheck(1, "");
                    }
                });
                break;
        }
    }

    /**
     * Shows a progress dialog and posts the decision for applyId. On ret 0 it reports success to
     * the caller and closes; otherwise it stays open so the user can read the server's reply.
     */
    private void submitCheck(int type, String reason) {
        // Created lazily on the first submit, then reused with its title reset each time.
        if(progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("正在处理...");
        // The user can cancel the dialog with back, but the request keeps running and its
        // callbacks still call dismiss.
        progressDialog.setCancelable(true);
        progressDialog.show();

        replyRequest.handleJoinApply(applyId, type, reason, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(SimpleReplyEntity response) {
                super.onSuccess(response);
                // Only ret 0 counts as success: it shows a toast, sets RESULT_OK for the launching
                // screen and finishes.
                if(response.getRet() == 0){
                    Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
                    setResult(RESULT_OK);
                    finish();
                }else{
                    resultDialog =  new ActionSheetDialog2(context);
                    resultDialog.showInfo(response.getText(), getResources().getString(R.string.i_know));
                }
                // The dialog is dismissed on both branches, after the result has been handled.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        // On API 21 and 22 the status bar is left unchanged; every other version gets
        // setBarStatus(false) and dark status-bar icons.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT < 23) {
        } else {
            setBarStatus(false);
            StatusBarUtil.setStatusBarDarkIconsDefault(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly, without passing through the superclass handling.
        finish();
    }
}
