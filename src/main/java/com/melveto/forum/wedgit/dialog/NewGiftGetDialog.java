/*
 * Shows a full-screen dialog with a gold-amount text and a button that opens a mall URL. Callers
 * build it with Factory.create, set the amount and URL through chained setters, and call
 * showDialog. The base-class hooks size and dim the window, write goldNum into the text view, and
 * attach the close and shop listeners. Both buttons dismiss the dialog, and the shop button first
 * opens mallUrl.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.app.FragmentManager;
import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseDialog;
import com.melveto.forum.util.ScreenUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class NewGiftGetDialog extends BaseDialog {
    @BindView(R.id.imv_close) ImageView imvClose;
    @BindView(R.id.imv_gift) ImageView imvGift;
    @BindView(R.id.tx_gold_num) TextView txGoldNum;
    /**
     * Despite the name, this is a Button bound to btn_login_get in this dialog's own layout.
     */
    @BindView(R.id.btn_login_get) Button imvEnterShop;
    @BindView(R.id.ll_gold) AutoLinearLayout llGold;
    private String goldNum;
    private String mallUrl;

    /**
     * Stretches the window to the display's full pixel size with a transparent background, and
     * dims what lies behind to 65%.
     */
    @Override protected void setupWindow(Dialog dialog) {
        /*控制dialog的大小*/
        // 获取屏幕宽高
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // 设置全屏尺寸
        dialog.getWindow().setLayout(outMetrics.widthPixels, outMetrics.heightPixels);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The attributes are read through getDialog() while the others go through the dialog
        // parameter, then written back on the line after next.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.dimAmount = 0.65f;
        dialog.getWindow().setAttributes(lp);
    }

    @Override protected void initExtra() {

    }

    @Override protected void initData() {
        // Concatenating with "" turns a null goldNum into the text "null" instead of throwing.
        // goldNum is read only here, so a value set after this runs never reaches the view.
        txGoldNum.setText("" + goldNum);
    }

    public static class Factory {
        public static NewGiftGetDialog create() {
            return new NewGiftGetDialog();
        }
    }

    /**
     * Shows the dialog under the fragment tag "newGiftGet" in the given manager.
     */
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "newGiftGet");
    }

    @Override protected void setListeners() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
        imvEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The URL is opened before dismiss, and the dialog still closes once it has been
                // handed off.
                ScreenUtil.openUrl(getContext(), mallUrl);
                dismiss();
            }
        });
    }

    /**
     * Returns this so calls can chain, and stores the value for the shop button's click.
     */
    public NewGiftGetDialog setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
        return this;
    }

    public NewGiftGetDialog setGoldNum(String goldNum) {
        this.goldNum = goldNum;
        return this;
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_new_gift_get;
    }
}
