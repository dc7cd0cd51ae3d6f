/*
 * Fills the five view fields of a SeeSelectedPhotoActivity from its layout and nulls them on
 * unbind. Each lookup throws an exception naming the field when its id is absent or its view has
 * the wrong type. A second unbind throws, because the first one dropped the target.
 */
package com.melveto.forum.activity.photo;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

/**
 * Binds the pager, toolbar, counter, close and delete buttons.
 */
public class SeeSelectedPhotoActivity_ViewBinding implements Unbinder {
    private SeeSelectedPhotoActivity target;

    public SeeSelectedPhotoActivity_ViewBinding(SeeSelectedPhotoActivity target, View source) {
        this.target = target;

        // Here the pager is a plain ViewPager, matching the field type in
        // SeeSelectedPhotoActivity.
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", Button.class);
    }

    @Override
    public void unbind() {
        SeeSelectedPhotoActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.viewpager = null;
        t.toolbar = null;
        t.tv_select = null;
        t.rl_finish = null;
        t.btn_del = null;
    }
}
