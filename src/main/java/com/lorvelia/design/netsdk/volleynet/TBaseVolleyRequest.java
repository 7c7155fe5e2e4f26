/*
 * Sends form parameters through Volley and turns the server's JSON reply into a TBaseResult or an
 * error. By default the request is a POST to TNetSdk.getServerUrl(). parseNetworkResponse runs
 * first and reads errorCode. A code of 0 lets Gson build the result from the whole body using
 * mType; any other code becomes a ResponseError. The stored code is later copied into the
 * TErrorEntity built by deliverError. The listener gets onResponse or onErrorResponse, then
 * onFinalizeResponse from onFinish.
 */
package com.lorvelia.design.netsdk.volleynet;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求数据的基础类
 */
public class TBaseVolleyRequest<T> extends Request<TBaseResult<T>> {
    /**
     * Initial socket timeout in milliseconds for the retry policy built in initRequest.
     */
    private final int TIME_OUT = 10000;
    private Type mType;
    private TResponseListener<T> mListener;
    private Map<String, String> mParam;
    private Gson mGson;
    private int mErrorCode;

    public TBaseVolleyRequest(Map<String, String> params, Type type, TResponseListener<T> listener) {
        this(Request.Method.POST, TNetSdk.getServerUrl(), params, type, listener);
    }

    @SuppressWarnings("unchecked")
    public TBaseVolleyRequest(int method, String url, Map<String, String> params, Type type, TResponseListener<T> listener) {
        // Volley gets a null error listener; errors reach mListener through the overridden
        // deliverError instead.
        super(method, url, null);
        this.mListener = listener;
        this.mParam = params;
        this.mType = type;
        initRequest();
    }

    private void initRequest() {
        setShouldCache(false);// 不缓存
        // Allows one retry. Volley grows the timeout by the backoff multiplier, so with the
        // default multiplier of 1 the retry waits 10000 + 10000 × 1 = 20000 ms.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(TIME_OUT, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        setRetryPolicy(retryPolicy);
        mGson = new Gson();
    }


    @Override
    protected Response<TBaseResult<T>> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // Decodes with the charset from the Content-Type header; Volley's parseCharset falls
            // back to ISO-8859-1 when none is given.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException ex) {
            body = new String(response.data);
        }

        Response result;
        try {
            JSONObject object = new JSONObject(body);
            // getInt throws JSONException when errorCode is missing, which sends control to the
            // parse-error branch. The field keeps the value for deliverError.
            this.mErrorCode = object.getInt("errorCode");
            if (this.mErrorCode == 0) {
                // mType must describe the whole envelope, TBaseResult of T, not T alone.
                TBaseResult<T> entity = mGson.fromJson(body, mType);
                // Marks whether the reply was an HTTP 304 not-modified answer.
                entity.setCache(response.notModified);
                result = Response.success(entity, HttpHeaderParser.parseCacheHeaders(response));
            } else if (!object.isNull("errorMsg")) {
                // The server's errorMsg is used when present. Otherwise the data field's text is
                // used, and a missing data field throws into the generic parse-error branch.
                result = Response.error(new ResponseError(object.getString("errorMsg"), response));
            } else {
                result = Response.error(new ResponseError(object.getString("data"), response));
            }
        } catch (JSONException ex) {
            // Both parse failures yield the same fixed message. mErrorCode keeps whatever was read
            // before the failure; for example, a Gson failure after errorCode 0 reports code 0.
            ex.printStackTrace();
            result = Response.error(new ResponseError("数据解析出错了！", response));
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
            result = Response.error(new ResponseError("数据解析出错了！", response));
        }

        return result;
    }

    @Override
    protected void deliverResponse(TBaseResult<T> response) {
        if (mListener != null)
            mListener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The Volley-level listener passed to super is null, so the TResponseListener below is the
        // real receiver.
        super.deliverError(error);
        TErrorEntity errorEntity = new TErrorEntity();

        // The network failure's own message takes priority over the exception message.
        String netError = error.getCause() != null ? error.getCause().getMessage() : null;
        if (!TextUtils.isEmpty(netError)) {
            errorEntity.setErrorMsg(netError);
        } else {
            errorEntity.setErrorMsg(error.getMessage());
        }

        // Formats the network time, for example 350 → "350ms".
        errorEntity.setUseTime(error.getNetworkTimeMs() + "ms");
        errorEntity.setIsCache(getCacheEntry() != null);

        String body = null;

        // body stays null when there was no response, for example on a timeout, or when the
        // charset is unsupported.
        if (error.networkResponse != null) {
            if (error.networkResponse.data != null) {
                try {
                    body = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        errorEntity.setResponse(body);
        // The code from the last parse; it stays 0, the int default, when no reply was ever
        // parsed.
        errorEntity.setErrorCode(mErrorCode);

        if (mListener != null)
            mListener.onErrorResponse(errorEntity);
    }

    @Override
    protected void onFinish() {
        // Volley calls this on the main thread once the response or error is delivered.
        super.onFinish();
        // Runs after either delivery path, so the listener can always clean up here.
        if (mListener != null)
            mListener.onFinalizeResponse();
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes these into the POST body; null params give no body.
        return mParam;
    }

    /** A VolleyError that keeps both the server's message and its response. */
    private static class ResponseError extends VolleyError {
        /**
         * Holds the message because the VolleyError(NetworkResponse) constructor sets none, and
         * getMessage is overridden to return it.
         */
        private final String message;

        ResponseError(String message, NetworkResponse response) {
            super(response);
            this.message = message;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }
}
