/*
 * Case list for the first tab. It creates all four filters in its constructor and requests each
 * page with the style, room, area and price filter ids.
 */
package com.lorvelia.wireless.designroot.ui.index;

import android.os.Bundle;

import com.lorvelia.design.netsdk.api.TCaseAPI;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.design.netsdk.entity.config.TFilterParameter;

public class HomeCaseFragment extends CaseListFragment{

    public HomeCaseFragment() {
        // The filters are created here so that CaseListFragment.applyFilter can write into them
        // for any of the types 0 to 3.
        styleFilter=new TFilterParameter();
        roomFilter=new TFilterParameter();
        areaFilter=new TFilterParameter();
        priceFilter=new TFilterParameter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void loadNext(int page, TResponseListener<TCases> responseListener) {
        // Called with the page to fetch. The filter ids are read at call time, so a filter changed
        // by applyFilter affects the next request.
        TCaseAPI.getHomeList(page,styleFilter.getId(),roomFilter.getId(),areaFilter.getId(),priceFilter.getId(),responseListener);
    }
}
