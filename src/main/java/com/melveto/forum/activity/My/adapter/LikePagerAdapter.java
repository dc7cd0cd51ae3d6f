/*
 * Gives a ViewPager three fixed fragments in this order: likes received, likes given, and mutual
 * likes. getCount reads the page count and titles from the titles array. When a page is destroyed,
 * its fragment is also removed from its FragmentManager.
 */
package com.melveto.forum.activity.My.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.melveto.forum.fragment.my.LikeEachOtherFragment;
import com.melveto.forum.fragment.my.LikeMeFragment;
import com.melveto.forum.fragment.my.MeLikeFragment;

public class LikePagerAdapter extends FragmentPagerAdapter {
    private String[] titles;
    /**
     * The three fragments are created once with the adapter. getItem returns the same instance
     * each time.
     */
    private LikeMeFragment likeMeFragment = new LikeMeFragment();
    private MeLikeFragment meLikeFragment = new MeLikeFragment();
    private LikeEachOtherFragment likeEachOtherFragment = new LikeEachOtherFragment();

    public LikePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return likeMeFragment;
            case 1:
                return meLikeFragment;
            case 2:
                return likeEachOtherFragment;
            // Positions past 2 fall back to the first fragment. A titles array longer than 3
            // therefore shows likeMeFragment again on those pages.
            default:
                return likeMeFragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment)object;
        // After the superclass detaches the fragment, a separate transaction removes it fully. If
        // the page comes back, getItem supplies the same instance again.
        FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
        trans.remove(fragment);
        trans.commit();
    }
}
