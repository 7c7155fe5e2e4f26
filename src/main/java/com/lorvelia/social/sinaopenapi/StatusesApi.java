/*
 * Posts Weibo statuses: both upload methods start from statusParams for the text and optional
 * location, add the picture either as a Bitmap or as an image URL, and post through
 * SinaApiClient.request, which adds the token.
 */
package com.lorvelia.social.sinaopenapi;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 新浪微博开放接口：发微博（带本地图片或图片地址）
 */
public class StatusesApi extends SinaApiClient {

    public StatusesApi(Oauth2AccessToken accessToken) {
        super(accessToken);
    }

    public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
        WeiboParameters params = statusParams(content, lat, lon);
        params.put("pic", bitmap);
        request(API_SERVER + "/statuses/upload.json", params, "POST", listener);
    }

    public void uploadUrlText(String content, String imageUrl, String picId, String lat, String lon,
                              RequestListener listener) {
        WeiboParameters params = statusParams(content, lat, lon);
        params.put("url", imageUrl);
        // pic_id is optional and left out when null or empty, while url is always put.
        if (!TextUtils.isEmpty(picId)) params.put("pic_id", picId);
        request(API_SERVER + "/statuses/upload_url_text.json", params, "POST", listener);
    }

    private WeiboParameters statusParams(String content, String lat, String lon) {
        WeiboParameters params = new WeiboParameters();
        params.put("status", content);
        // Latitude and longitude are added independently, so one can be sent without the other;
        // the longitude key is "long".
        if (!TextUtils.isEmpty(lat)) params.put("lat", lat);
        if (!TextUtils.isEmpty(lon)) params.put("long", lon);
        return params;
    }
}
