/*
 * Full-screen dialog telling the user a task is finished, filled through chained setters that each
 * write one bound view and return the dialog. init stores the context that the bottom button's web
 * link later uses, and the close icon dismisses. Creator.create only wraps the constructor.
 */
package com.melveto.forum.wedgit.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFullDialog;
import com.melveto.forum.util.IntentNavigator;

public class FinishTaskDialog extends BaseFullDialog {
    /**
     * Set in init and read when the bottom button's link opens.
     */
    private Context context;
    @BindView(R.id.btn_bottom)
    Button btnBottom;

    @BindView(R.id.imv_close)
    ImageView imvClose;

    @BindView(R.id.tv_des)
    TextView tvDes;

    @BindView(R.id.tv_success)
    TextView tvSuccess;

    @BindView(R.id.tv_task_name)
    TextView tvTaskName;

    public FinishTaskDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void init() {
        context = getContext();
    }

    @Override
    protected void setListener() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The bottom button opens url in a web view and leaves the dialog open; calling this again
     * replaces the earlier listener.
     */
    public FinishTaskDialog setBottomUrl(final String url){
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openWebview(context,url, null);
            }
        });
        return this;
    }

    /** The gold the task earned, on the bottom button. */
    public FinishTaskDialog setGoldNumberContent(String gold){
        // The "" + concatenation turns a null argument into the text "null" rather than throwing.
        btnBottom.setText(""+gold);
        return this;
    }

    public FinishTaskDialog setTaskName(String name){
        tvTaskName.setText(""+name);
        return this;
    }

    public FinishTaskDialog setSuccessText(String text){
        tvSuccess.setText(""+text);
        return this;
    }

    public FinishTaskDialog setDescription(String des){
        tvDes.setText(""+des);
        return this;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_finish_task;
    }

    /**
     * Static factory, the same as calling the constructor.
     */
    public static class Creator {
        public static FinishTaskDialog create(Context context) {
            return new FinishTaskDialog(context);
        }
    }
}
