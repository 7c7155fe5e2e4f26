/*
 * Part of the stand-in for the app's server (see StubServer): models "order" (a designer's orders
 * by state, with the seconds left to accept a pending one; a pending order past its deadline
 * expires) and "compact" (the user's contracts, filtered by signing state and status).
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderModule implements StubServer.Module {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /** Per status: state text, button 1 and button 2 texts. */
    private static final String[][] STATES = {
            {"待接单", "拒绝", "接单"}, {"进行中", "取消", "完成"}, {"已完成", "", ""}, {"已取消", "", ""}, {"已失效", "", ""}};

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.register("order", "list", req -> {
            String uid = req.require("uid");
            String state = req.param("state", "all");
            long now = System.currentTimeMillis();
            List<JsonObject> orders = store.where("orders", o -> UserModule.str(o, "uid").equals(uid));
            Collections.reverse(orders);
            orders.removeIf(o -> !"all".equals(state) && status(o, now) != ("wait".equals(state) ? 0 : 1));
            List<JsonObject> rows = new java.util.ArrayList<>();
            for (JsonObject o : orders) {
                JsonObject row = o.deepCopy();
                int status = status(o, now);
                row.addProperty("status", status);
                row.addProperty("state", STATES[status][0]);
                row.addProperty("btn1Text", STATES[status][1]);
                row.addProperty("btn2Text", STATES[status][2]);
                row.addProperty("btn1Status", status);
                row.addProperty("timer", status == 0 ? (deadline(o) - now) / 1000 : 0);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", StubServer.page(rows, req.intParam("page", 1), 10).items);
            data.put("time", now);
            return data;
        });
        server.register("compact", "list", req -> {
            String uid = req.require("uid");
            int status = req.intParam("status", 0);
            int type = req.intParam("type", 0);
            List<JsonObject> list = store.where("contracts", c ->
                    (UserModule.str(c, "uid").equals(uid) || UserModule.str(c, "wid").equals(uid))
                            && (type == 0 || UserModule.num(c, "signed") == type - 1)
                            && (status == 0 || UserModule.num(c, "status") == status));
            Collections.reverse(list);
            return StubServer.page(list, req.intParam("page", 1), 30);
        });
    }

    private static long deadline(JsonObject order) {
        return LocalDateTime.parse(UserModule.str(order, "deadline"), TIME).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The stored status; a pending order past its deadline becomes expired (4). */
    private static int status(JsonObject order, long now) {
        if (UserModule.num(order, "status") == 0 && deadline(order) <= now) {
            order.addProperty("status", 4);
        }
        return UserModule.num(order, "status");
    }
}
