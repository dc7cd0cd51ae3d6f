/*
 * Supplies a two-page fragment pager, with received gifts on page 0 and sent gifts on page 1, each
 * with its own tab title. A new fragment is created whenever the pager asks for a page.
 * destroyItem first lets the state adapter save and detach the fragment, then commits its own
 * transaction that removes the fragment from the fragment's manager.
 */
package com.melveto.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.fragment.my.MyReceivedGiftFragment;
import com.melveto.forum.fragment.my.MySentGiftFragment;

public class GiftPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    /**
     * Indexed by position in getPageTitle, so its length must stay in step with the fixed count of
     * 2.
     */
    private String[] titles = new String[]{"我收到的", "我送出的"};

    public GiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyReceivedGiftFragment();
                break;
            case 1:
                fragment = new MySentGiftFragment();
                break;
            // Positions other than 0 and 1 fall back to the received-gift page.
            default:
                fragment = new MyReceivedGiftFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        // This separate transaction runs after the superclass call, which has already saved the
        // fragment's state.
        FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
}
