/*
 * Supplies three fixed pages to a ViewPager. getItem lazily builds one fragment per position and
 * caches it in a field. instantiateItem then overwrites that field with whichever fragment the
 * FragmentManager actually hands back, so reloadPage and refreshPage act on the instance on
 * screen. Titles come from the constructor array, but getCount is fixed at 3, so the array must
 * hold at least three strings. destroyItem runs the superclass step and then commits a separate
 * detach of the same fragment.
 */
package com.melveto.forum.activity.Pai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.melveto.forum.fragment.pai.PaiFriendGoddessFragment;
import com.melveto.forum.fragment.pai.PaiFriendManFragment;
import com.melveto.forum.fragment.pai.PaiFriendRecommendFragment;

public class PaiFriendPagerAdapter extends FragmentPagerAdapter {
    private PaiFriendRecommendFragment recommendFragment;
    private PaiFriendGoddessFragment goddessFragment;
    private PaiFriendManFragment manFragment;

    private String[] titles;


    public PaiFriendPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions 0 to 2 index straight into titles with no bounds check, so a shorter array
        // throws for the missing position.
        return titles[position];
    }


    @Override
    public Fragment getItem(int position) {
        // The superclass calls this only when the FragmentManager has no fragment yet for the
        // position. Any position outside 0 to 2 falls back to the same cached recommend fragment
        // as position 0.
        switch (position) {
            case 0://推荐
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
            case 1://女神榜
                if (goddessFragment == null) {
                    goddessFragment = new PaiFriendGoddessFragment();
                }
                return goddessFragment;
            case 2://男神榜
                if (manFragment == null) {
                    manFragment = new PaiFriendManFragment();
                }
                return manFragment;
            default://默认返回 PaiFriendRecommendFragment
                if (recommendFragment == null) {
                    recommendFragment = new PaiFriendRecommendFragment();
                }
                return recommendFragment;
        }
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restore, the superclass can return a fragment rebuilt by the FragmentManager
        // without calling getItem. Reassigning the matching field by type keeps the cache pointing
        // at the shown instance instead of a fresh, unattached one or null.
        Object item = super.instantiateItem(container, position);
        if (item instanceof PaiFriendRecommendFragment) {
            recommendFragment = (PaiFriendRecommendFragment) item;
        } else if (item instanceof PaiFriendGoddessFragment) {
            goddessFragment = (PaiFriendGoddessFragment) item;
        } else if (item instanceof PaiFriendManFragment) {
            manFragment = (PaiFriendManFragment) item;
        }
        return item;
    }

    /**
     * 移除页面时同时detach对应的Fragment
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The object is the value returned by instantiateItem, so the cast holds. The detach is
        // queued in its own transaction, and commit applies it asynchronously.
        Fragment fragment = (Fragment) object;
        FragmentTransaction ft = fragment.getFragmentManager()
                .beginTransaction();
        ft.detach(fragment);
        ft.commit();
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Position 0 resets and refreshes; positions 1 and 2 jump to the top and refresh. It must not
     * be called before that page has been instantiated, or the cached field is still null.
     */
    public void reloadPage(int position) {
        // Any position other than 0, 1 or 2 does nothing.
        if (position == 0) {
            recommendFragment.resetAndRefresh();
        } else if (position == 1) {
            goddessFragment.scrollToTopAndRefresh();
        } else if (position == 2) {
            manFragment.scrollToTopAndRefresh();
        }
    }

    /**
     * 刷新当前页面
     */
    public void refreshPage(int position) {
        // Uses the same position mapping and the same non-null precondition as reloadPage, but the
        // two ranking pages scroll smoothly and the recommend page calls reloadOnRevisit.
        if (position == 0) {
            recommendFragment.reloadOnRevisit();
        } else if (position == 1) {
            goddessFragment.smoothScrollToTopAndRefresh();
        } else if (position == 2) {
            manFragment.smoothScrollToTopAndRefresh();
        }
    }
}
