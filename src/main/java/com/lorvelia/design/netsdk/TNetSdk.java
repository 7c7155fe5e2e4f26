/*
 * Holds one Volley request queue for the whole process, which every API class submits to, and
 * looks up the server address. init must run before getInstance is used, because getInstance
 * returns the stored field unchecked and that field is null until then.
 */
package com.lorvelia.design.netsdk;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求入口：持有 Volley 的请求队列和服务器地址
 */
public class TNetSdk {
    /** 服务器地址的设置项（系统属性），默认是应用原来的地址 */
    public static final String SERVER_PROPERTY = "designroot.server";
    public static final String DEFAULT_SERVER_URL = "http://www.designapp.example/mobile/index.php";

    private static TNetSdk instance;
    private final RequestQueue requestQueue;

    private TNetSdk(Context context) {
        // Uses the application context so the queue does not keep the caller's Activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new TNetSdk(context);
        }
    }

    public static TNetSdk getInstance() {
        return instance;
    }

    public static String getServerUrl() {
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER_URL);
    }

    public <T> Request<T> addRequest(Request<T> request) {
        return requestQueue.add(request);
    }

    /** 取消所有请求并停止队列 */
    public void netStop() {
        // The filter accepts every request, so all pending ones are cancelled before the queue
        // stops.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
    }
}
