/*
 * Builds the bottom action menu for one pai post and runs the chosen action: opening the admin
 * page, copying the text, blacklisting the author, deleting the post or reporting it. The
 * constructor copies the id, author, nickname and content out of the entity, inflates the layout
 * and pins the window to the bottom of the screen at full width. initViews then hides items
 * according to ownership and admin status. Clicks land in onClick, which closes this menu and then
 * navigates, opens a confirmation dialog or starts a network request. The blacklist and delete
 * requests share one ProgressDialog and report success through PaiItemListener.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.chat.Chat_BadManEntity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.ChatUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.ConfirmDialog2;
import com.melveto.forum.wedgit.ConfirmDialog4;
import com.squareup.okhttp.Request;

public class PaiItemDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for toasts, clipboard access, starting activities and building the confirmation and
     * progress dialogs; the network callbacks still use it after this menu is dismissed.
     */
    private Context context;

    /**
     * After construction, only the red packet amount is read from this entity. The values below
     * are copied from it once in the constructor, so later changes to the entity are not seen.
     */
    private InfoFlowPaiEntity pai;
    private int paiId;
    private String nickname;
    private int userId;
    private String content;


    /**
     * Receives the results of the delete and blacklist requests; it is called only when the server
     * returns ret 0.
     */
    private PaiItemListener listener;

    private LinearLayout managerItem;

    private LinearLayout copyItem;

    private LinearLayout blacklistItem;

    private LinearLayout deleteItem;

    private LinearLayout reportItem;

    private LinearLayout cancelItem;

    private LinearLayout contentView;

    /**
     * Created in the constructor and used only by deletePai, whereas blacklistApi is created on
     * the first blacklist request.
     */
    private ForumApi2 paiApi;

    private ForumApi blacklistApi;

    /**
     * One spinner shared by both requests: initViews gives it the blacklist message and deletePai
     * replaces that message before showing it.
     */
    private ProgressDialog progressDialog;

    public PaiItemDialog(Context context, InfoFlowPaiEntity pai, PaiItemListener listener) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.pai = pai;
        paiId = pai.getId();
        userId = pai.getUser_id();
        nickname = pai.getNickname();
        content = pai.getContent();

        this.listener = listener;
        paiApi = new ForumApi2<>();
        // Inflated with a null parent and then set as the content, so initViews can look up the
        // items directly on contentView.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(contentView);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Width is the screen width from ScreenUtil and height wraps the items, so the menu spans
        // the bottom edge.
        window.setLayout(ScreenUtil.getScreenWidth(this.context), LinearLayout.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);

        initViews();
    }


    private void initViews() {
        // Ownership compares the post author with the logged-in id from getUid2. For example, a
        // viewer with id 5 sees copy, delete and cancel on a post by user 5, and copy, blacklist,
        // report and cancel on anyone else's post; admins also get the manager item in both cases.
        int uid = UserManager.getInstance().getUid2();
        boolean isMyOwn = (userId == uid);
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在加入黑名单...");


        managerItem = (LinearLayout) contentView.findViewById(R.id.pai_item_manager); // 管理后台入口
        copyItem = (LinearLayout) contentView.findViewById(R.id.pai_item_copy);
        blacklistItem = (LinearLayout) contentView.findViewById(R.id.pai_item_blacklist);
        deleteItem = (LinearLayout) contentView.findViewById(R.id.pai_item_delete);
        reportItem = (LinearLayout) contentView.findViewById(R.id.pai_item_report);
        cancelItem = (LinearLayout) contentView.findViewById(R.id.pai_item_cancel);

        // All six items route to this class's onClick, which tells them apart by view id.
        managerItem.setOnClickListener(this);
        copyItem.setOnClickListener(this);
        blacklistItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);

        if (isMyOwn) {
            blacklistItem.setVisibility(View.GONE);
            reportItem.setVisibility(View.GONE);
        } else {
            deleteItem.setVisibility(View.GONE);
        }

        if (!MyApplication.getInstance().getIsAdmin()) {
            managerItem.setVisibility(View.GONE);
        } else {
            managerItem.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pai_item_manager:
                // With a paiId of 42, the page opened is adminSideUrl followed by ?id=42.
                String linkUrl = ApiUrls.adminSideUrl + "?id=" + paiId;
                IntentNavigator.openWebview(context, linkUrl, null);
                dismiss();
                break;
            case R.id.pai_item_copy:

                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the content captured at construction as plain text; the clip label is not
                // shown to the user.
                cmb.setPrimaryClip(ClipData.newPlainText("onItemLongClick", content));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                break;
            case R.id.pai_item_blacklist:
                // Without a login, the user is sent to LoginActivity and the menu closes without
                // asking for confirmation.
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    dismiss();
                    return;
                }
                // Repeats the ownership test that initViews uses to hide this item, and shows a
                // toast instead of sending a request.
                if (userId == UserManager.getInstance().getUid2()) {
                    Toast.makeText(context, "不能把自己加入黑名单哦", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }

                // The confirmation shows the author's nickname. Only its OK button calls
                // addToBlacklist, passing the id as a string.
                final ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(context);
                confirmDialog2.showInfo(nickname, "确定", "取消");
                confirmDialog2.getOkButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        addToBlacklist(Integer.toString(userId));
                        confirmDialog2.dismiss();
                    }
                });

                confirmDialog2.getCancelButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        confirmDialog2.dismiss();
                    }
                });
                // This menu is dismissed before the confirmation appears, but the confirmation's
                // listeners and the request callbacks still use its fields.
                dismiss();
                confirmDialog2.show();
                break;

            case R.id.pai_item_delete:
                // A positive red packet amount selects ConfirmDialog4 with a two-line warning and
                // blue buttons; zero or less uses the plain ConfirmDialog. Both OK buttons call
                // deletePai with the stored post id.
                if (pai != null && pai.getRedpkg() > 0) { // 有红包
                    final ConfirmDialog4 dialog = new ConfirmDialog4(context);
                    dialog.showInfo("您在内容中设置了“分享红包”，确定要删除此内容吗？", "删除后，删除后，余额将在24小时内原路返回至您的账户中", "确定删除", "我再想想");

                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePai(paiId);
                            dialog.dismiss();
                        }
                    });

                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.getOkButton().setTextColor(Color.parseColor("#0072FF"));
                    dialog.getCancelButton().setTextColor(Color.parseColor("#0072FF"));
                } else {
                    final ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.showInfo("确定删除此内容？", "确定", "取消");

                    dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deletePai(paiId);
                            dialog.dismiss();
                        }
                    });

                    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                // Closes this menu in both branches; the confirmation dialogs keep their own
                // listeners.
                dismiss();
                break;

            case R.id.pai_item_report:
                // The menu closes first, so every outcome below leaves it dismissed, including the
                // login redirect and the self-report toast.
                dismiss();
                if (!UserManager.getInstance().isLogin()) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    return;
                }
                if (userId == UserManager.getInstance().getUid2()) {
                    Toast.makeText(context, "不能举报自己哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                // ReportActivity receives the author id, the post id as belong_id, and the fixed
                // values belong_type 2 and type 1. The reply menu instead sends type 2 and adds an
                // extend_id.
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("user_id", userId);
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", paiId);
                context.startActivity(intent);
                break;

            case R.id.pai_item_cancel:
                dismiss();
                break;

            default:
                break;
        }
    }


    /**
     * Sends the author id to reportBadman with "0" as the first argument, showing the spinner in
     * onBefore and hiding it in onAfter. Every callback wraps its UI work in try/catch, so
     * failures there are printed rather than thrown. When the response has ret 0, the id is added
     * to the local chat blacklist, parsed back to an int for the listener, and a success toast
     * appears; any other ret gives no feedback. A network error shows a failure toast.
     */
    private void addToBlacklist(final String userId) {
        if (blacklistApi == null) {
            blacklistApi = new ForumApi<>();
        }
        blacklistApi.reportBadman("0", userId, new ResultCallback2<Chat_BadManEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e, int position) {
                try {
                    Toast.makeText(context, "网络错误，加入黑名单失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The isShowing check means onAfter only dismisses the spinner when it is
                    // actually on screen.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Chat_BadManEntity bean) {
                super.onSuccess(bean);
                try {
                    if (bean.getRet() == 0) {
                        ChatUtils.addToBlackList(userId);
                        listener.onBlacklisted(Integer.parseInt(userId));
                        Toast.makeText(context, "加入黑名单成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Deletion posts the pai id to the side delete endpoint (loadSideDetail); the spinner is closed in onSuccess, so it
     * closes only when a response is parsed.
     */
    private void deletePai(final int paiId) {
        paiApi.loadSideDetail(paiId, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.setMessage("正在删除中...");
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(SimpleReplyEntity activity) {
                super.onSuccess(activity);
                try {
                    // The spinner closes before ret is checked, so it also closes on a non-zero
                    // ret; only ret 0 reaches listener.onDeleted.
                    progressDialog.dismiss();
                    if (activity.getRet() == 0) {
                        listener.onDeleted(paiId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Implemented by the screen that opens this menu. Both methods are called from network success
     * callbacks, after this menu has already been dismissed.
     */
    public interface PaiItemListener {

        void onDeleted(int paiId);

        void onBlacklisted(int userId);
    }
}
