/*
 * Payment password dialog with its own on-screen number pad. Each digit key and the delete icon go
 * through onClick to onKeyInput, which rebuilds the text of the PayPwdEditText and asks it to
 * refresh. The close row dismisses, and dismiss always clears the entered digits first. The window
 * sits at the top at full screen width, and callers set the amount with setMoney and reach the
 * input through getPayPwdEditText.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.wedgit.PayPwdEditText;

public class PayPwdDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private RelativeLayout rootLayout;
    private TextView moneyText;
    private LinearLayout closeLayout;
    private PayPwdEditText payPwdEditText;
    private TextView[] numberTexts;
    private ImageView deleteIcon;

    private String password = "";

    public PayPwdDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_my_pay, null);
        setContentView(rootLayout);

        //设置弹出框的宽度
        Window win = this.getWindow();
        win.setGravity(Gravity.TOP);
        win.setLayout(ScreenUtil.getScreenWidth(this.context), WindowManager.LayoutParams.WRAP_CONTENT);

        // Taps outside the window do not close it; the close row does, and every dismissal clears
        // the digits.
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
        moneyText = (TextView) rootLayout.findViewById(R.id.tv_money);
        closeLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_close);
        payPwdEditText = (PayPwdEditText) rootLayout.findViewById(R.id.ppe_pwd);

        // Index i holds the key for digit i, matching the ids tv_text_0 to tv_text_9, and
        // setListeners gives all ten this dialog as their click listener.
        numberTexts = new TextView[10];
        numberTexts[0] = (TextView) rootLayout.findViewById(R.id.tv_text_0);
        numberTexts[1] = (TextView) rootLayout.findViewById(R.id.tv_text_1);
        numberTexts[2] = (TextView) rootLayout.findViewById(R.id.tv_text_2);
        numberTexts[3] = (TextView) rootLayout.findViewById(R.id.tv_text_3);
        numberTexts[4] = (TextView) rootLayout.findViewById(R.id.tv_text_4);
        numberTexts[5] = (TextView) rootLayout.findViewById(R.id.tv_text_5);
        numberTexts[6] = (TextView) rootLayout.findViewById(R.id.tv_text_6);
        numberTexts[7] = (TextView) rootLayout.findViewById(R.id.tv_text_7);
        numberTexts[8] = (TextView) rootLayout.findViewById(R.id.tv_text_8);
        numberTexts[9] = (TextView) rootLayout.findViewById(R.id.tv_text_9);

        deleteIcon = (ImageView) rootLayout.findViewById(R.id.iv_text_delete);

        payPwdEditText.initStyle(R.drawable.edit_num_bg,6, 0.33f, R.color.color_999999, R.color.color_222222,  30);
        setListeners();
    }

    private void setListeners() {
        closeLayout.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);
        for (int i = 0; i < numberTexts.length; i++) {
            numberTexts[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each digit id maps to its own digit, and the delete icon maps to -1, which onKeyInput
        // treats as a backspace.
        switch (v.getId()) {
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.tv_text_0:
                onKeyInput(0);
                break;
            case R.id.tv_text_1:
                onKeyInput(1);
                break;
            case R.id.tv_text_2:
                onKeyInput(2);
                break;
            case R.id.tv_text_3:
                onKeyInput(3);
                break;
            case R.id.tv_text_4:
                onKeyInput(4);
                break;
            case R.id.tv_text_5:
                onKeyInput(5);
                break;
            case R.id.tv_text_6:
                onKeyInput(6);
                break;
            case R.id.tv_text_7:
                onKeyInput(7);
                break;
            case R.id.tv_text_8:
                onKeyInput(8);
                break;
            case R.id.tv_text_9:
                onKeyInput(9);
                break;
            case R.id.iv_text_delete:
                onKeyInput(-1);
                break;
        }
    }

    // 负数表示删除最后一位
    private void onKeyInput(int number) {
        // The edit field's text is read back on every key and rebuilt from it. For example, "123"
        // plus 4 gives "1234", and a delete then gives "123". A delete on empty text returns
        // without any change.
        String password = payPwdEditText.getEditText().getText().toString();
        if (number < 0) {
            if (TextUtils.isEmpty(password)) {
                return;
            }
            password = password.substring(0, password.length() - 1);
        } else {
            password = password + String.valueOf(number);
        }
        payPwdEditText.getEditText().setText(password);
        // After the text is set, updateText refreshes the custom view's display of it.
        payPwdEditText.updateText();
    }


    public void setMoney(float money){
        // Two decimals follow the currency sign, so 12.5 shows as ￥12.50.
        moneyText.setText(String.format("￥%.2f", money));
    }

    public PayPwdEditText getPayPwdEditText(){
        return payPwdEditText;
    }


    @Override
    public void dismiss() {
        // Clearing before super.dismiss means a dialog that is shown again starts with empty
        // input.
        clearPassword();
        super.dismiss();
    }

    private void clearPassword() {
        payPwdEditText.clearText();
    }

}
