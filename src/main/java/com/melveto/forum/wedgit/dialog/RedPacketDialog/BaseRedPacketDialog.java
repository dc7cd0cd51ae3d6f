/*
 * Sets up the window for red packet dialogs: a bottom-anchored, transparent, undimmed window that
 * fills the width and most of the screen height, plays its own enter and exit animation, and lets
 * touches outside it reach the page underneath. Subclasses supply the layout and content through
 * BaseDialog, and the other two overrides simply defer to it.
 */
package com.melveto.forum.wedgit.dialog.RedPacketDialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseDialog;
import com.melveto.forum.util.ScreenUtil;

public abstract class BaseRedPacketDialog extends BaseDialog {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Override
    protected void configureWindow(Dialog dialog) {
        // With bottom gravity, the shortened height below leaves its gap at the top of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM
        );
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The status bar height is read from the current activity, so without one the window keeps
        // its default size. Example: a 1920 px screen, 50 dp as 150 px and a 72 px status bar give
        // 1920 - 150 - 72 = 1698 px.
        if (MyApplication.getInstance().getCurrentActivity() != null) {
            int height = (ScreenUtil.getScreenHeight(getContext()) - ScreenUtil.dp2px(getContext(), 50.0f) -
                    ScreenUtil.getStatusBarHeight(MyApplication.getInstance().getCurrentActivity()));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        // FLAG_DIM_BEHIND is set with a dim amount of zero, so the page behind is not darkened.
        windowParams.dimAmount = 0.0f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.getWindow().setAttributes(windowParams);
        //设置窗口的动画
        dialog.getWindow().setWindowAnimations(R.style.RedPacketDialogTheme);
        //窗口外的触摸事件交给下层页面处理
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
