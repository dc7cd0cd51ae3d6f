/*
 * Shows a bottom-anchored sheet that spans the screen width and offers a camera option and a
 * gallery option, with a cancel entry that closes it. Only cancel is wired here. Callers fetch the
 * two option views through the getters, attach their own click listeners, and then call show().
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

/**
 * 调用相机或相册的dialog
 */
public class AddPhotoDialog extends Dialog {
    private LinearLayout takePictureLayout;
    private TextView cancelText;
    private TextView galleryText;
    private final LinearLayout rootLayout;
    private final Context context;

    public AddPhotoDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        // Inflated without a parent, so the root element's own layout_ params are not applied; the
        // window size set below governs the size instead.
        rootLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_add_photo, null);
        setContentView(rootLayout);
        Window window = getWindow();//得到对话框窗口
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // Width is the screen width reported by ScreenUtil and height wraps the content, so the
        // sheet runs edge to edge.
        window.setLayout(ScreenUtil.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);


        initViews();
    }


    private void initViews() {
        takePictureLayout = (LinearLayout) rootLayout.findViewById(R.id.btn_take_picture);
        galleryText = (TextView) rootLayout.findViewById(R.id.btn_open_photo_gallery);
        cancelText = (TextView) rootLayout.findViewById(R.id.cancel);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * No listener is attached to this view here; the caller decides what tapping the gallery
     * option does and whether the dialog closes.
     */
    public View getGalleryView() {
        return galleryText;
    }

    public View getTakePictureView() {
        return takePictureLayout;
    }
}
