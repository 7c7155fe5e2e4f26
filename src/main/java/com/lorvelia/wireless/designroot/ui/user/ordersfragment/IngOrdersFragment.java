package com.lorvelia.wireless.designroot.ui.user.ordersfragment;

import com.lorvelia.design.netsdk.api.TOrderAPI;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.order.TOrders;
import com.lorvelia.wireless.designroot.di.UserSession;

/**
 * 进行中的订单列表
 */
public class IngOrdersFragment extends BaseOrdersFragment {
    @Override
    public void loadOrders(int page, TResponseListener<TOrders> responseListener) {
        TOrderAPI.getOrderList("ing", UserSession.getInstance().getUidString(), page, responseListener);
    }

    @Override
    public void initOrderType() {
        orderType = 2;
        OrdersTabState.getInstance().setTabType(2);
    }
}
