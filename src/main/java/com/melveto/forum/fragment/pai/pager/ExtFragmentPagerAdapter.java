/*
 * Backs a ViewPager with fragments held in a FragmentManager under position-based tags, with
 * subclasses creating new pages in getItem. instantiateItem and destroyItem only queue operations
 * on one shared transaction, which finishUpdate commits and executes. setPrimaryItem moves the
 * menu and user-visible flags to the current page, and no pager state is saved.
 */
package com.melveto.forum.fragment.pai.pager;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class ExtFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by the first instantiateItem or destroyItem of an update and reset to null in
     * finishUpdate, so all changes between two updates go into one commit.
     */
    private android.support.v4.app.FragmentTransaction transaction = null;
    /**
     * The page last passed to setPrimaryItem, compared by identity to decide which fragments keep
     * their menu and user-visible hint switched on.
     */
    private Fragment currentFragment = null;

    public ExtFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public long getItemId(int position) {
        return position;
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }

        long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = getFragmentTag(position);
        // Detached fragments stay in the manager, so a page seen before is found by its tag and
        // re-attached; getItem runs only when this lookup misses.
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment,
                    getFragmentTag(position));
        }
        // Pages built off-screen start with menu and hint off, and only setPrimaryItem turns them
        // on.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    /**
     * Position 3 gives "fragmentPagerAdapterExt:3"; an override must keep tags unique per position
     * within the manager or the lookup returns the wrong page.
     */
    protected String getFragmentTag(int position) {
        return "fragmentPagerAdapterExt:" + position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Detach keeps the fragment instance in the manager, which is what lets instantiateItem
        // find it again by tag.
        transaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentFragment = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Clearing the field before executePendingTransactions lets the next update open a
            // fresh transaction, and executing now makes the queued operations take effect before
            // this call returns.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
