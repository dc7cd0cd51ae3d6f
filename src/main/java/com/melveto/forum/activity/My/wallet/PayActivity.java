/*
 * Drives one order's checkout screen: it takes an order id from the launching intent, loads the
 * order's pay info into a list adapter, and turns the adapter's choices into a payOrder request.
 * The adapter is given the PayHandler, whose message codes pick the payment type. Types other than
 * WeChat and Alipay count as paid as soon as the server accepts them. Alipay runs PayTask on a
 * worker thread and hands the result back through the handler, while WeChat results are handled
 * when a RequestHolder event arrives on the app bus. Results go through showPayResult, which
 * toasts unsaved ones and posts saved ones as a ShareInfo; leaving through the exit dialog cancels
 * the order first.
 */
package com.melveto.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.My.adapter.PayInfoAdapter;
import com.melveto.forum.callback.AliPayResult;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.event.RequestHolder;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.event.ShippingAddressHolder;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.entity.reward.AddressCancelEvent;
import com.melveto.forum.entity.wallet.MyShippingAddressEntity;
import com.melveto.forum.entity.wallet.PayInfoEntity;
import com.melveto.forum.entity.wallet.PayResultEntity;
import com.melveto.forum.easemob.utils.ChatHelper;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.PayPwdEditText;
import com.melveto.forum.wedgit.dialog.PayPwdDialog;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;
import com.tencent.mm.sdk.h.d;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity {

    private static final String TAG = "PayActivity";
    /**
     * Created with the activity and given to the adapter in initRecyclerView, so the adapter can
     * post the what codes that handleMessage turns into payment steps; onDestroy sets it to null.
     */
    private PayActivity.PayHandler handler = new PayActivity.PayHandler(this);
    private PayInfoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private int payInfoId; // 订单id，由上一个界面传入
    /**
     * Address id sent with payOrder; 0 means none is chosen, which also makes
     * onEvent(ShippingAddressHolder) ignore every update. It is set from the first address in the
     * loaded pay info or from an address-picker result.
     */
    private int addressId = 0;

    /**
     * 是否是从js传过来的
     */
    private boolean fromJs = false;
    /**
     * Optional; when present and aimed at a single chat or a group, a successful payment also
     * sends a red packet chat message.
     */
    private SendPacketEntity redPacket;

    private ProgressDialog progressDialog;
    private ConfirmDialog confirmDialog;
    private PayPwdDialog passwordDialog;
    RecyclerView recyclerView;
    Toolbar toolbar;

    private ForumApi4<PayInfoEntity> payInfoRequest;
    private ForumApi4<PayResultEntity> payResultRequest;
    private ForumApi4<BaseResultEntity> cancelRequest;
    private ForumApi4<BaseResultEntity> orderRequest;

    /**
     * 钱包支付结果的记录
     */
    private String tag;
    /**
     * Paired with tag: both come from the intent and go into the ShareInfo posted for saved
     * results, but sendRedPacketMessage overwrites both before that post.
     */
    private String functionName;

    private com.tencent.mm.sdk.h.a wxApi;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay);
        MyApplication.getBus().register(this);

        orderRequest = new ForumApi4<>();

        initViews();

        toolbar.setContentInsetsAbsolute(0, 0);

        initRecyclerView();

        if (getIntent() != null) {
            payInfoId = getIntent().getIntExtra("pay_info", 0);
            fromJs = getIntent().getBooleanExtra("from_js", false);
            tag = getIntent().getStringExtra("tag");
            functionName = getIntent().getStringExtra("functionName");
            if (getIntent().hasExtra("red_packet_entity")) {
                redPacket = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
            }
        }

        if (payInfoId <= 0) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        loadPayInfo();

        if (loadingView != null) {
            loadingView.showLoading();
        }

        wxApi = d.a(context, null);
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void initRecyclerView() {
        adapter = new PayInfoAdapter(this, handler);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * 加载支付页面信息
     */
    private void loadPayInfo() {
        // The request object is created once and reused by the retry listeners below, which call
        // this method again.
        if (payInfoRequest == null) {
            payInfoRequest = new ForumApi4<>();
        }
        // Loads the order's pay info through cancelOrder, keyed by payInfoId.
        payInfoRequest.cancelOrder(payInfoId, new ResultCallback2<PayInfoEntity>() {
            @Override
            public void onSuccess(PayInfoEntity result) {
                onPayInfoLoaded(result);
            }

            public void onPayInfoLoaded(PayInfoEntity payInfoEntity) {
                super.onSuccess(payInfoEntity);

                // A non-zero ret shows the failure view with a retry click; a zero ret with null
                // data leaves the loading view as it is.
                if (payInfoEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(payInfoEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPayInfo();
                            }
                        });
                    }
                } else if (payInfoEntity.getData() != null) {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }

                    adapter.setPayInfo(payInfoEntity.getData());

                    // With at least one address, the first one's aid becomes the selected address;
                    // with an empty list addressId keeps its value, which is 0 on the first load.
                    if (payInfoEntity.getData().getAddress().size() > 0) {
                        addressId = payInfoEntity.getData().getAddress().get(0).getAid();
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e, int responseCode) {
                if (loadingView != null) {
                    loadingView.showFailed(responseCode);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPayInfo();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Branches on resultCode, not requestCode: 107 carries a chosen address in the
        // address_detail extra, and 108 tells the adapter a pay password now exists. Other codes
        // are ignored.
        switch (resultCode) {
            case 107:
                if (data != null) {
                    MyShippingAddressEntity.MyShippingAddressData address = (MyShippingAddressEntity.MyShippingAddressData) data.getSerializableExtra("address_detail");
                    if (address != null) {
                        adapter.setAddress(address);
                        addressId = address.getAid();
                    }
                }
                break;
            case 108:
                adapter.onPayPasswordSet();
                break;
        }
    }

    /**
     * Sends the order id, current addressId, payType, password hash (empty for types without a
     * password) and the adapter's message text, showing a shared progress dialog until the reply.
     * Types 4 and 8 continue in the WeChat and Alipay flows; any other type counts as paid once
     * ret is 0 with data, e.g. type 2 posts a saved 9000 result and closes the screen. A network
     * error or a non-zero ret only dismisses the dialog.
     */
    void submitPay(final int payType, final String payPassword) {
        if (payResultRequest == null) {
            payResultRequest = new ForumApi4<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("");
        }
        progressDialog.show();

        payResultRequest.payOrder(payInfoId, addressId, payType, payPassword, adapter.getMsg(),
                new ResultCallback2<PayResultEntity>() {
                    @Override
                    public void onSuccess(PayResultEntity result) {
                        onPayResultLoaded(result);
                    }

                    @Override
                    public void onError(Request request, Exception e, int responseCode) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void onPayResultLoaded(PayResultEntity payResultEntity) {
                        super.onSuccess(payResultEntity);
                        progressDialog.dismiss();

                        if (payResultEntity.getRet() == 0 && payResultEntity.getData() != null) {
                            if (payType == 4) {
                                //微信
                                startWxPay(payResultEntity.getData().getWx());
                            } else if (payType == 8) {
                                //支付宝
                                startAliPay(payResultEntity.getData().getAli());
                            } else {
                                //余额支付
                                showPayResult(9000, true);
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 支付宝支付
     *
     * @param aliPay
     */
    private void startAliPay(final String aliPay) {
        // An empty order string from the server stops here with a toast, and no thread is started.
        if (TextUtils.isEmpty(aliPay)) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }
        WebView webView = new WebView(getApplicationContext());
        webView.resumeTimers();
        // payV2 runs on its own thread, and the result map is passed back to the main thread as
        // handler message 4, where AliPayResult reads its status.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(aliPay, true);
                LogUtil.log("", result.toString());
                Message msg = new Message();
                msg.what = 4;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     *
     * @param wxPay
     */
    private void startWxPay(final PayResultEntity.PayResultData.PayResultWX wxPay) {

        // A missing WeChat block in the reply stops here with a toast.
        if (wxPay == null) {
            Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
            return;
        }

        wxApi.a(wxPay.getAppid());

        com.tencent.mm.sdk.g.a req = new com.tencent.mm.sdk.g.a();
        req.c = wxPay.getAppid();
        req.d = wxPay.getPartnerid();
        req.e = wxPay.getPrepayid();
        req.h = wxPay.getPackageValue();
        req.f = wxPay.getNoncestr();
        req.g = wxPay.getTimestamp();
        req.i = wxPay.getSign();
        req.j = "app data";
        wxApi.a(req);
    }

    /**
     * 微信支付结果
     *
     * @param resp
     */
    public void onEvent(RequestHolder resp) {
        // Maps the reply code to a showPayResult code. 0 and 5 count as paid: the order is marked
        // with updatePayType 1 and the screen closes. -2 and -4 show codes 2 and 3 and mark the
        // order 0. Any other value, e.g. -1, shows code 4, which showPayResult treats as unknown,
        // and leaves the order unmarked.
        switch (resp.getRequest().a) {
            case 0:
            case 5:
                // 支付成功
                updatePayType(payInfoId, 1);
                showPayResult(9000, true);
                finish();
                break;
            case -2:
                // 支付取消
                showPayResult(2, false);
                updatePayType(payInfoId, 0);
                break;
            case -4:
                // 支付被拒绝
                showPayResult(3, false);
                updatePayType(payInfoId, 0);
                break;
            default:
                // 包括-1 微信通用错误情况
                showPayResult(4, false);
                break;
        }
    }

    /**
     * 确认地址
     */
    public void onEvent(ShippingAddressHolder holder) {
        // Only refreshes the shown address when an address is selected and the event carries that
        // same aid, so edits to other addresses do not replace it.
        if (addressId != 0 && addressId == holder.getAddress().getAid()) {
            // 设置了当前默认地址
            adapter.setAddress(holder.getAddress());
        }
    }

    /**
     * 支付回调
     *
     * @param code
     */
    private void showPayResult(int code, boolean saveResult) {
        // Picks the message string for code, toasting it when saveResult is false and posting a
        // ShareInfo when it is true. Codes 1, 2, 3, 4, 6002 and 6003 come from the failure
        // branches; 9000 is success, and it is the only code that toasts on its own and tries the
        // red packet.
        int msgResId;
        switch (code) {
            case 1:
                msgResId = R.string.errcode_success;
                break;
            case 2:
                msgResId = R.string.errcode_cancel;
                break;
            case 3:
                msgResId = R.string.errcode_deny;
                break;
            case 6002:
                msgResId = R.string.errcode_network;
                break;
            case 6003:
                msgResId = R.string.errcode_ali;
                break;
            case 9000:
                msgResId = R.string.errcode_pay;

                // On success, callers that were launched with from_js get no toast; the result
                // still goes out on the bus.
                if (!fromJs) {
                    Toast.makeText(this, R.string.errcode_pay, Toast.LENGTH_SHORT).show();
                }
                // Runs before the ShareInfo below is built, so a sent red packet changes the tag
                // and functionName that ShareInfo carries.
                sendRedPacketMessage();
                break;
            default:
                msgResId = R.string.errcode_unknown;
                break;
        }

        if (!saveResult) {
            // 未支付：留在支付界面并提示结果
            Toast.makeText(this, msgResId, Toast.LENGTH_SHORT).show();
        }
        if (saveResult) {
            // Carries the code as position, the message text as tag and the order id as total,
            // e.g. a cancel from the exit dialog posts position 2 with the errcode_cancel text.
            ShareInfo shareInfo = new ShareInfo(tag, functionName);
            shareInfo.setPosition(code);
            shareInfo.setTag(getString(msgResId));
            shareInfo.setTotal(payInfoId);
            MyApplication.getBus().post(shareInfo);
        }
    }

    /**
     * 发送红包切支付交易成功
     */
    private void sendRedPacketMessage() {
        // Only chat and group targets send a message; a null packet or any other target type does
        // nothing.
        if (redPacket != null && (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT
                || redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP)) {
            EMMessage.ChatType type;
            String eid;
            // Groups use the packet's eid and single chats use the target id as text, e.g. target
            // id 42 gives eid "42".
            if (redPacket.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
                type = EMMessage.ChatType.GroupChat;
                eid = redPacket.getEid();
            } else {
                type = EMMessage.ChatType.Chat;
                eid = redPacket.getTargetId() + "";
            }

            // Points the later ShareInfo at ChatActivity with the conversation id.
            tag = ChatActivity.class.getSimpleName();
            functionName = eid;

            ChatHelper.sendRedPacket("" + redPacket.getPacketMsg(), type, eid,
                    redPacket.getToUserName(), redPacket.getToHeadImageName(),
                    0, 0, true, payInfoId, redPacket.getPacketMsg());
        }
    }

    /**
     * Hides the soft keyboard before the exit dialog appears.
     */
    public void finish(View view) {
        hideKeyboard();
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always asks through the exit dialog.
        showExitDialog();
    }

    /**
     * The dialog is created once, and both button listeners are replaced on each call. Confirming
     * cancels the order on the server, posts saved code 2 and finishes without waiting for the
     * cancel reply.
     */
    private void showExitDialog() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
        }
        confirmDialog.showInfo("是否退出支付？", "", "");

        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                cancelOrder();
                // 标志取消
                showPayResult(2, true);
                finish();
            }
        });
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
    }

    @Override
    protected void onNoOpOverride() {

    }

    /**
     * Sends the order id with 1 after a success, or 0 after a cancelled or denied payment, through
     * refundOrder; the reply is not used beyond the base callback.
     */
    private void updatePayType(int orderId, int payType) {
        orderRequest.refundOrder(orderId, payType, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                onBaseResultLoaded(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void onBaseResultLoaded(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
            }
        });
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Cancels the order through confirmOrder; the reply is not checked.
        if (cancelRequest == null) {
            cancelRequest = new ForumApi4<>();
        }

        cancelRequest.confirmOrder(payInfoId, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                onBaseResultLoaded(result);
            }

            public void onBaseResultLoaded(BaseResultEntity baseResultEntity) {
                super.onSuccess(baseResultEntity);
            }
        });
    }

    /**
     * 取消收货地址
     */
    public void onEvent(AddressCancelEvent event) {
        // Switches the adapter to self pickup only when the event reports that no address remains.
        if (event.isNoneAddress()) {
            adapter.setSelfPickup();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the handler, detaches the adapter and leaves the bus, so later bus events no
        // longer reach this screen.
        super.onDestroy();
        handler = null;
        recyclerView.setAdapter(null);
        MyApplication.getBus().unregister(this);
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodService != null) {
            inputMethodService.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Turns message codes into payment steps: 0, 1, 2 and 3 start submitPay with types 8, 4, 2 and
     * 1, and 4 carries the Alipay result map.
     */
    private class PayHandler extends Handler {
        // 弱引用，避免 Handler 持有 Activity 导致内存泄露
        private WeakReference<PayActivity> activityRef;

        PayHandler(PayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PayActivity activity = activityRef.get();

            // Drops this message and every pending one once the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) {
                removeCallbacksAndMessages(null);
                return;
            }

            switch (msg.what) {
                case 2:
                    // 余额支付
                    float balance;
                    try {
                        // The adapter's balance text must parse as a float, e.g. "12.50" gives
                        // 12.5 for the dialog; otherwise a toast is shown and nothing is paid.
                        balance = Float.parseFloat(adapter.getBalance2());
                    } catch (NumberFormatException e) {
                        Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (passwordDialog == null) {
                        passwordDialog = new PayPwdDialog(context);
                    }
                    passwordDialog.setMoney(balance);

                    // The listener is replaced each time the reused dialog opens; the finished
                    // password is hashed with ScreenUtil.md5 before submitPay.
                    passwordDialog.getPayPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
                        @Override
                        public void onTextFinish(String psw) {
                            passwordDialog.dismiss();
                            String md5 = ScreenUtil.md5(psw);
                            submitPay(2, md5);
                        }
                    });
                    passwordDialog.show();
                    break;
                case 1:
                    // 微信

                    if (!ScreenUtil.isNetworkConnected(context)) {
                        // Without a network connection the WeChat order is not requested.
                        Toast.makeText(context,
                                "", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    submitPay(4, "");
                    break;
                case 0:
                    // 支付宝
                    submitPay(8, "");
                    break;
                case 3:
                    submitPay(1, "");
                    break;
                case 4:
                    // msg.obj is the map from payV2 that startAliPay sent.
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 saves a success, marks the order paid and closes; any other
                    // status marks the order 0 and only toasts.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showPayResult(9000, true);
                        updatePayType(payInfoId, 1);
                        finish();
                    } else {
                        updatePayType(payInfoId, 0);
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）

                        if (TextUtils.equals(resultStatus, "8000")) {
                            // Status 8000 shows code 1, the errcode_success text, but the screen
                            // stays open and the order has already been marked 0 above.
                            showPayResult(1, false);
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 用户取消
                            showPayResult(2, false);
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // 网络异常
                            showPayResult(6002, false);
                        } else {
                            // Statuses not listed, e.g. 4000, show the errcode_ali text through
                            // code 6003.
                            showPayResult(6003, false);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
