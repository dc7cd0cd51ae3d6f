/*
 * Hosts three MyMeetFragment pages in a ViewPager with a PagerSlidingTabStrip. Each fragment is
 * created up front with a "type" argument of 0, 1 or 2 and labelled by the matching entry of
 * titles. init sets the layout, binds the views and then builds the pager, in that order, because
 * setupPager uses the toolbar, pager and tab strip that bindViews looks up.
 */
package com.melveto.forum.activity.My;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.fragment.my.MyMeetFragment;
import com.melveto.forum.wedgit.PagerSlidingTabStrip;

import java.util.ArrayList;

public class MyMeetActivity extends BaseActivity {

    private Toolbar toolbar;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private MeetPagerAdapter pagerAdapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_meet);
        setSlidrCanBack();
        bindViews();
        setupPager();
    }

    @Override
    protected void setAppTheme() {

    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
    }

    private void setupPager() {
        initToolbar(toolbar, "喜欢");
        pagerAdapter = new MeetPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only three pages, no page is ever more than two away from the current one, so a
        // limit of 3 keeps all of them alive.
        viewPager.setOffscreenPageLimit(3);
        // The tab strip reads its tabs from the pager, so it is attached after setAdapter.
        tabStrip.setViewPager(viewPager);
    }


    class MeetPagerAdapter extends FragmentPagerAdapter {

        /**
         * titles and fragments run in parallel: titles[i] labels the fragment created with type i.
         */
        private String[] titles = new String[]{"喜欢我的", "我喜欢的", "互相喜欢"};
        private ArrayList<Fragment> fragments = new ArrayList<>();

        public MeetPagerAdapter(FragmentManager fm) {
            super(fm);
            Bundle mineBundle = new Bundle();
            mineBundle.putInt("type", 0);
            fragments.add(MyMeetFragment.newInstance(mineBundle));
            Bundle likedBundle = new Bundle();
            likedBundle.putInt("type", 1);
            fragments.add(MyMeetFragment.newInstance(likedBundle));
            Bundle mutualBundle = new Bundle();
            mutualBundle.putInt("type", 2);
            fragments.add(MyMeetFragment.newInstance(mutualBundle));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0 to 2 falls into the default branch and gets the first
            // fragment.
            switch (position) {
                case 0:
                default:
                    return fragments.get(0);
                case 1:
                    return fragments.get(1);
                case 2:
                    return fragments.get(2);
            }
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            FragmentTransaction trans = fragment.getFragmentManager().beginTransaction();
            trans.remove(fragment);
            trans.commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
