/*
 * Feeds two pages to a ViewPager. Position 0 lazily creates and caches a person fragment, position
 * 1 a dynamic fragment, and titles come from the constructor array. The page count follows
 * titles.length, so any position past 1 reuses the cached person fragment through the default
 * branch. destroyItem detaches each removed page's fragment in a separate transaction after the
 * superclass step.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.melveto.forum.fragment.pai.PaiNearDynamicFragment;
import com.melveto.forum.fragment.pai.PaiNearPersonFragment;

public class PaiNearPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    private PaiNearPersonFragment personFragment;//人
    private PaiNearDynamicFragment dynamicFragment;//动态

    public PaiNearPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Each branch assigns item, so the method never returns null.
        Fragment item = null;
        switch (position) {
            case 0:
                if (personFragment == null) {
                    personFragment = new PaiNearPersonFragment();
                }
                item = personFragment;
                break;
            case 1:
                if (dynamicFragment == null) {
                    dynamicFragment = new PaiNearDynamicFragment();
                }
                item = dynamicFragment;
                break;
            default:
                if (personFragment == null) {
                    personFragment = new PaiNearPersonFragment();
                }
                item = personFragment;
                break;
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        // Tying the count to the array keeps getPageTitle inside its bounds for every position the
        // pager asks for.
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The object is the fragment the superclass created for this page, so the cast holds. The
        // extra detach commits asynchronously.
        Fragment fragment = (Fragment) object;
        FragmentTransaction ft = fragment.getFragmentManager()
                .beginTransaction();
        ft.detach(fragment);
        ft.commit();
    }

}
