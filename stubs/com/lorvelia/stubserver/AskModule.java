/*
 * Part of the stand-in for the app's server (see StubServer): model "ask" — the questions list by
 * type (active: latest answered first; new: latest asked first; wait: not yet answered), paged;
 * a question's detail and answers; answering, replying to an answer, liking an answer once per
 * user; asking a question with pictures (base64 in the field "pics", comma-separated, kept in
 * memory and served at /upload/<name>) or with a picture of the pictures table ("imageId").
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonObject;

import com.google.gson.JsonArray;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AskModule implements StubServer.Module {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.register("ask", "list", req -> {
            String type = req.param("type", "active");
            List<JsonObject> asks = store.table("asks");
            List<JsonObject> list;
            if ("new".equals(type)) {
                list = new ArrayList<>(asks);
                Collections.reverse(list);
            } else if ("wait".equals(type)) {
                list = store.where("asks", a -> lastAnswer(store, a) == 0);
                Collections.reverse(list);
            } else if ("active".equals(type)) {
                list = store.where("asks", a -> lastAnswer(store, a) > 0);
                list.sort((a, b) -> lastAnswer(store, b) - lastAnswer(store, a));
            } else {
                throw new StubServer.ApiException(1, "未知的类型 " + type);
            }
            return StubServer.page(items(store, list), req.intParam("page", 1), 30);
        });
        server.register("ask", "detail", req -> detail(store, ask(store, req)));
        server.register("ask", "answers", req -> StubServer.page(answers(store, ask(store, req)),
                req.intParam("page", 1), 30));
        server.register("ask", "answer", req -> answer(store, req, 0));
        server.register("ask", "reply", req -> answer(store, req, UserModule.num(
                UserModule.user(store, req.require("toUid")), "uid")));
        server.register("ask", "praise", req -> {
            JsonObject user = UserModule.user(store, req.require("uid"));
            JsonObject answer = store.find("answers", "id", req.require("answerId"));
            if (answer == null) {
                throw new StubServer.ApiException(4, "回答不存在");
            }
            if (!answer.has("praiseUids")) {
                answer.add("praiseUids", new JsonArray());
            }
            JsonArray uids = answer.getAsJsonArray("praiseUids");
            if (uids.contains(user.get("uid"))) {
                throw new StubServer.ApiException(5, "已经赞过了");
            }
            uids.add(user.get("uid"));
            return uids.size();
        });
        server.register("ask", "add", req -> {
            JsonObject user = UserModule.user(store, req.require("uid"));
            String content = req.require("content").trim();
            if (content.isEmpty()) {
                throw new StubServer.ApiException(1, "缺少参数 content");
            }
            JsonArray imgs = new JsonArray();
            JsonObject pic = store.find("pics", "id", req.param("imageId", "-"));
            if (pic != null) {
                imgs.add(UserModule.str(pic, "imgUrl"));
            }
            for (String data : req.param("pics", "").split(",")) {
                if (!data.isEmpty()) {
                    imgs.add(upload(server, data));
                }
            }
            JsonObject ask = new JsonObject();
            ask.add("uid", user.get("uid"));
            ask.addProperty("picUid", pic == null ? 0 : UserModule.num(pic, "uid"));
            ask.addProperty("title", content);
            ask.addProperty("imgUrl", imgs.size() > 0 ? imgs.get(0).getAsString() : "");
            ask.add("imgList", imgs);
            ask.addProperty("createTime", now());
            ask.addProperty("hits", 0);
            ask.addProperty("newAskNum", 0);
            return items(store, Collections.singletonList(store.insert("asks", ask))).get(0);
        });
        server.route("/upload/", exchange -> {
            byte[] body = uploads.get(exchange.getRequestURI().getPath().substring("/upload/".length()));
            StubServer.send(exchange, body == null ? 404 : 200, "image/jpeg", body == null ? new byte[0] : body);
        });
    }

    /** Pictures posted with questions (and avatars), by name. */
    private static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /** Keeps a base64 picture and answers its address on the server. */
    static String upload(StubServer server, String base64) {
        String name = uploads.size() + 1 + ".jpg";
        uploads.put(name, Base64.getDecoder().decode(base64));
        return server.getOrigin() + "/upload/" + name;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static JsonObject ask(Store store, StubServer.Req req) throws StubServer.ApiException {
        JsonObject ask = store.find("asks", "id", req.require("askId"));
        if (ask == null) {
            throw new StubServer.ApiException(4, "问题不存在");
        }
        return ask;
    }

    /** The question as a list row, with one more view, its pictures and its asker. */
    private static JsonObject detail(Store store, JsonObject ask) throws StubServer.ApiException {
        ask.addProperty("hits", UserModule.num(ask, "hits") + 1);
        JsonObject item = items(store, Collections.singletonList(ask)).get(0);
        if (!item.has("imgList")) {
            JsonArray imgs = new JsonArray();
            if (!UserModule.str(ask, "imgUrl").isEmpty()) {
                imgs.add(UserModule.str(ask, "imgUrl"));
            }
            item.add("imgList", imgs);
        }
        JsonObject user = UserModule.user(store, UserModule.str(ask, "uid"));
        item.add("nick", user.get("nick"));
        item.add("facePic", user.get("facePic"));
        return item;
    }

    /** The answers of a question, oldest first, with their authors, the user replied to and the likes. */
    private static List<JsonObject> answers(Store store, JsonObject ask) throws StubServer.ApiException {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject an : store.where("answers", an -> UserModule.str(an, "askId").equals(UserModule.str(ask, "id")))) {
            JsonObject user = UserModule.user(store, UserModule.str(an, "uid"));
            JsonObject row = new JsonObject();
            row.add("answerId", an.get("id"));
            for (String f : new String[]{"uid", "identity", "nick", "facePic"}) {
                row.add(f, user.get(f));
            }
            row.add("content", an.get("content"));
            row.addProperty("imgUrl", UserModule.str(an, "imgUrl"));
            row.add("createTime", an.get("createTime"));
            int toUid = UserModule.num(an, "toUid");
            row.addProperty("toUid", toUid);
            row.addProperty("toNick", toUid == 0 ? "" : UserModule.str(UserModule.user(store, "" + toUid), "nick"));
            row.addProperty("praiseNum", an.has("praiseUids") ? an.getAsJsonArray("praiseUids").size() : 0);
            answers.add(row);
        }
        return answers;
    }

    /** Adds an answer (toUid 0) or a reply to a user's answer; the asker sees it as new; answers the new row. */
    private static JsonObject answer(Store store, StubServer.Req req, int toUid) throws StubServer.ApiException {
        JsonObject ask = ask(store, req);
        JsonObject user = UserModule.user(store, req.require("uid"));
        JsonObject an = new JsonObject();
        an.add("askId", ask.get("id"));
        an.add("uid", user.get("uid"));
        an.addProperty("toUid", toUid);
        an.addProperty("content", req.require("content"));
        an.addProperty("createTime", now());
        store.insert("answers", an);
        if (!UserModule.str(ask, "uid").equals(UserModule.str(user, "uid"))) {
            ask.addProperty("newAskNum", UserModule.num(ask, "newAskNum") + 1);
        }
        List<JsonObject> all = answers(store, ask);
        return all.get(all.size() - 1);
    }

    /** The id of the question's latest answer, 0 if it has none. */
    private static int lastAnswer(Store store, JsonObject ask) {
        int last = 0;
        for (JsonObject answer : store.where("answers", an -> UserModule.str(an, "askId").equals(UserModule.str(ask, "id")))) {
            last = Math.max(last, UserModule.num(answer, "id"));
        }
        return last;
    }

    /** List rows of questions: the stored fields with the number of answers as comments and the time as timestamp. */
    static List<JsonObject> items(Store store, List<JsonObject> asks) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject ask : asks) {
            JsonObject item = ask.deepCopy();
            item.addProperty("comments", store.where("answers", an -> UserModule.str(an, "askId").equals(UserModule.str(ask, "id"))).size());
            item.addProperty("timestamp", UserModule.str(ask, "createTime"));
            items.add(item);
        }
        return items;
    }
}
