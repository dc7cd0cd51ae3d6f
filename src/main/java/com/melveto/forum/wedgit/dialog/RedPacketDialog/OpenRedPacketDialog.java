/*
 * Shows a list of red packets one at a time and lets the user open each one by tapping a spinning
 * coin. A tap starts an endlessly repeating one-second rotation and a network request. The request
 * callback stores openResult and raises requestDone, and at each turn the animator listener checks
 * that flag, then shows the reward view, the empty view or nothing. Other parts of the app learn
 * about opened packets, new-packet flags and the final list through events posted on the
 * application bus, and a ReservedModelEleven event closes the dialog. showRedPacket or
 * showRedPacketWithAuto must supply the list before the view is built.
 */
package com.melveto.forum.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.RedPacketJsEntity;
import com.melveto.forum.entity.my.OpenRedPacketEntity;
import com.melveto.forum.event.RedPacketState;
import com.melveto.forum.event.ReservedModelEleven;
import com.melveto.forum.event.list.BooleanFlag;
import com.melveto.forum.event.list.RedPacketListData;
import com.melveto.forum.activity.My.RedPacketListActivity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.GoldRotationView;
import com.melveto.forum.wedgit.share.WebviewShareDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.squareup.okhttp.Request;

import java.util.List;

public class OpenRedPacketDialog extends BaseRedPacketDialog
        implements View.OnClickListener {


    @BindView(R.id.goldRotationView)
    GoldRotationView goldRotationView;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.imv_bg)
    ImageView imvBg;
    @BindView(R.id.tv_reward_content)
    TextView tvRewardContent;
    @BindView(R.id.rl_open_red_packet)
    RelativeLayout rlOpenRedPacket;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.rl_root)
    RelativeLayout llRoot;
    @BindView(R.id.tv_empty_content)
    TextView tvEmptyContent;
    @BindView(R.id.rl_empty_red_packet)
    RelativeLayout rlEmptyRedPacket;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_display_reward)
    TextView tvDisplayReward;
    @BindView(R.id.tv_display_reward_content_virtual)
    TextView tvDisplayRewardContentVirtual;
    @BindView(R.id.tv_display_reward_content_real)
    TextView tvDisplayRewardContentReal;
    @BindView(R.id.tv_sponsor)
    TextView tvSponsor;
    @BindView(R.id.tv_note)
    TextView tvNote;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.tv_view_list)
    TextView tvViewList;
    @BindView(R.id.ll_view_list)
    LinearLayout llViewList;
    @BindView(R.id.rl_display_red_pocket)
    RelativeLayout rlDisplayRedPocket;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.imv_empty_close)
    ImageView imvEmptyClose;
    @BindView(R.id.tv_empty_rest)
    TextView tvEmptyRest;
    @BindView(R.id.tv_source)
    TextView tvSource;

    /**
     * Rebuilt by every startRotation call, so the click handler starts the instance created just
     * before it.
     */
    private ObjectAnimator rotationAnimator;

    /**
     * The packet on screen is an element of redPacketList, so marking it open also changes the
     * list posted on dismiss.
     */
    private RedPacketJsEntity currentRedPacket;

    private ProgressDialog progressDialog;

    private OpenRedPacketEntity.RedPacketContentEntity contentEntity;
    /**
     * Created on the first open attempt and reused for later packets.
     */
    private ForumApi3<OpenRedPacketEntity> openRedPacketRequest;

    private boolean autoOpen = false;

    /**
     * Set by showRedPacketWithAuto and posted as the extra of RedPacketListData on dismiss.
     */
    private String sourceTag;
    /**
     * Last server reply for the current packet; reset to null before each request and whenever a
     * new packet is shown.
     */
    private OpenRedPacketEntity openResult;
    private List<RedPacketJsEntity> redPacketList;
    /**
     * Position of currentRedPacket in redPacketList; it only moves forward, one step per tap on a
     * next-packet button.
     */
    private int currentIndex = 0;

    /**
     * Raised by the request callback's onAfter and polled by the rotation listener at each repeat;
     * together with openResult it hands the request's outcome to the animation.
     */
    private boolean requestDone = false;

    /**
     * Created lazily on the first reward and kept for later ones.
     */
    private MediaPlayer goldSoundPlayer;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_open_red_packet;
    }


    @Override
    protected void init() {
        // Registration lets onEvent receive ReservedModelEleven; onDestroy unregisters.
        MyApplication.getBus().register(this);
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在开启");
        // Needs currentRedPacket and redPacketList already set by a show method; it also decides
        // whether tvRest is visible, which updateTextSizes then reads.
        updateViewState(0);
        bindClickListeners();
        // Runs after updateViewState so the margins match the first packet's tvRest visibility;
        // later visibility changes do not recompute them.
        updateTextSizes();

    }

    private void bindClickListeners() {
        // Tapping the root area or either close icon dismisses; the coin's listener is set
        // separately in setListeners, and both routes dispatch to onClick.
        llRoot.setOnClickListener(this);
        imvClose.setOnClickListener(this);
        imvEmptyClose.setOnClickListener(this);
        llViewList.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvRest.setOnClickListener(this);
        tvEmptyRest.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    /**
     * 从外界传入红包数据
     */
    public void showRedPacket(List<RedPacketJsEntity> redPacket, FragmentManager fragmentManager, String tag) {
        // Clears an autoOpen value left from an earlier showRedPacketWithAuto call; sourceTag
        // keeps its previous value.
        this.autoOpen = false;
        this.redPacketList = redPacket;
        // On an empty list, currentRedPacket stays null, a toast is shown and dismiss is called;
        // show still runs afterwards, and onResume dismisses on finding currentRedPacket null.
        if (redPacketList.size() > 0) {
            currentRedPacket = redPacketList.get(0);
        } else {
            Toast.makeText(getContext(), "红包数据异常", Toast.LENGTH_SHORT).show();
            dismiss();
        }
        super.show(fragmentManager, tag);
    }

    /**
     * 从外界传入红包数据,是否自动开启
     */
    public void showRedPacketWithAuto(List<RedPacketJsEntity> redPacket, FragmentManager fragmentManager, String tag, boolean autoOpen, String sourceTag) {
        this.autoOpen = autoOpen;
        this.sourceTag = sourceTag;
        this.redPacketList = redPacket;
        // Same empty-list handling as showRedPacket.
        if (redPacketList.size() > 0) {
            currentRedPacket = redPacketList.get(0);
        } else {
            Toast.makeText(getContext(), "红包数据异常", Toast.LENGTH_SHORT).show();
            dismiss();
        }

        super.show(fragmentManager, tag);
    }

    //调整上边距
    private void updateTextSizes() {
        // There are two spacing sets. With tvRest shown, the reward line sits 15 dp down,
        // otherwise 42 dp; tvNote gets 13 dp under a visible sponsor, else 19 or 42 dp. Example:
        // no next button, sponsor hidden, note shown gives 42 dp for both tvDisplayReward and
        // tvNote.
        if (tvRest.getVisibility() == View.VISIBLE) {
            setTopMargin(tvDisplayReward, 15);
            if (tvSponsor.getVisibility() == View.VISIBLE) {
                setTopMargin(tvSponsor, 15);
            }
            if (tvNote.getVisibility() == View.VISIBLE) {
                if (tvSponsor.getVisibility() == View.VISIBLE) {
                    setTopMargin(tvNote, 13);
                } else {
                    setTopMargin(tvNote, 19);
                }
            }
        } else {
            setTopMargin(tvDisplayReward, 42);
            if (tvSponsor.getVisibility() == View.VISIBLE) {
                setTopMargin(tvSponsor, 16);
            }
            if (tvNote.getVisibility() == View.VISIBLE) {
                if (tvSponsor.getVisibility() == View.VISIBLE) {
                    setTopMargin(tvNote, 13);
                } else {
                    setTopMargin(tvNote, 42);
                }
            }
        }
    }

    //开启金币

    @Override
    protected void setListeners() {
        // Only the coin is wired here; the other clickable views are wired in bindClickListeners.
        goldRotationView.setOnClickListener(this);
    }

    @Override
    protected void configureWindow(Dialog dialog) {
        super.configureWindow(dialog);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goldRotationView:
                // ScreenUtil.isClickAllowed gates repeated taps, and disabling the coin blocks
                // further taps until the rotation listener re-enables it.
                if (ScreenUtil.isClickAllowed(getContext(), 5)) {
                    goldRotationView.setEnabled(false);
                    // Clearing the flag and the old reply first keeps the listener from showing a
                    // previous result on its first repeat.
                    requestDone = false;
                    openResult = null;
                    // A fresh animator is built right before start, so one listener is attached
                    // per open attempt.
                    startRotation();
                    rotationAnimator.start();
                    requestOpen();
                }
                break;
            case R.id.rl_root:
            case R.id.imv_close:
            case R.id.imv_empty_close:
                dismiss();
                break;
            //跳转到列表页
            case R.id.ll_view_list:
                // If the list page is already in front, closing the dialog reveals it instead of
                // opening a second copy.
                if (!(MyApplication.getInstance().getCurrentActivity() instanceof RedPacketListActivity)) {
                    Intent intent = new Intent(getContext(), RedPacketListActivity.class);
                    getContext().startActivity(intent);
                } else {
                    dismiss();
                }
                break;
            case R.id.tv_empty_rest:
            case R.id.tv_rest:
                // Example with three packets: index 0 becomes 1, packet 1 is shown, and tvRest
                // stays visible because 1 + 1 < 3; at index 2 the button is hidden since 2 + 1 >=
                // 3.
                currentIndex++;
                //显示下一个红包的数据
                if (redPacketList.size() > currentIndex) {
                    currentRedPacket = redPacketList.get(currentIndex);
                    updateViewState(0);
                } else {
                    Toast.makeText(getContext(), "没有更多红包了", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_share:
                //分享
                WebviewShareDialog shareDialog = new WebviewShareDialog(getContext());
                // The share button sits in the reward view, which updateViewState(1) shows only
                // from showOpenResult after a reply with ret 0 and data set openResult.
                OpenRedPacketEntity.RedPacketContentEntity.ShareEntity share = openResult.getData().getShare();
                if (share != null) {
                    shareDialog.getRefreshLayout().setVisibility(View.GONE);
                    shareDialog.showDialog("", share.getUrl(), share.getTitle(),
                            share.getUrl(), share.getContent(),
                            share.getLogo(), 3, null, 1, share.getDirect(), null);
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and releases the coin sound if it is still playing when the view goes away.
        if (goldSoundPlayer != null && goldSoundPlayer.isPlaying()) {
            goldSoundPlayer.stop();
            goldSoundPlayer.release();
        }
    }

    /**
     * 关闭后的操作
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //广播通知切换
        final RedPacketListData redPacketListData = new RedPacketListData();
        // Concatenating with an empty string turns a null sourceTag into the text "null".
        redPacketListData.setExtra(sourceTag + "");
        // The posted list carries the open flags that showOpenResult set on its packets.
        redPacketListData.setRedPackets(redPacketList);
        MyApplication.getBus().post(redPacketListData);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in init.
        MyApplication.getBus().unregister(this);

    }

    private void requestOpen() {
        if (openRedPacketRequest == null) {
            openRedPacketRequest = new ForumApi3<>();
        }
        // The packet is identified by its user envelope id and packet id, with its source and
        // scheme sent alongside.
        openRedPacketRequest.receiveEnvelope(currentRedPacket.getUser_envelope_id(), currentRedPacket.getPacketId(),
                currentRedPacket.getSource(), currentRedPacket.getScheme(),
                new ResultCallback2<OpenRedPacketEntity>() {
                    @Override
                    public void onSuccess(OpenRedPacketEntity openRedPacketEntity) {
                        handleOpenResult(openRedPacketEntity);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Only marks the request finished; the rotation listener reads openResult
                        // at its next repeat.
                        requestDone = true;
                    }

                    @Override
                    public void onError(Request request, Exception e, int i) {
                        super.onError(request, e, i);
                    }

                    public void handleOpenResult(OpenRedPacketEntity openRedPacketEntity) {
                        super.onSuccess(openRedPacketEntity);
                        // Stores the reply on the dialog without touching any view; the animation
                        // listener does the display.
                        OpenRedPacketDialog.this.openResult = openRedPacketEntity;
                    }
                });
    }

    private void showOpenResult() {
        // A missing reply, a non-zero ret or absent data leave every view unchanged, while the
        // rotation still stops and the coin becomes tappable again.
        if (openResult != null && openResult.getRet() == 0 && openResult.getData() != null) {
            contentEntity = openResult.getData();
            // Marked open whether or not the packet held an item.
            currentRedPacket.setOpen(true);
            // has_item must be exactly 1 and the item present for the reward view; any other case,
            // such as has_item 0, shows the empty view with the server's desc text.
            if (openResult.getData().getHas_item() == 1 && contentEntity.getItem() != null) {
                //显示红包内容
                playGoldSound();
                updateViewState(1);
                tvTip.setText(currentRedPacket.getSource());
                // Each optional line is hidden when its text is empty, so blank rows take no
                // space.
                if (!StringUtils.isEmpty(contentEntity.getItem().getVirtual_name())) {
                    tvDisplayRewardContentVirtual.setVisibility(View.VISIBLE);
                    tvDisplayRewardContentVirtual.setText(contentEntity.getItem().getVirtual_name());
                } else {
                    tvDisplayRewardContentVirtual.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(contentEntity.getItem().getReal_name())) {
                    tvDisplayRewardContentReal.setVisibility(View.VISIBLE);
                    tvDisplayRewardContentReal.setText(contentEntity.getItem().getReal_name());
                } else {
                    tvDisplayRewardContentReal.setVisibility(View.GONE);
                }
                if (!StringUtils.isEmpty(contentEntity.getItem().getSponsor())) {
                    tvSponsor.setVisibility(View.VISIBLE);
                    tvSponsor.setText(contentEntity.getItem().getSponsor());

                } else {
                    tvSponsor.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(contentEntity.getItem().getNotice())) {
                    tvNote.setVisibility(View.VISIBLE);
                    tvNote.setText(contentEntity.getItem().getNotice());
                } else {
                    tvNote.setVisibility(View.GONE);
                }
                //跳转的文字
                if (!StringUtils.isEmpty(contentEntity.getItem().getReal_name())) {
                    tvViewList.setText("到红包列表查看领取方式");
                } else {
                    tvViewList.setText("到红包列表查看");
                }

                // Tells listeners whether the server reports a further new envelope.
                BooleanFlag booleanFlag = new BooleanFlag();
                booleanFlag.setEnabled(contentEntity.isHas_new_envelope());
                MyApplication.getBus().post(booleanFlag);
                // Posted after the views are filled; listeners receive the content with the packet
                // ids copied in.
                submitRedPacket(contentEntity);


            } else {
                tvEmptyContent.setText(contentEntity.getDesc());
                updateViewState(2);
                // The empty case posts the envelope id as status with position 2 instead of a
                // content entity.
                RedPacketState state = new RedPacketState();
                state.setStatus(currentRedPacket.getUser_envelope_id());
                state.setPosition(2);
                MyApplication.getBus().post(state);

            }
        }

    }

    /**
     * 提交红包状态，用于刷新列表
     */
    private void submitRedPacket(OpenRedPacketEntity.RedPacketContentEntity entity) {
        // Copies the ids from the packet on screen into the reply content so a list listener can
        // match it to its row.
        entity.setPacketId(currentRedPacket.getPacketId());
        entity.setUser_envelope_id(currentRedPacket.getUser_envelope_id());
        RedPacketState state = new RedPacketState();
        state.setContent(entity);
        MyApplication.getBus().post(state);
    }


    /**
     * 播放开启音乐
     */
    private void playGoldSound() {
        // Without a context, for example after the dialog has detached, no sound is played.
        if (getContext() != null) {
            if (goldSoundPlayer == null) {
                // Created once from the raw gold sound and replayed with start on later rewards.
                goldSoundPlayer = MediaPlayer.create(getContext(), R.raw.gold);
            }
            goldSoundPlayer.start();
        }
    }

    /**
     * 根据显示类型显示对应的视图
     */
    private void updateViewState(int type) {
        // Any exception while updating is printed, and the remaining steps of that branch are
        // skipped.
        try {
            // Types: 0 for an unopened packet, 1 for a reward, 2 for an empty packet; other values
            // change nothing.
            if (type == 0) {
                //显示待开启的红包
                tvRewardContent.setText(currentRedPacket.getPacketName());
                tvSource.setText(currentRedPacket.getSource());
                // Hides the next-packet button on the last packet, for example at index 2 of 3.
                if (currentIndex + 1 >= redPacketList.size()) {
                    tvRest.setVisibility(View.GONE);
                } else {
                    tvRest.setVisibility(View.VISIBLE);
                }
                // Clears the animator and request state left over from the previous packet.
                startRotation();
                requestDone = false;
                openResult = null;
                // Puts the coin back at its start angle after an earlier rotation.
                goldRotationView.setDegree(0);
                // Starts at 10 percent scale and grows to full size over 400 ms with an overshoot,
                // so the packet pops in.
                rlOpenRedPacket.setScaleX(0.1f);
                rlOpenRedPacket.setScaleY(0.1f);
                rlOpenRedPacket
                        .animate()
                        .scaleX(1)
                        .scaleY(1)
                        .setInterpolator(new OvershootInterpolator())
                        .setDuration(400);
                rlOpenRedPacket.setVisibility(View.VISIBLE);
                rlDisplayRedPocket.setVisibility(View.GONE);
                rlEmptyRedPacket.setVisibility(View.GONE);
            } else if (type == 1) {

                //显示内容
                rlOpenRedPacket.setVisibility(View.GONE);
                rlDisplayRedPocket.setVisibility(View.VISIBLE);
                rlEmptyRedPacket.setVisibility(View.GONE);
            } else if (type == 2) {
                //空红包
                if (currentIndex + 1 >= redPacketList.size()) {
                    tvEmptyRest.setVisibility(View.GONE);
                } else {
                    tvEmptyRest.setVisibility(View.VISIBLE);
                }
                rlOpenRedPacket.setVisibility(View.GONE);
                rlDisplayRedPocket.setVisibility(View.GONE);
                rlEmptyRedPacket.setVisibility(View.VISIBLE);
                // Grows from 20 percent to full size over 350 ms without overshoot.
                rlEmptyRedPacket.setScaleX(0.2f);
                rlEmptyRedPacket.setScaleY(0.2f);
                rlEmptyRedPacket.animate().scaleX(1).scaleY(1).setDuration(350);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 创建金币旋转动画，请求结束后显示结果
     */
    private void startRotation() {
        // "Degree" is resolved to the view's setDegree method, which receives ints from 0 to 360
        // over one second.
        rotationAnimator = ObjectAnimator.ofInt(goldRotationView, "Degree", 0, 360)
                .setDuration(1000L);

        // A repeat count of -1 repeats forever; the listener below is what stops it.
        rotationAnimator.setRepeatCount(-1);
        rotationAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                // The reply is checked once per full turn, so it appears at the end of the first
                // turn after it arrives: a reply at 300 ms shows at 1000 ms, and one at 1200 ms
                // shows at 2000 ms.
                if (requestDone) {
                    showOpenResult();
                    // Cancel stops the endless repeat before end; re-enabling the coin then allows
                    // another attempt if nothing was shown.
                    rotationAnimator.cancel();
                    rotationAnimator.end();
                    goldRotationView.setEnabled(true);
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // A dialog resumed without packet data, for example after an empty list, closes itself.
        if (currentRedPacket == null) {
            dismiss();
        }
    }

    private void setTopMargin(View view, int topDp) {
        // The cast requires each adjusted view to sit directly inside a LinearLayout; only the top
        // margin is kept, and left, right and bottom become 0.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // dp2px converts the dp value to pixels for this screen; for example, 15 dp at density 3
        // is 45 px.
        params.setMargins(0, ScreenUtil.dp2px(getContext(), (float) topDp), 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * 使用消息总线进行通信
     */
    public void onEvent(ReservedModelEleven target) {
        // Any ReservedModelEleven on the bus closes the dialog, whatever its content.
        dismiss();
    }
}
