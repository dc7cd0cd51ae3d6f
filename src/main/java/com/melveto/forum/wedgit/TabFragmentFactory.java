package com.melveto.forum.wedgit;

import android.content.Context;

import com.melveto.forum.base.BaseFragment2;
import com.melveto.forum.fragment.ChatFragment;
import com.melveto.forum.fragment.ForumFragment;
import com.melveto.forum.fragment.HomeFragment;
import com.melveto.forum.fragment.PaiFragment;
import com.melveto.forum.fragment.discover.DiscoveryFragment;

/**
 * Makes the fragment of a main tab from its kind in R.array.tab_arrays: 1 Home, 2 Forum, 3 Pai,
 * 4 Chat, 5 Discovery; any other kind has no tab (null).
 */
public class TabFragmentFactory {

    /**
     * Builds a new fragment on every call; nothing is cached.
     */
    public static BaseFragment2 createTabFragment(Context context, int tabIndex, int position) {
        switch (tabIndex) {
            case 1:
                return new HomeFragment();
            case 2:
                return new ForumFragment();
            case 3:
                return new PaiFragment();
            case 4:
                return new ChatFragment();
            case 5:
                return new DiscoveryFragment();
            default:
                // Every kind outside 1 to 5 lands here, so callers must check for null.
                return null;
        }
    }
}
