/*
 * Hosts two red-packet forms on a two-tab pager: the random-split form on tab 0 and the even-split
 * form on tab 1. Both get the SendPacketEntity read from the "red_packet_entity" argument. On each
 * tab change the adapter copies the amount, count and wish from the tab being left into the other
 * form, so typed values carry across. The adapter creates each form once and returns the same
 * instance on later requests.
 */
package com.melveto.forum.fragment.chat;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;
import com.melveto.forum.entity.packet.RedPacketMoneyNumEntity;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.wedgit.NoScrollViewPager;

/**
 * 群红包模块
 *
 */
public class GroupRedPacketFragment extends BaseFragment{
    private NoScrollViewPager viewPager;
    private RedPacketPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    /**
     * Read from the arguments in setupViewPager and passed to both child forms; it stays null when
     * no arguments were set.
     */
    private SendPacketEntity sendPacketEntity;
    /**
     * Starts at 0, matching the first tab.
     */
    private int selectedTab;

    public GroupRedPacketFragment() {
    }

    public static GroupRedPacketFragment newInstance(Bundle bundle) {
        GroupRedPacketFragment fragment=new GroupRedPacketFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_red_packet;
    }

    @Override
    protected void init() {
        initViews();
        setupViewPager();
    }

    private void setupViewPager(){
        if (getArguments()!=null) {
            sendPacketEntity = (SendPacketEntity) getArguments().getSerializable("red_packet_entity");
        }
        pagerAdapter=new RedPacketPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both forms attached, so each keeps its typed
        // values while the other tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScrollMode(true,true);
        tabLayout.setupWithViewPager(viewPager);
        //选中时
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // refreshPages runs before selectedTab is updated, so it still sees the tab being
                // left; swapping these two lines would copy data in the opposite direction.
                pagerAdapter.refreshPages();
                selectedTab=tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initViews() {
        tabLayout = (TabLayout) getRootView().findViewById(R.id.tabLayout);
        viewPager = (NoScrollViewPager) getRootView().findViewById(R.id.vp_content);
    }

    /**
     * viewPager的适配器，维持2个framgent，并在切换的时候，同步数据
     */
    class RedPacketPagerAdapter extends FragmentStatePagerAdapter {
        private String[] titles = new String[]{"拼手气红包", "普通红包"};
        RedPacketLuckFragment luckFragment;
        AverageRedPacketFragment normalFragment;
        public RedPacketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // The bundle is used only the first time a position is requested; after that the
            // cached fragment is returned and the new bundle is dropped.
            Bundle bundle=new Bundle();
            bundle.putSerializable("red_packet_entity",sendPacketEntity);
            // Position 1 is the even-split form; any other position, here 0, is the random-split
            // form.
            if (position == 1) {
                if (normalFragment==null)
                normalFragment= AverageRedPacketFragment.newInstance(bundle);
                return normalFragment;
            } else {
                if (luckFragment == null) {
                    luckFragment = RedPacketLuckFragment.newInstance(bundle);
                }
                return luckFragment;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // After the base class handles the page, the fragment is also removed in a separate
            // transaction through its own fragment manager.
            super.destroyItem(container, position, object);
            Fragment fragment= (Fragment) object;
            final FragmentTransaction trans=fragment.getFragmentManager().beginTransaction();
            trans.remove(fragment);
            trans.commit();
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * 刷新数据
         */
        public void refreshPages(){
            // Each branch reads one form and writes the other, so nothing is copied until both
            // have been created.
            if (luckFragment==null||normalFragment==null)
                return;
            if (selectedTab==0){
                // Leaving tab 0: the random-split form turns its total into a per-packet amount
                // for the even-split form.
                RedPacketMoneyNumEntity model= luckFragment.buildEntity();
                normalFragment.setMoneyNumEntity(model);
            }else{
                // Leaving tab 1: the even-split form's per-packet value goes to restoreEntity,
                // which multiplies it back into a total.
                RedPacketMoneyNumEntity model=normalFragment.getMoneyNumEntity();
                luckFragment.restoreEntity(model);
            }
        }
    }
}
