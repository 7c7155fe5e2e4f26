/*
 * Case list for the second tab. It requests pages with the style, room and area filter ids only.
 */
package com.lorvelia.wireless.designroot.ui.index;

import com.lorvelia.design.netsdk.api.TCaseAPI;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.design.netsdk.entity.config.TFilterParameter;

public class WorkCaseFragment extends CaseListFragment {

    public WorkCaseFragment() {
        // Only three filters are created, matching the three ids this list's request sends.
        styleFilter=new TFilterParameter();
        roomFilter=new TFilterParameter();
        areaFilter=new TFilterParameter();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void loadNext(int page, TResponseListener<TCases> responseListener) {
        // Same paging contract as the first tab, with no price argument.
        TCaseAPI.getWorkList(page,styleFilter.getId(),roomFilter.getId(),areaFilter.getId(),responseListener);
    }
}
