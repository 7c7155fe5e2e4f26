/*
 * Holds one server reply: an error code and message, a payload of type T, a row total for list
 * calls, and a cache flag kept on the client side. No setters exist except setCache, so the other
 * fields are never changed through this class.
 */
package com.lorvelia.design.netsdk.basenet;

/**
 * 服务端返回的数据封装：{errorCode, errorMsg, data, allRow}
 */
public class TBaseResult<T> {
    private int errorCode;
    private String errorMsg;
    private T data;
    // 列表接口返回的总条数
    private int allRow;
    // 是否来自缓存（不在 JSON 中）
    private transient boolean cache;

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public T getData() {
        return data;
    }

    public int getAllRow() {
        return allRow;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
