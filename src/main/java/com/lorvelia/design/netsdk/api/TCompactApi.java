/*
 * Builds contract requests: a paged, filtered list, plus detail and sign actions that share
 * compactParams for model, action, id and uid. Each map is queued on TNetSdk with the TypeToken of
 * the expected payload.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.user.TCompact;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 合同接口
 */
public class TCompactApi {

    /** 合同列表：type 1 待签署，2 已签署，0 全部；status 0 为不限，其他只列该状态的合同 */
    public static void getCompactList(int page, int status, int type, String uid, TResponseListener<List<TCompact>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "compact");
        params.put("action", "list");
        params.put("page", String.valueOf(page));
        // status and type are always sent as numbers, including the 0 values that mean no filter.
        params.put("status", String.valueOf(status));
        params.put("type", String.valueOf(type));
        // uid is put as given, with no conversion from null to empty here.
        params.put("uid", uid);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TCompact>>(params,
                new TypeToken<TBaseResult<List<TCompact>>>() {}.getType(), listener));
    }

    /** 一份合同，带合同文件地址 pdfUrl */
    public static void getCompactDetail(int id, String uid, TResponseListener<TCompact> listener) {
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TCompact>(compactParams("detail", id, uid),
                new TypeToken<TBaseResult<TCompact>>() {}.getType(), listener));
    }

    /** 签署合同；返回签署后的合同 */
    public static void signCompact(int id, String uid, TResponseListener<TCompact> listener) {
        // Sends the same keys as the detail call and differs only in action, so the response is
        // parsed as the same contract type.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TCompact>(compactParams("sign", id, uid),
                new TypeToken<TBaseResult<TCompact>>() {}.getType(), listener));
    }

    private static Map<String, String> compactParams(String action, int id, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "compact");
        params.put("action", action);
        params.put("id", String.valueOf(id));
        params.put("uid", uid);
        return params;
    }
}
