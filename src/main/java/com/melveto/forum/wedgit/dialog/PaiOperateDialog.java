/*
 * Bottom sheet with take-photo, choose-from-gallery and cancel buttons, sized to the screen width.
 * The two option labels are set in code, and only cancel is wired. Callers attach the photo and
 * gallery actions through the two getters.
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
 * 调用相机或相册的dialog
 * 拍客操作
 */
public class PaiOperateDialog extends Dialog {
    private Button takePictureButton;
    private Button cancelButton;
    private Button galleryButton;
    private final LinearLayout rootLayout;
    private final Context context;

    public PaiOperateDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rootLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.dialog_pai_operate, null);
        setContentView(rootLayout);
        Window window = getWindow();//得到对话框窗口
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(ScreenUtil.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);


        initViews();
    }


    private void initViews() {
        takePictureButton = (Button) rootLayout.findViewById(R.id.btn_take_picture);
        galleryButton = (Button) rootLayout.findViewById(R.id.btn_open_photo_gallery);
        cancelButton = (Button) rootLayout.findViewById(R.id.cancel);

        // Set after the lookups, so these texts replace any text in the layout.
        takePictureButton.setText("拍照");
        galleryButton.setText("从相册选择");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returned as a plain View; callers that need Button methods must cast it.
     */
    public View getGalleryButton() {
        return galleryButton;
    }

    public View getTakePictureButton() {
        return takePictureButton;
    }

}
