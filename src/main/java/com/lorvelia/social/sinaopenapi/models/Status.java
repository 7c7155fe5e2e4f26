/*
 * Reads one status from JSON text or, for StatusList, from an already parsed object; missing
 * fields become empty strings.
 */
package com.lorvelia.social.sinaopenapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条微博
 */
public class Status {

    public String created_at;
    public String id;
    public String text;

    public static Status parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    static Status parse(JSONObject o) {
        Status status = new Status();
        status.created_at = o.optString("created_at");
        // idstr wins over id; text that is not a JSON object makes the String form return null.
        status.id = o.optString("idstr", o.optString("id"));
        status.text = o.optString("text");
        return status;
    }
}
