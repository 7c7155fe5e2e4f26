package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.casebean.TCaseHome;
import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 案例相关接口
 */
public class TCaseAPI {

    /**
     * 案例首页：轮播图、解析和推荐案例
     */
    public static void getCaseIndexData(TResponseListener<TCaseHome> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "case");
        params.put("action", "index");
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TCaseHome>(params, new TypeToken<TBaseResult<TCaseHome>>() {
        }.getType(), listener));
    }

    /**
     * 家装案例列表
     */
    public static void getHomeList(int page, String style, String room, String area, String price, TResponseListener<TCases> listener) {
        Map<String, String> params = listParams("home", page, style, room, area);
        params.put("price", price == null ? "" : price);
        addListRequest(params, listener);
    }

    /**
     * 工装案例列表
     */
    public static void getWorkList(int page, String style, String room, String area, TResponseListener<TCases> listener) {
        addListRequest(listParams("work", page, style, room, area), listener);
    }

    private static Map<String, String> listParams(String kind, int page, String style, String room, String area) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "case");
        params.put("action", "list");
        params.put("kind", kind);
        params.put("page", "" + page);
        // 未选的筛选条件为 null，按空串提交（表示不限）
        params.put("style", style == null ? "" : style);
        params.put("space", room == null ? "" : room);
        params.put("area", area == null ? "" : area);
        return params;
    }

    @SuppressWarnings("unchecked")
    private static void addListRequest(Map<String, String> params, TResponseListener listener) {
        // 服务器返回的是一页案例，调用方传入的分页器按 TBaseResult<List<TCases>> 处理
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TCases>>(params, new TypeToken<TBaseResult<List<TCases>>>() {
        }.getType(), listener));
    }
}
