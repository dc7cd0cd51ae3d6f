/*
 * Opens the share dialog for a post when clicked; the dialog is built once and reused. It gets the
 * post id, a title made from the author's nickname and the pai_name string, the text, the share
 * link and the image, plus the red-packet and direct values. Report is always shown, and delete
 * shows only when the logged-in user wrote the post. Report closes the dialog and opens
 * ReportActivity with the author, belong_type 2, type 1 and the post id.
 */
package com.melveto.forum.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveto.forum.R;
import com.melveto.forum.activity.ReportActivity;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.share.ShareDialog;

public class ShareClickListener implements View.OnClickListener {
    private Context context;
    private InfoFlowPaiEntity entity;
    private ShareDialog shareDialog;

    public ShareClickListener(Context context, InfoFlowPaiEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
        }
        // Adding "" turns each field into a string; a null field becomes the text null.
        String id = entity.getId() + "";
        String name = "来自" + entity.getNickname() + "的" + context.getString(R.string.pai_name);
        String content = entity.getTextViewContent() + "";
        String share_url = entity.getShare_url() + "";
        String share_img = entity.getShare_img() + "";
        shareDialog.showRedPacketDialog(id, name, share_url, content, share_img, 1, 0, entity.getRedpkg(), 1, entity.getDirect());
        shareDialog.setReportVisibility(View.VISIBLE);
        if (UserManager.getInstance().isLogin() && UserManager.getInstance().getUid2() == entity.getUser_id()) {
            shareDialog.setDeleteVisibility(View.VISIBLE);
        } else {
            shareDialog.setDeleteVisibility(View.GONE);
        }
        // The report listener is set again on every click so it always refers to this listener's
        // entity.
        shareDialog.getReportLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("user_id", entity.getUser_id());
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", entity.getId());
                shareDialog.dismiss();
                context.startActivity(intent);
            }
        });
    }

}
