/*
 * Fetches the numbered page and reports the result to the listener.
 */
package com.lorvelia.wireless.designroot.comm.pager;

import com.lorvelia.design.netsdk.basenet.TResponseListener;

public interface PageLoader<T> {
    void loadNext(int page, TResponseListener<T> listener);
}
