/*
 * Binds the home fragment's views from an inflated layout into its fields, and clears them again.
 * The constructor looks up each view by resource id and casts it to the field's type. The
 * description string is used in the library's error when a view is missing or has the wrong type.
 * unbind drops the target reference before anything else, so a second call throws
 * IllegalStateException, and then nulls every field so the fragment holds no views.
 */
package com.melveto.forum.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.wedgit.DoubleTapSimpleDraweeView;
import com.melveto.forum.wedgit.DoubleTapTextView;
import com.melveto.forum.wedgit.NoHScrollFixedViewPager;

import net.archeryc.crossanimationbutton.CrossAnimationButton;

public class HomeFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. It becomes null in unbind, which is how a repeated
     * unbind is detected.
     */
    private HomeFragment target;

    /**
     * Requires that source contains a view for each of the fifteen ids.
     * Utils.findRequiredViewAsType throws on the first one that is absent or not of the given
     * class, and fields assigned before it stay set.
     */
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.tv_hometitle = Utils.findRequiredViewAsType(source, R.id.tv_hometitle, "field 'tv_hometitle'", DoubleTapTextView.class);
        target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
        target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
        target.imv_search = Utils.findRequiredViewAsType(source, R.id.imv_search, "field 'imv_search'", SimpleDraweeView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoHScrollFixedViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
        target.rlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'rlTab'", RelativeLayout.class);
        target.crossButton = Utils.findRequiredViewAsType(source, R.id.crossButton, "field 'crossButton'", CrossAnimationButton.class);
        target.rl_channel = Utils.findRequiredViewAsType(source, R.id.rl_channel, "field 'rl_channel'", RelativeLayout.class);
        target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
        target.rlTabRight = Utils.findRequiredViewAsType(source, R.id.rl_tab_right, "field 'rlTabRight'", FrameLayout.class);
        target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
        target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
        target.imv_weather = Utils.findRequiredViewAsType(source, R.id.imv_weather, "field 'imv_weather'", SimpleDraweeView.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // Checking before clearing makes a repeated unbind fail loudly instead of quietly nulling
        // a fragment that is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling each field releases the view hierarchy from the fragment, since a fragment
        // object can outlive the views it inflated.
        target.tv_hometitle = null;
        target.imv_title = null;
        target.sdv_icon = null;
        target.imv_search = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.tool_bar = null;
        target.rlTab = null;
        target.crossButton = null;
        target.rl_channel = null;
        target.btn_edit = null;
        target.rlTabRight = null;
        target.tv_recommend = null;
        target.tv_msg = null;
        target.imv_weather = null;
    }
}
