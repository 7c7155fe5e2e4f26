/*
 * Part of the stand-in for the app's server (see StubServer): models "order" (a designer's orders
 * by state, with the seconds left to accept a pending one; a pending order past its deadline
 * expires; accepting, finishing and cancelling; the order's messages) and "compact" (the user's
 * contracts, filtered by signing state and status; signing), with each contract's document served
 * as a small PDF at /compact/<code>.pdf.
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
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
            // cancelled orders leave the designer's lists
            orders.removeIf(o -> status(o, now) == 3
                    || !"all".equals(state) && status(o, now) != ("wait".equals(state) ? 0 : 1));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject o : orders) {
                rows.add(row(o, now));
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
        // 拒绝/取消: a pending or running order is cancelled
        server.register("order", "cancel", req -> {
            JsonObject o = order(store, req);
            int status = status(o, System.currentTimeMillis());
            if (status != 0 && status != 1) {
                throw new StubServer.ApiException(1, "订单" + STATES[status][0]);
            }
            o.addProperty("status", 3);
            return row(o, System.currentTimeMillis());
        });
        // 接单/完成: a pending order starts, a running one is finished
        server.register("order", "confirm", req -> {
            JsonObject o = order(store, req);
            int status = status(o, System.currentTimeMillis());
            if (status != 0 && status != 1 || !UserModule.str(o, "wid").equals(req.require("wid"))) {
                throw new StubServer.ApiException(1, "订单" + STATES[status][0]);
            }
            o.addProperty("status", status + 1);
            return row(o, System.currentTimeMillis());
        });
        server.register("order", "msgList", req -> {
            JsonObject o = order(store, req);
            o.addProperty("newRecNum", 0);
            return store.where("order_msgs", m -> UserModule.num(m, "orderId") == UserModule.num(o, "id"));
        });
        server.register("order", "sendMsg", req -> {
            JsonObject o = order(store, req);
            String content = req.require("content").trim();
            if (content.isEmpty()) {
                throw new StubServer.ApiException(1, "请输入留言内容");
            }
            LocalDateTime now = LocalDateTime.now();
            JsonObject msg = new JsonObject();
            msg.addProperty("orderId", UserModule.num(o, "id"));
            msg.addProperty("uName", UserModule.str(store.find("users", "uid", req.require("uid")), "nick"));
            msg.addProperty("uType", 0);
            msg.addProperty("content", content);
            msg.addProperty("createTime", now.format(DateTimeFormatter.ofPattern("HH:mm")));
            msg.addProperty("createDate", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
            return store.insert("order_msgs", msg);
        });
        server.register("compact", "detail", req -> {
            JsonObject row = contract(store, req).deepCopy();
            row.addProperty("pdfUrl", server.getOrigin() + "/compact/" + UserModule.str(row, "code") + ".pdf");
            return row;
        });
        // the user signs: the contract takes effect today
        server.register("compact", "sign", req -> {
            JsonObject c = contract(store, req);
            if (UserModule.num(c, "signed") == 1 || UserModule.num(c, "status") != 1) {
                throw new StubServer.ApiException(1, "合同不能签署");
            }
            c.addProperty("signed", 1);
            c.addProperty("effectDate", LocalDate.now().toString());
            return c;
        });
        server.route("/compact/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String code = path.substring("/compact/".length()).replace(".pdf", "");
            JsonObject c = store.find("contracts", "code", code);
            if (c == null) {
                StubServer.send(exchange, 404, "text/plain", "not found".getBytes());
            } else {
                StubServer.send(exchange, 200, "application/pdf", pdf("Contract " + code,
                        "Amount: " + UserModule.str(c, "money"), "Start: " + UserModule.str(c, "startDate")));
            }
        });
    }

    /** The order named by `id`, when it is one of `uid`'s. */
    private static JsonObject order(Store store, StubServer.Req req) throws StubServer.ApiException {
        JsonObject o = store.find("orders", "id", req.require("id"));
        if (o == null || !UserModule.str(o, "uid").equals(req.require("uid"))) {
            throw new StubServer.ApiException(1, "订单不存在");
        }
        return o;
    }

    /** The contract named by `id`, when `uid` is one of its sides. */
    private static JsonObject contract(Store store, StubServer.Req req) throws StubServer.ApiException {
        JsonObject c = store.find("contracts", "id", req.require("id"));
        String uid = req.require("uid");
        if (c == null || !UserModule.str(c, "uid").equals(uid) && !UserModule.str(c, "wid").equals(uid)) {
            throw new StubServer.ApiException(1, "合同不存在");
        }
        return c;
    }

    /** An order as the list shows it: state text, buttons and seconds left to accept. */
    static JsonObject row(JsonObject o, long now) {
        JsonObject row = o.deepCopy();
        int status = status(o, now);
        row.addProperty("status", status);
        row.addProperty("state", STATES[status][0]);
        row.addProperty("btn1Text", STATES[status][1]);
        row.addProperty("btn2Text", STATES[status][2]);
        row.addProperty("btn1Status", status);
        row.addProperty("timer", status == 0 ? (deadline(o) - now) / 1000 : 0);
        return row;
    }

    /** A one-page PDF showing the lines in Helvetica. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 72 760 Td 18 TL");
        for (String line : lines) {
            text.append(" (").append(line.replaceAll("[()\\\\]", "")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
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
