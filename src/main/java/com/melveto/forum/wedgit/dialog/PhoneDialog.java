/*
 * Bottom-sheet dialog offered when a string may be a phone number. showPhone stores the number,
 * puts it in the prompt and shows the dialog. The buttons then copy it to the clipboard, cancel,
 * or dismiss and open a CallPhoneDialog for the same number, with one onClick dispatching by view
 * id.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

public class PhoneDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private TextView phoneText;
    private Button callButton;
    private Button copyButton;
    private Button cancelButton;

    private String phoneNumber;
    private CallPhoneDialog callDialog;


    public PhoneDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_identify_phone, null);
        setContentView(view);

        Window win = this.getWindow();
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.AnimBottom);
        // The window spans the full screen width at the bottom with the bottom slide animation,
        // and its height follows the content.
        win.setLayout(ScreenUtil.getScreenWidth(this.context), WindowManager.LayoutParams.WRAP_CONTENT);

        initViews(view);
    }

    private void initViews(View view) {
        phoneText = view.findViewById(R.id.tv_phone);
        callButton = view.findViewById(R.id.btn_call);
        copyButton = view.findViewById(R.id.btn_copy);
        cancelButton = view.findViewById(R.id.btn_cancel);

        callButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }


    public void showPhone(String phone) {
        phoneNumber = phone;
        // The number is shown followed by a fixed prompt, and phoneNumber keeps it for the copy
        // and call actions.
        phoneText.setText(phone + "可能是一个电话号码，你可以");
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                // After cancel or copy the context field is null; copy and call use the dialog's
                // own context so later taps on this instance still work.
                context = null;
                break;
            case R.id.btn_copy:
                // Copies the stored number as plain text, shows a toast and closes the dialog.
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("label", phoneNumber);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
                context = null;
                break;
            case R.id.btn_call:
                dismiss();
                // The call dialog is created on the first call tap and then reused, each time
                // shown with the current phoneNumber.
                if (callDialog==null){
                    callDialog = new CallPhoneDialog(getContext());
                }
                callDialog.showPhone(phoneNumber);
                break;
        }
    }

}
