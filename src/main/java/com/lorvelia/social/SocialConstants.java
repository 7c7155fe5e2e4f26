/*
 * Names, error codes, result keys and app settings shared by the third-party login code. Several
 * names are aliases that hold the same string as another constant, and the app ids and keys are
 * read from system properties once, when the class loads.
 */
package com.lorvelia.social;

import com.lorvelia.design.netsdk.TNetSdk;

/**
 * 第三方登录与分享的常量。平台名与 LoginManager.createPlatform 认识的一致；
 * 应用 id/key 是设置项（系统属性），默认是占位值。
 */
public class SocialConstants {

    public static final String PLATFORM_QQ = "qq";
    public static final String PLATFORM_SINA = "sina";
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_DESIGNROOT_WEIXIN = "designroot_weixin";
    public static final String PLATFORM_ACCOUNT = "account";
    /** 分享前登录 QQ、新浪，以及登录页三个入口用的名字 */
    public static final String PLATFORM_QQ_LOCAL = PLATFORM_QQ;
    public static final String PLATFORM_WEIBO = PLATFORM_SINA;
    public static final String PLATFORM_DIRECT = PLATFORM_QQ;
    public static final String PLATFORM_OSMD = PLATFORM_DESIGNROOT_WEIXIN;
    public static final String PLATFORM_AUTH = PLATFORM_SINA;

    /**
     * Error codes run from 1001 to 1009 without gaps.
     */
    public static final int ERROR_EMPTY_PLATFORM = 1001;
    public static final int ERROR_NULL_ACTIVITY = 1002;
    public static final int ERROR_UNSUPPORTED_PLATFORM = 1003;
    public static final int ERROR_QQ_NOT_REGISTERED = 1004;
    public static final int ERROR_SINA_NOT_REGISTERED = 1005;
    public static final int ERROR_WEIXIN_NOT_REGISTERED = 1006;
    public static final int ERROR_ACCOUNT_NOT_REGISTERED = 1007;
    public static final int ERROR_QQ_LOGIN = 1008;
    public static final int ERROR_SINA_LOGIN = 1009;

    /** 登录结果的键；各平台的昵称、头像用同一个键 */
    public static final String KEY_OPEN_ID = "openid";
    public static final String KEY_EXPIRES_IN = "expires_in";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_NICK_NAME = KEY_NICKNAME;
    public static final String KEY_AVATAR = "headimgurl";
    public static final String KEY_HEAD_IMG_URL = KEY_AVATAR;
    public static final String KEY_UNION_ID = "unionid";
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "to8to_token";
    public static final String KEY_IDENTITY = "indentity";
    public static final String KEY_IS_BIND = "isbind";

    /** 自有账号登录走应用服务器（启动时读服务器地址的设置） */
    public static String LOGIN_URL = TNetSdk.getServerUrl();
    /** 微信开放接口地址；设置了服务器地址时用同一台机器 */
    public static String wechatApiUrl() {
        // Read on every call. Without the server setting, the public WeChat API host is used; with
        // it, only the scheme, host and port of the server address are kept, and any path is
        // dropped.
        return System.getProperty(TNetSdk.SERVER_PROPERTY) == null
                ? "https://api.weixin.qq.com" : TNetSdk.getServerUrl().replaceFirst("^(\\w+://[^/]+).*$", "$1");
    }

    public static String DIRECT_APP_ID = setting("qq.appid", "qq-app-id");
    /**
     * Copies the value when the class loads; reassigning DIRECT_APP_ID later leaves APP_KEY
     * unchanged, and the same holds for the other aliases here.
     */
    public static String APP_KEY = DIRECT_APP_ID;
    public static String WEIBO_APP_KEY = setting("weibo.appkey", "weibo-app-key");
    public static String AUTH_APP_KEY = WEIBO_APP_KEY;
    public static String AUTH_REDIRECT_URL = "http://www.home-portal.example";
    public static String AUTH_SCOPE = "all";
    public static String WECHAT_APP_ID = setting("wechat.appid", "wechat-app-id");
    public static String WECHAT_APP_SECRET = setting("wechat.secret", "wechat-app-secret");
    public static String OSMD_APP_ID = WECHAT_APP_ID;
    public static String OSMD_APP_SECRET = WECHAT_APP_SECRET;

    private static String setting(String name, String def) {
        // Property names get the "designroot." prefix, so setting("qq.appid", ...) reads
        // designroot.qq.appid and falls back to the default.
        return System.getProperty("designroot." + name, def);
    }
}
