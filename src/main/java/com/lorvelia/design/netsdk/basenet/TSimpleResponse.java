package com.lorvelia.design.netsdk.basenet;

/**
 * 只关心成功与失败的回调，结束时不做任何事
 */
public abstract class TSimpleResponse<T> implements TResponseListener<T> {
    @Override
    public void onFinalizeResponse() {
    }
}
