/*
 * Wraps the registration calls. Each caller supplies its own field map, params copies it and sets
 * model and, when given, action, and the result is queued on TNetSdk with the TypeToken of the
 * expected answer.
 */
package com.lorvelia.design.netsdk.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.user.ThirdLoginInf;
import com.lorvelia.design.netsdk.volleynet.TBaseVolleyRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册接口：手机验证码、手机号注册、第三方账号注册、绑定手机
 */
public class TLoginAPI {

    /**
     * Copies the caller's map so it is left unchanged. model always overrides a caller key of that
     * name, but action does so only when non-null; for example, thirdRegister passes null, so a
     * caller map with action=qq keeps action=qq.
     */
    private static Map<String, String> params(Map<String, String> map, String model, String action) {
        Map<String, String> params = new HashMap<>(map);
        params.put("model", model);
        if (action != null) {
            params.put("action", action);
        }
        return params;
    }

    /** 发送验证码：mobile、indentity */
    public static void sendyzm(Map<String, String> map, TResponseListener<String> listener) {
        // Uses the register model, as every call here except thirdRegister does.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<String>(params(map, "register", "sendyzm"),
                new TypeToken<TBaseResult<String>>() {}.getType(), listener));
    }

    /** 校验验证码：mobile、captcha */
    public static void yzyzm(Map<String, String> map, TResponseListener<String> listener) {
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<String>(params(map, "register", "yzyzm"),
                new TypeToken<TBaseResult<String>>() {}.getType(), listener));
    }

    /** 手机号注册：mobile、captcha、password（MD5）、indentity */
    public static void register(Map<String, String> map, TResponseListener<ThirdLoginInf> listener) {
        // Registration answers with ThirdLoginInf, the same payload type as a third-party
        // registration.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<ThirdLoginInf>(params(map, "register", "register"),
                new TypeToken<TBaseResult<ThirdLoginInf>>() {}.getType(), listener));
    }

    /** 第三方账号注册：action 为登录方式（weixin、qq、sina），openid、username、indentity、unionid */
    public static void thirdRegister(Map<String, String> map, TResponseListener<ThirdLoginInf> listener) {
        // No action is forced, so the caller's map must carry the login method as action.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<ThirdLoginInf>(params(map, "thirdregister", null),
                new TypeToken<TBaseResult<ThirdLoginInf>>() {}.getType(), listener));
    }

    /** 第三方账号绑定手机：uid、to8to_token、mobile、captcha、password（MD5） */
    public static void bindPhone(Map<String, String> map, TResponseListener<String> listener) {
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<String>(params(map, "register", "bindphone"),
                new TypeToken<TBaseResult<String>>() {}.getType(), listener));
    }
}
