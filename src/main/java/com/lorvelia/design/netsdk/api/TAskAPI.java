/*
 * Builds question-and-answer requests as flat string maps keyed by model ask and an action. Each
 * map goes to the shared TNetSdk queue with a Gson TypeToken naming the expected TBaseResult
 * payload. Most methods start from the params helper and add their own keys, and numbers are sent
 * as decimal text. TNetSdk.init must have run first.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.ask.TAskDetail;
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
        // Built as a raw request: the listener is typed on TAskItem while the parse target is a
        // list of them, and the raw type lets the two be paired.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest(params,
                new TypeToken<TBaseResult<List<TAskItem>>>() {}.getType(), listener));
    }

    /**
     * Returns a fresh mutable map on each call, so callers can add keys without affecting other
     * requests.
     */
    private static Map<String, String> params(String action) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "ask");
        params.put("action", action);
        return params;
    }

    /** 问题详情：问题本身、提问者和问题的图片（imgList），浏览数加一 */
    public static void getAskDetail(int askId, TResponseListener<TAskItem> listener) {
        Map<String, String> params = params("detail");
        params.put("askId", String.valueOf(askId));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TAskItem>(params,
                new TypeToken<TBaseResult<TAskItem>>() {}.getType(), listener));
    }

    /** 问题的回答列表，分页 */
    public static void getAnswerList(int askId, int page, TResponseListener<List<TAskDetail>> listener) {
        Map<String, String> params = params("answers");
        params.put("askId", String.valueOf(askId));
        params.put("page", String.valueOf(page));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TAskDetail>>(params,
                new TypeToken<TBaseResult<List<TAskDetail>>>() {}.getType(), listener));
    }

    /** 回答问题；返回新的回答 */
    public static void answer(int askId, String uid, String content, TResponseListener<TAskDetail> listener) {
        // Passing toUid 0 makes reply pick the answer action.
        reply(askId, uid, 0, content, listener);
    }

    /** 回复某人的回答（toUid 为 0 即回答问题）；返回新的回答 */
    public static void reply(int askId, String uid, int toUid, String content, TResponseListener<TAskDetail> listener) {
        // The action follows toUid. reply(7, uid, 0, text) sends action=answer and toUid=0, while
        // reply(7, uid, 12, text) sends action=reply and toUid=12; both send the same other keys.
        Map<String, String> params = params(toUid == 0 ? "answer" : "reply");
        params.put("askId", String.valueOf(askId));
        params.put("uid", uid);
        params.put("toUid", String.valueOf(toUid));
        params.put("content", content);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TAskDetail>(params,
                new TypeToken<TBaseResult<TAskDetail>>() {}.getType(), listener));
    }

    /** 给回答点赞；返回点赞数 */
    public static void praise(int answerId, String uid, TResponseListener<Integer> listener) {
        Map<String, String> params = params("praise");
        params.put("answerId", String.valueOf(answerId));
        params.put("uid", uid);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<Integer>(params,
                new TypeToken<TBaseResult<Integer>>() {}.getType(), listener));
    }

    /**
     * 提问：问题内容，图库中的图片 imageId（没有时为 0），本地图片以 base64 逗号分隔放在 pics；返回新的问题
     */
    public static void addAsk(String uid, String content, int imageId, List<String> base64Pics, TResponseListener<TAskItem> listener) {
        Map<String, String> params = params("add");
        params.put("uid", uid);
        params.put("content", content);
        params.put("imageId", String.valueOf(imageId));
        // base64Pics must be non-null; an empty list sends pics as an empty string.
        StringBuilder pics = new StringBuilder();
        for (String pic : base64Pics) {
            // A comma goes before every piece except while the builder is still empty, so [a, b,
            // c] becomes a,b,c with no leading or trailing comma.
            pics.append(pics.length() == 0 ? "" : ",").append(pic);
        }
        params.put("pics", pics.toString());
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TAskItem>(params,
                new TypeToken<TBaseResult<TAskItem>>() {}.getType(), listener));
    }
}
