/*
 * A plain Dialog with one confirm-button field for view binding; the constructor only passes the
 * context to Dialog.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;

import butterknife.BindView;

import com.melveto.forum.R;

public class RemoveLBSDialog extends Dialog {
    @BindView(R.id.btn_sure) Button btnSure;

    protected RemoveLBSDialog(Context context) {
        super(context);
    }
}
