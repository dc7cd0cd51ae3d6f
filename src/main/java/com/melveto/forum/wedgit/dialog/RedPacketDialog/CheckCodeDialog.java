/*
 * A dialog that asks the user for a code for one red packet and sends it to the server through
 * openEnvelope. It should be opened with showForPacket, which stores the packet id that the
 * confirm tap later sends. On confirm, a spinner is shown around the request. When the response
 * has ret 0, the dialog closes and a RedPacketEvent carrying the id and type 5 is posted on the
 * application bus. Empty input gets a toast instead of a request, and the close icon only
 * dismisses.
 */
package com.melveto.forum.wedgit.dialog.RedPacketDialog;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.event.RedPacketEvent;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.StringUtils;
import com.squareup.okhttp.Request;

/**
 * 验证红包代码的dialog
 */

public class CheckCodeDialog extends BaseRedPacketDialog implements View.OnClickListener {
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.imv_close)
    ImageView imvClose;
    /**
     * Packet id sent with the code; it is set only by showForPacket, so it stays 0 if the dialog
     * is opened through the plain base show.
     */
    private int redPacketId;
    private ProgressDialog progressDialog;
    /**
     * Created on the first confirm tap and reused for later taps on the same dialog instance.
     */
    private ForumApi3<BaseResultEntity>  redPacketApi;

    @Override
    protected void init() {
        // One spinner is shared by every request, since onBefore shows it and onAfter hides it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在验证...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    protected void initListeners() {
        tvConfirm.setOnClickListener(this);
        imvClose.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_check_code_dialog;
    }


    /**
     * The id is stored before showing so that a later confirm tap sends the right packet.
     */
    public void showForPacket(int id, FragmentManager manager, String tag){
        this.redPacketId = id;
        super.show(manager,tag);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                if (null == redPacketApi){
                    redPacketApi = new ForumApi3<>();
                }

                String code = etCode.getText().toString();

                // When StringUtils reports the text as empty, no request is made and the user is
                // prompted for the code instead.
                if (!StringUtils.isEmpty(code)){
                    redPacketApi.openEnvelope(redPacketId, code, new ResultCallback2<BaseResultEntity>() {
                        public void handleVerifyResult(BaseResultEntity result) {
                            super.onSuccess(result);
                            // Only ret 0 counts as success here; any other value leaves the dialog
                            // open for another try.
                            if (result.getRet() == 0) {
                                dismiss();
                                Toast.makeText(getContext(), "验证成功", Toast.LENGTH_SHORT).show();
                                RedPacketEvent info = new RedPacketEvent();
                                info.setRedPacketId(redPacketId);
                                info.setType(5);
                                // Listeners on the application bus learn which packet passed the
                                // check, tagged with type 5.
                                MyApplication.getBus().post(info);
                                CheckCodeDialog.this.dismiss();;

                            }
                        }

                        @Override
                        public void onSuccess(BaseResultEntity response) {
                            handleVerifyResult(response);
                        };

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                            // Shown before the request goes out and hidden in onAfter.
                            progressDialog.show();
                        }
                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }
                        @Override
                        public void onError(Request request, Exception e, int errCode) {
                            super.onError(request, e, errCode);
                        }
                    });
                }else {
                    Toast.makeText(getContext(),"请先输入领奖暗号",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.imv_close:
                dismiss();
                break;

        }

    }
}
