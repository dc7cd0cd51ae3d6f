/*
 * Shows a bottom menu for a reply with copy, report, cancel and, for admins, a link to the admin
 * reply page. Cancel and the admin link are handled here. Copy and report do nothing until the
 * caller passes listeners through the setters, and the caller can change the report item through
 * getReportView.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.callback.ApiUrls;
import com.melveto.forum.util.IntentNavigator;

public class PaiReplyDialog extends Dialog {

    TextView copyView;
    TextView cancelView;
    TextView reportView;
    TextView managerView; // 管理后台

    Context context;
    int paiId;

    public PaiReplyDialog(Context context, int paiId) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.paiId = paiId;
        init();
    }

    /**
     * setContentView must run before bindViews because the views are looked up through the window.
     * Without content they would be null, and the visibility call would throw.
     */
    public void init() {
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
                // The id stored by the constructor is appended as the query, so an id of 7 opens
                // adminSideReplyUrl followed by ?id=7.
                String linkUrl = ApiUrls.adminSideReplyUrl + "?id=" + paiId;
                IntentNavigator.openWebview(context, linkUrl, null);
                dismiss();
            }
        });
    }

    /**
     * Can be called right after construction, since the constructor has already bound the views; a
     * later call replaces the earlier listener.
     */
    public void setCopyListener(View.OnClickListener listener) {
        copyView.setOnClickListener(listener);
    }

    public void setReportListener(View.OnClickListener listener) {
        reportView.setOnClickListener(listener);
    }

    public TextView getReportView() {
        return reportView;
    }
}
