/*
 * Shows a bottom-anchored share and action sheet for a thread, with a horizontal ShareAdapter row
 * above a fixed set of option rows whose visibility callers toggle. The constructor only inflates
 * the layout, finds the views, sets up the delete icon and wires copy-link, refresh, cancel and
 * admin clicks; nothing appears until showDialog. showDialog builds the ShareEntity, attaches a
 * fresh adapter, hides a set group of rows, decides the admin row from the admin flag and the
 * source, then shows the dialog. Callers then switch rows on with the visibility setters and
 * attach their own click handlers through the layout getters. The handler passed to each adapter
 * dismisses the dialog, after first sharing to recent for code 200.
 */
package com.melveto.forum.wedgit.share;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.entity.webview.ShareEntity;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.share2.ShareAdapter;

public class ShareDialog extends Dialog {
    private Context context;
    private LinearLayout rootView;
    private RecyclerView shareList;
    private Button cancelButton;
    private LinearLayout refreshLayout;
    private LinearLayout copyUrlLayout;
    private LinearLayout collectLayout;
    private LinearLayout reportLayout;
    private LinearLayout renameLayout;
    private LinearLayout deleteLayout;
    private LinearLayout followLayout;
    private LinearLayout managerLayout;
    private LinearLayout addRedPacketLayout;
    private LinearLayout redPacketRecordLayout;
    private LinearLayout blacklistInLayout;
    private LinearLayout blacklistOutLayout;
    /**
     * Set from webviewUrl in showDialog; the copy-link click reads whatever value the last
     * showDialog stored.
     */
    private String shareUrl;
    private SimpleDraweeView collectIcon;
    private SimpleDraweeView followIcon;
    private TextView collectText;
    private TextView followText;
    private SimpleDraweeView deleteIcon;
    private ImageView newImage;
    /**
     * Null until the first showDialog; the admin click and the handler both read it.
     */
    private ShareEntity shareEntity;


