/*
 * Part of the stand-in for the app's server: the model "case" — the case home page (banners, jiexi
 * and the latest cases) and the home/work case lists, filtered by style, space, area and price codes
 * and cut into pages; a case's detail (its pictures from table "pics"), its comments with replies
 * (table "case_comments"), posting a comment or a reply, collecting a case (table "casecols") and
 * the jiexi articles.
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CaseModule implements StubServer.Module {
    static final int PAGE_SIZE = 10;
    static final int INDEX_CASES = 6;
    static final int COMMENT_PAGE_SIZE = 10;
    static final String AUTHOR = "#(作者)#";

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.register("case", "index", req -> {
            List<JsonObject> latest = new ArrayList<>(store.table("cases"));
            Collections.reverse(latest);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("banner", store.table("banners"));
            data.put("jiexi", store.table("jiexi"));
            data.put("cases", withFacePic(store, latest.subList(0, Math.min(INDEX_CASES, latest.size()))));
            return data;
        });
        server.register("case", "list", req -> {
            String kind = req.param("kind", "home");
            List<JsonObject> rows = store.where("cases", r -> kind.equals(text(r, "kind"))
                    && matches(r, "style", req) && matches(r, "space", req)
                    && matches(r, "area", req) && matches(r, "price", req));
            return StubServer.page(withFacePic(store, rows), req.intParam("page", 1), PAGE_SIZE);
        });
        server.register("case", "detail", req -> {
            JsonObject c = caseRow(store, req);
            JsonObject d = new JsonObject();
            for (String f : new String[]{"id", "uid", "name", "comment"}) {
                d.add(f, c.get(f));
            }
            d.addProperty("isCol", collection(store, req.param("uid", ""), text(c, "id")) != null);
            JsonArray items = new JsonArray();
            for (JsonObject pic : store.where("pics", p -> text(p, "caseId").equals(text(c, "id")))) {
                JsonObject item = new JsonObject();
                item.add("id", pic.get("id"));
                item.add("imgUrl", pic.get("imgUrl"));
                item.add("comment", pic.get("comment"));
                // the size of the server's placeholder pictures
                item.addProperty("width", 64);
                item.addProperty("height", 64);
                items.add(item);
            }
            d.add("detail", items);
            return d;
        });
        server.register("case", "comments", req -> {
            JsonObject c = caseRow(store, req);
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject r : store.where("case_comments", r -> text(r, "caseId").equals(text(c, "id")) && text(r, "parentId").equals("0"))) {
                JsonObject comment = comment(store, c, r);
                JsonArray son = new JsonArray();
                store.where("case_comments", s -> text(s, "parentId").equals(text(r, "id")))
                        .forEach(s -> son.add(comment(store, c, s)));
                comment.add("son", son);
                top.add(comment);
            }
            Collections.reverse(top);
            return StubServer.page(top, req.intParam("page", 1), COMMENT_PAGE_SIZE);
        });
        server.register("case", "comment", req -> {
            JsonObject c = caseRow(store, req);
            String uid = user(store, req);
            String content = req.param("content", "").trim();
            if (content.isEmpty()) {
                throw new StubServer.ApiException(1, "请输入评论内容");
            }
            String parentId = req.param("parentId", "0");
            JsonObject parent = store.find("case_comments", "id", parentId);
            if (!parentId.equals("0") && parent == null) {
                throw new StubServer.ApiException(1, "评论不存在");
            }
            // a reply to a reply stays in its thread
            if (parent != null && !text(parent, "parentId").equals("0")) {
                parentId = text(parent, "parentId");
            }
            JsonObject r = new JsonObject();
            r.addProperty("caseId", c.get("id").getAsInt());
            r.addProperty("uid", Integer.parseInt(uid));
            r.addProperty("parentId", Integer.parseInt(parentId));
            r.addProperty("toUid", req.intParam("toUid", 0));
            r.addProperty("content", content);
            r.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            JsonObject to = store.find("users", "uid", String.valueOf(req.intParam("toUid", 0)));
            if (to != null) {
                to.addProperty("newComNum", UserModule.num(to, "newComNum") + 1);
            }
            return comment(store, c, store.insert("case_comments", r));
        });
        server.register("case", "collect", req -> {
            JsonObject c = caseRow(store, req);
            String uid = user(store, req);
            if (collection(store, uid, text(c, "id")) != null) {
                throw new StubServer.ApiException(1, "已经收藏过了");
            }
            JsonObject col = new JsonObject();
            col.addProperty("uid", Integer.parseInt(uid));
            col.addProperty("caseId", c.get("id").getAsInt());
            store.insert("casecols", col);
            return "收藏成功";
        });
        server.register("case", "uncollect", req -> {
            JsonObject c = caseRow(store, req);
            JsonObject col = collection(store, user(store, req), text(c, "id"));
            if (col == null) {
                throw new StubServer.ApiException(1, "还没有收藏");
            }
            store.table("casecols").remove(col);
            return "已取消收藏";
        });
        server.register("case", "jiexi", req -> {
            JsonObject j = store.find("jiexi", "id", req.require("id"));
            if (j == null) {
                throw new StubServer.ApiException(1, "解析不存在");
            }
            return j;
        });
    }

    static JsonObject caseRow(Store store, StubServer.Req req) throws StubServer.ApiException {
        JsonObject c = store.find("cases", "id", req.require("id"));
        if (c == null) {
            throw new StubServer.ApiException(1, "案例不存在");
        }
        return c;
    }

    /** The uid of a known user, or the relogin error. */
    static String user(Store store, StubServer.Req req) throws StubServer.ApiException {
        String uid = req.param("uid", "");
        if (store.find("users", "uid", uid) == null) {
            throw new StubServer.ApiException(PicModule.RELOGIN, "请重新登录");
        }
        return uid;
    }

    static JsonObject collection(Store store, String uid, String caseId) {
        for (JsonObject col : store.where("casecols", r -> text(r, "uid").equals(uid))) {
            if (text(col, "caseId").equals(caseId)) {
                return col;
            }
        }
        return null;
    }

    /** A comment as the app shows it: with the writer's (and the replied-to user's) nick, the case author marked. */
    static JsonObject comment(Store store, JsonObject c, JsonObject r) {
        JsonObject out = new JsonObject();
        for (String f : new String[]{"id", "uid", "content", "createTime"}) {
            out.add(f, r.get(f));
        }
        JsonObject writer = store.find("users", "uid", text(r, "uid"));
        if (writer != null) {
            out.add("identity", writer.get("identity"));
            out.add("facePic", writer.get("facePic"));
            out.addProperty("nick", nick(c, writer));
        }
        JsonObject to = store.find("users", "uid", text(r, "toUid"));
        if (to != null) {
            out.addProperty("toNick", nick(c, to));
        }
        return out;
    }

    static String nick(JsonObject c, JsonObject user) {
        return text(user, "nick") + (text(user, "uid").equals(text(c, "uid")) ? AUTHOR : "");
    }

    /** An empty or "0" filter means any value. */
    static boolean matches(JsonObject row, String field, StubServer.Req req) {
        String value = req.param(field, "0");
        return value.equals("0") || value.equals(text(row, field));
    }

    static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Copies of the case rows with the author's portrait (from the users table) added. */
    static List<JsonObject> withFacePic(Store store, List<JsonObject> cases) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : cases) {
            JsonObject copy = row.deepCopy();
            JsonObject designer = store.find("users", "uid", text(row, "uid"));
            copy.addProperty("facePic", designer == null ? "" : text(designer, "facePic"));
            out.add(copy);
        }
        return out;
    }

    /** Rows that have a text field (not an address) containing the keyword, ignoring case. */
    static List<JsonObject> search(Store store, String table, String keyword) {
        return search(store.table(table), keyword);
    }

    static List<JsonObject> search(List<JsonObject> rows, String keyword) {
        String key = keyword.toLowerCase();
        List<JsonObject> found = new ArrayList<>();
        rows.forEach(r -> {
            for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
                    String v = e.getValue().getAsString();
                    if (!v.startsWith("http") && v.toLowerCase().contains(key)) {
                        found.add(r);
                        return;
                    }
                }
            }
        });
        return found;
    }
}
