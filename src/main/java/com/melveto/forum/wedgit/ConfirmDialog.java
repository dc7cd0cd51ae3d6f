/*
 * Builds a centred message above a row of two equal-width buttons, all in code. Many entry points
 * end in setTexts, some followed by show. setTexts always makes the cancel button visible again,
 * so the one-button form lasts only through the methods that hide cancel after calling it. Callers
 * attach behaviour by fetching a button through a getter and replacing its dismissing listener.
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
 * A message with two buttons: the confirm button on the right, the cancel button on the left.
 * Both dismiss the dialog until a caller sets its own listener on them.
 */
public class ConfirmDialog extends Dialog {

    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;

    public ConfirmDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Sizes are dp scaled by screen density: at density 2 the padding is 40 px and the dialog
        // is at least 540 px wide.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (270 * density));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.parseColor("#333333"));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        confirmButton = new Button(context);
        confirmButton.setText("确定");
        // Zero width with weight 1 on each button splits the row's width evenly between the two.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // One shared listener closes the dialog from either button, and it is the buttons' only
        // behaviour until a caller replaces it.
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

    /** Sets the message and the button texts; an empty button text keeps the default one. */
    public void setTexts(String message, String confirmText, String cancelText) {
        messageView.setText(message);
        // An empty or null text leaves whatever the button currently shows, which after an earlier
        // call may be that call's text rather than the constructor text.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        // This undoes any earlier setTitleAndContent, so the same dialog can switch back from one
        // button to two.
        cancelButton.setVisibility(View.VISIBLE);
    }

    /** Sets the texts and shows the dialog (its only caller, LoginActivity, shows it no other way). */
    public void init(String message, String confirmText, String cancelText) {
        setTexts(message, confirmText, cancelText);
        show();
    }

    /** Sets the texts and shows the dialog, as showInfo does (its caller shows it no other way). */
    public void setContent(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    /**
     * Changes the texts without showing the dialog.
     */
    public void setMessage(String message, String confirmText, String cancelText) {
        setTexts(message, confirmText, cancelText);
    }

    /** A message with the confirm button only. */
    public void setTitleAndContent(String message, String confirmText) {
        setTexts(message, confirmText, null);
        // Hiding must come after setTexts, since setTexts would make the cancel button visible
        // again; this method does not show the dialog.
        cancelButton.setVisibility(View.GONE);
    }

    public void showInfo(String message, String confirmText, String cancelText) {
        setTexts(message, confirmText, cancelText);
        show();
    }

    /**
     * show, showMessage and showConfirm with three texts, showContent and setContent all forward
     * to the three-text showInfo.
     */
    public void show(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    /**
     * The one-button form, which keeps the cancel button gone while the dialog is shown.
     */
    public void showInfo(String message, String confirmText) {
        setTitleAndContent(message, confirmText);
        show();
    }

    public void showMessage(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    /** A message with the confirm button only. */
    public void showMessage(String message, String confirmText) {
        showInfo(message, confirmText);
    }

    public void showConfirm(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    public void showContent(String message, String confirmText, String cancelText) {
        showInfo(message, confirmText, cancelText);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * getConfirmButton, getOkButton, getPositiveButton, getConfirmView and getFirstButton return
     * the same confirm button. A click listener set through any of them replaces the dismissing
     * one, so it must call dismiss itself if the dialog should close.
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

    public Button getFirstButton() {
        return confirmButton;
    }

    /**
     * getCancelButton, getNegativeButton, getCancelView and getSecondButton return the same cancel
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

    public Button getSecondButton() {
        return cancelButton;
    }
}
