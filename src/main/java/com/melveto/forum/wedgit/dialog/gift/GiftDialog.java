/*
 * Shows a bottom-sheet dialog where the user picks a gift and a count and sends it to the target
 * held in a GiftSourceEntity. After the first layout pass the gift list is loaded into a paged
 * grid and the first gift is selected. The selected gift and count live in the GiftDialogManager
 * singleton, whose listeners drive the enabled state of the minus, plus and give buttons. On a
 * successful send a GiftDisplayManager toast is shown, a GiftItem is posted on the application bus
 * and the dialog removes itself. show or showFrom must run first so that source is set, and
 * onDismiss resets the manager and unregisters from the bus that initViews registered with.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.GiftApi;
import com.melveto.forum.activity.My.wallet.MyWalletDetailActivity;
import com.melveto.forum.activity.My.wallet.PayActivity;
import com.melveto.forum.activity.WebviewActivity;
import com.melveto.forum.base.BaseDialog;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.gift.GiftDialogApiEntity;
import com.melveto.forum.entity.gift.GiftDialogEntity;
import com.melveto.forum.entity.gift.GiftDisplayEntity;
import com.melveto.forum.entity.gift.GiftSendApiEntity;
import com.melveto.forum.entity.gift.GiftSourceEntity;
import com.melveto.forum.d.gift.GiftItem;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.CircleIndicator;
import com.melveto.forum.wedgit.dialog.CustomItemTitleDialog;
import com.squareup.okhttp.Request;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GiftDialog extends BaseDialog {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.circleIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.tv_rest)
    TextView tvRest;
    @BindView(R.id.rl_reduce)
    RelativeLayout rlReduce;
    @BindView(R.id.imv_reduce)
    ImageView imvReduce;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;
    @BindView(R.id.rl_add)
    RelativeLayout rlAdd;
    @BindView(R.id.imv_add)
    ImageView imvAdd;
    @BindView(R.id.btn_give)
    Button btnGive;

    private Context context;
    private GiftApi<GiftDialogApiEntity> giftListRequest;
    private GiftApi<GiftSendApiEntity> sendRequest;
    /**
     * Set on a paid send or a matching ShareInfo event, then read by onDismiss to decide whether
     * to post the count-0 GiftItem.
     */
    private boolean giftSent = false;
    /**
     * Assigned in show(); the give button reads type, target id, receiver uid and fid from it, so
     * a send before show() has no source to use.
     */
    private GiftSourceEntity source;
    /**
     * Set only by showFrom; when sourceId is empty, onDismiss posts no GiftItem.
     */
    private String sourceId, sourceType;
    private ProgressDialog progressDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_dialog;
    }

    @Override
    protected void initViews() {
        // Captured once here and reused by the async callbacks and the intents built later.
        context = getContext();
        // Needed for onEvent(ShareInfo) to be called; the matching unregister happens in
        // onDismiss, not in onDestroy.
        MyApplication.getBus().register(this);

        // With this limit the ViewPager keeps every gift page created once the adapter is set,
        // rather than rebuilding pages while the user swipes.
        viewpager.setOffscreenPageLimit(Integer.MAX_VALUE);
        progressDialog=new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("赠送中...");
        if (giftListRequest == null) {
            giftListRequest = new GiftApi<>();
        }
        // Posting waits until llRoot has been laid out, so getHeight() returns its real height.
        // The state view is resized to cover the same area, and only then does the first load
        // start.
        llRoot.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getStateView().getLayoutParams();
                layoutParams.height = llRoot.getHeight();
                layoutParams.topMargin = ScreenUtil.dpToPx(context, 7);
                getStateView().setLayoutParams(layoutParams);
                loadGifts();
            }
        });

        // Both the error view and the empty view retry the same full list load.
        getStateView().setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGifts();
            }
        });
        getStateView().setOnEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGifts();
            }
        });
    }

    /**
     * Puts the state view into loading, then requests the list; responses go through
     * handleGiftList, and transport errors show their code in the state view.
     */
    private void loadGifts() {
        getStateView().setLoading(false);
        giftListRequest.loadGiftList(new ResultCallback2<GiftDialogApiEntity>() {
            @Override
            public void onSuccess(GiftDialogApiEntity giftDialogApiEntity) {
                handleGiftList(giftDialogApiEntity);
            }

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
                getStateView().showError(code);
            }

            // Returns early when the fragment's view is gone, for example when the dialog was
            // closed before the response arrived. A ret of 0 with at least one gift fills the
            // pager, shows the balance and the content. An empty list shows the empty state, and a
            // non-zero ret is shown as an error code.
            public void handleGiftList(final GiftDialogApiEntity result) {
                super.onSuccess(result);
                if (getView() == null) return;
                if (result.getRet() == 0) {
                    if(result.getData().getGifts().size()>0){
                        GiftPagerAdapter adapter=new GiftPagerAdapter(context,result.getData().getGifts());
                        viewpager.setAdapter(adapter);
                        circleIndicator.setViewPager(viewpager);
                        // A single page gets no indicator; INVISIBLE rather than GONE keeps its
                        // space in the layout.
                        if(adapter.getCount()<=1){
                            circleIndicator.setVisibility(View.INVISIBLE);
                        }else {
                            circleIndicator.setVisibility(View.VISIBLE);
                        }

                        // Selecting the first gift is queued on the pager, so it runs after the
                        // new adapter has been attached; the select listener then enables add and
                        // give.
                        viewpager.post(new Runnable() {
                            @Override
                            public void run() {
                                if(result.getData().getGifts().size()>0){
                                    GiftDialogManager.getInstance().selectGift(result.getData().getGifts().get(0));
                                }
                            }
                        });
                        tvRest.setText(result.getData().getGold());
                        getStateView().showContent();
                    }else {
                        getStateView().showEmpty(false, "没有可选择的礼物哦");
                    }
                } else {
                    getStateView().showError(result.getRet());
                }

            }
        });
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void initListeners() {
        // Both count controls share the press logic below: a short tap changes the count once, and
        // a long hold repeats the change.
        rlReduce.setOnTouchListener(new RepeatTouchListener());
        rlAdd.setOnTouchListener(new RepeatTouchListener());

        // Keeps the minus control in step with the count: for count 1 it is greyed and disabled,
        // for count 2 or more it is active, and the number label is always updated.
        GiftDialogManager.getInstance().setCountListener(new GiftDialogManager.CountListener() {
            @Override
            public void onCountChanged(int count) {
                if (count <= 1) {
                    imvReduce.setEnabled(false);
                    imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);
                } else {
                    imvReduce.setEnabled(true);
                    imvReduce.setImageResource(R.mipmap.icon_gift_reduce);
                }
                tvGiftNum.setText(count + "");
            }

            @Override
            public void onLimitReached() {
                imvReduce.setEnabled(false);
            }
        });
        GiftDialogManager.getInstance().addListener(0, new GiftDialogManager.GiftSelectListener() {
            @Override
            public void onSelected(GiftDialogEntity gift) {
                imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);

                imvAdd.setImageResource(R.mipmap.icon_gift_add);
                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                imvReduce.setEnabled(false);
                imvAdd.setEnabled(true);
                btnGive.setEnabled(true);
            }

            @Override
            public void onDeselected() {
                imvReduce.setImageResource(R.mipmap.icon_gift_reduce_grey);

                imvAdd.setImageResource(R.mipmap.icon_gift_add_grey);
                btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                imvReduce.setEnabled(false);
                imvAdd.setEnabled(false);
                btnGive.setEnabled(false);
            }
        });

        btnGive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The send request is created on the first press and reused afterwards.
                if(sendRequest==null){
                    sendRequest=new GiftApi<>();
                }
                // The gift and count are read when the button is pressed, and the same gift object
                // is later used to build the display entity.
                final GiftDialogManager manager=GiftDialogManager.getInstance();
                final GiftDialogEntity gift=manager.getGift();
                sendRequest.sendGift(gift.getGid(), manager.getCount(), source.getType(), source.getTargetId(), source.getToUid(), source.getFid(), new ResultCallback2<GiftSendApiEntity>() {
                    @Override
                    public void onSuccess(GiftSendApiEntity giftSendApiEntity) {
                        handleSendResult(giftSendApiEntity);
                    }

                    // The button is disabled while the request runs, so a second press cannot
                    // start a parallel send; onAfter enables it again.
                    @Override
                    public void onBefore(Request request) {
                        btnGive.setEnabled(false);
                        btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift_grey);
                        btnGive.setText("赠送中");
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        btnGive.setEnabled(true);
                        btnGive.setBackgroundResource(R.drawable.bg_corner_send_gift);
                        btnGive.setText("赠送");
                    }

                    @Override
                    public void onError(Request request, Exception e, int code) {
                        super.onError(request, e, code);
                    }
                    public void handleSendResult(GiftSendApiEntity result){
                        super.onSuccess(result);
                        if(result.getRet()==0){
                            // is_pay 1 is the direct-success path. giftSent is set before
                            // dismiss() so that onDismiss does not also post the count-0 item. The
                            // posted GiftItem carries the order id as its gift type and a fixed
                            // count of 1, while the display entity holds the real count.
                            if(result.getData().getIs_pay()==1){//赠送成功
                                GiftDisplayEntity display=new GiftDisplayEntity();
                                display.setAvatar(UserManager.getInstance().getFaceUrl());
                                display.setGiftName(gift.getName());
                                display.setUserName(UserManager.getInstance().getUsername2());
                                display.setGiftCover(gift.getCover());
                                display.setGiftCount(manager.getCount());
                                GiftDisplayManager.getInstance().showGift(display, getFragmentManager());
                                giftSent = true;
                                dismiss();

                                GiftItem giftItem=new GiftItem();
                                giftItem.setSourceType(sourceType);
                                giftItem.setGiftCount(1);
                                giftItem.setGiftType(result.getData().getOrder_id());
                                giftItem.setDisplay(display);
                                giftItem.setSource(source);
                                giftItem.setLabel(sourceId);
                                MyApplication.getBus().post(giftItem);
                            }else{//支付
                                // Any other is_pay value opens PayActivity with the order id under
                                // the "pay_info" extra; the dialog stays open.
                                Intent intent = new Intent(context, PayActivity.class);
                                intent.putExtra("pay_info", result.getData().getOrder_id());
                                startActivity(intent);
                            }
                        }else if(result.getRet()==815){
                            showInsufficientGoldDialog();
                        }

                    }
                });
            }
        });
    }

    /**
     * Full screen width and docked to the bottom, with no dim or blur behind it; a touch outside
     * cancels it.
     */
    @Override
    protected void setDialogWindow(Dialog dialog) {
        dialog.getWindow().setLayout(ScreenUtil.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setWindowAnimations(R.style.anim_bottom_dialog);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * The fragment is added only if it is not already added. commit() still runs, so calling
     * show() on an open dialog only replaces source.
     */
    public void show(FragmentManager fragmentManager, GiftSourceEntity source) {
        this.source = source;
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!isAdded()) {
            ft.add(this, this.getClass().getSimpleName());
        }

        ft.commit();
    }

    /**
     * sourceId and sourceType are set after show(); they are read only later, by the send result,
     * onEvent and onDismiss.
     */
    public void showFrom(FragmentManager fragmentManager, GiftSourceEntity source, String label, String sourceType) {
        show(fragmentManager, source);
        this.sourceId = label;
        this.sourceType = sourceType;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismissal without a send still reports back to the caller through a GiftItem with
        // count 0 and the same label and source type.
        if (!giftSent && !StringUtils.isEmpty(sourceId)) {//礼物没有发送，将结果传回(如果有发送礼物发送方处理)
            GiftItem giftItem = new GiftItem();
            giftItem.setGiftCount(0);
            giftItem.setLabel(sourceId);
            giftItem.setSourceType(sourceType);
            MyApplication.getBus().post(giftItem);
        }
        // The manager is a shared singleton, so it is cleared here to keep the selection and count
        // from carrying over into the next dialog.
        GiftDialogManager.getInstance().reset();
        MyApplication.getBus().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
    /**
     * The options depend on the open_buy_gold setting. When it is 1 there are three items: earn
     * (opens gold_url in WebviewActivity), buy (MyWalletDetailActivity) and cancel. Otherwise
     * there are two items, earn and cancel. The first-item listener is shared by both branches.
     */
    public void showInsufficientGoldDialog() {
        final CustomItemTitleDialog dialog=new CustomItemTitleDialog(getContext());
        if(BaseSettingManager.getInstance().loadBaseSetting().getOpen_buy_gold()==1){
            dialog.setTextsAndBackgrounds("",
                    "您的"+BaseSettingManager.getInstance().getGoldName()+"不足，可以通过以下方式获取哦~",
                    "赚"+BaseSettingManager.getInstance().getGoldName(),
                    "去购买",
                    "算了");
            dialog.setSecondItemListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(context, MyWalletDetailActivity.class));
                    dialog.dismiss();
                }
            });
            dialog.setThirdItemListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }else {
            dialog.setTexts("",
                    "您的"+BaseSettingManager.getInstance().getGoldName()+"不足，可以通过以下方式获取哦~",
                    "赚"+BaseSettingManager.getInstance().getGoldName(),
                    "算了");
            dialog.setSecondItemListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setFirstItemListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url=BaseSettingManager.getInstance().loadBaseSetting().getGold_url();
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    /**
     * Created for each press and shut down on release, so at most one repeat task runs at a time.
     */
    private ScheduledExecutorService scheduler;
    /**
     * A press of 1000 ms or less counts as a tap: repeating stops before its first tick and one
     * message is sent on release. A longer hold relies on the ticks that started at 1000 ms and
     * then come every 100 ms; holding for 1350 ms gives about 4 steps and no extra one on release.
     * CANCEL is treated like UP, so a cancelled short press still changes the count by one.
     */
    private class RepeatTouchListener implements View.OnTouchListener {
        private long pressStartTime;
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressStartTime = System.currentTimeMillis();
                    startRepeating(view.getId());
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    long pressDuration = System.currentTimeMillis() - pressStartTime;
                    if (pressDuration <= 1000) {
                        stopRepeating();
                        Message message = new Message();
                        message.what = view.getId();
                        GiftDialog.this.handler.sendMessage(message);
                    }else {
                        stopRepeating();
                    }
                    pressStartTime = 0;
                    break;
            }
            // Returning true consumes every event, so no click listener on these layouts will
            // fire.
            return true;
        }
    }

    /**
     * The Runnable runs on the executor thread, so it only sends messages; the handler applies the
     * count change on the thread whose looper it was built with.
     */
    private void startRepeating(final int what) {
        if(scheduler==null){
            scheduler=Executors.newSingleThreadScheduledExecutor();
        }
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = what;
                GiftDialog.this.handler.sendMessage(message);
            }
        }, 1000, 100, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdownNow cancels any pending tick; clearing the field makes the next press create a fresh
     * executor.
     */
    private void stopRepeating() {
        if(scheduler!=null){
            scheduler.shutdownNow();
            scheduler=null;
        }
    }

    /**
     * The message's what is the id of the pressed view: rl_add increments the shared count and
     * rl_reduce decrements it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case R.id.rl_add:
                    GiftDialogManager.getInstance().increaseCount();
                    break;
                case R.id.rl_reduce:
                    GiftDialogManager.getInstance().decreaseCount();
                    break;
            }
        }
    };
    /**
     * Removes the fragment with a transaction instead of calling super. Nothing happens when there
     * is no fragment manager or the fragment is not added.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isAdded()) {
                ft.remove(this);
                ft.commit();
            }
        }
    }

    /**
     * A ShareInfo with position 9000 is handled like a successful send. It posts a GiftItem with
     * info.getTotal() as its gift type and the current selection as its display, marks the gift
     * sent, shows the toast and closes the dialog.
     */
    public void onEvent(final ShareInfo info) {
        if (info.getPosition() == 9000) {
            GiftDialogManager manager = GiftDialogManager.getInstance();
            final GiftDialogEntity gift=manager.getGift();
            GiftDisplayEntity display=new GiftDisplayEntity();
            display.setAvatar(UserManager.getInstance().getFaceUrl());
            display.setGiftName(gift.getName());
            display.setUserName(UserManager.getInstance().getUsername2());
            display.setGiftCover(gift.getCover());
            display.setGiftCount(manager.getCount());

            GiftItem giftItem=new GiftItem();
            giftItem.setGiftCount(1);
            giftItem.setGiftType(info.getTotal());
            giftItem.setDisplay(display);
            giftItem.setLabel(sourceId);
            giftItem.setSource(source);
            giftItem.setSourceType(sourceType);
            MyApplication.getBus().post(giftItem);

            giftSent=true;
            GiftDisplayManager.getInstance().showGift(display, getFragmentManager());
            dismiss();
        }
    }
}
