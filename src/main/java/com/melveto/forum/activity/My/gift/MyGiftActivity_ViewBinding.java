/*
 * Wires three views of a MyGiftActivity from a source view into its fields when constructed, and
 * sets those fields back to null in unbind, so the activity's view fields hold real views only
 * between the two calls.
 */
package com.melveto.forum.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.fragment.adapter.GiftPagerAdapter;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;

/**
 * Binds the @BindView fields and @OnClick methods of MyGiftActivity (no annotation processor runs
 * in this build, so the binding is written out like the others in the tree).
 */
public class MyGiftActivity_ViewBinding implements Unbinder {
    /**
     * Held only between construction and the first unbind; the null left behind marks the binding
     * as spent.
     */
    private MyGiftActivity target;

    public MyGiftActivity_ViewBinding(final MyGiftActivity target, View source) {
        this.target = target;

        // Each required lookup fails, with the quoted field name in its message, if the id is not
        // under source or the view has another class.
        target.vp_content = Utils.findRequiredViewAsType(source, R.id.vp_content, "field 'vp_content'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", PagerSlidingTabStrip.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        MyGiftActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the binding drops its reference to the activity.
        this.target = null;

        target.vp_content = null;
        target.tabLayout = null;
        target.rl_finish = null;
    }
}
