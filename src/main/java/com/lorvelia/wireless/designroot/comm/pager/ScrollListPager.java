/*
 * Pages an AbsListView and refreshes a bound BaseListAdapter when the data changes. Its scroll
 * listener prefetches once half a page of items remains beyond the visible window, using pageSize
 * from the base class.
 */
package com.lorvelia.wireless.designroot.comm.pager;

import android.widget.AbsListView;

import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;

public class ScrollListPager extends BasePager {

    private BaseListAdapter adapter;

    @Override
    public Object createScrollListener() {
        return getScrollListener();
    }

    public ScrollListPager(TResponseListener listener, PageLoader loader) {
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
        return new ScrollListenerWithOffset(this);
    }

    protected class ScrollListenerWithOffset implements AbsListView.OnScrollListener {
        private int scrollState = SCROLL_STATE_IDLE;
        private BasePager loader;

        public ScrollListenerWithOffset(BasePager loader) {
            this.loader = loader;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // With pageSize 30 the offset is 15, so first 20, visible 10 and total 45 fires, and
            // so does showing the last item. Both checks apply only while the list is scrolling.
            if((firstVisibleItem + visibleItemCount + pageSize / 2 == totalItemCount
                || firstVisibleItem + visibleItemCount == totalItemCount)
                    && scrollState!=SCROLL_STATE_IDLE) {
                loader.loadNextPage();
            }
        }
    }
}
