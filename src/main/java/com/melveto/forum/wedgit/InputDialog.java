package com.melveto.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melveto.forum.R;

/**
 * A text field with an OK and a cancel button; both close the dialog until a caller sets its own
 * listener, and getInputText() gives what was typed.
 */
public class InputDialog extends Dialog {

    private EditText inputView;
    private Button okButton;
    private Button cancelButton;

    public InputDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (270 * density));
        root.setPadding(pad, pad, pad, 0);
        inputView = new EditText(context);
        root.addView(inputView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        okButton = new Button(context);
        okButton.setText("确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        okButton.setOnClickListener(dismiss);
        cancelButton.setOnClickListener(dismiss);
        setContentView(root);
    }

    /** Shows an empty field with the given button texts. */
    public void showInput(String okText, String cancelText) {
        okButton.setText(okText);
        cancelButton.setText(cancelText);
        inputView.setText("");
        show();
    }

    public String getInputText() {
        return inputView.getText().toString();
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }
}
