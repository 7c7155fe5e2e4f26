package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.view.View;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.ui.user.ordersfragment.OrdersPagerAdapter;
import com.lorvelia.wireless.designroot.view.TTab;

/**
 * 我的订单：全部、待接单、进行中三个页签
 */
public class TOrdersActivity extends TBaseActivity {

    private TTab tab;
    private OrdersPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
    }

    @Override
    public void initView() {
        actionBar.setTitle("我的订单");
        actionBar.setDisplayHomeAsUpEnabled(true);
        tab = findView(R.id.orders_tab);
        tab.setTitle(new String[]{"全部", "待接单", "进行中"});
    }

    @Override
    public void initData() {
        pagerAdapter = new OrdersPagerAdapter(getSupportFragmentManager(), R.id.orders_container);
        tab.setOnItemClickListener(new TTab.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pagerAdapter.select(position);
            }
        });
    }
}
