/*
 * Clears the session user's new-appointment count, saves and broadcasts that change, then loads
 * page 1 of the user's appointments into a plain string list. Each order becomes one two-line row.
 * The shared order-rows layout is reused here, so its summary line is hidden, and its empty text
 * stands in while the adapter has no rows.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.order.TOrderList;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.di.UserSession;

import java.util.List;

/**
 * 我的预约：业主预约的订单，每行标题、时间和状态。打开即清除新预约数
 */
public class TMyAppointmentActivity extends TBaseActivity {

    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_rows);
    }

    @Override
    public void initView() {
        ListView list = findView(R.id.list);
        findViewById(R.id.txt_summary).setVisibility(View.GONE);
        list.setEmptyView(findViewById(R.id.txt_empty));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        TUser user = UserSession.getInstance().getUser();
        // Reset before the request, so the badge clears even if loading fails.
        user.setNewYuyueNum(0);
        UserSession.getInstance().saveUser();
        UserSession.getInstance().notifyListeners();
        // Only the first page is requested, and later pages are never shown.
        TUserApi.getAppointments(UserSession.getInstance().getUidString(), 1, new TSimpleResponse<List<TOrderList>>() {
            @Override
            public void onResponse(TBaseResult<List<TOrderList>> result) {
                for (TOrderList order : result.getData()) {
                    // The row text is the title, a line break, then the create time and the state
                    // separated by three spaces.
                    adapter.add(order.getTitle() + "\n" + order.getCreateTime() + "   " + order.getState());
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                showToast(error.getErrorMsg());
            }
        });
    }
}
