/*
 * Part of the stand-in for the app's server (see StubServer): model "user" — login with the stored
 * password hash, user info with its counts of new items, daily sign-in, the user's questions and
 * answers, follows and fans, collected cases and picture groups (renaming and deleting a group, its
 * pictures, removing pictures from it), editing the profile (nick, avatar), the user's case
 * comments with the replies to them, and the user's bookings.
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UserModule implements StubServer.Module {
    /** Coins for one sign-in a day. */
    static final int SIGN_COIN = 10;

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.register("user", "ownerv2_0", this::login);
        server.register("user", "info", req -> userInfo(user(req)));
        server.register("user", "sign", this::sign);
        server.register("user", "ask", this::userAsks);
        server.register("user", "friend", this::friends);
        server.register("user", "casecol", this::collectedCases);
        server.register("user", "edit", req -> edit(server, req));
        server.register("user", "comments", this::comments);
        server.register("user", "yuyue", this::appointments);
        server.register("user", "imagegroup", req -> StubServer.page(imageGroups(req.require("uid")),
                req.intParam("page", 1), 30));
        server.register("user", "renameimagegroup", this::renameImageGroup);
        server.register("user", "delimagegroup", req -> {
            store.table("imagegroups").remove(ownGroup(req));
            return "删除成功";
        });
        server.register("user", "imagegrouppics", req -> groupPics(ownGroup(req)));
        server.register("user", "delimagegrouppics", this::deleteImageGroupPics);
    }

    static String str(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : e.getAsInt();
    }

    private JsonObject user(StubServer.Req req) throws StubServer.ApiException {
        return user(store, req.require("uid"));
    }

    static JsonObject user(Store store, String uid) throws StubServer.ApiException {
        JsonObject user = store.find("users", "uid", uid);
        if (user == null) {
            throw new StubServer.ApiException(2, "用户不存在");
        }
        return user;
    }

    /** Issues a new login token for the user. */
    static String newToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        return token;
    }

    /** The login reply: identity, uid, token and whether a mobile number is bound. */
    private Object login(StubServer.Req req) throws StubServer.ApiException {
        JsonObject user = store.find("users", "mobile", req.require("username"));
        if (user == null || !str(user, "password").equalsIgnoreCase(req.require("password"))) {
            // the account login reads its message from data
            throw new StubServer.ApiException(2, "用户名或密码错误", "用户名或密码错误");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("indentity", str(user, "identity"));
        data.put("uid", str(user, "uid"));
        data.put("to8to_token", newToken(user));
        data.put("isbind", str(user, "mobile").isEmpty() ? 0 : 1);
        return data;
    }

    /** Public fields of a user, with the sign state of today and the counts of new items. */
    private JsonObject userInfo(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("token");
        String uid = str(user, "uid");
        info.addProperty("isSign", LocalDate.now().toString().equals(str(user, "signDate")) ? 1 : 0);
        int newAsk = 0;
        for (JsonObject ask : store.where("asks", a -> str(a, "uid").equals(uid))) {
            newAsk += num(ask, "newAskNum");
        }
        info.addProperty("newAskNum", newAsk);
        info.addProperty("newFansNum", store.where("follows", f -> str(f, "toUid").equals(uid) && num(f, "isNew") == 1).size());
        info.addProperty("newOrderNum", store.where("orders", o -> str(o, "uid").equals(uid) && num(o, "isNew") == 1).size());
        return info;
    }

    private Object sign(StubServer.Req req) throws StubServer.ApiException {
        JsonObject user = user(req);
        String today = LocalDate.now().toString();
        if (today.equals(str(user, "signDate"))) {
            throw new StubServer.ApiException(3, "今天已经签到过了");
        }
        user.addProperty("signDate", today);
        user.addProperty("coin", num(user, "coin") + SIGN_COIN);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("todayCoin", String.valueOf(SIGN_COIN));
        return data;
    }

    /** The user's own questions (ask), the questions the user answered (answer), or those on the user's pictures (imgAsk). */
    private Object userAsks(StubServer.Req req) throws StubServer.ApiException {
        String uid = user(req).get("uid").getAsString();
        String type = req.param("type", "ask");
        List<JsonObject> asks;
        if ("answer".equals(type)) {
            asks = store.where("asks", a -> !store.where("answers",
                    an -> str(an, "askId").equals(str(a, "id")) && str(an, "uid").equals(uid)).isEmpty());
        } else {
            String field = "imgAsk".equals(type) ? "picUid" : "uid";
            asks = store.where("asks", a -> str(a, field).equals(uid));
        }
        Collections.reverse(asks);
        return StubServer.page(AskModule.items(store, asks), req.intParam("page", 1), req.intParam("pageSize", 10));
    }

    /** Users the user follows (focus) or the user's fans (fans), new fans first; reading page 1 of fans marks them seen. */
    private Object friends(StubServer.Req req) throws StubServer.ApiException {
        String uid = user(req).get("uid").getAsString();
        boolean fans = "fans".equals(req.param("type"));
        List<JsonObject> follows = store.where("follows", f -> str(f, fans ? "toUid" : "uid").equals(uid));
        Collections.reverse(follows);
        follows.sort((a, b) -> num(b, "isNew") - num(a, "isNew"));
        List<JsonObject> friends = new ArrayList<>();
        for (JsonObject follow : follows) {
            JsonObject other = store.find("users", "uid", str(follow, fans ? "uid" : "toUid"));
            if (other != null) {
                JsonObject friend = new JsonObject();
                for (String f : new String[]{"uid", "identity", "nick", "facePic", "shen", "city"}) {
                    friend.add(f, other.get(f));
                }
                friends.add(friend);
            }
        }
        StubServer.Page page = StubServer.page(friends, req.intParam("page", 1), 20);
        if (fans && req.intParam("page", 1) == 1) {
            for (JsonObject follow : follows) {
                follow.addProperty("isNew", 0);
            }
        }
        return page;
    }

    /** The cases the user collected, latest first, with their designer's picture. */
    private Object collectedCases(StubServer.Req req) throws StubServer.ApiException {
        String uid = user(req).get("uid").getAsString();
        List<JsonObject> cols = store.where("casecols", c -> str(c, "uid").equals(uid));
        Collections.reverse(cols);
        List<JsonObject> cases = new ArrayList<>();
        for (JsonObject col : cols) {
            JsonObject c = store.find("cases", "id", str(col, "caseId"));
            if (c != null) {
                JsonObject item = c.deepCopy();
                JsonObject designer = store.find("users", "uid", str(c, "uid"));
                if (designer != null && !item.has("facePic")) {
                    item.add("facePic", designer.get("facePic"));
                }
                cases.add(item);
            }
        }
        return StubServer.page(cases, req.intParam("page", 1), 30);
    }

    /** The user's picture groups: id as groupId, name, cover picture and number of pictures. */
    private List<JsonObject> imageGroups(String uid) {
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject g : store.where("imagegroups", g -> str(g, "uid").equals(uid))) {
            groups.add(groupItem(g));
        }
        return groups;
    }

    private JsonObject ownGroup(StubServer.Req req) throws StubServer.ApiException {
        String uid = user(req).get("uid").getAsString();
        JsonObject g = store.find("imagegroups", "id", req.require("colId"));
        if (g == null || !str(g, "uid").equals(uid)) {
            throw new StubServer.ApiException(1, "图集不存在");
        }
        return g;
    }

    private static JsonObject groupItem(JsonObject g) {
        JsonObject group = new JsonObject();
        group.add("groupId", g.get("id"));
        group.add("name", g.get("name"));
        group.add("imgUrl", g.get("imgUrl"));
        group.add("imgNum", g.get("imgNum"));
        return group;
    }

    /** A new name for one of the user's groups; trimmed and 1..20 characters long. */
    private Object renameImageGroup(StubServer.Req req) throws StubServer.ApiException {
        JsonObject g = ownGroup(req);
        String name = req.param("name", "").trim();
        if (name.isEmpty() || name.length() > 20) {
            throw new StubServer.ApiException(1, name.isEmpty() ? "请输入图集名称" : "图集名称不能多于20个字哦");
        }
        g.addProperty("name", name);
        return groupItem(g);
    }

    /** The pictures collected into a group, in the order they were added. */
    private List<JsonObject> groupPics(JsonObject g) {
        List<JsonObject> pics = new ArrayList<>();
        if (g.has("images")) {
            for (JsonElement id : g.getAsJsonArray("images")) {
                JsonObject p = store.find("pics", "id", id.getAsString());
                if (p != null) {
                    JsonObject pic = new JsonObject();
                    pic.add("id", p.get("id"));
                    pic.add("imgUrl", p.get("imgUrl"));
                    pics.add(pic);
                }
            }
        }
        return pics;
    }

    /** Removes the given pictures (comma-separated ids) from a group; the last left is the cover, -1 pictures when none. */
    private Object deleteImageGroupPics(StubServer.Req req) throws StubServer.ApiException {
        JsonObject g = ownGroup(req);
        List<String> ids = Arrays.asList(req.require("imageIds").split(","));
        JsonArray left = new JsonArray();
        if (g.has("images")) {
            for (JsonElement id : g.getAsJsonArray("images")) {
                if (!ids.contains(id.getAsString())) {
                    left.add(id);
                }
            }
        }
        g.add("images", left);
        g.addProperty("imgNum", left.size() == 0 ? -1 : left.size());
        List<JsonObject> pics = groupPics(g);
        g.addProperty("imgUrl", pics.isEmpty() ? "" : str(pics.get(pics.size() - 1), "imgUrl"));
        return groupItem(g);
    }

    /** Sets the nick (not empty) and, when given as base64 in "avatar", the avatar; answers the user info. */
    private Object edit(StubServer server, StubServer.Req req) throws StubServer.ApiException {
        JsonObject user = user(req);
        String nick = req.param("nick", "").trim();
        if (nick.isEmpty()) {
            throw new StubServer.ApiException(1, "昵称不能为空");
        }
        user.addProperty("nick", nick);
        String avatar = req.param("avatar", "");
        if (!avatar.isEmpty()) {
            user.addProperty("facePic", AskModule.upload(server, avatar));
        }
        return userInfo(user);
    }

    /**
     * The case comments the user wrote or that reply to the user, latest first, each with its case and
     * the first later reply to its writer in the same thread; reading page 1 marks messages and comments seen.
     */
    private Object comments(StubServer.Req req) throws StubServer.ApiException {
        JsonObject user = user(req);
        String uid = str(user, "uid");
        List<JsonObject> rows = store.where("case_comments", r -> str(r, "uid").equals(uid) || str(r, "toUid").equals(uid));
        Collections.reverse(rows);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : rows) {
            JsonObject c = store.find("cases", "id", str(r, "caseId"));
            if (c == null) {
                continue;
            }
            JsonObject item = CaseModule.comment(store, c, r);
            item.add("toUid", r.get("toUid"));
            item.add("caseBean", c);
            String root = num(r, "parentId") == 0 ? str(r, "id") : str(r, "parentId");
            for (JsonObject s : store.where("case_comments", s -> str(s, "parentId").equals(root)
                    && str(s, "toUid").equals(str(r, "uid")) && num(s, "id") > num(r, "id"))) {
                JsonObject son = CaseModule.comment(store, c, s);
                son.add("toUid", s.get("toUid"));
                item.add("son", son);
                break;
            }
            items.add(item);
        }
        StubServer.Page page = StubServer.page(items, req.intParam("page", 1), 20);
        if (req.intParam("page", 1) == 1) {
            user.addProperty("newMsgNum", 0);
            user.addProperty("newComNum", 0);
        }
        return page;
    }

    /** The bookings: orders an owner booked with a designer, the designer's or the owner's; reading marks them seen. */
    private Object appointments(StubServer.Req req) throws StubServer.ApiException {
        JsonObject user = user(req);
        String uid = str(user, "uid");
        String field = num(user, "identity") == 1 ? "uid" : "wid";
        List<JsonObject> orders = store.where("orders", o -> str(o, field).equals(uid) && "业主预约".equals(str(o, "orderSource")));
        Collections.reverse(orders);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : orders) {
            rows.add(OrderModule.row(o, System.currentTimeMillis()));
        }
        user.addProperty("newYuyueNum", 0);
        return StubServer.page(rows, req.intParam("page", 1), 20);
    }
}
