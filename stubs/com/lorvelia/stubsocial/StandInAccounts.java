/*
 * Holder for the sign-in SDK stand-ins (QQ/Tencent, WeChat, Weibo under com.tencent.* and
 * com.sina.weibo.sdk.*): the local account that a run or test sets for each platform, the tokens
 * the stand-ins issued for it, and what was handed to a share. A platform whose account is null
 * answers as a user who cancels. Nothing here goes to a network.
 */
package com.lorvelia.stubsocial;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class StandInAccounts {

    /** A signed-in user of one platform. */
    public static class Account {
        public final String id;
        public final String nickname;
        public final String avatar;
        /** Token the stand-in issued at the last sign-in, or null. */
        public String token;

        public Account(String id, String nickname, String avatar) {
            this.id = id;
            this.nickname = nickname;
            this.avatar = avatar;
        }

        public String issueToken() {
            token = UUID.randomUUID().toString().replace("-", "");
            return token;
        }

        public boolean accepts(String uid, String accessToken) {
            return token != null && token.equals(accessToken) && id.equals(uid);
        }
    }

    public static Account qq;
    public static Account weibo;
    /** Whether the Weibo app counts as installed (SSO) rather than web sign-in. */
    public static boolean weiboAppInstalled;
    /** The code that WeChat hands back on sign-in; the stub server exchanges it. */
    public static String wechatCode;

    /** Everything handed to a share, in order (WeChat requests, QQ bundles, Weibo statuses). */
    public static final List<Object> shared = new ArrayList<Object>();

    public static synchronized void share(Object what) {
        shared.add(what);
    }

    public static void reset() {
        qq = null;
        weibo = null;
        weiboAppInstalled = false;
        wechatCode = null;
        synchronized (StandInAccounts.class) {
            shared.clear();
        }
    }

    /** SDK answers arrive later on the main thread, as from the platform's app. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
