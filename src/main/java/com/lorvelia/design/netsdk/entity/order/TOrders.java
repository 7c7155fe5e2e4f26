/*
 * One page of orders plus the server time, so countdowns can be measured against the server clock
 * rather than the device clock.
 */
package com.lorvelia.design.netsdk.entity.order;

import java.util.List;

/**
 * 一页订单，以及计算倒计时所依据的服务器时间
 */
public class TOrders {
    private List<TOrderList> list;
    // 服务器时间（毫秒）
    private long time;

    public List<TOrderList> getList() {
        return list;
    }

    public long getTime() {
        return time;
    }
}
