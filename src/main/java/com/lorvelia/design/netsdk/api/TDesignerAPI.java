/*
 * Builds designer and search requests. designerParams makes the per-designer map with uid and
 * page, and searchParams makes the keyword search map. Every method ends in add, which wraps the
 * map and the TypeToken in a TBaseVolleyRequest on the shared TNetSdk queue. TSimpleResponse
 * listeners are accepted where add expects a TResponseListener. Page is a string for designer
 * calls and an int for search calls.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TDesigner;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerBolg;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerCase;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerDetailInf;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeComment;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeList;
import com.lorvelia.design.netsdk.entity.designerbean.TPopularDesigner;
import com.lorvelia.design.netsdk.entity.designerbean.TSearchAsk;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 设计师及搜索相关接口
 */
public class TDesignerAPI {

    /**
     * 设计师列表，params：city、shen（省）、space、orderBy、page
     */
    public static void getDesignerData(Map<String, String> params, TSimpleResponse<List<TDesigner>> listener) {
        // Copies the caller's map so the added keys do not change it. model and action are put
        // last, so they replace any keys of the same name the caller passed.
        Map<String, String> map = new HashMap<>(params);
        map.put("model", "designer");
        map.put("action", "list");
        add(map, new TypeToken<TBaseResult<List<TDesigner>>>() {
        }.getType(), listener);
    }

    /**
     * 设计师主页头部信息
     */
    public static void getDesignerDetailInf(String uid, TSimpleResponse<TDesignerDetailInf> listener) {
        // The header info call has no paging, so page is fixed at 1.
        add(designerParams("info", uid, "1"), new TypeToken<TBaseResult<TDesignerDetailInf>>() {
        }.getType(), listener);
    }

    /**
     * 人气设计师
     */
    public static void getPopularDesigners(TSimpleResponse<List<TPopularDesigner>> listener) {
        // The popular list takes no arguments beyond model and action.
        Map<String, String> params = new HashMap<>();
        params.put("model", "designer");
        params.put("action", "popular");
        add(params, new TypeToken<TBaseResult<List<TPopularDesigner>>>() {
        }.getType(), listener);
    }

    public static void getDesignerCaseData(String uid, String page, TSimpleResponse<List<TDesignerCase>> listener) {
        add(designerParams("cases", uid, page), new TypeToken<TBaseResult<List<TDesignerCase>>>() {
        }.getType(), listener);
    }

    /**
     * Blogs and cases use the same designer map; only the action and payload type change.
     */
    public static void getDesignerBlogData(String uid, String page, TSimpleResponse<List<TDesignerBolg>> listener) {
        add(designerParams("blogs", uid, page), new TypeToken<TBaseResult<List<TDesignerBolg>>>() {
        }.getType(), listener);
    }

    public static void getDesignerTradeComment(String uid, TSimpleResponse<TDesignerTradeComment> listener) {
        // Also fixed at page 1, like the header info call.
        add(designerParams("tradeComment", uid, "1"), new TypeToken<TBaseResult<TDesignerTradeComment>>() {
        }.getType(), listener);
    }

    public static void getDesignertradeList(String uid, String page, TSimpleResponse<List<TDesignerTradeList>> listener) {
        add(designerParams("tradeList", uid, page), new TypeToken<TBaseResult<List<TDesignerTradeList>>>() {
        }.getType(), listener);
    }

    /**
     * The four search methods differ only in action and payload type, and all go to model search.
     */
    public static void getSearchcases(String keywords, int page, TSimpleResponse<List<TDesignerCase>> listener) {
        add(searchParams("cases", keywords, page), new TypeToken<TBaseResult<List<TDesignerCase>>>() {
        }.getType(), listener);
    }

    public static void getSearchdesigner(String keywords, int page, TSimpleResponse<List<TDesigner>> listener) {
        add(searchParams("designer", keywords, page), new TypeToken<TBaseResult<List<TDesigner>>>() {
        }.getType(), listener);
    }

    public static void getSearchimages(String keywords, int page, TSimpleResponse<List<TPicData>> listener) {
        add(searchParams("images", keywords, page), new TypeToken<TBaseResult<List<TPicData>>>() {
        }.getType(), listener);
    }

    public static void getSearchask(String keywords, int page, TSimpleResponse<List<TSearchAsk>> listener) {
        add(searchParams("ask", keywords, page), new TypeToken<TBaseResult<List<TSearchAsk>>>() {
        }.getType(), listener);
    }

    /**
     * uid and page are put without conversion, unlike searchParams, which replaces a null keyword
     * with an empty string.
     */
    private static Map<String, String> designerParams(String action, String uid, String page) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "designer");
        params.put("action", action);
        params.put("uid", uid);
        params.put("page", page);
        return params;
    }

    private static Map<String, String> searchParams(String action, String keywords, int page) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "search");
        params.put("action", action);
        // The argument keywords is sent under the singular key keyword.
        params.put("keyword", keywords == null ? "" : keywords);
        params.put("page", "" + page);
        return params;
    }

    /**
     * The one place where this class queues requests. T ties the listener's type to the request,
     * while the Type argument decides what Gson parses, so the two must describe the same payload.
     */
    private static <T> void add(Map<String, String> params, Type type, TResponseListener<T> listener) {
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<T>(params, type, listener));
    }
}
