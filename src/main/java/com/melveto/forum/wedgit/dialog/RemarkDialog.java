/*
 * Centered dialog for entering a remark name for a person. Cancel closes it. The caller reads the
 * text from getRemarkInput and supplies the save action through getConfirmButton.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

/**
 * 备注名
 */
public class RemarkDialog extends Dialog {
    private Button cancelButton;
    private Button confirmButton;
    private EditText remarkInput;
    private LinearLayout rootLayout;

    public RemarkDialog(Context context) {
        super(context, R.style.DialogTheme);
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_add_person_remark, null, false);
        setContentView(rootLayout);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);
        // Width is 85% of the screen width, truncated to an int; for example, 720 gives 612.
        // Height wraps the content.
        window.setLayout((int) (ScreenUtil.getScreenWidth(context) * 0.85), WindowManager.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        cancelButton = (Button) rootLayout.findViewById(R.id.btn_cancel);
        confirmButton = (Button) rootLayout.findViewById(R.id.btn_confirm);
        remarkInput = (EditText) rootLayout.findViewById(R.id.edit_remark);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getRemarkInput() {
        return remarkInput;
    }

    /**
     * No listener is attached here, so the caller's listener also decides whether the dialog
     * closes.
     */
    public Button getConfirmButton() {
        return confirmButton;
    }
}
