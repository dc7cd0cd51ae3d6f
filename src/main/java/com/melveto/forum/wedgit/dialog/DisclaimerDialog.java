/*
 * Displays a title, a message and one acknowledgement button in a dialog that the back key and
 * outside touches cannot dismiss.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * 免责声明对话框（不可取消）
 */
public class DisclaimerDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private Button okButton;

    public DisclaimerDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    private DisclaimerDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_disclaimer);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        okButton = (Button) findViewById(R.id.btn_ok);

        // With cancelling disabled, the dialog closes only through a dismiss() call, such as one
        // made by the listener given to setOkListener.
        setCancelable(false);
    }

    /**
     * Sets all three texts and shows the dialog in a single call.
     */
    public void showDisclaimer(String title, String content, String ok) {
        titleView.setText(title);
        contentView.setText(content);
        okButton.setText(ok);
        show();
    }

    public void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
