/*
 * Shows a bottom menu for one reply of a pai post and carries out the chosen action itself. The
 * constructor picks the reply at position from the post's reply list. It then binds copy, cancel,
 * an admin-only link to the reply's admin page, and a last item whose label and action depend on
 * ownership: delete for the viewer's own reply, report otherwise. A successful delete updates the
 * post entity in place and tells the adapter to redraw, so the list shows the removal without
 * reloading.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.SimpleReplyEntity;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.IntentNavigator;
import com.squareup.okhttp.Request;

public class PaiReplyMenuDialog extends Dialog {

    private TextView copyView;
    private TextView cancelView;
    private TextView reportView;
    private TextView managerView; // 管理后台

    private Context context;
    private InfoFlowPaiEntity pai;
    private InfoFlowPaiEntity.Reply reply;
    private int paiId;
    private RecyclerView.Adapter adapter;
    /**
     * Index into pai.getReplies(). It must be valid when the constructor runs, and the same index
     * is removed after a successful delete.
     */
    private int position;

    public PaiReplyMenuDialog(Context context, InfoFlowPaiEntity pai, int position, RecyclerView.Adapter adapter) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.pai = pai;
        this.paiId = pai.getId();
        this.position = position;
        reply = pai.getReplies().get(position);
        this.adapter = adapter;
        init();
    }

    public void init() {
        // Content is set before bindViews because the views are found through the window; without
        // it the lookups return null.
        setContentView(R.layout.pai_reply_dialog);
        bindViews();
        setWindowLayout();
        bindListeners();
    }

    private void bindViews() {
        LayoutInflater.from(context).inflate(R.layout.pai_reply_dialog, null);
        copyView = (TextView) getWindow().findViewById(R.id.copy);
        cancelView = (TextView) getWindow().findViewById(R.id.cancel);
        reportView = (TextView) getWindow().findViewById(R.id.report);
        managerView = (TextView) getWindow().findViewById(R.id.tv_manager); // 管理后台
        if (MyApplication.getInstance().getIsAdmin()) {
            managerView.setVisibility(View.VISIBLE);
        } else {
            managerView.setVisibility(View.GONE);
        }
    }

    private void setWindowLayout() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }


    private void bindListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        managerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the reply's own id rather than the post id, so an admin opening reply 7 is
                // sent to adminSideReplyUrl with ?id=7.
                String linkUrl = ApiUrls.adminSideReplyUrl + "?id=" + reply.getId();
                IntentNavigator.openWebview(context, linkUrl, null);
                dismiss();
            }
        });

        // 复制
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("reply", reply.getContent()));
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

        // The label and handler are fixed once here. Ownership is decided with getUid2, the same
        // id PaiItemDialog uses for posts.
        if (reply.getUser_id() == UserManager.getInstance().getUid2()) { // 是自己的回复
            reportView.setText("删除");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion starts without a confirmation step, and this menu stays open until
                    // the request finishes.
                    deleteReply(reply.getId());
                }
            });
        } else {
            reportView.setText("举报");
            reportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the post report, this sends type 2 and adds the reply id as
                    // extend_id, while belong_id is still the post id.
                    Intent intent = new Intent(context, ReportActivity.class);
                    intent.putExtra("user_id", reply.getUser_id());
                    intent.putExtra("belong_type", 2);
                    intent.putExtra("type", 2);
                    intent.putExtra("belong_id", paiId);
                    intent.putExtra("extend_id", reply.getId());
                    dismiss();
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * The reply id is sent through loadPostDetail. onAfter dismisses this menu whatever the
     * result, and an error or a non-zero ret only shows a failure toast.
     */
    private void deleteReply(int id) {
        ForumApi2 client = new ForumApi2<SimpleReplyEntity>();
        client.loadPostDetail(id, new ResultCallback2<SimpleReplyEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception e, int position) {
                try {
                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(SimpleReplyEntity bean) {
                super.onSuccess(bean);
                try {
                    if (bean.getRet() == 0) {
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        // Updates the shared entity in place. With three replies, reply_num 3 and
                        // position 1, the count becomes 2 and the second reply is removed, leaving
                        // the first and third before the adapter redraws.
                        pai.setReply_num(pai.getReply_num() - 1);
                        pai.getReplies().remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
