/*
 * Carries the details of a failed request to onErrorResponse: error code, message, the raw
 * response text, the elapsed time as text and whether the data came from cache. Every field has a
 * setter, so the code that reports the failure fills it in step by step. The getter is isCached
 * while the setter is setIsCache; both use the same field.
 */
package com.lorvelia.design.netsdk.basenet;

/**
 * 请求失败时交给 TResponseListener 的错误信息
 */
public class TErrorEntity {
    private int errorCode;
    private String errorMsg;
    private String response;
    private String useTime;
    private boolean isCache;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public boolean isCached() {
        return isCache;
    }

    public void setIsCache(boolean isCache) {
        this.isCache = isCache;
    }
}
