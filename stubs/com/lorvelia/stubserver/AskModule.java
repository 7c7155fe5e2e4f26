/*
 * Part of the stand-in for the app's server (see StubServer): model "ask" — the questions list by
 * type (active: latest answered first; new: latest asked first; wait: not yet answered), paged.
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
