/*
 * Long-press copy popup: the constructor builds a sized window around one tappable row, and
 * tapping that row puts the given text on the system clipboard as plain text, shows a toast and
 * closes the dialog.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.melveto.forum.R;

/**
 * 长按复制
 */

public class CopyDialog extends Dialog {

    Context context;
    String content;

    RelativeLayout copyLayout;

    public CopyDialog(Context context, String content) {
        super(context, R.style.DialogTheme);
        this.content = content;
        this.context = context;

        initView();
    }

    private void initView() {
        // The layout must be set before the findViewById call below, or the copy row is not found.
        setContentView(R.layout.dialog_item_long_click);
        WindowManager windowManager = getWindow().getWindowManager();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // The window is sized from the screen: 4/5 of its width and 1/12 of its height, with
        // integer math truncating, so a 1080x1920 screen gives an 864x160 pixel dialog.
        int width = dm.widthPixels * 4 / 5;
        int height = dm.heightPixels / 12;
        attributes.width = width;
        attributes.height = height;
        getWindow().setAttributes(attributes);
        copyLayout = (RelativeLayout) findViewById(R.id.rl_copy);

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // content is copied as-is under a fixed clip label; because the dialog closes
                // right after, each opening handles one copy.
                ClipData mClipData = ClipData.newPlainText("onItemLongClick", content);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });

    }

}
