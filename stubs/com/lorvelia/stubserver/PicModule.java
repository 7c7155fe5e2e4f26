/*
 * Part of the stand-in for the app's server: the picture actions (model "pic"). Pictures are the
 * rows of table "pics"; a user's image groups (图集) are the rows of table "imagegroups" (listed
 * by UserModule), each with the ids of the pictures collected into it ("images").
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PicModule implements StubServer.Module {
    static final int PAGE_SIZE = 20;
    static final int RELOGIN = 10007;

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.register("pic", "list", this::list);
        server.register("pic", "detail", this::detail);
        server.register("pic", "createCol", this::createCol);
        server.register("pic", "addImage2Col", this::addImage2Col);
    }

    /** Pictures of one type ("home" or "public"), filtered by space and style; "" means all. */
    private Object list(StubServer.Req req) {
        String type = req.param("type", "home");
        String space = req.param("space", "");
        String style = req.param("style", "");
        List<JsonObject> rows = store.where("pics", p -> text(p, "type").equals(type)
                && (space.isEmpty() || text(p, "space").equals(space))
                && (style.isEmpty() || text(p, "style").equals(style)));
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject p : rows) {
            JsonObject item = new JsonObject();
            item.add("id", p.get("id"));
            item.add("imgUrl", p.get("imgUrl"));
            item.add("name", p.get("name"));
            items.add(item);
        }
        return StubServer.page(items, req.intParam("page", 1), PAGE_SIZE);
    }

    private Object detail(StubServer.Req req) throws StubServer.ApiException {
        JsonObject pic = picture(req.require("id"));
        JsonObject d = new JsonObject();
        for (String f : new String[]{"id", "name", "comment", "imgUrl", "shareUrl"}) {
            d.add(f, pic.get(f));
        }
        JsonObject designer = user(text(pic, "uid"));
        JsonObject member = new JsonObject();
        member.add("uid", pic.get("uid"));
        if (designer != null) {
            member.add("nick", designer.get("nick"));
            member.add("facePic", designer.get("facePic"));
        }
        JsonObject fee = store.find("designers", "uid", text(pic, "uid"));
        if (fee != null) {
            member.add("feeRand", fee.get("priceRange"));
        }
        d.add("memberInfo", member);
        JsonArray cols = new JsonArray();
        boolean collected = false;
        for (JsonObject g : store.table("imagegroups")) {
            if (contains(images(g), pic.get("id").getAsInt())) {
                cols.add(collector(g));
                collected |= text(g, "uid").equals(req.param("uid", ""));
            }
        }
        d.add("colList", cols);
        d.addProperty("colNum", cols.size());
        d.addProperty("isCol", collected);
        // The case card: 1 for a home case (shown with its style), 2 for a work case.
        JsonObject card = new JsonObject();
        card.add("id", pic.get("caseId"));
        JsonObject c = store.find("cases", "id", text(pic, "caseId"));
        if (c != null) {
            for (String f : new String[]{"name", "styleName", "spaceName", "areaName", "counts", "imgUrl"}) {
                card.add(f, c.get(f));
            }
            card.addProperty("kind", text(c, "kind").equals("home") ? 1 : 2);
        }
        d.add("caseData", card);
        return d;
    }

    /** A new image group of the user; the name is trimmed and 1..20 characters long. */
    private Object createCol(StubServer.Req req) throws StubServer.ApiException {
        String uid = loggedIn(req);
        String name = req.param("name", "").trim();
        if (name.isEmpty()) {
            throw new StubServer.ApiException(1, "请输入图集名称");
        }
        if (name.length() > 20) {
            throw new StubServer.ApiException(1, "图集名称不能多于20个字哦");
        }
        JsonObject g = new JsonObject();
        g.addProperty("uid", Integer.parseInt(uid));
        g.addProperty("name", name);
        g.addProperty("imgUrl", "");
        g.addProperty("imgNum", -1);
        g.add("images", new JsonArray());
        g.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
        store.insert("imagegroups", g);
        JsonObject data = new JsonObject();
        data.add("colId", g.get("id"));
        return data;
    }

    /** Collects a picture into one of the user's groups; the picture becomes the group's cover. */
    private Object addImage2Col(StubServer.Req req) throws StubServer.ApiException {
        String uid = loggedIn(req);
        JsonObject pic = picture(req.require("imageId"));
        JsonObject g = store.find("imagegroups", "id", req.require("colId"));
        if (g == null || !text(g, "uid").equals(uid)) {
            throw new StubServer.ApiException(1, "图集不存在");
        }
        JsonArray images = images(g);
        if (contains(images, pic.get("id").getAsInt())) {
            throw new StubServer.ApiException(1, "该图集已收藏这张图片");
        }
        images.add(pic.get("id"));
        g.addProperty("imgNum", Math.max(0, g.get("imgNum").getAsInt()) + 1);
        g.add("imgUrl", pic.get("imgUrl"));
        return collector(g);
    }

    private JsonObject collector(JsonObject g) {
        JsonObject col = new JsonObject();
        col.add("uid", g.get("uid"));
        JsonObject owner = user(text(g, "uid"));
        if (owner != null) {
            col.add("nick", owner.get("nick"));
            col.add("facePic", owner.get("facePic"));
        }
        col.add("colId", g.get("id"));
        col.add("name", g.get("name"));
        col.add("createTime", g.get("createTime"));
        return col;
    }

    private JsonObject picture(String id) throws StubServer.ApiException {
        JsonObject pic = store.find("pics", "id", id);
        if (pic == null) {
            throw new StubServer.ApiException(1, "图片不存在");
        }
        return pic;
    }

    private JsonObject user(String uid) {
        return store.find("users", "uid", uid);
    }

    private String loggedIn(StubServer.Req req) throws StubServer.ApiException {
        String uid = req.param("uid", "");
        if (store.find("users", "uid", uid) == null) {
            throw new StubServer.ApiException(RELOGIN, "请重新登录");
        }
        return uid;
    }

    private static JsonArray images(JsonObject group) {
        if (!group.has("images")) {
            group.add("images", new JsonArray());
        }
        return group.getAsJsonArray("images");
    }

    private static boolean contains(JsonArray ids, int id) {
        for (JsonElement e : ids) {
            if (e.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
