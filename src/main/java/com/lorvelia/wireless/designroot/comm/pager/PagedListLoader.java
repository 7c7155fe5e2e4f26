/*
 * Pages a List: each non-empty page is appended to the items and an optional BaseAdapter is
 * refreshed. Paging ends once the collected count reaches the total row count.
 */
package com.lorvelia.wireless.designroot.comm.pager;

import android.widget.BaseAdapter;

import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TResponseListener;

import java.util.List;

public class PagedListLoader<T> extends PagedDataLoader<T, List<T>> {

    private BaseAdapter adapter;

    public PagedListLoader(PagedDataLoader.PageRequester<List<T>> requester, TResponseListener<List<T>> listener) {
        super(requester, listener);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected boolean checkAllLoaded(TBaseResult<List<T>> result) {
        // For example, allRow 50 after pages of 30 and 20 gives 50 <= 50, so paging stops.
        return result.getAllRow() <= getItems().size();
    }

    @Override
    protected void handleResult(TBaseResult<List<T>> result, List<T> items) {
        if(result.getData() != null && result.getData().size() !=0)
            items.addAll(result.getData());
        if(adapter!=null)adapter.notifyDataSetChanged();
    }
}
