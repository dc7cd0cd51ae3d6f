/*
 * Builds, in code, a title line, an optional content line and two equal-width buttons that both
 * dismiss by default. setTexts fills these views, hides the content line when the content is empty
 * and always shows cancel. showInfo and its alias setContent then show the dialog. showMessage
 * hides cancel afterwards, for a one-button notice. Callers swap the dismissing listeners through
 * the button getters.
 */
package com.melveto.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * A title, a content text and two buttons: the confirm button on the right, the cancel button on
 * the left. Both dismiss the dialog until a caller sets its own listener on them.
 */
public class ConfirmDialog4 extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog4(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ConfirmDialog4(Context context, int themeResId) {
        super(context, themeResId);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (270 * density));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The title has no bottom padding and the content has half a padding on top. At density 2
        // the two lines therefore sit 20 px apart, while the outer edges get 40 px.
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setText("提示");
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextColor(Color.parseColor("#666666"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contentView.setPadding(pad, pad / 2, pad, pad);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Both buttons share this listener, so either one closes the dialog until a caller
        // replaces it.
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        cancelButton.setOnClickListener(dismiss);
        confirmButton.setOnClickListener(dismiss);
        setContentView(root);
    }

    /** Sets the texts; an empty title or button text keeps the default one. */
    public void setTexts(String title, String content, String confirmText, String cancelText) {
        // A null or empty title keeps the title shown now, which is the constructor text unless an
        // earlier call changed it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        contentView.setText(content);
        // Empty or null content hides the content line entirely rather than leaving an empty
        // padded block.
        contentView.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        // Reset on every call, so a two-button showing after showMessage brings the cancel button
        // back.
        cancelButton.setVisibility(View.VISIBLE);
    }

    /**
     * Despite its name, this also shows the dialog, through showInfo.
     */
    public void setContent(String title, String content, String confirmText, String cancelText) {
        showInfo(title, content, confirmText, cancelText);
    }

    public void showInfo(String title, String content, String confirmText, String cancelText) {
        setTexts(title, content, confirmText, cancelText);
        show();
    }

    /** A message under the default title, with the confirm button only. */
    public void showMessage(String content, String confirmText) {
        // A null title keeps the current title. Cancel is hidden after setTexts, which would
        // otherwise make it visible again.
        setTexts(null, content, confirmText, null);
        cancelButton.setVisibility(View.GONE);
        show();
    }

    /**
     * Only the content view is handed out; the title view stays private.
     */
    public TextView getContentText() {
        return contentView;
    }

    /**
     * getConfirmButton, getOkButton, getPositiveButton, getConfirmView, getOkView and
     * getReloginButton return the same confirm button. A listener set through any of them replaces
     * the dismissing one and must call dismiss itself to close the dialog.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getOkButton() {
        return confirmButton;
    }

    public Button getPositiveButton() {
        return confirmButton;
    }

    public Button getConfirmView() {
        return confirmButton;
    }

    public Button getOkView() {
        return confirmButton;
    }

    public Button getReloginButton() {
        return confirmButton;
    }

    /**
     * getCancelButton, getNegativeButton, getCancelView and getLoginButton return the same cancel
     * button, under the same listener rule.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getNegativeButton() {
        return cancelButton;
    }

    public Button getCancelView() {
        return cancelButton;
    }

    public Button getLoginButton() {
        return cancelButton;
    }
}
