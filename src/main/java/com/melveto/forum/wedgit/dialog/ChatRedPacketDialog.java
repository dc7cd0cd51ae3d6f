/*
 * Shows a chat red packet in a full-screen dialog and lets the user open it. showRedPacket stores
 * the packet entity and shows the dialog; init then picks one of three view states from the
 * packet's status and fills in the sender's name, wishes and avatar. Tapping the gold coin spins
 * it and calls claimPackage, and the server's answer updates the shared redPacket entity and shows
 * the amount, the failure reason or the details screen. A successful claim is announced by a bus
 * event for square and post packets, or by a reply chat message otherwise. onDismiss clears
 * redPacket, and late network callbacks check for that before touching it.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.redpacket.RedPacketDetailsActivity;
import com.melveto.forum.base.BaseDialog;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.entity.chat.ChatRedPacketEntity;
import com.melveto.forum.entity.packet.ReceiveRedPacketEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.d.contact.RedPacketSentEvent;
import com.melveto.forum.event.RedPacketTarget;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.RedPacketSender;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.GoldRotateAnimation;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天红包弹窗
 */
public class ChatRedPacketDialog extends BaseDialog implements View.OnClickListener{

    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.rl_open_red_packet)
    ConstraintLayout rlOpenRedPacket;

    @BindView(R.id.smv_avatar)
    SimpleDraweeView smvAvatar;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_wishes)
    TextView tvWishes;

    @BindView(R.id.tv_failure_reason)
    TextView tvFailureReason;

    /**
     * Coin that starts a claim; it spins while the request runs and stops when the server answers
     * or the dialog is dismissed.
     */
    @BindView(R.id.goldRotationView)
    ImageView goldRotationView;

    @BindView(R.id.ll_get_money)
    ConstraintLayout llGetMoney;

    @BindView(R.id.tv_money)
    TextView tvMoney;

    @BindView(R.id.tv_into_wallet)
    TextView tvIntoWallet;

    @BindView(R.id.tv_detail)
    TextView tvDetail;

    @BindView(R.id.tv_wishes_big)
    TextView tvWishesBig;

    @BindView(R.id.rl_root)
    FrameLayout rlRoot;

    /**
     * Set in showRedPacket and used for toasts, intents and resources, so those paths need
     * showRedPacket to have run first.
     */
    private Context context;

    private MediaPlayer mediaPlayer;

    /**
     * Built on the first coin tap, because its pivot comes from the coin's measured size; set back
     * to null on dismiss.
     */
    private GoldRotateAnimation rotateAnimation;
    /**
     * Packet being shown, read by the state, claim and message methods; onDismiss sets it to null,
     * which marks the dialog as closed.
     */
    private ChatRedPacketEntity redPacket;

    @Override
    protected void init() {

        try {
            if(redPacket != null) {
                // Packet status 1 shows the unopened coin, 2, 3 and 4 show the failure text, and
                // any other value falls back to unopened; e.g. status 3 calls setViewState(2),
                // which puts getFailureMsg into tvFailureReason.
                switch (redPacket.getStatus()){
                    case 1:
                        setViewState(0);
                        break;
                    case 2:
                        setViewState(2);
                        break;
                    case 3:
                        setViewState(2);
                        break;
                    case 4:
                        setViewState(2);
                        break;
                    default:
                        setViewState(0);
                        break;
                }
                tvName.setText(redPacket.getUserName());
                tvWishes.setText(redPacket.getMsg());
                tvWishesBig.setText(redPacket.getMsg());
                ImageUtil.loadImage(smvAvatar, Uri.parse(redPacket.getUserAvatar()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param status 0 红包未打开 1 领取成功 2 显示失败原因
     */
    private void setViewState(int status) {
        // Each case sets the visibility of all six swapped views, so the result does not depend on
        // the previous state; tvDetail is left as it was when redPacket is null.
        try {
            switch (status) {
                case 0:
                    tvWishesBig.setVisibility(View.VISIBLE);
                    tvWishes.setVisibility(View.GONE);
                    goldRotationView.setVisibility(View.VISIBLE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.GONE);

                    tvIntoWallet.setVisibility(View.GONE);
                    if(redPacket != null) {
                        // While the packet is unopened, only the user who sent it sees the details
                        // link.
                        if(redPacket.getUid() == UserManager.getInstance().getUid2()){
                            tvDetail.setVisibility(View.VISIBLE);
                        }else {
                            tvDetail.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 1:
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.VISIBLE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.GONE);
                    llGetMoney.setVisibility(View.VISIBLE);

                    tvIntoWallet.setVisibility(View.VISIBLE);
                    tvDetail.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if(redPacket != null){
                        tvFailureReason.setText(redPacket.getFailureMsg());
                    }
                    tvWishesBig.setVisibility(View.GONE);
                    tvWishes.setVisibility(View.GONE);
                    goldRotationView.setVisibility(View.GONE);
                    tvFailureReason.setVisibility(View.VISIBLE);
                    llGetMoney.setVisibility(View.GONE);

                    tvIntoWallet.setVisibility(View.GONE);
                    if(redPacket != null) {
                        // Square (PAI) and post packets always offer details and one-to-one chat
                        // packets never do; any other target type, group included, offers them
                        // only when status is 3.
                        if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                                || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST) {
                            tvDetail.setVisibility(View.VISIBLE);
                        }else if(redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT){
                            tvDetail.setVisibility(View.GONE);
                        }else if(redPacket.getStatus()==3){
                            tvDetail.setVisibility(View.VISIBLE);
                        }else {
                            tvDetail.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setListener() {
        goldRotationView.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        rlRoot.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // rlOpenRedPacket has no case in onClick, but registering a listener makes it clickable,
        // so taps on the packet body are consumed instead of reaching rlRoot and closing the
        // dialog.
        rlOpenRedPacket.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_chat_red_packet;
    }

    @Override
    protected void setDialogAttributes(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null){
                // The window fills the whole screen and the dim and blur flags are cleared, so the
                // layout's own background is the only backdrop.
                dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context));
                dialog.getWindow().setGravity(Gravity.CENTER);
                //去除背景蒙版
                dialog.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_DIM_BEHIND
                                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
                // Touching outside the window also cancels, in addition to the close icon and
                // background taps in onClick.
                dialog.setCanceledOnTouchOutside(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showRedPacket(FragmentManager manager, ChatRedPacketEntity redPacket) {
        // redPacket must be stored before show, because init reads it when the view is built.
        this.redPacket = redPacket;
        super.show(manager, ChatRedPacketDialog.class.getSimpleName());
        // show only commits a fragment transaction, so getContext can still be null right after
        // it; the app's current activity is the fallback.
        context = getContext();
        if (context == null) {
            context = MyApplication.getInstance().getCurrentActivity();
        }
    }

    @Override
    public void onClick(View v) {
        // Coin and details taps both need a logged-in user and ignore fast repeat taps; the coin
        // tap also needs ScreenUtil.checkCondition with LIMIT to pass before it spins and claims.
        switch (v.getId()){
            case R.id.goldRotationView:
                if (!UserManager.getInstance().isLogin()) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ScreenUtil.checkCondition(getContext(), LIMIT)){
                    if(ScreenUtil.isFastClick()){
                        return;
                    }
                    // Built here rather than in init because the coin's width and height are known
                    // only once it has been laid out.
                    if (rotateAnimation == null) {
                        initRotateAnimation(v);
                    }
                    v.startAnimation(rotateAnimation);
                    // The spin starts before the request, so every exit path in the callback
                    // clears it.
                    grabRedPacket();
                }
                break;
            case R.id.tv_detail:
                if (!UserManager.getInstance().isLogin()) {
                    Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                if(ScreenUtil.isFastClick()){
                    return;
                }
                if(redPacket != null) {
                    Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                    // Details are looked up by the packet's pid.
                    intent.putExtra("pid", redPacket.getPid());
                    startActivity(intent);
                }
                break;
            case R.id.iv_close:
            case R.id.rl_root:
                dismiss();
                break;
        }
    }

    /**
     * Created on the first claim and reused for later ones.
     */
    private ForumApi4<ReceiveRedPacketEntity> forumApi;
    private static final int LIMIT = 5;

    //抢红包
    private void grabRedPacket() {
        // Expects redPacket to be non-null, which holds while the dialog is shown because only
        // onDismiss clears it.
        if (forumApi == null) {
            forumApi = new ForumApi4<>();
        }

        forumApi.claimPackage(redPacket.getPid(), new ResultCallback2<ReceiveRedPacketEntity>() {
            @Override
            public void onSuccess(ReceiveRedPacketEntity entity) {
                handleReceiveResult(entity);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                super.onError(request, e, errorCode);
                // Stopping the spin leaves the coin ready for another tap.
                goldRotationView.clearAnimation();
            }

            public void handleReceiveResult(ReceiveRedPacketEntity entity) {
                super.onSuccess(entity);
                // The request can answer after the user has closed the dialog; a null packet means
                // onDismiss already ran, so nothing is updated.
                if (redPacket == null) {
                    //弹窗已关闭（onDismiss 清空了红包）
                    return;
                }
                // ret 0 with data means the server decided the claim; anything else only stops the
                // spin and shows the server's text in a toast.
                if(entity.getRet() == 0 && entity.getData() != null){
                    goldRotationView.clearAnimation();

                    // A server status of 1 (claimed now) is stored as 2, so showing this packet
                    // again opens the failure state with the amount as its text; e.g. data status
                    // 1 with msg "0.50" stores status 2 and failureMsg "0.50". Other statuses are
                    // stored as given.
                    if(entity.getData().getStatus()==1){
                        redPacket.setStatus(2);
                    }else {
                        redPacket.setStatus(entity.getData().getStatus());
                    }

                    //更新红包数据
                    redPacket.setFailureMsg(entity.getData().getMsg());

                    /**
                     * 这个地方在开启红包之后 无论成功还是失败都应该取服务器Status
                     */
                    switch (entity.getData().getStatus()) {
                        // Success: plays the coin sound, shows the server's msg as the amount and
                        // switches to the received state.
                        case 1:

                            playGoldSound();
                            tvMoney.setText(entity.getData().getMsg());
                            setViewState(1);


                            /**
                             * 如果是广场打开成功，不发送红包消息，需要发消息更新广场UI
                             */
                            if(redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_PAI
                                    || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_POST){
                                // Square and post screens listen for this event to refresh the
                                // packet by its target type and id.
                                MyApplication.getBus().post(new RedPacketTarget(redPacket.getTargetType(), redPacket.getTargetId()));
                            }else {
                                notifyChatRedPacket();
                            }

                            break;
                        // Status 2 means this user already claimed it, so the details screen opens
                        // and the dialog closes.
                        case 2:
                            //已领取过，直接打开红包详情
                            Intent intent = new Intent(context, RedPacketDetailsActivity.class);
                            intent.putExtra("pid", redPacket.getPid());
                            context.startActivity(intent);
                            dismiss();
                            break;
                        // Statuses 3 and 4 show the server's reason in the failure state.
                        case 3:
                            tvFailureReason.setText(entity.getData().getMsg());
                            setViewState(2);
                            break;
                        case 4:
                            tvFailureReason.setText(entity.getData().getMsg());
                            setViewState(2);
                            break;
                    }

                    // Runs after every status handled above, not only success, so chat and group
                    // packets are passed to RedPacketSender with their updated status and failure
                    // message.
                    if(redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT
                            || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP){
                        RedPacketSender.sendRedPacket(redPacket);
                    }
                }else {
                    goldRotationView.clearAnimation();
                    Toast.makeText(context, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 发聊天消息
     */
    private void notifyChatRedPacket() {
        // Sends nothing when there is no packet, no chat message id, when the user opened their
        // own packet, or when the original message is not found locally.
        if (redPacket == null) {
            return;
        }

        if (TextUtils.isEmpty(redPacket.getEmMessageId())) {
            return;
        }
        if(redPacket.getUid() == UserManager.getInstance().getUid2()){
            //自己打开自己的红包，不回复
            return;
        }
        EMMessage message = EMClient.getInstance().chatManager().getMessage(redPacket.getEmMessageId());
        if(message == null){
            return;
        }
        // One-entry JSON array whose link uses the app_name_pinyin string as scheme and the
        // packet's pid; if parsing fails, jsonArray stays null and the message is still sent
        // without it.
        String url = "[{redirect_name:'红包',redirct_url:'"+context.getResources().getString(R.string.app_name_pinyin)+"://packetdetail/?pid="+redPacket.getPid()+"'}]";
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = "" + redPacket.getUserName() + "";
        JSONObject foundExt = new JSONObject();
        try {
            foundExt.put("type", 1);
            foundExt.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //单聊和群聊判断
        String toChatUserName = "";
        String chatName = "";
        String avatarUrl = "";

        // In a one-to-one chat the reply goes to the message's sender, shown with the packet
        // owner's name and avatar; otherwise it goes to the message's recipient (the group), named
        // by its groupname and groupimage attributes, or "" when those are absent.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            toChatUserName = message.getFrom();
            chatName = redPacket.getUserName();
            avatarUrl = redPacket.getUserAvatar();
        } else {
            toChatUserName = message.getTo();
            chatName = message.getStringAttribute("groupname", "");
            avatarUrl = message.getStringAttribute("groupimage", "");
        }
        ChatHelper.sendChatMessage(text, message.getChatType(), toChatUserName,
                chatName, avatarUrl,
                0, 0,
                false, foundExt, jsonArray);
        // Tells listeners that a reply was sent for this packet's eid.
        MyApplication.getBus().post(new RedPacketSentEvent(redPacket.getEid(), true));
    }


    private void initRotateAnimation(View v) {
        // The pivot is the coin's centre, e.g. a 120×120 px view turns around (60, 60).
        float x = v.getWidth() / 2.0F;
        float y = v.getHeight() / 2.0F;
        rotateAnimation = new GoldRotateAnimation(context, 0, 359, x, y, 0, true);
        rotateAnimation.setRepeatCount(Animation.INFINITE);//动画重复多少次，INFINITE无限大
        // One 0 to 359 degree turn per second, repeated until clearAnimation is called.
        rotateAnimation.setDuration(1000);//动画的执行时间
        LinearInterpolator lin = new LinearInterpolator();//为匀速效果，
        rotateAnimation.setInterpolator(lin);//在指定的时间内，执行完指定的动画.如果不设置，默认效果不是匀速
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            // Order matters: redPacket is nulled before setViewState(0), so the reset leaves
            // tvDetail as it was, and a claim that answers later finds null and returns early.
            if (rotateAnimation != null && rotateAnimation.hasStarted()) {
                goldRotationView.clearAnimation();
            }
            rotateAnimation = null;
            redPacket = null;
            setViewState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    private void playGoldSound() {
        if (getContext() != null) {
            // One player is created on the first success and reused; without a context no sound
            // plays.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(getContext(), R.raw.gold);
            }
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only a player that is still playing is stopped and released.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

}
