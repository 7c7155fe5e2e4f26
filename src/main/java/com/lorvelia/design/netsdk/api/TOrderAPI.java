/*
 * Builds a designer's order requests. The list call makes its own map with a state filter and
 * page; the rest start from orderParams (model, action, uid, order id) and add extra keys. Each
 * map is queued on TNetSdk with a TypeToken naming the payload.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.order.TOrderList;
import com.lorvelia.design.netsdk.entity.order.TOrderMsg;
import com.lorvelia.design.netsdk.entity.order.TOrders;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.util.HashMap;
import java.util.List;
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

    /** 拒绝（待接单）或取消（进行中）订单；返回改后的订单 */
    public static void cancelOrder(String uid, int id, TResponseListener<TOrderList> listener) {
        Map<String, String> params = orderParams("cancel", uid, id);
        // Parsed as a single TOrderList, the same type confirmOrder returns.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TOrderList>(params,
                new TypeToken<TBaseResult<TOrderList>>() {}.getType(), listener));
    }

    /** 接单（待接单）或完成（进行中）订单；wid 为业主；返回改后的订单 */
    public static void confirmOrder(String uid, int id, int wid, TResponseListener<TOrderList> listener) {
        // confirm differs from cancel only by its action and the added wid key.
        Map<String, String> params = orderParams("confirm", uid, id);
        params.put("wid", String.valueOf(wid));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TOrderList>(params,
                new TypeToken<TBaseResult<TOrderList>>() {}.getType(), listener));
    }

    /** 订单的留言，按时间先后 */
    public static void getOrderMsgs(String uid, int id, TResponseListener<List<TOrderMsg>> listener) {
        // The whole message list comes back in one response; no page key is sent.
        Map<String, String> params = orderParams("msgList", uid, id);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TOrderMsg>>(params,
                new TypeToken<TBaseResult<List<TOrderMsg>>>() {}.getType(), listener));
    }

    /** 发一条留言；返回这条留言 */
    public static void sendOrderMsg(String uid, int id, String content, TResponseListener<TOrderMsg> listener) {
        // content is sent as given alongside the base order keys.
        Map<String, String> params = orderParams("sendMsg", uid, id);
        params.put("content", content);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TOrderMsg>(params,
                new TypeToken<TBaseResult<TOrderMsg>>() {}.getType(), listener));
    }

    /**
     * uid goes in unconverted and id as decimal text; for example, uid u1 and id 42 give uid=u1
     * and id=42 with the caller's action.
     */
    private static Map<String, String> orderParams(String action, String uid, int id) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "order");
        params.put("action", action);
        params.put("uid", uid);
        params.put("id", String.valueOf(id));
        return params;
    }
}
