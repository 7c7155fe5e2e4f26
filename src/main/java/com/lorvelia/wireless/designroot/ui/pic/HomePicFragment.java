/*
 * Supplies the page requests for the home picture grid: each page asks the picture API for the
 * "home" category, filtered by the space and style held in PicBrowseState, and hands the reply
 * straight to the pager's listener.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import com.lorvelia.design.netsdk.api.TPicAPI;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;

/**
 * 图片首页列表页面
 */
public class HomePicFragment extends PicListFragment {


    @Override
    public void loadNext(int page, TResponseListener<TPicData> listener) {
        hideLoading();//隐藏刷新loading
        TPicAPI.getPicData("home",
                PicBrowseState.getInstance().getHomeSpace(),
                PicBrowseState.getInstance().getStyle(),
                page, listener);

    }

}
