package com.melveto.forum.util;

import android.support.v4.app.Fragment;

import com.melveto.forum.entity.column.ColumnEditEntity;
import com.melveto.forum.fragment.home.HomeForumFragment;
import com.melveto.forum.fragment.home.HomeForumHotFragment;
import com.melveto.forum.fragment.home.HomeInfoFlowFragment;
import com.melveto.forum.fragment.home.HomeMainFragment;
import com.melveto.forum.fragment.home.HomeSpecialTopicFragment;
import com.melveto.forum.fragment.home.HomeTopicFragment;

/**
 * The page of a home column, by the column's type: 1 the home modules, 2 the forum threads,
 * 3 the info flow, 4 the hot threads, 5 the topics, 6 a special topic; the column id goes along.
 */
public class ColumnFragmentFactory {

    public static Fragment createColumnFragment(ColumnEditEntity column) {
        int colId = column.getCol_id();
        // A new column type needs its case here, or it shows the home modules page.
        switch (column.getCol_type()) {
            case 2:
                return HomeForumFragment.newInstance(colId);
            case 3:
                return HomeInfoFlowFragment.newInstance(colId);
            case 4:
                return HomeForumHotFragment.newInstance(colId);
            case 5:
                return HomeTopicFragment.newInstance(colId);
            case 6:
                return HomeSpecialTopicFragment.newInstance(colId);
            // Type 1 and any unknown type land here; the home modules page is built without the
            // column id.
            default:
                return new HomeMainFragment();
        }
    }
}
