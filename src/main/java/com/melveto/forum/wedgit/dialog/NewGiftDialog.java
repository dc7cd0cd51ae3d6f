/*
 * Shows a full-screen new-user gift popup whose button label and gold-name text depend on the
 * user's login state and the loaded base settings. onCreateView inflates the layout, ButterKnife
 * fills the view fields through NewGiftDialog_ViewBinding, and then bindData fills in the text and
 * attaches the click listeners. A logged-in user who taps the button is sent to NewGiftGetDialog
 * with the gift text and mall URL. A logged-out user has both values parked on MyApplication
 * before LoginActivity opens. onStart then sizes, dims and animates the window each time the
 * fragment starts.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.entity.gold.JudgeNewGiftEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;

public class NewGiftDialog extends DialogFragment {
    /**
     * Gift text handed on as the gold number to NewGiftGetDialog, or stored in the entity before
     * login.
     */
    private String giftBackStr;
    /**
     * Mall address handed on together with giftBackStr along either path of the button click.
     */
    private String mallUrl;
    @BindView(R.id.btn_login_get)
    Button btnLoginGet;
    @BindView(R.id.imv_close)
    ImageView imv_close;
    @BindView(R.id.tv_gold_num)
    TextView tv_gold_num;
    @BindView(R.id.tv_gold_name)
    TextView tv_gold_name;


    /**
     * Supplies a bare Dialog styled by DialogTheme, so the look comes from that style and the
     * layout inflated in onCreateView.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogTheme);
    }

    /**
     * Views must be bound before bindData runs, since bindData and setListeners use the bound
     * fields directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_new_gift, container);
        ButterKnife.bind(this, view);
        bindData();
        return view;
    }

    /**
     * The button label is chosen by login state at creation time, so a login change while the
     * dialog is open does not update it.
     */
    private void bindData() {
        if (UserManager.getInstance().isLogin())
            btnLoginGet.setText("立即领取");
        else btnLoginGet.setText("登录领取");

        // The && short-circuits, so the gold name is read only when settings have loaded; if they
        // have not, or the name is empty, the layout's default text stays.
        if (BaseSettingManager.getInstance().loadBaseSetting() != null&&!StringUtils.isEmpty(BaseSettingManager.getInstance().getGoldName()))
            tv_gold_name.setText(BaseSettingManager.getInstance().getGoldName());
        setListeners();
    }

    /**
     * The close icon only dismisses, while the main button dismisses and then branches on the
     * current login state.
     */
    private void setListeners() {
        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        btnLoginGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Login state is checked again at click time, not taken from the label chosen in
                // bindData.
                if (UserManager.getInstance().isLogin()) {
                    // Builds the follow-up dialog through its factory and chained setters, so both
                    // values are set before it is shown.
                    NewGiftGetDialog.Factory.create().setGoldNum(giftBackStr).setMallUrl(mallUrl).showDialog(getFragmentManager());
                } else {
                    // The dialog is already dismissed here, so the gift text and mall URL are kept
                    // in a DataEntity on the application object instead of in this fragment.
                    JudgeNewGiftEntity.DataEntity mDataEntity = new JudgeNewGiftEntity.DataEntity();
                    mDataEntity.setGift_back_str(giftBackStr);
                    mDataEntity.setMall_url(mallUrl);
                    MyApplication.getInstance().setJudgeNewData(mDataEntity);
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /*控制dialog的大小*/
    @Override
    public void onStart() {
        // 调用父类方法
        super.onStart();
        // 获取屏幕宽高
        WindowManager wm = (WindowManager) getActivity().getWindowManager();
        // Filled in place by getMetrics with the default display's pixel size.
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // 设置全屏尺寸
        getDialog().getWindow().setLayout(outMetrics.widthPixels, outMetrics.heightPixels);
        // A transparent window background lets only the layout's own shapes show over the dimmed
        // screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

        // Darkens the content behind the window to 65%, on a scale where 0 is no dimming and 1 is
        // fully black.
        lp.dimAmount = 0.65f;
        getDialog().getWindow().setAttributes(lp);
        // The enter and exit animations come from the style resource and apply each time the
        // window is shown or hidden.
        getDialog().getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }
}
