/*
 * Shows a long-duration custom toast announcing a received gift, with the sender's avatar and name
 * and the gift's name, cover and count. The constructor inflates the layout, places it at the left
 * edge, vertically centred, and applies a window animation. show copies the entity's fields into
 * the views and then displays the toast.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.entity.gift.GiftDisplayEntity;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.ScreenUtil;

import java.lang.reflect.Field;

public class GiftToast {

    private Toast mToast;
    private Context mContext;
    private GiftDisplayEntity mDisplayEntity;
    private SimpleDraweeView sdvUserAvatar;
    private TextView tvUserName, tvGiftName, tvGiftNum;
    private SimpleDraweeView sdvGiftCover;

    public GiftToast(Context context, GiftDisplayEntity displayEntity) {
        this.mContext = context;
        mToast = new Toast(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_gift_toast, null, false);
        mToast.setView(contentView);
        // The toast sits at the left edge, vertically centred, offset 15 dp to the right.
        mToast.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL, ScreenUtil.dpToPx(mContext, 15.0F), 0);
        this.mDisplayEntity = displayEntity;
        initView(contentView);
    }

    private void initView(View contentView) {
        sdvUserAvatar = (SimpleDraweeView) contentView.findViewById(R.id.sdv_avatar);
        tvUserName = (TextView) contentView.findViewById(R.id.tv_user_name);
        tvGiftName = (TextView) contentView.findViewById(R.id.tv_gift_name);
        sdvGiftCover = (SimpleDraweeView) contentView.findViewById(R.id.sdv_gift_cover);
        tvGiftNum = (TextView) contentView.findViewById(R.id.tv_gift_num);
        mToast.setDuration(Toast.LENGTH_LONG);
        setAnimation(R.style.anim_left_toast);
    }

    /**
     * Views are filled on each call, so the toast shows the entity's values as they are at that
     * moment.
     */
    public void show() {
        ImageUtil.loadImage(sdvUserAvatar, Uri.parse(mDisplayEntity.getAvatar()));
        tvUserName.setText(mDisplayEntity.getUserName());
        tvGiftName.setText(mDisplayEntity.getGiftName());
        sdvGiftCover.setImageURI(Uri.parse(mDisplayEntity.getGiftCover()));
        // For example, a count of 3 is shown as "×3".
        tvGiftNum.setText("×" + mDisplayEntity.getGiftCount());
        mToast.show();
    }

    // Toast has no public API for window animations, so set them on its hidden TN params via reflection
    private void setAnimation(int anim) {
        try {
            Field mTN = mToast.getClass().getDeclaredField("mTN");
            mTN.setAccessible(true);
            Object obTN = mTN.get(mToast);
            // Passing -1 skips the animation change but still reads the TN object.
            if (anim != -1) {
                Field mParams = obTN.getClass().getDeclaredField("mParams");
                mParams.setAccessible(true);
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams.get(obTN);
                params.windowAnimations = anim;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
