/*
 * Turns a Weibo error body into its error, error_code and request fields, and toString joins them
 * for logs.
 */
package com.lorvelia.social.sinaopenapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博接口的错误信息；不是 JSON 时整段作为 error
 */
public class ErrorInfo {

    public String error;
    public String error_code;
    public String request;

    public static ErrorInfo parse(String json) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject o = new JSONObject(json);
            info.error = o.optString("error");
            info.error_code = o.optString("error_code");
            info.request = o.optString("request");
        } catch (JSONException | NullPointerException e) {
            info.error = json;
        }
        return info;
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
