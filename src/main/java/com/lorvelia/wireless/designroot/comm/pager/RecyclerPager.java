/*
 * Pages a RecyclerView. The pager base class fetches the pages, and this subclass refreshes a
 * bound BaseRecyclerAdapter when the data changes. Its scroll listener requests the next page when
 * the last visible position reaches a mid-page trigger or the end of the list.
 */
package com.lorvelia.wireless.designroot.comm.pager;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;

public class RecyclerPager extends BasePager {

    private BaseRecyclerAdapter adapter;

    @Override
    public Object createScrollListener() {
        return getScrollListener();
    }

    public RecyclerPager(TResponseListener listener, PageLoader loader) {
        super(listener,loader);
    }

    @Override
    public void onDataChanged() {
        if(adapter!=null) adapter.notifyDataSetChanged();
    }

    @Override
    public void bindAdapter(Object adapter) {
        // The cast throws ClassCastException for any adapter that is not a BaseRecyclerAdapter.
        this.adapter = (BaseRecyclerAdapter) adapter;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return new RecyclerScrollListener(this);
    }

    protected class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        private BasePager loader;

        public RecyclerScrollListener(BasePager loader) {
            this.loader = loader;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The layout manager is used without a null check, so one must be set before the list
            // scrolls.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int itemCount = layoutManager.getItemCount();
            // A layout manager of any other type leaves this at 0.
            int lastItemPosition = 0;
            if(layoutManager instanceof LinearLayoutManager) {
                lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }else if(layoutManager instanceof GridLayoutManager) {
                lastItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }else if(layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                // the last visible position is the largest one over all spans
                for(int position : lastPositions) lastItemPosition = Math.max(lastItemPosition, position);
            }
            // The trigger sits half a page into the latest page. With pageSize 30 and page 2, that
            // is position 15 + 30 = 45. Only that exact position or the final item fires, and
            // loadNextPage drops calls while a page is pending or once the end is reached.
            if(lastItemPosition == pageSize / 2 + pageSize * (loader.getPage() - 1) || lastItemPosition == itemCount - 1) {
                loader.loadNextPage();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    }
}
