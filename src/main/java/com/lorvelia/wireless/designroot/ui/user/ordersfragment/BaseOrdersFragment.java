package com.lorvelia.wireless.designroot.ui.user.ordersfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TOrderAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.order.TOrderList;
import com.lorvelia.design.netsdk.entity.order.TOrders;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.OrderListAdapter;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.user.TOrderMsgActivity;
import com.lorvelia.wireless.designroot.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the designer's orders: pages of orders, with cancel and confirm on each row and a row
 * opening the order's messages. Subclasses choose the orders (loadOrders) and the tab (initOrderType).
 */
public abstract class BaseOrdersFragment extends BaseNetFragment<TOrders> implements OrderListAdapter.OrderActionListener {

    private static final int PAGE_SIZE = 10;

    /** 0 all, 1 wait, 2 ing. */
    protected int orderType;
    private RecyclerView recyclerView;
    private OrderListAdapter adapter;
    private List<TOrderList> orders = new ArrayList<>();
    private int page = 1;
    private boolean hasMore;
    private boolean loading;

    public abstract void loadOrders(int page, TResponseListener<TOrders> responseListener);

    public abstract void initOrderType();

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_orders, null);
        recyclerView = view.findViewById(R.id.orders_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OrderListAdapter(orders, recyclerView);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (hasMore && !loading && !view.canScrollVertically(1)) {
                    loading = true;
                    loadOrders(++page, BaseOrdersFragment.this);
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initOrderType();
        loadFirstPage();
    }

    /** Shown again by the tab switcher: reloads when an order changed meanwhile. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reloadIfChanged();
        }
    }

    public void reloadIfChanged() {
        if (OrdersTabState.getInstance().isPendingReload()) {
            loadFirstPage();
        }
    }

    public void loadFirstPage() {
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        page = 1;
        loading = true;
        loadOrders(page, this);
    }

    @Override
    public void onDataLoaded(TBaseResult<TOrders> result) {
        TOrders data = result.getData();
        // the countdowns of this page count from the server's time
        if (orderType == 0) {
            OrdersTabState.getInstance().setAllTime(data.getTime());
        } else if (orderType == 1) {
            OrdersTabState.getInstance().setWaitTime(data.getTime());
        }
        List<TOrderList> list = data.getList() == null ? new ArrayList<TOrderList>() : data.getList();
        if (page == 1) {
            orders.clear();
        }
        orders.addAll(list);
        hasMore = list.size() >= PAGE_SIZE;
        adapter.notifyDataSetChanged();
        if (orders.isEmpty()) {
            showEmptyMessage("暂无订单");
        }
    }

    @Override
    public void onDataError(TErrorEntity error) {
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void onFinalizeResponse() {
        loading = false;
    }

    /** A row opens the order's messages; coming back reloads the new-message counts. */
    @Override
    public void onOrderAction(int orderId, TOrderList order, TCountdownView countdownView) {
        Intent intent = new Intent(getActivity(), TOrderMsgActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("title", order.getTitle());
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            loadFirstPage();
        }
    }

    /** 接单 / 完成: the order moves on; a tab that lists only the old state drops it. */
    @Override
    public void onOrderActionWithId(int status, final TOrderList order, final TCountdownView countdownView, int wid) {
        TOrderAPI.confirmOrder(UserSession.getInstance().getUidString(), order.getId(), wid, new ActionResponse() {
            @Override
            public void onResponse(TBaseResult<TOrderList> response) {
                OrdersTabState.getInstance().setPendingReload(true);
                if (orderType == 0) {
                    if (countdownView != null) {
                        countdownView.stop();
                    }
                    adapter.refreshOrder(response.getData());
                } else {
                    adapter.removeOrder(order, countdownView);
                }
            }
        });
    }

    /** 拒绝 / 取消: the order leaves the lists. */
    @Override
    public void onOrderButtonAction(int status, final TOrderList order, final TCountdownView countdownView, TextView leftTV, TextView rightTV) {
        TOrderAPI.cancelOrder(UserSession.getInstance().getUidString(), order.getId(), new ActionResponse() {
            @Override
            public void onResponse(TBaseResult<TOrderList> response) {
                OrdersTabState.getInstance().setPendingReload(true);
                adapter.removeOrder(order, countdownView);
            }
        });
    }

    private abstract class ActionResponse extends TSimpleResponse<TOrderList> {
        @Override
        public void onErrorResponse(TErrorEntity error) {
            ToastUtils.show(getActivity(), error.getErrorMsg());
        }
    }
}
