/*
 * Part of the stand-in for the app's server (see StubServer): registration by mobile number with a
 * code the server issues (model "register": sendyzm, yzyzm, register; the code is kept in the
 * table "captchas", where a run or test reads it), registration of a third-party account (model
 * "thirdregister", the action names the platform), binding a mobile number and a password to a
 * logged-in account (model "register", action "bindphone", with the same code), and WeChat's token exchange for the WeChat
 * stand-in: GET /sns/oauth2/access_token (the code is the stand-in account's openid, an account of
 * the table "wxaccounts") and GET /sns/userinfo.
 */
package com.lorvelia.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class LoginModule implements StubServer.Module {
    private final SecureRandom random = new SecureRandom();
    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.register("register", "sendyzm", req -> {
            String mobile = unregistered(req);
            String code = String.format("%06d", random.nextInt(1000000));
            store.table("captchas").remove(store.find("captchas", "mobile", mobile));
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            row.addProperty("code", code);
            store.insert("captchas", row);
            return "验证码已发送";
        });
        server.register("register", "yzyzm", req -> {
            checkCode(req);
            return "验证码正确";
        });
        server.register("register", "register", req -> {
            String mobile = unregistered(req);
            JsonObject captcha = checkCode(req);
            JsonObject user = newUser(req.require("password").toLowerCase(), req.param("indentity", "0"), "用户" + mobile.substring(mobile.length() - 4));
            user.addProperty("mobile", mobile);
            store.table("captchas").remove(captcha);
            return reply(user);
        });
        server.register("register", "bindphone", req -> {
            JsonObject user = UserModule.user(store, req.require("uid"));
            if (!UserModule.str(user, "token").equals(req.require("to8to_token"))) {
                throw new StubServer.ApiException(PicModule.RELOGIN, "请重新登录");
            }
            String mobile = unregistered(req);
            JsonObject captcha = checkCode(req);
            user.addProperty("mobile", mobile);
            user.addProperty("password", req.require("password").toLowerCase());
            store.table("captchas").remove(captcha);
            return "绑定成功";
        });
        for (String platform : new String[]{"weixin", "qq", "sina"}) {
            server.register("thirdregister", platform, req -> {
                String openid = req.require("openid");
                if (!store.where("thirdaccounts", a -> platform.equals(UserModule.str(a, "platform"))
                        && openid.equals(UserModule.str(a, "openid"))).isEmpty()) {
                    throw new StubServer.ApiException(2, "该账号已经注册过了");
                }
                JsonObject user = newUser("", req.param("indentity", "0"), req.param("username", "用户"));
                JsonObject account = new JsonObject();
                account.addProperty("platform", platform);
                account.addProperty("openid", openid);
                account.addProperty("unionid", req.param("unionid", ""));
                account.add("uid", user.get("uid"));
                store.insert("thirdaccounts", account);
                return reply(user);
            });
        }
        server.route("/sns/oauth2/access_token", exchange -> {
            Map<String, String> q = query(exchange);
            JsonObject account = store.find("wxaccounts", "openid", q.getOrDefault("code", ""));
            Map<String, Object> body = new LinkedHashMap<>();
            if (account == null) {
                body.put("errcode", 40029);
                body.put("errmsg", "invalid code");
            } else {
                String token = UUID.randomUUID().toString().replace("-", "");
                // Each exchange replaces the account's stored token, so only the newest one passes
                // /sns/userinfo. That token never expires in this stub, though expires_in reports
                // 7200 seconds, while WeChat rejects it after that time.
                account.addProperty("access_token", token);
                body.put("access_token", token);
                body.put("expires_in", 7200);
                body.put("openid", UserModule.str(account, "openid"));
            }
            json(exchange, body);
        });
        // A valid request gets only openid, nickname, headimgurl and unionid here, unlike WeChat,
        // which also returns sex, province, city, country and privilege.
        server.route("/sns/userinfo", exchange -> {
            Map<String, String> q = query(exchange);
            JsonObject account = store.find("wxaccounts", "openid", q.getOrDefault("openid", ""));
            Map<String, Object> body = new LinkedHashMap<>();
            if (account == null || !UserModule.str(account, "access_token").equals(q.get("access_token"))) {
                body.put("errcode", 40001);
                body.put("errmsg", "invalid access_token");
            } else {
                for (String f : new String[]{"openid", "nickname", "headimgurl", "unionid"}) {
                    body.put(f, UserModule.str(account, f));
                }
            }
            json(exchange, body);
        });
    }

    private String unregistered(StubServer.Req req) throws StubServer.ApiException {
        String mobile = req.require("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.ApiException(2, "手机号不正确");
        }
        if (store.find("users", "mobile", mobile) != null) {
            throw new StubServer.ApiException(2, "该手机号已经注册过了");
        }
        return mobile;
    }

    private JsonObject checkCode(StubServer.Req req) throws StubServer.ApiException {
        JsonObject captcha = store.find("captchas", "mobile", req.require("mobile"));
        if (captcha == null || !UserModule.str(captcha, "code").equals(req.require("captcha"))) {
            throw new StubServer.ApiException(3, "验证码错误");
        }
        return captcha;
    }

    /** A new user with the next free uid. */
    private JsonObject newUser(String password, String identity, String nick) {
        int uid = 0;
        for (JsonObject u : store.table("users")) {
            uid = Math.max(uid, UserModule.num(u, "uid"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid + 1);
        user.addProperty("password", password);
        user.addProperty("identity", Integer.parseInt(identity));
        user.addProperty("nick", nick);
        user.addProperty("facePic", "");
        user.addProperty("coin", 0);
        store.insert("users", user);
        return user;
    }

    private static Map<String, Object> reply(JsonObject user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", UserModule.str(user, "uid"));
        data.put("to8to_token", UserModule.newToken(user));
        return data;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static void json(HttpExchange exchange, Object body) throws IOException {
        StubServer.send(exchange, 200, "application/json; charset=utf-8",
                new com.google.gson.Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }
}
