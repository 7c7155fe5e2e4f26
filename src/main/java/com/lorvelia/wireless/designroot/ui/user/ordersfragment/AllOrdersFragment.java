package com.lorvelia.wireless.designroot.ui.user.ordersfragment;

import com.lorvelia.design.netsdk.api.TOrderAPI;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.order.TOrders;
import com.lorvelia.wireless.designroot.di.UserSession;

/**
 * 全部订单列表
 */
public class AllOrdersFragment extends BaseOrdersFragment {
    @Override
    public void loadOrders(int page, TResponseListener<TOrders> responseListener) {
        TOrderAPI.getOrderList("all", UserSession.getInstance().getUidString(), page, responseListener);
    }

    @Override
    public void initOrderType() {
        orderType = 0;
        OrdersTabState.getInstance().setTabType(0);
    }
}
