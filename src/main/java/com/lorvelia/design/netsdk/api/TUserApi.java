/*
 * Combines user-profile requests with local storage of image groups. Network calls start from
 * params (model user, action, uid), add their keys and queue a TBaseVolleyRequest on TNetSdk with
 * the TypeToken of the payload. The TImageGroup rows kept through LitePal's DataSupport are keyed
 * by uid and groupId. saveImageGroup2db replaces a group's row, findAllImageGroup reads the rows
 * back, and the delete methods remove one or all of them. The server-side rename and delete calls
 * do not touch the local table.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.design.netsdk.entity.order.TOrderList;
import com.lorvelia.design.netsdk.entity.user.TCaseCroup;
import com.lorvelia.design.netsdk.entity.user.TFriend;
import com.lorvelia.design.netsdk.entity.user.TImageGroup;
import com.lorvelia.design.netsdk.entity.user.TMyComment;
import com.lorvelia.design.netsdk.entity.user.TSignedResult;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import org.litepal.crud.DataSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户相关接口：用户信息、修改资料、签到、我的问答、关注/粉丝、收藏、我的评论、预约；图集另存在本地数据库
 */
public class TUserApi {

    /**
     * Returns a fresh map on each call; uid is put without conversion.
     */
    private static Map<String, String> params(String action, String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("model", "user");
        params.put("action", action);
        params.put("uid", uid);
        return params;
    }

