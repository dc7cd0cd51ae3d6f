/*
 * Two-page fragment pager: page 0 is MyPublishPaiFragment, page 1 MyReplyPaiFragment, and tab
 * titles come from the array passed in. After the base class detaches a page fragment, destroyItem
 * also removes it from its manager, so showing that page again makes the pager call getItem for a
 * fresh instance.
 */
package com.melveto.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.melveto.forum.activity.My.mypai.MyPublishPaiFragment;
import com.melveto.forum.activity.My.mypai.MyReplyPaiFragment;
import com.melveto.forum.base.BaseFragment;

public class PaiPagerAdapter  extends FragmentPagerAdapter {
	/**
	 * Read directly by page position, so it needs at least two entries.
	 */
	private String[] titles;

	public PaiPagerAdapter(FragmentManager fm, String[] titles) {
		super(fm);
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment fragment = null;
		// Only positions 0 and 1 create a fragment and any other position returns null; getCount
		// keeps the pager to those two.
		switch (position) {
			case 0:
				fragment = new MyPublishPaiFragment();
				break;
			case 1:
				fragment = new MyReplyPaiFragment();
				break;
		}
		return fragment;
	}
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {  
        super.destroyItem(container, position, object);  
        // also drop the destroyed fragment from its manager
        Fragment fragment = (Fragment) object;
        // commit schedules the removal on the fragment's own manager rather than applying it at
        // once.
        FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();  
        trans.remove(fragment);  
        trans.commit();  
    }
	@Override
	public int getCount() {
		return 2;
	}
}
