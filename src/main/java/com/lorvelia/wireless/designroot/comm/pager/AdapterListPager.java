/*
 * Pages an AbsListView. The pager base class fetches the pages, and this subclass refreshes a
 * bound BaseListAdapter whenever the data changes. It also supplies a scroll listener that asks
 * for the next page near the bottom while the user scrolls. Callers bind the adapter through
 * setAdapter and attach the listener returned by createScrollListener.
 */
package com.lorvelia.wireless.designroot.comm.pager;

import android.widget.AbsListView;

import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;

public class AdapterListPager extends BasePager {

    private BaseListAdapter adapter;

    @Override
    public Object createScrollListener() {
        return getScrollListener();
    }

    public AdapterListPager(TResponseListener listener, PageLoader loader) {
        super(listener,loader);
    }

    @Override
    public void onDataChanged() {
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    @Override
    public void bindAdapter(Object adapter) {
        // The cast throws ClassCastException for any adapter that is not a BaseListAdapter.
        this.adapter = (BaseListAdapter) adapter;
    }

    public AbsListView.OnScrollListener getScrollListener() {
        return new PagingScrollListener(this);
    }

    protected class PagingScrollListener implements AbsListView.OnScrollListener {
        private int scrollState = SCROLL_STATE_IDLE;
        private BasePager loader;

        public PagingScrollListener(BasePager loader) {
            this.loader = loader;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This fires when exactly three screenfuls remain or when the last item is visible.
            // For example, first 10, visible 5 and total 25 meets the first test. Both tests are
            // exact matches and work only while the list is scrolling, and loadNextPage drops
            // repeated calls made while a page is pending.
            if((firstVisibleItem + visibleItemCount *3 == totalItemCount
                || firstVisibleItem + visibleItemCount == totalItemCount)
                    &&scrollState!=SCROLL_STATE_IDLE) {
                loader.loadNextPage();
            }
        }
    }
}
