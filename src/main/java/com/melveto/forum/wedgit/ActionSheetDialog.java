/*
 * Builds a bottom sheet in code: two blank items, then the cancel item, in a vertical strip on a
 * gray background. Each item starts with a listener that only dismisses. setItemTexts fills the
 * two items, and setItemClickListeners swaps their listeners.
 */
package com.melveto.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * A sheet at the bottom of the screen with two items and a cancel item; the cancel item (and
 * each item until a caller sets its listeners) closes the sheet.
 */
public class ActionSheetDialog extends Dialog {

    private TextView firstItem;
    private TextView secondItem;

    public ActionSheetDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ActionSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#EEEEEE"));
        firstItem = item(context, root, "");
        secondItem = item(context, root, "");
        // The cancel item is set 8 dp lower than the others, for example 16 px at density 2, so a
        // gray band parts it from the items.
        TextView cancel = item(context, root, "取消");
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin =
                (int) (8 * context.getResources().getDisplayMetrics().density);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        // These listeners stay until setItemClickListeners replaces them; a replaced item no
        // longer dismisses unless its new listener does.
        firstItem.setOnClickListener(dismiss);
        secondItem.setOnClickListener(dismiss);
        cancel.setOnClickListener(dismiss);
        setContentView(root);
        // The window can be null, so its layout is set only when present; bottom gravity and full
        // width make it a sheet.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Adds one item 50 dp tall and as wide as the sheet to root and returns it; the 1 px bottom
     * margin lets the gray root show through as a divider line.
     */
    private static TextView item(Context context, LinearLayout root, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.parseColor("#333333"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * context.getResources().getDisplayMetrics().density));
        lp.bottomMargin = 1;
        root.addView(view, lp);
        return view;
    }

    public void setItemTexts(String first, String second) {
        firstItem.setText(first);
        secondItem.setText(second);
    }

    /**
     * A null argument leaves that item with no listener, so a tap on it does nothing.
     */
    public void setItemClickListeners(View.OnClickListener first, View.OnClickListener second) {
        firstItem.setOnClickListener(first);
        secondItem.setOnClickListener(second);
    }

    /**
     * Same as setItemClickListeners.
     */
    public void setItemListeners(View.OnClickListener first, View.OnClickListener second) {
        setItemClickListeners(first, second);
    }
}
