/*
 * Dialog with a title, a message and one button, built only through create() and configured with
 * chained setters that each return the same instance. None of the setters shows the dialog, so the
 * caller ends the chain with show(). The button does nothing until setOkListener supplies a
 * listener.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * 自定义一个按钮的dialog
 */

public class SingleButtonDialog extends Dialog {
    private TextView contentView;
    private Button okButton;
    private TextView titleView;

    /**
     * Both constructors are private, so other classes can only get an instance through create().
     */
    private SingleButtonDialog(Context context) {
        this(context, R.style.DialogTheme);
        initViews();
    }


    private SingleButtonDialog(Context context, int theme) {
        super(context, theme);
        initViews();
    }

    private void initViews() {
        // The layout must be set before the lookups below, or findViewById returns null.
        setContentView(R.layout.dialog_custom_one_button);

        contentView = (TextView) findViewById(R.id.content);
        okButton = (Button) findViewById(R.id.ok);
        titleView = (TextView) findViewById(R.id.title);
    }

    public static SingleButtonDialog create(Context context) {
        return new SingleButtonDialog(context);
    }

    public SingleButtonDialog setTitleText(String text){
        titleView.setText(text);
        return this;
    }

    public SingleButtonDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public SingleButtonDialog setContentColor(int color) {
        contentView.setTextColor(color);
        return this;
    }

    public SingleButtonDialog setOkText(String text) {
        okButton.setText(text);
        return this;
    }

    public SingleButtonDialog setOkTextColor(int color) {
        okButton.setTextColor(color);
        return this;
    }

    /**
     * The listener replaces any earlier one and does not dismiss the dialog on its own.
     */
    public SingleButtonDialog setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
        return this;
    }
}
