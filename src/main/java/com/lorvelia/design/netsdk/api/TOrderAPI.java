package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.order.TOrders;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单接口
 */
public class TOrderAPI {

    /** 设计师的订单：state 为 all（全部）、wait（待接单）或 ing（进行中） */
    public static void getOrderList(String state, String uid, int page, TResponseListener<TOrders> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "order");
        params.put("action", "list");
        params.put("state", state);
        params.put("uid", uid);
        params.put("page", String.valueOf(page));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TOrders>(params,
                new TypeToken<TBaseResult<TOrders>>() {}.getType(), listener));
    }
}
