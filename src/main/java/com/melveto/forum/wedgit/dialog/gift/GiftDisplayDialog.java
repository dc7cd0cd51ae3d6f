/*
 * Shows a small non-modal toast at the left edge: the sender's avatar and name, the gift's name
 * and cover, and the count. The caller passes the data and a stack index through setDisplayData
 * before show. bindData fills the views and setDialogWindow places the window 55 dp lower for each
 * index step, so several toasts can sit one above another. show and dismiss add and remove the
 * fragment with commitAllowingStateLoss.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseDialog;
import com.melveto.forum.entity.gift.GiftDisplayEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ScreenUtil;

public class GiftDisplayDialog extends BaseDialog {
    @BindView(R.id.sdv_avatar)
    SimpleDraweeView sdvAvatar;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.sdv_gift_cover)
    SimpleDraweeView sdvGiftCover;
    @BindView(R.id.tv_gift_num)
    TextView tvGiftNum;

    private GiftDisplayEntity displayEntity;
    /**
     * Vertical slot of this toast; 0 is centred and each step moves it down by 55 dp.
     */
    private int stackIndex=0;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gift_toast;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindData() {
        // With no entity the views stay as inflated; otherwise the count shows with a "×" prefix,
        // so 3 becomes "×3".
        if(displayEntity!=null){
            ImageUtil.loadImage(sdvAvatar, Uri.parse(displayEntity.getAvatar()));
            tvUserName.setText(displayEntity.getUserName());
            tvGiftName.setText(getString(R.string.send_gift)+displayEntity.getGiftName());
            sdvGiftCover.setImageURI(Uri.parse(displayEntity.getGiftCover()));
            tvGiftNum.setText("×"+displayEntity.getGiftCount());

        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void setDialogWindow(Dialog dialog) {
        // This assignment replaces all existing flags. Not focusable plus not touch-modal lets
        // input outside the toast reach the window behind it.
        dialog.getWindow().getAttributes().flags=WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        dialog.getWindow().setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        dialog.getWindow().getAttributes().x= ScreenUtil.dpToPx(getContext(),15);
        // Gravity is left and vertically centred, so y is an offset from the centre; for
        // stackIndex 2 it is 110 dp converted to pixels.
        dialog.getWindow().getAttributes().y= ScreenUtil.dpToPx(getContext(),55)*stackIndex;
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        dialog.getWindow().setWindowAnimations(R.style.anim_left_toast);

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Must run before show(), because bindData and setDialogWindow read these fields when the
     * dialog is built.
     */
    public void setDisplayData(GiftDisplayEntity entity,int stackIndex) {
        this.displayEntity = entity;
        this.stackIndex=stackIndex;
    }

    public void show(FragmentManager fragmentManager) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (!isAdded()) {
            ft.add(this, this.getClass().getSimpleName());
            // State loss is allowed, so showing a toast after the activity has saved its state
            // does not throw.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        if (getFragmentManager() != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isAdded()) {
                ft.remove(this);
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

}
