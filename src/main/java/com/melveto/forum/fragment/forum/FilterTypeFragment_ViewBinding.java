/*
 * Connects FilterTypeFragment to its layout: the constructor finds tv_text in the inflated view
 * and stores it in the fragment's field, and unbind later clears that field.
 */
package com.melveto.forum.fragment.forum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class FilterTypeFragment_ViewBinding implements Unbinder {

    private FilterTypeFragment target;

    public FilterTypeFragment_ViewBinding(FilterTypeFragment target, View source) {
        this.target = target;
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'",
                TextView.class);
    }

    @Override
    public void unbind() {
        FilterTypeFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_text = null;

    }
}
