/*
 * Keeps a growing item list for a paged screen. A PageLoader is told which page to fetch and
 * reports back to this pager as its TResponseListener. load restarts at page 1, while loadNextPage
 * moves ahead only when no page is pending and the end has not been reached. onResponse replaces
 * or appends the data, recomputes the end flag from the total row count, and then notifies the
 * subclass and the outer listener. The loading flag is cleared only in onFinalizeResponse, so no
 * next page is requested until the loader calls it.
 */
package com.lorvelia.wireless.designroot.comm.pager;

import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePager<T> implements TResponseListener<List<T>> {

    private boolean loading = false;
    private int page = 0;
    /**
     * The subclasses' scroll listeners use pageSize to place their prefetch trigger, while the
     * loaders receive only the page number.
     */
    public int pageSize = 30;
    private TResponseListener listener;
    private List<T> items;
    private PageLoader loader;
    private FallbackLoader fallbackLoader;
    private boolean endReached;
    private boolean alwaysHasMore;

    public BasePager(TResponseListener listener, PageLoader loader) {
        this.listener = listener;
        this.loader = loader;
        items = new ArrayList<>();
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    public void load() {
        // Resetting page before the request makes onResponse treat the reply as a first page, so
        // the old items are cleared.
        page = 1;
        if(loader!=null) {
            loading = true;
            loader.loadNext(page,this);
        }
        if(fallbackLoader!=null) {
            loading = true;
            fallbackLoader.loadFirstPage(this);
        }
    }

    public boolean isEndReached() {
        return endReached;
    }

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    /** Whether the list has reached its end (a tab keeps it while another tab is shown). */
    public boolean getLoadState() {
        return endReached;
    }

    public void setAdapter(Object adapter) {
        bindAdapter(adapter);
    }

    public void setAlwaysHasMore(boolean alwaysHasMore) {
        this.alwaysHasMore = alwaysHasMore;
    }

    protected void loadNextPage() {
        if(!endReached && !loading) {
            if(loader!=null) {
                loading = true;
                page++;
                loader.loadNext(page,BasePager.this);
            }
            if(fallbackLoader!=null) {
                loading = true;
                page++;
                fallbackLoader.loadNext(page,BasePager.this);
            }
        }
    }

    public int getPage() {
        return page;
    }

    @Override
    public void onResponse(TBaseResult<List<T>> response) {
        if(page==1){
            items.clear();
            if(response.getData()!=null&&!response.getData().isEmpty()) items.addAll(response.getData());
        }else {
            if(!response.isCache() && response.getData()!=null&&!response.getData().isEmpty()) items.addAll(response.getData());
        }
        // With pages of 30 and allRow 45, page 1 leaves 30 < 45, so more remains; page 2 brings
        // the count to 45 and sets endReached.
        if(items.size()>=response.getAllRow()) endReached = true;
        else endReached = false;
        // alwaysHasMore overrides the count check, so scrolling keeps requesting new pages.
        if(alwaysHasMore)endReached=false;
        this.onDataChanged();
        if(listener!=null) listener.onResponse(response);
    }

    @Override
    public void onErrorResponse(TErrorEntity errorEntity) {
        if(listener!=null) listener.onErrorResponse(errorEntity);
        // The page is rolled back unless a failed first page left items on screen. A failure at
        // page 3 returns page to 2, so the next scroll retries page 3. An empty first-page failure
        // drops page to 0, so the next call asks for page 1 again.
        if(items.size()<=0 || page!=1) {
            page--;
        }
    }

    @Override
    public void onFinalizeResponse() {
        loading = false;
        if(listener!=null) listener.onFinalizeResponse();
    }
    public abstract void onDataChanged();

    public abstract void bindAdapter(Object adapter);

    public abstract <K> K createScrollListener();

    public class FallbackLoader<T> implements PageLoader<T>{

        @Override
        public void loadNext(int page, TResponseListener<T> listener) {

        }
        public void loadFirstPage(TResponseListener<T> listener) {

        }
    }
}
