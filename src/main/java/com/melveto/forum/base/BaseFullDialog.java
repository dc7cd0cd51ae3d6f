package com.melveto.forum.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

/**
 * A dialog over the whole screen with a transparent background. The layout (getLayoutId) is
 * set and bound when the dialog is made, so its views can be filled before show(); then the
 * dialog's hooks run: init / initContext / initExtra, initData, setListener(s).
 */
public abstract class BaseFullDialog extends Dialog {

    public BaseFullDialog(Context context) {
        super(context);
        // The title feature has to be requested before setContentView; Android rejects a feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        Window window = getWindow();
        if (window != null) {
            // Set after setContentView, this makes the dialog fill the screen, with the layout's
            // own background as the only one shown.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // These hooks run inside this constructor, before a subclass's field initializers and
        // constructor body, so they must not rely on subclass fields.
        init();
        initContext();
        initExtra();
        initData();
        setListener();
        setListeners();
    }

    /**
     * Called from the base constructor, so it must return a constant and not read subclass fields.
     */
    protected abstract int getLayoutId();

    protected void init() {
    }

    protected void initContext() {
    }

    protected void initExtra() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    protected void setListeners() {
    }
}
