/*
 * Part of the stand-in for the app's server: the model "case" — the case home page (banners, jiexi
 * and the latest cases) and the home/work case lists, filtered by style, space, area and price codes
 * and cut into pages.
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CaseModule implements StubServer.Module {
    static final int PAGE_SIZE = 10;
    static final int INDEX_CASES = 6;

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
