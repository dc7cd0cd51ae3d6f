/*
 * Full-screen two-button prompt: a description text, a right button that opens a web page and then
 * dismisses, and a left button that only dismisses. Chained setters fill the description and the
 * right button and return the dialog. init stores the context that the right button's link uses,
 * and Creator.create only wraps the constructor.
 */
package com.melveto.forum.wedgit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFullDialog;
import com.melveto.forum.util.IntentNavigator;

public class GoldLowDialog extends BaseFullDialog {
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.btn_right)
    Button btn_right;
    @BindView(R.id.btn_left)
    Button btn_left;

     /**
      * Set in init and read by the right button's listener.
      */
     Context context;
    public GoldLowDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_gold_low;
    }

    @Override
    protected void setListener() {
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void init() {
        context=getContext();
    }

    public GoldLowDialog setDesText(String des){
        // The "" + concatenation shows a null argument as the text "null".
        tv_des.setText(""+des);
        return this;
    }


    public GoldLowDialog setButtonText(String text){
        btn_right.setText(""+text);
        return this;
    }

    /**
     * Unlike FinishTaskDialog's bottom button, this one closes the dialog after opening url; a
     * second call replaces the listener.
     */
    public GoldLowDialog setRightUrl(final String url){
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openWebview(context,url, null);
                dismiss();
            }
        });
        return this;
    }




    public static class Creator {

        public static GoldLowDialog create(Context context) {
            GoldLowDialog dialog = new GoldLowDialog(context);
            return dialog;
        }
    }

}