    /** 用户信息 */
    public static void getUser(String uid, TResponseListener<TUser> listener) {
        // The simplest call here: only model, action and uid are sent.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TUser>(params("info", uid),
                new TypeToken<TBaseResult<TUser>>() {}.getType(), listener));
    }

    /** 修改昵称，avatar 为新头像的 base64（不换头像时为空）；返回新的用户信息 */
    public static void editUser(String uid, String nick, String avatar, TResponseListener<TUser> listener) {
        Map<String, String> params = params("edit", uid);
        params.put("nick", nick);
        // nick and avatar are both put as passed, with no null handling.
        params.put("avatar", avatar);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TUser>(params,
                new TypeToken<TBaseResult<TUser>>() {}.getType(), listener));
    }

    /** 我的评论及对我的回复，读第一页即清除新消息数 */
    public static void getMyComments(String uid, int page, TResponseListener<List<TMyComment>> listener) {
        Map<String, String> params = params("comments", uid);
        params.put("page", String.valueOf(page));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TMyComment>>(params,
                new TypeToken<TBaseResult<List<TMyComment>>>() {}.getType(), listener));
    }

    /** 我的预约（业主预约的订单），读取即清除新预约数 */
    public static void getAppointments(String uid, int page, TResponseListener<List<TOrderList>> listener) {
        // The action name is yuyue, and the payload is a list of TOrderList rows, the type the
        // order API also uses.
        Map<String, String> params = params("yuyue", uid);
        params.put("page", String.valueOf(page));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TOrderList>>(params,
                new TypeToken<TBaseResult<List<TOrderList>>>() {}.getType(), listener));
    }

    /** 每日签到 */
    public static void sign(String uid, TResponseListener<TSignedResult> listener) {
        // Sign sends no key beyond the base three, and the server answers with a TSignedResult.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TSignedResult>(params("sign", uid),
                new TypeToken<TBaseResult<TSignedResult>>() {}.getType(), listener));
    }

    /** 我的提问（ask）、我的回答（answer）、我的图片上的提问（imgAsk） */
    public static void getUserAsk(String uid, int page, int pageSize, String type, TResponseListener<List<TAskItem>> listener) {
        // Only getUserAsk sends pageSize; the other paged calls here do not.
        Map<String, String> params = params("ask", uid);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("type", type);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TAskItem>>(params,
                new TypeToken<TBaseResult<List<TAskItem>>>() {}.getType(), listener));
    }

    /** 我的关注（focus）或我的粉丝（fans） */
    public static void getUserFouce(String uid, int page, String type, TResponseListener<List<TFriend>> listener) {
        Map<String, String> params = params("friend", uid);
        params.put("page", String.valueOf(page));
        params.put("type", type);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TFriend>>(params,
                new TypeToken<TBaseResult<List<TFriend>>>() {}.getType(), listener));
    }

    /** 收藏的案例 */
    public static void getUserCaseGroup(String uid, int page, TResponseListener<List<TCaseCroup>> listener) {
        // Saved cases come back as a list of TCaseCroup entries per page.
        Map<String, String> params = params("casecol", uid);
        params.put("page", String.valueOf(page));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TCaseCroup>>(params,
                new TypeToken<TBaseResult<List<TCaseCroup>>>() {}.getType(), listener));
    }

    /** 图集 */
    public static void getUserImageGroup(String uid, int page, TResponseListener<List<TImageGroup>> listener) {
        Map<String, String> params = params("imagegroup", uid);
        params.put("page", String.valueOf(page));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TImageGroup>>(params,
                new TypeToken<TBaseResult<List<TImageGroup>>>() {}.getType(), listener));
    }

    /** 把图集存入本地数据库，同一图集只存一份 */
    public static void saveImageGroup2db(List<TImageGroup> groups, String uid) {
        // For each group, any row with the same uid and groupId is deleted before saving, so
        // saving the same list twice still leaves one row per group; an empty list does nothing.
        for (TImageGroup group : groups) {
            DataSupport.deleteAll(TImageGroup.class, "uid = ? and groupId = ?", uid, String.valueOf(group.getGroupId()));
            // The uid is written onto the caller's objects before save, which is what lets the uid
            // queries below find these rows.
            group.setUid(uid);
            group.save();
        }
    }

    /** 本地数据库中该用户的图集 */
    public static List<TImageGroup> findAllImageGroup(String uid) {
        // String.valueOf makes a null uid the text null, which the query then compares as an
        // ordinary value.
        return DataSupport.where("uid = ?", String.valueOf(uid)).find(TImageGroup.class); // no user: none
    }

    public static void deletAllImageGroup(String uid) {
        // Removes every local row for that uid in one statement; other users' rows stay.
        DataSupport.deleteAll(TImageGroup.class, "uid = ?", uid);
    }

    /** 删除本地数据库中的一个图集 */
    public static void deleteImageGroup(String uid, int groupId) {
        // Uses the same selection as the delete step in saveImageGroup2db. This overload touches
        // only the local table, while the overload with a listener asks the server.
        DataSupport.deleteAll(TImageGroup.class, "uid = ? and groupId = ?", uid, String.valueOf(groupId));
    }

    /** 图集改名，返回改后的图集 */
    public static void renameImageGroup(String uid, int groupId, String name, TResponseListener<TImageGroup> listener) {
        Map<String, String> params = params("renameimagegroup", uid);
        // The group id is sent under the key colId, as in the other group calls.
        params.put("colId", String.valueOf(groupId));
        params.put("name", name);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TImageGroup>(params,
                new TypeToken<TBaseResult<TImageGroup>>() {}.getType(), listener));
    }

    /** 删除图集 */
    public static void deleteImageGroup(String uid, int groupId, TResponseListener<String> listener) {
        // Deletes on the server only and leaves the local row, so deleteImageGroup(uid, groupId)
        // is a separate call.
        Map<String, String> params = params("delimagegroup", uid);
        params.put("colId", String.valueOf(groupId));
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<String>(params,
                new TypeToken<TBaseResult<String>>() {}.getType(), listener));
    }

    /** 图集里的图片 */
    public static void getImageGroupPics(String uid, String groupId, TResponseListener<List<TPicData>> listener) {
        Map<String, String> params = params("imagegrouppics", uid);
        // groupId is a string here and is passed on unchanged, while rename and delete take an
        // int.
        params.put("colId", groupId);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<List<TPicData>>(params,
                new TypeToken<TBaseResult<List<TPicData>>>() {}.getType(), listener));
    }

    /** 从图集中移除图片（图片 id 以逗号分隔），返回改后的图集 */
    public static void deleteImageGroupPics(String uid, String groupId, String imageIds, TResponseListener<TImageGroup> listener) {
        Map<String, String> params = params("delimagegrouppics", uid);
        params.put("colId", groupId);
        // The caller must already have joined imageIds with commas, for example 3,8,15.
        params.put("imageIds", imageIds);
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<TImageGroup>(params,
                new TypeToken<TBaseResult<TImageGroup>>() {}.getType(), listener));
    }
}
