/*
 * A long press shows a CopyDialog with the text given at construction; returning true consumes the
 * event, so no normal click follows.
 */
package com.melveto.forum.fragment.pai.listener;

import android.content.Context;
import android.view.View;

import com.melveto.forum.wedgit.dialog.CopyDialog;

public class TextLongClickListener implements View.OnLongClickListener {
    private Context context;
    private String content;
    public TextLongClickListener(Context context, String content){
        this.context = context;
        this.content = content;
    }

    @Override
    public boolean onLongClick(View v) {
        CopyDialog dialog = new CopyDialog(context, content);
        dialog.show();
        return true;
    }
}
