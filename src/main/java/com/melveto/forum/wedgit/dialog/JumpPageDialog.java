/*
 * Centered dialog for entering a page number to jump to. Only the cancel button is wired here. The
 * caller reads the typed number from getPageInput, fills the current-page label, and attaches the
 * confirm action through getConfirmText.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * 跳转到某一页的对话框
 */
public class JumpPageDialog extends Dialog {

    private Context context;
    private EditText pageInput;
    private TextView cancelText;
    private TextView confirmText;
    private TextView currentPageText;

    private View rootView;

    public JumpPageDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.dialog_forum_jump_page, null);
        setContentView(rootView);

        Window window = getWindow();//得到对话框窗口
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogAnimation);
        // Both dimensions wrap the content, so the layout's own sizes decide how big the dialog
        // is.
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touches do not close it; only cancel, the back key or a caller's dismiss() do.
        this.setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
        cancelText = (TextView) rootView.findViewById(R.id.btn_cancel);
        confirmText = (TextView) rootView.findViewById(R.id.btn_confirm);
        pageInput = (EditText) rootView.findViewById(R.id.edit_page);
        currentPageText = (TextView) rootView.findViewById(R.id.tv_forum_current_page);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public EditText getPageInput() {
        return pageInput;
    }

    /**
     * The confirm view has no listener here. Its click handler must read and check the input, and
     * dismiss the dialog itself if it should close.
     */
    public TextView getConfirmText() {
        return confirmText;
    }

    public TextView getCurrentPageText() {
        return currentPageText;
    }

    public TextView getCancelText() {
        return cancelText;
    }
}
