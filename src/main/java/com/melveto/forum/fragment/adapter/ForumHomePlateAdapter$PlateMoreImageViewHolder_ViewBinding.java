/*
 * Copies view references from an inflated three-image row into the fields of a
 * PlateMoreImageViewHolder, and later clears them. The constructor looks up sixteen views by id
 * and type. unbind() nulls the same sixteen fields and the stored target. Each binding instance
 * can therefore be unbound only once.
 */
package com.melveto.forum.fragment.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;

public class ForumHomePlateAdapter$PlateMoreImageViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields this binding fills. unbind() sets it to null, which is how a second
     * unbind() call is detected.
     */
    private ForumHomePlateAdapter.PlateMoreImageViewHolder target;

    public ForumHomePlateAdapter$PlateMoreImageViewHolder_ViewBinding(ForumHomePlateAdapter.PlateMoreImageViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view is not of the given class. The
        // quoted string names the field in that error message.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        // Some field names differ from their ids: tv_author reads R.id.tv_source, tv_comments_num
        // reads R.id.tv_view_num and tv_post_time reads R.id.tv_time. A layout change must keep
        // these ids.
        target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tv_author'", TextView.class);
        target.tv_comments_num = Utils.findRequiredViewAsType(source, R.id.tv_view_num, "field 'tv_comments_num'", TextView.class);
        target.tv_post_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_post_time'", TextView.class);
        target.icon_spread = Utils.findRequiredViewAsType(source, R.id.icon_spread, "field 'icon_spread'", ImageView.class);
        // The image slots and their GIF badges are looked up as SimpleDraweeView, so the layout
        // must declare them with that class or the typed lookup fails.
        target.image_first = Utils.findRequiredViewAsType(source, R.id.image_first, "field 'image_first'", SimpleDraweeView.class);
        target.image_second = Utils.findRequiredViewAsType(source, R.id.image_second, "field 'image_second'", SimpleDraweeView.class);
        target.image_third = Utils.findRequiredViewAsType(source, R.id.image_third, "field 'image_third'", SimpleDraweeView.class);
        target.tv_image_num = Utils.findRequiredViewAsType(source, R.id.tv_image_num, "field 'tv_image_num'", TextView.class);
        target.rl_first = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rl_first'", RelativeLayout.class);
        target.rl_second = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rl_second'", RelativeLayout.class);
        target.rl_third = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'rl_third'", RelativeLayout.class);
        target.ll_image = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'll_image'", LinearLayout.class);
        target.icon_gif_first = Utils.findRequiredViewAsType(source, R.id.icon_gif_first, "field 'icon_gif_first'", SimpleDraweeView.class);
        target.icon_gif_second = Utils.findRequiredViewAsType(source, R.id.icon_gif_second, "field 'icon_gif_second'", SimpleDraweeView.class);
        target.icon_gif_third = Utils.findRequiredViewAsType(source, R.id.icon_gif_third, "field 'icon_gif_third'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        ForumHomePlateAdapter.PlateMoreImageViewHolder target = this.target;
        // A repeated unbind() lands here, because the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so afterwards the binding keeps no reference to the holder.
        this.target = null;

        target.tv_title = null;
        target.tv_author = null;
        target.tv_comments_num = null;
        target.tv_post_time = null;
        target.icon_spread = null;
        target.image_first = null;
        target.image_second = null;
        target.image_third = null;
        target.tv_image_num = null;
        target.rl_first = null;
        target.rl_second = null;
        target.rl_third = null;
        target.ll_image = null;
        target.icon_gif_first = null;
        target.icon_gif_second = null;
        target.icon_gif_third = null;
    }
}
