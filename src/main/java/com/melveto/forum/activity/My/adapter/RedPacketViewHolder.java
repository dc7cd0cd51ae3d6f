/*
 * Binds one red-packet entry to its list row. Each detail line is shown only when its text is
 * non-empty. The entry's status decides which of the state image, the open button and the confirm
 * button are visible. The open button passes a one-entry list to OpenRedPacketDialog. The confirm
 * button either asks for confirmation and sends openEnvelope with an empty code, or opens
 * CheckCodeDialog when a code is required. A successful request (ret 0) posts a RedPacketState on
 * the application bus, and a spinner dialog is shown while the request runs.
 */
package com.melveto.forum.activity.My.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.my.RedPacketListEntity;
import com.melveto.forum.event.RedPacketState;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.melveto.forum.wedgit.dialog.RedPacketDialog.CheckCodeDialog;
import com.melveto.forum.wedgit.dialog.RedPacketDialog.OpenRedPacketDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class RedPacketViewHolder extends BaseViewHolder {
    /**
     * A spinner dialog owned by this holder and built from the context passed in; receivePacket
     * shows and dismisses it.
     */
    private ProgressDialog loadingDialog;

    public RedPacketViewHolder(View itemView, Context context) {
        super(itemView);
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    /**
     * Listeners are set again on every bind, so a recycled holder's clicks act on the entry bound
     * most recently, not an earlier one.
     */
    public void bindData(final Context context, final RedPacketListEntity.RedPacketEntity entity) {
        ImageView imv_state = (ImageView) getView(R.id.imv_state);
        final LinearLayout ll_receive = (LinearLayout) getView(R.id.ll_receive);
        TextView tv_confirm = (TextView) getView(R.id.tv_confirm_receive);

        LinearLayout ll_name = (LinearLayout) getView(R.id.ll_name);
        TextView tv_name = (TextView) getView(R.id.tv_name);
        LinearLayout ll_source = (LinearLayout) getView(R.id.ll_source);
        TextView tv_source = (TextView) getView(R.id.tv_source);
        LinearLayout ll_time = (LinearLayout) getView(R.id.ll_time);
        TextView tv_time = (TextView) getView(R.id.tv_time);
        LinearLayout ll_open_time = (LinearLayout) getView(R.id.ll_open_time);
        TextView tv_open_time = (TextView) getView(R.id.tv_open_time);
        final LinearLayout ll_reward = (LinearLayout) getView(R.id.ll_reward);
        TextView tv_reward = (TextView) getView(R.id.tv_reward);
        LinearLayout ll_active_time = (LinearLayout) getView(R.id.ll_active_time);
        TextView tv_active_time = (TextView) getView(R.id.tv_active_time);
        LinearLayout ll_contacts = (LinearLayout) getView(R.id.ll_contacts);
        TextView tv_contacts = (TextView) getView(R.id.tv_contacts);
        LinearLayout ll_phone = (LinearLayout) getView(R.id.ll_phone);
        TextView tv_phone = (TextView) getView(R.id.tv_phone);
        LinearLayout ll_address = (LinearLayout) getView(R.id.ll_address);
        TextView tv_address = (TextView) getView(R.id.tv_address);

        // Each row is hidden whenever its value is empty, so rows that were shown for a previous
        // entry disappear for entries that lack the field.
        setFieldOrHide(entity.getName(), ll_name, tv_name);
        setFieldOrHide(entity.getSource(), ll_source, tv_source);
        setFieldOrHide(entity.getGet_time(), ll_time, tv_time);
        setFieldOrHide(entity.getOpen_time(), ll_open_time, tv_open_time);
        setFieldOrHide(entity.getReward(), ll_reward, tv_reward);
        setFieldOrHide(entity.getActive_time(), ll_active_time, tv_active_time);
        setFieldOrHide(entity.getReal_linkman(), ll_contacts, tv_contacts);
        setFieldOrHide(entity.getReal_tel(), ll_phone, tv_phone);
        setFieldOrHide(entity.getReal_address(), ll_address, tv_address);

        ll_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenRedPacketDialog openRedPacketDialog = new OpenRedPacketDialog();
                List<RedPacketJsEntity> lists = new ArrayList<>();
                // The loop runs once, so the dialog always receives a single packet built from
                // this entry.
                for (int i = 0; i < 1; i++) {
                    RedPacketJsEntity redPacketEntity = new RedPacketJsEntity();
                    redPacketEntity.setUser_envelope_id(entity.getUser_envelope_id());
                    redPacketEntity.setPacketId(entity.getEnvelope_id());
                    redPacketEntity.setPacketName(entity.getName());
                    redPacketEntity.setSource(entity.getSource());
                    lists.add(redPacketEntity);
                }
                // The dialog is attached through the fragment manager of the activity
                // MyApplication reports as current, with the tag "list".
                openRedPacketDialog.showRedPacket(lists, MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), "list");
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // real_code is 0 or 1 after updateContent; any non-zero value takes the code-entry
                // branch below.
                if (entity.getReal_code() == 0) {//不需要兑奖码
                    final ConfirmDialog4 confirmDialog = new ConfirmDialog4(context);
                    confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });

                    confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The request is sent before the dialog is dismissed; its spinner
                            // comes from loadingDialog, not this dialog.
                            receivePacket(entity.getUser_envelope_id());
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.showInfo("提示", "确认领取？一旦确认，无法修改", "确定", "取消");
                } else {
                    // The code path does not call receivePacket; CheckCodeDialog is given the
                    // envelope id directly.
                    new CheckCodeDialog().showForPacket(entity.getUser_envelope_id(), MyApplication.getInstance().getCurrentActivity().getSupportFragmentManager(), "list");
                }
            }
        });

        // Only status 1 shows the open button and only status 4 shows the confirm button. Statuses
        // 2, 3, 5 and 6 each show their own state image. Any other value hides all three views.
        switch (entity.getStatus()) {
            case 1:
                imv_state.setVisibility(View.GONE);
                ll_receive.setVisibility(View.VISIBLE);
                tv_confirm.setVisibility(View.GONE);
                break;
            case 2:
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_thank_join);
                ll_receive.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                break;
            case 3:
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_red_packet_arrive_account);
                ll_receive.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                break;
            case 4:
                imv_state.setVisibility(View.GONE);
                ll_receive.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.VISIBLE);
                break;
            case 5:
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_received_red_packet);
                ll_receive.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                break;
            case 6:
                imv_state.setVisibility(View.VISIBLE);
                imv_state.setImageResource(R.mipmap.icon_red_packet_expire);
                ll_receive.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                break;
            default:
                imv_state.setVisibility(View.GONE);
                ll_receive.setVisibility(View.GONE);
                tv_confirm.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * One requester per holder, used by receivePacket.
     */
    private ForumApi3<BaseResultEntity> requester = new ForumApi3<>();

    private void receivePacket(final int user_envelope_id) {
        // The code argument is empty because this path runs only when real_code is 0.
        requester.openEnvelope(user_envelope_id, "", new ResultCallback2<BaseResultEntity>() {

            // onBefore shows the spinner and onAfter hides it, so the spinner stays up for the
            // whole request.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // Errors only go to the base callback, and this row shows nothing extra.
                super.onError(request, e, errorCode);
            }

            @Override
            public void onSuccess(BaseResultEntity data) {
                handleResult(data);
            }

            public void handleResult(BaseResultEntity response) {
                // The base onSuccess is still called because onSuccess is routed through this
                // method.
                super.onSuccess(response);
                // The event is posted only for a non-null response whose ret is 0. It carries the
                // envelope id through setStatus and the value 5 through setPosition; this row does
                // not change itself.
                if (response != null && response.getRet() == 0) {
                    RedPacketState redPacketState = new RedPacketState();
                    redPacketState.setStatus(user_envelope_id);
                    redPacketState.setPosition(5);
                    MyApplication.getBus().post(redPacketState);
                }
            }
        });
    }


    /**
     * Emptiness follows StringUtils.isEmpty. A hidden row keeps its old text, but that text is not
     * visible.
     */
    private void setFieldOrHide(String src, LinearLayout outLayout, TextView inTextView) {
        if (!StringUtils.isEmpty(src)) {
            outLayout.setVisibility(View.VISIBLE);
            inTextView.setText(src);
        } else {
            outLayout.setVisibility(View.GONE);
        }
    }
}
