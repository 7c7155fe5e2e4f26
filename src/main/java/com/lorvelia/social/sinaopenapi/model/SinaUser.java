/*
 * Reads a Weibo user from JSON text, returning null when the text is not a JSON object or has no
 * screen_name.
 */
package com.lorvelia.social.sinaopenapi.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新浪微博用户
 */
public class SinaUser {

    public String id;
    public String nickname;
    public String avatarUrl;

    public static SinaUser parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            SinaUser user = new SinaUser();
            // idstr wins over id when present; a user missing both gets an empty id.
            user.id = o.optString("idstr", o.optString("id"));
            user.nickname = o.getString("screen_name");
            user.avatarUrl = o.optString("avatar_large", o.optString("profile_image_url"));
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
