/*
 * Centered dialog, 300dp wide, that offers to open the system settings. The open button dismisses
 * the dialog and then starts the settings screen through the stored context, while the close icon
 * only dismisses it. A single onClick handles both views by id.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

public class NotificationCloseDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private Button openButton;
    private ImageView closeIcon;

    public NotificationCloseDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_notification_close, null);
        setContentView(view);

        Window win = this.getWindow();
        win.setGravity(Gravity.CENTER);
        // Width is fixed in dp and converted to pixels, so the dialog keeps the same physical size
        // across screen densities; height follows the content.
        win.setLayout(ScreenUtil.dp2px(this.context, 300.0F), WindowManager.LayoutParams.WRAP_CONTENT);

        initViews(view);
    }

    private void initViews(View view) {
        openButton = view.findViewById(R.id.btn_open);
        closeIcon = view.findViewById(R.id.iv_close);
        openButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_open:
                // The dialog is dismissed before the settings screen is started.
                dismiss();
                openNotificationSettings();
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


    /**
     * Starts the general system settings screen with Settings.ACTION_SETTINGS on every API level,
     * using the context given to the constructor.
     */
    protected void openNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
            context.startActivity(mIntent);
        }
    }

}
