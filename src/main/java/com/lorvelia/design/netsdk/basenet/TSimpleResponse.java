/*
 * Declared abstract even though it has no abstract methods, so it can only be used through a
 * subclass, which overrides just the callbacks it needs.
 */
package com.lorvelia.design.netsdk.basenet;

/**
 * 只需重写关心的回调；默认什么都不做
 */
public abstract class TSimpleResponse<T> implements TResponseListener<T> {
    @Override
    public void onResponse(TBaseResult<T> response) {
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
    }

    @Override
    public void onFinalizeResponse() {
    }
}
