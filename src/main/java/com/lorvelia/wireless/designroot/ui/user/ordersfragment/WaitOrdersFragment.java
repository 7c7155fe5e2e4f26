/*
 * Lists the current user's orders of type "wait". loadOrders asks the order API for one page of
 * these orders for the session's user id. initOrderType marks this tab as the active one and
 * clears the user's new-order counter, then notifies the session's listeners of the changed user.
 */
package com.lorvelia.wireless.designroot.ui.user.ordersfragment;

import com.lorvelia.design.netsdk.api.TOrderAPI;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.order.TOrders;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.di.UserSession;

/**
 * 用户预约订单列表
 */
public class WaitOrdersFragment extends BaseOrdersFragment {
    @Override
    public void loadOrders(int page, TResponseListener<TOrders> responseListener) {
        // This fragment itself is passed as the response listener, not the responseListener
        // argument.
        TOrderAPI.getOrderList("wait", UserSession.getInstance().getUidString(), page, WaitOrdersFragment.this);
    }

    public void reloadIfChanged() {
        // Reloads from the first page only while the shared tab state has a pending reload.
        if(OrdersTabState.getInstance().isPendingReload()){
            loadFirstPage();
        }
    }


    @Override
    public void initOrderType() {
        orderType = 1;
        OrdersTabState.getInstance().setTabType(1);
        TUser user = UserSession.getInstance().getUser();
        // Zeroing the counter, storing the user back and then notifying keeps this order so that
        // listeners read the cleared value.
        user.setNewOrderNum(0);
        UserSession.getInstance().setUser(user);
        UserSession.getInstance().notifyListeners();
    }
}
