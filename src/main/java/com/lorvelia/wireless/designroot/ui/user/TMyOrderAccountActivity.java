/*
 * Loads all of the user's orders page by page, adding one row per order and keeping running counts
 * in the total, ongoing and finished fields. loadPage chains itself from its own response, so
 * pages arrive one at a time and in order. The summary line is rewritten after each page.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TOrderAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.order.TOrderList;
import com.lorvelia.design.netsdk.entity.order.TOrders;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;

/**
 * 订单账户：设计师的全部订单，按状态计数，每行标题、价格和状态
 */
public class TMyOrderAccountActivity extends TBaseActivity {

    private ArrayAdapter<String> adapter;
    private TextView summaryText;
    /**
     * These counts accumulate across all pages of one load, and nothing resets them.
     */
    private int total, ongoing, finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rows);
    }

    @Override
    public void initView() {
        ListView list = findView(R.id.list);
        summaryText = findView(R.id.txt_summary);
        list.setEmptyView(findViewById(R.id.txt_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadPage(1);
    }

    /** Pages through the orders until a short page. */
    private void loadPage(final int page) {
        TOrderAPI.getOrderList("all", UserSession.getInstance().getUidString(), page, new TSimpleResponse<TOrders>() {
            @Override
            public void onResponse(TBaseResult<TOrders> result) {
                for (TOrderList order : result.getData().getList()) {
                    total++;
                    // Status 1 counts as ongoing and 2 as finished. Any other status counts only
                    // toward total.
                    ongoing += order.getStatus() == 1 ? 1 : 0;
                    finished += order.getStatus() == 2 ? 1 : 0;
                    adapter.add(order.getTitle() + "   " + order.getPrice() + "\n" + order.getCreateTime() + "   " + order.getState());
                }
                summaryText.setText("全部订单 " + total + "   进行中 " + ongoing + "   已完成 " + finished);
                // A full page of 10 asks for the next page. For example, pages of 10, 10 and 4
                // make three requests and give a total of 24. A last page of exactly 10 still
                // triggers one more request.
                if (result.getData().getList().size() >= 10) {
                    loadPage(page + 1);
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                // An error stops the chain, and the rows and counts already loaded stay.
                showToast(error.getErrorMsg());
            }
        });
    }
}
