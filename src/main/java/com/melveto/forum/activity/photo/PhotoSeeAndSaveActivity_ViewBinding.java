/*
 * Binds the pager, counter, save button and caption views of a PhotoSeeAndSaveActivity layout into
 * its fields, and unbind clears them. The constructor resolves each id under the root view and
 * casts it, and a binding can be unbound only once.
 */
package com.melveto.forum.activity.photo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.activity.photo.photodraweeview.MultiTouchViewPager;

public class PhotoSeeAndSaveActivity_ViewBinding implements Unbinder {
    private PhotoSeeAndSaveActivity target;

    /**
     * findRequiredViewAsType throws when an id is absent or has the wrong type, so all four views
     * must exist in the layout.
     */
    public PhotoSeeAndSaveActivity_ViewBinding(PhotoSeeAndSaveActivity target, View source) {
        this.target = target;

        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
        target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoSeeAndSaveActivity target = this.target;
        // Calling unbind twice fails here because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewpager = null;
        target.tv_num = null;
        target.btn_save = null;
        target.tvContent = null;
    }
}
