/*
 * Builds image requests: a paged list filtered by type, space and style, a detail fetch by id, and
 * two collection calls. Each method builds its own map with model pic, turns null into empty
 * strings where it checks for null, and queues a TBaseVolleyRequest on TNetSdk.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicCreateCol;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailColList;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailData;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 效果图接口：列表、详情、图集
 */
public class TPicAPI {

    /**
     * 效果图列表（每页的数据是 List&lt;TPicData&gt;；分页器以元素类型传入监听，所以不限定泛型）
     *
     * @param type   "home" 家装 / "public" 工装
     * @param filter 空间
     * @param extra  风格（只有家装有）
     */
    @SuppressWarnings("unchecked")
    public static void getPicData(String type, String filter, String extra, int page, TResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "pic");
        params.put("action", "list");
        params.put("type", type == null ? "" : type);
        // filter is sent as space and extra as style; a null in either becomes an empty string.
        params.put("space", filter == null ? "" : filter);
        params.put("style", extra == null ? "" : extra);
        params.put("page", page + "");
        // The explicit List<TPicData> type argument and the TypeToken fix the parse target
        // whatever the raw listener is.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TPicData>>(params,
                new TypeToken<TBaseResult<List<TPicData>>>() {
                }.getType(), listener));
    }

    public static void getPicData(String type, String filter, int page, TResponseListener listener) {
        // This overload sends style as an empty string. getPicData("public", "kitchen", 2, l)
        // gives type=public, space=kitchen, an empty style and page=2.
        getPicData(type, filter, "", page, listener);
    }

    /**
     * 效果图详情
     */
    public static void getPicDetail(int id, TResponseListener<TPicDetailData> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "pic");
        params.put("action", "detail");
        // id is the only key besides model and action.
        params.put("id", id + "");
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TPicDetailData>(params,
                new TypeToken<TBaseResult<TPicDetailData>>() {
                }.getType(), listener));
    }

    /**
     * 新建图集
     */
    public static void createCol(String uid, String name, TResponseListener<TPicCreateCol> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "pic");
        params.put("action", "createCol");
        // A null uid goes out as an empty string rather than being left out.
        params.put("uid", uid == null ? "" : uid);
        // name is put as given, unlike uid, which is checked for null.
        params.put("name", name);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TPicCreateCol>(params,
                new TypeToken<TBaseResult<TPicCreateCol>>() {
                }.getType(), listener));
    }

    /**
     * 把图片收藏到图集
     */
    public static void addImage2Col(String uid, int imageId, int colId, String colName, TResponseListener<TPicDetailColList> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "pic");
        params.put("action", "addImage2Col");
        params.put("uid", uid == null ? "" : uid);
        params.put("imageId", imageId + "");
        // colId and colName are both always sent, with colName empty when null.
        params.put("colId", colId + "");
        params.put("colName", colName == null ? "" : colName);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TPicDetailColList>(params,
                new TypeToken<TBaseResult<TPicDetailColList>>() {
                }.getType(), listener));
    }
}
