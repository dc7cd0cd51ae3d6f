/*
 * Bottom sheet that asks the user to confirm clearing messages. The cancel button closes it. The
 * clear button is handed to the caller through getClearButton, and the caller supplies the actual
 * clearing action.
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
import android.widget.LinearLayout;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

/**
 * 消息清空对话框
 */
public class ClearMsgDialog extends Dialog {
    private Button clearButton;
    private Button cancelButton;
    private LinearLayout rootLayout;

    public ClearMsgDialog(Context context) {
        super(context, R.style.DialogTheme);
        // With a null root and attachToRoot false, the inflated layout is returned as is; the
        // window layout below sets its size.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_clear_msg, null, false);
        setContentView(rootLayout);
        Window window = getWindow();//得到对话框窗口
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Spans the full screen width reported by ScreenUtil, with a height that wraps the
        // content.
        window.setLayout(ScreenUtil.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);

        initViews();
    }

    private void initViews() {
        clearButton = (Button) rootLayout.findViewById(R.id.btn_clear_msg);
        cancelButton = (Button) rootLayout.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * No listener is attached here; if the dialog should close after clearing, the caller's
     * listener must dismiss it.
     */
    public Button getClearButton() {
        return clearButton;
    }
}
