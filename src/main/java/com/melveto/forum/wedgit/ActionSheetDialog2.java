/*
 * Builds a dialog in code with four text views stacked in one column, all hidden at first.
 * setContent shows the message and button and hides the two items, and setItems does the opposite,
 * so the last of these calls sets the mode. Until a caller puts its own listener on the button or
 * an item, a tap on it dismisses the dialog.
 */
package com.melveto.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * A small dialog that shows either a message with one button (setContent/showInfo) or two items
 * to pick from (setItems, getFirstItem/getSecondItem). The button closes it until a caller sets
 * its own listener.
 */
public class ActionSheetDialog2 extends Dialog {

    private TextView contentView;
    private TextView button;
    private TextView firstItem;
    private TextView secondItem;

    public ActionSheetDialog2(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ActionSheetDialog2(Context context, int themeResId) {
        super(context, themeResId);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A minimum width of 270 dp, for example 810 px at density 3, keeps a short message from
        // making a narrow dialog.
        root.setMinimumWidth((int) (270 * density));
        // Each row comes back GONE from text, so a dialog shown before setContent or setItems
        // shows only the empty column.
        contentView = text(context, root, 15, (int) (20 * density));
        button = text(context, root, 16, (int) (12 * density));
        button.setTextColor(Color.parseColor("#007AFF"));
        firstItem = text(context, root, 16, (int) (14 * density));
        secondItem = text(context, root, 16, (int) (14 * density));
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // setOnButtonClickListener, or a listener set on the view from getFirstItem or
        // getSecondItem, replaces this dismiss.
        button.setOnClickListener(dismiss);
        firstItem.setOnClickListener(dismiss);
        secondItem.setOnClickListener(dismiss);
        setContentView(root);
    }

    /**
     * Adds a centred, full-width text row to root, with the given size in sp and the same padding
     * in px on all four sides, and returns it hidden.
     */
    private static TextView text(Context context, LinearLayout root, int sp, int pad) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(View.GONE);
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** A message with one button. */
    public void setContent(String content, String buttonText) {
        contentView.setText(content);
        button.setText(buttonText);
        contentView.setVisibility(View.VISIBLE);
        button.setVisibility(View.VISIBLE);
        firstItem.setVisibility(View.GONE);
        secondItem.setVisibility(View.GONE);
    }

    public void showInfo(String content, String buttonText) {
        // Fills the texts first, so the dialog opens already in message mode.
        setContent(content, buttonText);
        show();
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    /** Two items to pick from. */
    public void setItems(String first, String second) {
        firstItem.setText(first);
        secondItem.setText(second);
        firstItem.setVisibility(View.VISIBLE);
        secondItem.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
    }

    /**
     * Returns the view itself so a caller can set its listener, which replaces the dismiss set in
     * the constructor.
     */
    public TextView getFirstItem() {
        return firstItem;
    }

    public TextView getSecondItem() {
        return secondItem;
    }
}
