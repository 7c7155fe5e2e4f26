/*
 * Pages data from a PageRequester into an item list. refresh requests page 1 with the silent flag
 * set and replaces the items. loadNextPage requests the following page only while not everything
 * is loaded and no page is pending. Each request gets its own callback, which clears the loading
 * flag, lets the subclass merge the data through handleResult, recomputes allLoaded with
 * checkAllLoaded, and then forwards the reply to the outer listener.
 */
package com.lorvelia.wireless.designroot.comm.pager;

import android.widget.AbsListView;

import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;

import java.util.ArrayList;
import java.util.List;

public abstract class PagedDataLoader<T,K> {
    private boolean allLoaded = false;
    private boolean loading = false;
    private List<T> items;
    private PageRequester<K> requester;
    private TResponseListener<K> listener;
    private int page;

    public PagedDataLoader(PageRequester<K> requester, TResponseListener<K> listener) {
        this.requester = requester;
        this.listener = listener;
        page = 1;
        items = new ArrayList<>();
    }

    public List<T> getItems() {
        return items;
    }

    public void setAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
    }

    /**
     * Returns true when a request is started and false when it is skipped. A null requester still
     * returns true, even though nothing is sent.
     */
    public boolean loadNextPage() {
        boolean loaded = true;
        // A request is made only while allLoaded is false and no page is in flight. onResponse sets
        // allLoaded from checkAllLoaded.
        if(!allLoaded && !loading) {
            page ++;
            if(requester != null) requester.request(page,false,new PageResponseCallback(false));
            setLoading(true);
        }else {
            loaded = false;
        }
        return loaded;
    }

    /**
     * refresh ignores the loading flag and never sets it. Its callback clears the items before
     * merging page 1, and later pages continue from page 2.
     */
    public void refresh() {
        setAllLoaded(false);
        page = 1;
        if(requester != null) requester.request(1,true,new PageResponseCallback(true));
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * 验证是否已加载完所有页
     */
    protected abstract boolean checkAllLoaded(TBaseResult<K> result);

    /**
     * 分页数据处理
     */
    protected abstract void handleResult(TBaseResult<K> result, List<T> items);

    public AbsListView.OnScrollListener getScrollListener() {
        return new PagedScrollListener(this);
    }

    public static class PagedScrollListener implements AbsListView.OnScrollListener {
        private int scrollState = SCROLL_STATE_IDLE;
        private PagedDataLoader<?,?> loader;

        private PagedScrollListener(PagedDataLoader<?,?> loader) {
            this.loader = loader;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            this.scrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // This fires with 15 items still beyond the visible window or when the last item is
            // visible. For example, first 20, visible 10 and total 45 meets the first test. Both
            // tests are exact matches and work only while the list is scrolling.
            if((firstVisibleItem + visibleItemCount + 15 == totalItemCount
                || firstVisibleItem + visibleItemCount == totalItemCount)
                    && scrollState != SCROLL_STATE_IDLE) {
                loader.loadNextPage();
            }
        }
    }

    private class PageResponseCallback implements TResponseListener<K> {

        private boolean refresh;

        private PageResponseCallback(boolean refresh) {
            this.refresh = refresh;
        }

        @Override
        public void onErrorResponse(TErrorEntity errorEntity) {
            // Only non-refresh requests set loading and increment the page, so only they clear it
            // and roll the increment back; a refresh's page stays 1.
            if(!refresh) {
                page --;
                setLoading(false);
            }
            // The outer listener is called without a null check, so the constructor must receive a
            // non-null one.
            listener.onErrorResponse(errorEntity);
        }

        @Override
        public void onFinalizeResponse() {
            listener.onFinalizeResponse();
        }

        @Override
        public void onResponse(TBaseResult<K> response) {
            // A refresh reply empties the list first, so page 1 replaces the items instead of
            // extending them.
            if(!refresh) {
                setLoading(false);
            }else{
                items.clear();
            }
            handleResult(response,items);
            // This runs after handleResult, so checkAllLoaded sees the item count with this page
            // included.
            if(checkAllLoaded(response)) setAllLoaded(true);
            else setAllLoaded(false);
            listener.onResponse(response);
        }
    }

    public interface PageRequester<K> {
        void request(int page,boolean silent,TResponseListener<K> listener);
    }
}
