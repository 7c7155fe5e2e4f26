/*
 * Part of the stand-in for the app's server: the model "designer" — the designer list filtered by
 * city, province (shen) and space and sorted by orderBy (0 default, 1 rating, 2 number of cases),
 * one designer's header (info), cases, blogs, trades and the summary of trades and reviews, and the
 * popular designers (best rated first, with the styles of their cases).
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DesignerModule implements StubServer.Module {
    static final int PAGE_SIZE = 30;
    static final int POPULAR = 5;
    /** Highest rating first; a designer registered through the app has no rating yet (0). */
    static final Comparator<JsonObject> BY_RATING =
            Comparator.comparingInt((JsonObject r) -> UserModule.num(r, "goodlevel")).reversed();

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.register("designer", "list", req -> {
            String city = req.param("city", "0");
            String shen = req.param("shen", "0");
            String space = req.param("space", "0");
            List<JsonObject> rows = new ArrayList<>(designers(store));
            rows.removeIf(r -> !((isAll(city)
                    ? isAll(shen) || shen.equals(CaseModule.text(r, "shen"))
                    : city.equals(CaseModule.text(r, "city")))
                    && (isAll(space) || CaseModule.text(r, "space").contains(space))));
            int orderBy = req.intParam("orderBy", 0);
            if (orderBy == 1) {
                rows.sort(BY_RATING);
            } else if (orderBy == 2) {
                rows.sort(Comparator.comparingInt((JsonObject r) -> casesOf(store, r).size()).reversed());
            }
            return StubServer.page(withCaseImages(store, rows), req.intParam("page", 1), PAGE_SIZE);
        });
        server.register("designer", "info", req -> {
            String uid = req.require("uid");
            JsonObject d = null;
            for (JsonObject row : designers(store)) {
                if (uid.equals(CaseModule.text(row, "uid"))) d = row;
            }
            if (d == null) throw new StubServer.ApiException(1, "设计师不存在");
            int signed = 0;
            for (JsonObject t : ofDesigner(store, "trades", uid)) {
                signed += t.get("status").getAsInt() == 2 ? 1 : 0;
            }
            d.add("feeRand", d.remove("priceRange"));
            d.add("spaceTags", d.remove("space"));
            d.addProperty("yuyueNum", ofDesigner(store, "orders", uid).size());
            d.addProperty("qiandanNum", signed);
            d.addProperty("appraiseNum", ofDesigner(store, "designer_comments", uid).size());
            d.addProperty("sjsUrl", server.getOrigin() + "/designer/" + uid);
            return d;
        });
        server.register("designer", "popular", req -> {
            List<JsonObject> rows = designers(store);
            rows.sort(BY_RATING);
            JsonArray out = new JsonArray();
            for (JsonObject d : rows.subList(0, Math.min(POPULAR, rows.size()))) {
                List<String> styles = new ArrayList<>();
                for (JsonObject c : casesOf(store, d)) {
                    if (!styles.contains(CaseModule.text(c, "styleName"))) styles.add(CaseModule.text(c, "styleName"));
                }
                JsonObject p = new JsonObject();
                p.add("uid", d.get("uid"));
                p.add("nick", d.get("nick"));
                p.add("imgUrl", d.get("facePic"));
                p.addProperty("title", CaseModule.text(store.find("designers", "uid", CaseModule.text(d, "uid")), "title"));
                p.addProperty("style", String.join("、", styles));
                p.add("feeRand", d.get("priceRange"));
                out.add(p);
            }
            return out;
        });
        server.register("designer", "cases", req -> StubServer.page(
                CaseModule.withFacePic(store, ofDesigner(store, "cases", req.require("uid"))),
                req.intParam("page", 1), PAGE_SIZE));
        server.register("designer", "blogs", req -> StubServer.page(ofDesigner(store, "blogs", req.require("uid")),
                req.intParam("page", 1), PAGE_SIZE));
        server.register("designer", "tradeList", req -> StubServer.page(ofDesigner(store, "trades", req.require("uid")),
                req.intParam("page", 1), PAGE_SIZE));
        server.register("designer", "tradeComment", req -> {
            String uid = req.require("uid");
            List<JsonObject> trades = ofDesigner(store, "trades", uid);
            List<JsonObject> comments = ofDesigner(store, "designer_comments", uid);
            int signed = 0;
            for (JsonObject t : trades) {
                signed += t.get("status").getAsInt() == 2 ? 1 : 0;
            }
            int good = 0;
            JsonArray list = new JsonArray();
            for (JsonObject c : comments) {
                good += c.get("credits").getAsInt() == 1 ? 1 : 0;
                list.add(c);
            }
            JsonObject data = new JsonObject();
            data.addProperty("tradeNum", trades.size());
            data.addProperty("qiandanNum", signed);
            data.addProperty("appraiseNum", comments.size());
            data.addProperty("goodAppraise", good);
            data.addProperty("haopinglv", comments.isEmpty() ? "0%" : Math.round(100.0 * good / comments.size()) + "%");
            data.add("commentList", list);
            return data;
        });
    }

    static boolean isAll(String value) {
        return value.equals("0") || value.startsWith("全");
    }

    /** The designers: users with identity 1, with their price range and spaces from the designers table. */
    static List<JsonObject> designers(Store store) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : store.where("users", u -> CaseModule.text(u, "identity").equals("1"))) {
            JsonObject d = new JsonObject();
            for (String field : new String[]{"uid", "nick", "facePic", "shen", "city", "rz", "goodlevel"}) {
                d.add(field, user.get(field));
            }
            JsonObject extra = store.find("designers", "uid", CaseModule.text(user, "uid"));
            d.addProperty("priceRange", extra == null ? "面议" : CaseModule.text(extra, "priceRange"));
            d.addProperty("space", extra == null ? "" : CaseModule.text(extra, "space"));
            out.add(d);
        }
        return out;
    }

    /** A designer's rows of a table, newest first. */
    static List<JsonObject> ofDesigner(Store store, String table, String uid) {
        List<JsonObject> rows = store.where(table, r -> uid.equals(CaseModule.text(r, "uid")));
        Collections.reverse(rows);
        return rows;
    }

    static List<JsonObject> casesOf(Store store, JsonObject designer) {
        return store.where("cases", c -> CaseModule.text(c, "uid").equals(CaseModule.text(designer, "uid")));
    }

    /** Copies of the designer rows with up to three of their case covers. */
    static List<JsonObject> withCaseImages(Store store, List<JsonObject> designers) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : designers) {
            JsonObject copy = d.deepCopy();
            JsonArray images = new JsonArray();
            for (JsonObject c : casesOf(store, d)) {
                if (images.size() < 3) {
                    JsonObject image = new JsonObject();
                    image.addProperty("realPath", CaseModule.text(c, "imgUrl"));
                    image.addProperty("caseId", CaseModule.text(c, "id"));
                    images.add(image);
                }
            }
            copy.add("caseImages", images);
            out.add(copy);
        }
        return out;
    }
}
