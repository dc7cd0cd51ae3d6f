/*
 * Fills the five view fields of a PlateNoImageViewHolder from an inflated no-image row, and clears
 * them again on unbind(). unbind() works once per instance and throws IllegalStateException on a
 * repeat call.
 */
package com.melveto.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class ForumHomePlateAdapter$PlateNoImageViewHolder_ViewBinding implements Unbinder {
    private ForumHomePlateAdapter.PlateNoImageViewHolder target;

    public ForumHomePlateAdapter$PlateNoImageViewHolder_ViewBinding(ForumHomePlateAdapter.PlateNoImageViewHolder target, View source) {
        this.target = target;

        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // The author, reply-count and time fields come from the ids tv_source, tv_view_num and
        // tv_time, not from ids matching their names. Each lookup throws if the view is absent or
        // of another type.
        target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
        target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
        target.tv_post_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_post_time'", TextView.class);
        target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
    }

    @Override
    public void unbind() {
        ForumHomePlateAdapter.PlateNoImageViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes any later unbind() fail the check above.
        this.target = null;

        target.tv_title = null;
        target.tv_author = null;
        target.tv_comments_num = null;
        target.tv_post_time = null;
        target.icon_spread = null;
    }
}
