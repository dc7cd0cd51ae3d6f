/*
 * Supplies one fragment per column to a ViewPager. Each fragment is built by ColumnFragmentFactory
 * and cached in a SparseArray keyed by column id, so a column keeps the same fragment while it
 * stays in the list. setData swaps in a new column list and, when given, a new cache, then tells
 * the pager to refresh. getItemPosition keeps fragments whose column is still present and drops
 * the others from the cache. The resume, pause, refresh and release calls forward pager events to
 * a column's cached fragment when it is of the matching base type.
 */
package com.melveto.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.entity.column.ColumnEditEntity;
import com.melveto.forum.util.ColumnFragmentFactory;
import com.melveto.forum.wedgit.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 多栏目Adapter
 */

public class ColumnPagerAdapter extends BaseFragmentPagerAdapter {

    /**
     * Keyed by column id, not by position, so reordering the columns keeps each fragment.
     */
    private SparseArray<Fragment> fragmentCache = new SparseArray<>();

    private List<ColumnEditEntity> columns = new ArrayList<>();

    public ColumnPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public long getItemId(int position) {
        // The column id is the item id, so an item is tied to its column rather than to its place
        // in the list.
        return columns.get(position).getCol_id();
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getCol_name();
    }

    @Override
    public Fragment getItem(int position) {
        int columnId = columns.get(position).getCol_id();
        // A cache hit returns the same instance. A miss creates the fragment once and stores it.
        if (fragmentCache.get(columnId) != null) {
            return fragmentCache.get(columnId);
        } else {
            Fragment fragment = ColumnFragmentFactory.createColumnFragment(columns.get(position));
            fragmentCache.put(columnId, fragment);
            return fragment;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        Fragment fragment = (Fragment) object;
        // Calling getItem here can create and cache fragments for columns not yet built. A
        // fragment found at a new index is reported at that index, so the pager moves it instead
        // of destroying it.
        for (int i = 0; i < getCount(); i++) {
            Fragment f = getItem(i);
            if (f.equals(fragment)) {
                return i;
            }
        }
        // 已不在栏目中的Fragment从缓存中移除
        for (int i = 0; i < fragmentCache.size(); i++) {
            Fragment f = fragmentCache.valueAt(i);
            if (f.equals(fragment)) {
                fragmentCache.removeAt(i);
                break;
            }
        }
        return POSITION_NONE;
    }

    /**
     * A null argument keeps the current cache or columns. The pager is notified either way.
     */
    public void setData(SparseArray<Fragment> tempCache, List<ColumnEditEntity> columns) {
        if (tempCache != null) {
            this.fragmentCache = tempCache;
        }
        if (columns != null) {
            this.columns = columns;
        }
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A position past the end of the current column list returns early and never reaches the
        // base class.
        if (position > (columns.size() - 1)) {
            return;
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception from the base finishUpdate is printed and not rethrown.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeFragmentAt(int position){
        // Does nothing when there are no columns. Otherwise the position must be inside the list,
        // because it is not range-checked here.
        if(null==columns||columns.size()<=0) return;
        int columnId = columns.get(position).getCol_id();
        if(null!=fragmentCache){
            if(null!=fragmentCache.get(columnId)&&fragmentCache.get(columnId) instanceof BaseFragment2){
                ((BaseFragment2) fragmentCache.get(columnId)).onColumnResume();
            }
        }
    }

    /** The column at this position scrolls to its top and loads again, as on a second tap of its tab. */
    public void refreshPage(int position) {
        if (null == columns || position < 0 || position >= columns.size()) return;
        Fragment fragment = fragmentCache.get(columns.get(position).getCol_id());
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onTabReselected();
        }
    }

    public void pauseFragmentAt(int position){
        if(null==columns||columns.size()<=0) return;
        // Same lookup as resumeFragmentAt, but it calls onColumnPause instead.
        int columnId = columns.get(position).getCol_id();
        if(null!=fragmentCache){
            if(null!=fragmentCache.get(columnId)&&fragmentCache.get(columnId) instanceof BaseFragment2){
                ((BaseFragment2) fragmentCache.get(columnId)).onColumnPause();
            }
        }
    }

    public void releaseFragments(){
        try {
            if(null!=fragmentCache){
                // The loop runs over every cached fragment, whatever the current columns are.
                for(int i=0;i<fragmentCache.size();i++){
                    Fragment f = fragmentCache.valueAt(i);
                    if(f instanceof BaseFragment2){
                        ((BaseFragment2) f).onColumnRelease();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
