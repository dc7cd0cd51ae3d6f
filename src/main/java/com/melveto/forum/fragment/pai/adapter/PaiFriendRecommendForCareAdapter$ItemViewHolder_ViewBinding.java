/*
 * Connects a user row's holder to the fourteen views in its row layout. ItemViewHolder's
 * constructor calls ButterKnife.bind, which leads here. This constructor finds each view by id
 * within the row and writes it into the holder's package-private field, after which the adapter's
 * bind code can set text, images and visibility. unbind reverses this by nulling every field and
 * the stored target, and is allowed only once.
 */
package com.melveto.forum.fragment.pai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.UserLevelLayout;

public class PaiFriendRecommendForCareAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private PaiFriendRecommendForCareAdapter.ItemViewHolder target;

    public PaiFriendRecommendForCareAdapter$ItemViewHolder_ViewBinding(PaiFriendRecommendForCareAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // Every lookup searches only within source, the inflated row, so the same ids in other
        // rows don't clash. A missing id or a view of another class raises an exception that
        // quotes the field named in the string.
        target.simpleDraweeViewHead = Utils.findRequiredViewAsType(source, R.id.simpleDraweeView_head_participate, "field 'simpleDraweeViewHead'", SimpleDraweeView.class);
        target.iconVip = Utils.findRequiredViewAsType(source, R.id.icon_vip_participate, "field 'iconVip'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name_participate, "field 'name'", TextView.class);
        target.userLevelLayout = Utils.findRequiredViewAsType(source, R.id.level_view, "field 'userLevelLayout'", UserLevelLayout.class);
        target.number = Utils.findRequiredViewAsType(source, R.id.number_participate, "field 'number'", TextView.class);
        target.rank = Utils.findRequiredViewAsType(source, R.id.rank_participate, "field 'rank'", ImageView.class);
        target.follow = Utils.findRequiredViewAsType(source, R.id.follow_participate, "field 'follow'", ImageView.class);
        target.pic_container = Utils.findRequiredViewAsType(source, R.id.participate_pic_container, "field 'pic_container'", LinearLayout.class);
        target.listPic01 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_01, "field 'listPic01'", SimpleDraweeView.class);
        target.listPic02 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_02, "field 'listPic02'", SimpleDraweeView.class);
        target.listPic03 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_03, "field 'listPic03'", SimpleDraweeView.class);
        target.listPic04 = Utils.findRequiredViewAsType(source, R.id.participate_list_pic_04, "field 'listPic04'", SimpleDraweeView.class);
        target.listItemContainer = Utils.findRequiredViewAsType(source, R.id.participate_List_item_container, "field 'listItemContainer'", LinearLayout.class);
        // divider is bound as a plain View with no class check, since the adapter only toggles its
        // visibility.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        PaiFriendRecommendForCareAdapter.ItemViewHolder target = this.target;
        // The target is read into a local and checked before anything is cleared, so a repeated
        // unbind throws without touching the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the row views be released even while the holder object itself is
        // still referenced.
        target.simpleDraweeViewHead = null;
        target.iconVip = null;
        target.name = null;
        target.userLevelLayout = null;
        target.number = null;
        target.rank = null;
        target.follow = null;
        target.pic_container = null;
        target.listPic01 = null;
        target.listPic02 = null;
        target.listPic03 = null;
        target.listPic04 = null;
        target.listItemContainer = null;
        target.divider = null;
    }
}
