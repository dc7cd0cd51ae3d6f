/*
 * Turns two server error codes into UI. 80002 shows the message as a short toast, and 80001 shows
 * a confirm dialog whose confirm button opens BlackListActivity. handleServerError returns true
 * for these two codes so the caller can skip its own handling, and false for any other code.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.BlackListActivity;
import com.melveto.forum.wedgit.ConfirmDialog;

public class ServerErrorHandler {
    /**
     * Returns true for 80001 and 80002 even when msg is empty, in which case nothing is shown to
     * the user.
     */
    public static boolean handleServerError(Context context, int code, String msg) {
        if (code == 80002) {
            showToast(context, msg);
            return true;
        } else if (code == 80001) {
            showSettingsDialog(context, msg);
            return true;
        }
        return false;
    }

    public static void showToast(Context context, String msg) {
        if (!StringUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * An empty message shows nothing. Both buttons close the dialog, and confirm first starts
     * BlackListActivity from the given context, with both button texts recoloured to color_0072ff.
     */
    public static void showSettingsDialog(final Context context, String msg) {
        if (!StringUtils.isEmpty(msg)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.showInfo(msg, "去设置", "取消");
            confirmDialog.getConfirmButton().setTextColor(context.getResources().getColor(R.color.color_0072ff));
            confirmDialog.getCancelButton().setTextColor(context.getResources().getColor(R.color.color_0072ff));
            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, BlackListActivity.class));
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });
        }
    }
}
