/*
 * Supplies three ViewPager pages, one CompactListFragment per tab, titled pending signature,
 * signed and all contracts. The page position becomes the fragment's tab index, which
 * CompactListFragment maps to its status and type filters. As a FragmentStatePagerAdapter it can
 * destroy off-screen fragments and recreate them through getItem.
 */
package com.lorvelia.wireless.designroot.ui.user.compact.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorvelia.wireless.designroot.ui.user.compact.CompactListFragment;

public class ContractPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles={"待签署","已签署","全部合同"};

    public ContractPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0, 1 and 2 map to the filter choices made in CompactListFragment.setupList.
        return CompactListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
