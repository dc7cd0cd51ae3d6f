/*
 * A full-screen prompt showing a description, a left button that dismisses it, and a right button
 * whose action callers supply. Callers create it through Factory.create, then chain setDescription
 * and setRightAction. Layout, binding and the order of hooks come from BaseFullDialog.
 */
package com.melveto.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFullDialog;
import com.melveto.forum.util.IntentNavigator;

public class RankLowDialog extends BaseFullDialog {
    Context context;
    @BindView(R.id.tv_des) TextView tv_des;
    @BindView(R.id.btn_left) Button btn_left;
    @BindView(R.id.btn_right) Button btn_right;

    public RankLowDialog(Context context) {
        super(context);
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_rank_low;
    }

    @Override protected void initExtra() {

    }

    /**
     * Stores the dialog's context for the right button's webview call.
     */
    @Override protected void initContext() {
        context = getContext();
    }

    @Override protected void setListeners() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Writes to tv_des at once, so it works only after the views are bound; a null des shows as
     * "null".
     */
    public RankLowDialog setDescription(String des) {
        tv_des.setText("" + des);
        return this;
    }

    /**
     * Replaces any earlier right-button listener. A tap opens action in a webview and then
     * dismisses the dialog.
     */
    public RankLowDialog setRightAction(final String action) {
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                IntentNavigator.openWebview(context, action, null);
                dismiss();
            }
        });
        return this;
    }

    public static class Factory {
        public static RankLowDialog create(Context context) {
            return new RankLowDialog(context);
        }
    }
}
