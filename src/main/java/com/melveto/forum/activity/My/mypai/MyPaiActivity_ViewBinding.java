/*
 * Generated ButterKnife binding for MyPaiActivity. It assigns rl_finish, mTabLayout and viewpager
 * from the given view by id and clears them in unbind.
 */
package com.melveto.forum.activity.My.mypai;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melveto.forum.R;

public class MyPaiActivity_ViewBinding implements Unbinder {
    private MyPaiActivity target;

    public MyPaiActivity_ViewBinding(MyPaiActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so the activity
        // layout must contain all three views.
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        MyPaiActivity target = this.target;
        // unbind works only once: target is nulled, so a repeated call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_finish = null;
        target.mTabLayout = null;
        target.viewpager = null;
    }
}