    /**
     * Does not show the dialog; showDialog or showRedPacketDialog must be called for that.
     */
    public ShareDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setLayout(ScreenUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        shareList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
        refreshLayout = (LinearLayout) rootView.findViewById(R.id.ll_refresh);
        copyUrlLayout = (LinearLayout) rootView.findViewById(R.id.ll_copy_url);
        collectLayout = (LinearLayout) rootView.findViewById(R.id.ll_collect);
        reportLayout = (LinearLayout) rootView.findViewById(R.id.ll_report);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_delete);
        followLayout = (LinearLayout) rootView.findViewById(R.id.ll_follow);
        managerLayout = (LinearLayout) rootView.findViewById(R.id.ll_manager);
        renameLayout = (LinearLayout) rootView.findViewById(R.id.ll_bak_name);
        addRedPacketLayout = (LinearLayout) rootView.findViewById(R.id.ll_add_red_packet);
        redPacketRecordLayout = (LinearLayout) rootView.findViewById(R.id.ll_red_packet_record);
        blacklistInLayout = (LinearLayout) rootView.findViewById(R.id.ll_pull_into_blacklist);
        blacklistOutLayout = (LinearLayout) rootView.findViewById(R.id.ll_pull_out_blacklist);
        collectIcon = (SimpleDraweeView) rootView.findViewById(R.id.icon_collect);
        collectText = (TextView) rootView.findViewById(R.id.text_collect);
        followText = (TextView) rootView.findViewById(R.id.tv_follow);
        deleteIcon = (SimpleDraweeView) rootView.findViewById(R.id.icon_delete);
        followIcon = (SimpleDraweeView) rootView.findViewById(R.id.icon_follow);
        newImage = (ImageView) rootView.findViewById(R.id.imv_new);
        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setBackground(ContextCompat.getDrawable(context, R.drawable.btn_dialog_delete))
                .build();
        deleteIcon.setHierarchy(hierarchy);
        String uri = "res://" + context.getPackageName() + "/2131493254";
        deleteIcon.setImageURI(Uri.parse(uri));
        setClickListeners();
    }

    /**
     * Each call replaces the adapter with a new one built around the new ShareEntity, so nothing
     * added to a previous adapter carries over.
     */
    public void showDialog(String tid, String title, String webviewUrl, String desc
            , String imgUrl, int from, int shareType, String direct) {
        shareEntity = new ShareEntity(tid, title, webviewUrl, desc, imgUrl, from, shareType, direct);
        LogUtil.d("ShareDialog", "showDialog===>>> " + shareEntity);
        this.shareUrl = webviewUrl;
        ShareAdapter shareAdapter = new ShareAdapter(context, handler, shareEntity);
        shareList.setAdapter(shareAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        shareList.setLayoutManager(layoutManager);
        shareList.setItemAnimator(new DefaultItemAnimator());
        // Sources other than 2 get the share-to-chat entry; from 2 does not.
        if (from != 2){
            shareAdapter.addShareChat();
        }
        // Resets these seven rows to hidden on every show. Rename, copy link, the two red-packet
        // rows and the new badge keep whatever visibility they had, so callers that want any row
        // shown must call its setter after this method.
        setRefreshVisibility(View.GONE);
        setCollectVisibility(View.GONE);
        setReportVisibility(View.GONE);
        setDeleteVisibility(View.GONE);
        setFollowVisibility(View.GONE);
        setBlacklistInVisibility(View.GONE);
        setBlacklistOutVisibility(View.GONE);
        // The admin row needs both the admin flag and from == 1; for example an admin sharing with
        // from 2 sees no admin row.
        if (MyApplication.getInstance().getIsAdmin() && shareEntity.getFrom() == 1) {// 后台管理
            managerLayout.setVisibility(View.VISIBLE);
        } else {
            managerLayout.setVisibility(View.GONE);
        }
        show();
    }

    /**
     * pid and redPacketStatus are set on the entity after showDialog has already shown the dialog;
     * the handler reads the field when a message arrives, so share-to-recent sees them.
     */
    public void showRedPacketDialog(String tid, String title, String webviewUrl, String desc, String imgUrl, int from,
                                    int pid, int redPacketStatus, int shareType, String direct) {
        showDialog(tid, title, webviewUrl, desc, imgUrl, from, shareType, direct);
        shareEntity.setPid(pid);
        shareEntity.setRedPacketStatus(redPacketStatus);
    }


    public void setManageVisibility(int visibility) {
        managerLayout.setVisibility(visibility);
    }

    public void setRefreshVisibility(int visibility) {
        refreshLayout.setVisibility(visibility);
    }

    public void setReportVisibility(int visibility) {
        reportLayout.setVisibility(visibility);
    }

    public void setRenameVisibility(int visibility) {
        renameLayout.setVisibility(visibility);
    }

    public void setCollectVisibility(int visibility) {
        collectLayout.setVisibility(visibility);
    }

    public void setDeleteVisibility(int visibility) {
        deleteLayout.setVisibility(visibility);
    }

    public void setFollowVisibility(int visibility) {
        followLayout.setVisibility(visibility);
    }

    public void setNewVisibility(int visibility){
        newImage.setVisibility(visibility);
    }

    public void setAddRedPacketVisibility(int visibility) {
        addRedPacketLayout.setVisibility(visibility);
    }

    public void setRedPacketRecordVisibility(int visibility) {
        redPacketRecordLayout.setVisibility(visibility);
    }

    public void setBlacklistInVisibility(int visibility) {
        blacklistInLayout.setVisibility(visibility);
    }

    /**
     * Code 200 opens share-to-recent with the current shareEntity and then dismisses, code 1 only
     * dismisses, and other codes are ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 200:
                    IntentNavigator.shareToRecent(context, shareEntity);
                    dismiss();
                    break;
                case 1:
                    dismiss();
                    break;
            }
            return false;
        }
    });

    public void setBlacklistOutVisibility(int visibility) {
        blacklistOutLayout.setVisibility(visibility);
    }

    private void setClickListeners() {
        copyUrlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the stored webview URL and leaves the dialog open; only the toast
                // confirms the copy.
                cmb.setPrimaryClip(ClipData.newPlainText("label", shareUrl));
                Toast.makeText(context, "拷贝链接成功", Toast.LENGTH_SHORT).show();
            }
        });

        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context,"刷新",Toast.LENGTH_SHORT).show();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        managerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the admin page URL from the thread id: a tid of "42" gives
                // ApiUrls.adminSideUrl followed by "?id=42".
                String url = ApiUrls.adminSideUrl + "?id=" + shareEntity.getTid();
                IntentNavigator.openWebview(context, url, null);
                dismiss();
            }
        });
    }

    /**
     * Rows such as report, rename, collect, delete, blacklist and red packet get no click listener
     * here, so callers attach theirs through these getters; setting one on the copy-link row
     * replaces the built-in copy action.
     */
    public LinearLayout getReportLayout() {
        return reportLayout;
    }

    public LinearLayout getRenameLayout() {
        return renameLayout;
    }

    public LinearLayout getCollectLayout() {
        return collectLayout;
    }

    public LinearLayout getDeleteLayout() {
        return deleteLayout;
    }

    public LinearLayout getCopyUrlLayout() {
        return copyUrlLayout;
    }

    public RecyclerView getShareList() {
        return shareList;
    }

    public LinearLayout getBlacklistInLayout() {
        return blacklistInLayout;
    }

    public LinearLayout getBlacklistOutLayout() {
        return blacklistOutLayout;
    }

    public LinearLayout getAddRedPacketLayout() {
        return addRedPacketLayout;
    }

    public LinearLayout getRedPacketRecordLayout() {
        return redPacketRecordLayout;
    }

    /**
     * @param state 0:未收藏，1：已收藏
     */
    public void setCollectState(int state) {
        // Only 1 shows the collected icon and text; 0 or any other value shows the uncollected
        // state.
        if (state == 1) {
            String uri = "res://" + context.getPackageName() + "/2131493291";
            collectIcon.setImageURI(Uri.parse(uri));
            collectText.setText("已收藏");
        } else {
            String uri = "res://" + context.getPackageName() + "/2131493290";
            collectIcon.setImageURI(Uri.parse(uri));
            collectText.setText("收藏");
        }
    }

    /**
     * @param state 0:未关注，1：已关注
     */
    public void setFollowState(int state) {
        // Only 1 shows the followed state; every other value falls to the not-followed icon and
        // string.
        if (state == 1) {
            String uri = "res://" + context.getPackageName() + "/2131493606";
            followIcon.setImageURI(Uri.parse(uri));
            followText.setText(context.getString(R.string.dialog_has_follow_topic));
        } else {
            String uri = "res://" + context.getPackageName() + "/2131493610";
            followIcon.setImageURI(Uri.parse(uri));
            followText.setText(context.getString(R.string.dialog_follow_topic));
        }
    }

}
