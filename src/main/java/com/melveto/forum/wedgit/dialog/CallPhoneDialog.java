/*
 * Asks the user to confirm a phone number before dialing it. showPhone stores the number, puts it
 * in the text view and shows the dialog. The OK button then places the call directly if the
 * CALL_PHONE permission is already granted, and shows a toast if it is not. The context field is
 * cleared after a cancel or a completed OK press and restored in showPhone, so each display should
 * go through showPhone rather than a bare show().
 */
package com.melveto.forum.wedgit.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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

/***
 * 拨打电话对话框
 *
 */
public class CallPhoneDialog extends Dialog implements View.OnClickListener{
    private TextView phoneText;
    private Button cancelButton;
    private Button okButton;

    private String phone;
    /**
     * Set to null after a cancel or a completed OK press, and reassigned from getContext() in
     * showPhone.
     */
    private Context context;

    public CallPhoneDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_call_phone, null);
        setContentView(view);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // Centered, with a fixed width of 270 dp converted to pixels and a height that wraps the
        // content.
        dialogWindow.setLayout(ScreenUtil.dpToPx(this.context, 270), WindowManager.LayoutParams.WRAP_CONTENT);

        initViews(view);
    }

    private void initViews(View view) {
        phoneText = (TextView) view.findViewById(R.id.tv_phone);
        cancelButton = (Button) view.findViewById(R.id.btn_cancel);
        okButton = (Button) view.findViewById(R.id.btn_ok);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void showPhone(String phone) {
        // An empty number leaves the dialog hidden and keeps any earlier number and context
        // unchanged.
        if (!TextUtils.isEmpty(phone)) {
            this.phone = phone;
            phoneText.setText(phone);
            this.context = getContext();
            show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                context = null;
                break;
            case R.id.btn_ok:
                // Dismissed before dialing, so the dialog is gone whether or not the call starts.
                dismiss();
                // Returning here skips the context reset further down.
                if (TextUtils.isEmpty(this.phone)) {
                    return;
                }
                // The permission is only checked, never requested; without it the user just sees
                // the toast.
                int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_CALL starts the call immediately without a system confirmation step;
                    // for example, phone "12345" gives the URI "tel:12345".
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "没有拨打电话权限", Toast.LENGTH_SHORT).show();
                }
                context = null;
                break;
            default:
                break;
        }
    }
}
