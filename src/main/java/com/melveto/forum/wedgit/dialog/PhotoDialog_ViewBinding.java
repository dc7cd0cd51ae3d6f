/*
 * Connects PhotoDialog's cancel, camera and album rows to the views of the layout passed in, and
 * clears them on unbind. Every lookup is required, and unbind may be called only once.
 */
package com.melveto.forum.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class PhotoDialog_ViewBinding implements Unbinder {

    private PhotoDialog target;

    public PhotoDialog_ViewBinding(PhotoDialog target, View source) {
        this.target = target;

        // Fails straight away if an id is missing or the view is not the declared layout type.
        target.linear_cancel = Utils.findRequiredViewAsType(source, R.id.linear_cancel, "field 'linear_cancel'", LinearLayout.class);
        target.relative_camera = Utils.findRequiredViewAsType(source, R.id.relative_camera, "field 'relative_camera'", RelativeLayout.class);
        target.relative_album = Utils.findRequiredViewAsType(source, R.id.relative_album, "field 'relative_album'", RelativeLayout.class);
    }

    @Override 
    public void unbind() {
        PhotoDialog target = this.target;
        // A repeated unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fields so the dialog no longer holds the rows.
        target.linear_cancel = null;
        target.relative_camera = null;
        target.relative_album = null;
    }
}
