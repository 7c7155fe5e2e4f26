/*
 * Pages through a list of designers, building one PopularDesignerFragment per entry on demand; the
 * page count is read from the held list on every call, so it follows whatever that list contains.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvelia.design.netsdk.entity.designerbean.TPopularDesigner;
import com.lorvelia.wireless.designroot.ui.designer.PopularDesignerFragment;

import java.util.List;

public class DesignerPagerAdapter extends FragmentStatePagerAdapter {

    private List<TPopularDesigner> designers;


    public DesignerPagerAdapter(List<TPopularDesigner> designers, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.designers=designers;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must lie within the list; the pager asks only for positions below getCount.
        return PopularDesignerFragment.newInstance(designers.get(position));
    }

    @Override
    public int getCount() {
        return designers.size();
    }
}
