/*
 * onResponse receives the whole TBaseResult, not just the data, so the error code, row total and
 * cache flag stay available to the callback.
 */
package com.lorvelia.design.netsdk.basenet;

/**
 * 请求回调：成功、失败，以及两者之后的 onFinalizeResponse
 */
public interface TResponseListener<T> {
    void onResponse(TBaseResult<T> response);

    void onErrorResponse(TErrorEntity error);

    void onFinalizeResponse();
}
