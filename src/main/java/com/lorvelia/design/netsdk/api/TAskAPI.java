package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问答接口
 */
public class TAskAPI {

    /**
     * 问题列表：type 为 active（活跃）、new（最新）或 wait（待回答）。
     * 返回的是 TAskItem 的列表，监听器按分页器的元素类型传入。
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void getAskList(String type, int page, TResponseListener<TAskItem> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "ask");
        params.put("action", "list");
        params.put("type", type);
        params.put("page", String.valueOf(page));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest(params,
                new TypeToken<TBaseResult<List<TAskItem>>>() {}.getType(), listener));
    }
}
