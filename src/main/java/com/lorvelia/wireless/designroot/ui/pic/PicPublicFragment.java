/*
 * Requests each page of the public picture feed through TPicAPI, passing the requested page and
 * the shared public-space value from PicBrowseState, after hiding the loading indicator.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import com.lorvelia.design.netsdk.api.TPicAPI;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;

public class PicPublicFragment extends PicListFragment {
    @Override
    public void loadNext(int page, TResponseListener<TPicData> response) {
        hideLoading();
        TPicAPI.getPicData("public", PicBrowseState.getInstance().getPublicSpace(), page, response);
    }
}
