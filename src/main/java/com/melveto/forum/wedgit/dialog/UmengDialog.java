/*
 * Plain centered confirmation dialog with a title, content text and sure/cancel buttons, built
 * completely in the constructor. Callers fill the texts with setTitleAndContent and setButtons.
 * Either button calls the optional ButtonCallback and then dismisses the dialog.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;

public class UmengDialog extends Dialog {


    @BindView(R.id.dialog_title)
    TextView dialog_title;
    @BindView(R.id.dialog_content)
    TextView dialog_content;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.btn_cancel)
    Button btnCancel;

    Context context;

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated without a parent and bound before the listeners are attached,
        // because bindClickListeners uses the bound buttons.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_normal_hint, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        // Width is the screen width minus 36dp. For example, a 1080 px screen at 3x density gives
        // 1080 - 108 = 972 px, and the height wraps the content.
        dialogWindow.setLayout(ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context,36), ViewGroup.LayoutParams.WRAP_CONTENT);
        bindClickListeners();
    }

    /**
     * 设置标题和内容
     *
     * @param title   标题
     * @param content 内容
     */
    public void setTitleAndContent(String title, String content) {
        dialog_title.setText(title);
        dialog_content.setText(content);
    }

    /**
     * 设置按钮说明
     *
     * @param cancel         取消按钮说明
     * @param enter          确定按钮说明
     * @param callback 按钮回调
     */
    public void setButtons(String enter, String cancel, ButtonCallback callback) {
        // The first argument labels the sure button and the second the cancel button, and the
        // callback replaces any earlier one.
        btnSure.setText(enter);
        btnCancel.setText(cancel);
        this.callback = callback;
    }

    /**
     * Public, so callers may also set or clear it directly; when it is null, both buttons only
     * dismiss.
     */
    public ButtonCallback callback;

    public interface ButtonCallback {
        void onSure(View v);

        void onCancel(View v);
    }



    private void bindClickListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it sees the dialog still showing.
                if (callback != null) {
                    callback.onCancel(v);
                }
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSure(v);

                }
                dismiss();
            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }


}
