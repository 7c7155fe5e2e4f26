/*
 * Builds case requests from two helpers. caseParams makes the map for actions on one case id with
 * an optional user, and listParams makes the map for filtered, paged lists. Each public method
 * adds its extra keys and queues a TBaseVolleyRequest on TNetSdk with the TypeToken of its
 * expected payload. Null filter and user strings become empty strings before sending, so those
 * keys never hold null.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.casebean.TCaseComment;
import com.lorvelia.design.netsdk.entity.casebean.TCaseDetail;
import com.lorvelia.design.netsdk.entity.casebean.TCaseHome;
import com.lorvelia.design.netsdk.entity.casebean.TCaseJiexi;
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
        // Only the home list sends price; a null price goes out as empty, like the other filters.
        params.put("price", price == null ? "" : price);
        addListRequest(params, listener);
    }

    /**
     * 工装案例列表
     */
    public static void getWorkList(int page, String style, String room, String area, TResponseListener<TCases> listener) {
        // The work list shares the same keys but never sends price.
        addListRequest(listParams("work", page, style, room, area), listener);
    }

    /**
     * 案例详情；uid 为当前用户（未登录为 null），用于判断是否已收藏
     */
    public static void getCaseDetail(int id, String uid, TResponseListener<TCaseDetail> listener) {
        // uid may be null here; caseParams sends it as an empty string.
        Map<String, String> params = caseParams("detail", id, uid);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TCaseDetail>(params, new TypeToken<TBaseResult<TCaseDetail>>() {
        }.getType(), listener));
    }

    /**
     * 案例评论，一页若干条，每条带回复
     */
    public static void getComments(int id, int page, TResponseListener<List<TCaseComment>> listener) {
        Map<String, String> params = caseParams("comments", id, null);
        params.put("page", "" + page);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TCaseComment>>(params, new TypeToken<TBaseResult<List<TCaseComment>>>() {
        }.getType(), listener));
    }

    /**
     * 发表评论（parentId 为 0）或回复 parentId 评论下 toUid 的发言
     */
    public static void comment(int id, String uid, int parentId, int toUid, String content, TResponseListener<TCaseComment> listener) {
        Map<String, String> params = caseParams("comment", id, uid);
        // parentId 0 with toUid 0 is a top-level comment; both keys are always sent, even when
        // zero.
        params.put("parentId", "" + parentId);
        params.put("toUid", "" + toUid);
        params.put("content", content);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TCaseComment>(params, new TypeToken<TBaseResult<TCaseComment>>() {
        }.getType(), listener));
    }

    /**
     * 收藏（collect 为 true）或取消收藏案例
     */
    public static void collect(int id, String uid, boolean collect, TResponseListener<String> listener) {
        // The flag picks the action: true sends collect and false sends uncollect, with the same
        // id and uid.
        Map<String, String> params = caseParams(collect ? "collect" : "uncollect", id, uid);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<String>(params, new TypeToken<TBaseResult<String>>() {
        }.getType(), listener));
    }

    /**
     * 案例解析详情
     */
    public static void getJiexiDetail(int id, TResponseListener<TCaseJiexi> listener) {
        // Passes a null uid, which caseParams sends as an empty string.
        Map<String, String> params = caseParams("jiexi", id, null);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TCaseJiexi>(params, new TypeToken<TBaseResult<TCaseJiexi>>() {
        }.getType(), listener));
    }

    /**
     * Shared base for single-case actions. id always goes as decimal text and a null uid becomes
     * empty, so logged-out detail requests still carry the key.
     */
    private static Map<String, String> caseParams(String action, int id, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "case");
        params.put("action", action);
        params.put("id", "" + id);
        params.put("uid", uid == null ? "" : uid);
        return params;
    }

    /**
     * Shared by both list methods, which pass kind home or work.
     */
    private static Map<String, String> listParams(String kind, int page, String style, String room, String area) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "case");
        params.put("action", "list");
        params.put("kind", kind);
        params.put("page", "" + page);
        // 未选的筛选条件为 null，按空串提交（表示不限）
        params.put("style", style == null ? "" : style);
        // The room argument is sent under the key space.
        params.put("space", room == null ? "" : room);
        params.put("area", area == null ? "" : area);
        return params;
    }

    /**
     * The raw listener parameter lets the TResponseListener<TCases> from the list methods be
     * passed to a request typed on List<TCases>.
     */
    @SuppressWarnings("unchecked")
    private static void addListRequest(Map<String, String> params, TResponseListener listener) {
        // 服务器返回的是一页案例，调用方传入的分页器按 TBaseResult<List<TCases>> 处理
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TCases>>(params, new TypeToken<TBaseResult<List<TCases>>>() {
        }.getType(), listener));
    }
}
