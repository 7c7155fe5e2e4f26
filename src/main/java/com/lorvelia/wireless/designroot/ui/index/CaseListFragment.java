/*
 * Base for a paged case list shown in a RecyclerView with pull-to-refresh. Subclasses supply
 * loadNext, and the RecyclerPager built in onCreate drives paging through it. The pager's items
 * are copied into the adapter's list behind a blank first entry that fills the header slot.
 * Loading starts in onActivityCreated and again on each refresh. applyFilter scrolls to the top,
 * updates one filter field and triggers an auto refresh. Scroll events fan out to an optional
 * ScrollStateListener and to the pager's own scroll listener.
 */
package com.lorvelia.wireless.designroot.ui.index;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.design.netsdk.entity.config.TFilterParameter;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.CaseListAdapter;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.base.BaseRecyclerAdapter;
import com.lorvelia.wireless.designroot.comm.pager.BasePager;
import com.lorvelia.wireless.designroot.comm.pager.PageLoader;
import com.lorvelia.wireless.designroot.comm.pager.RecyclerPager;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.view.TRefreshView;

import java.util.ArrayList;
import java.util.List;

public abstract class CaseListFragment extends BaseNetFragment<List<TCases>> implements BaseRecyclerAdapter.OnItemClickListener, PageLoader<TCases>, TRefreshView.RefreshListener{

    /**
     * Filter values that subclasses read in loadNext. The subclass must create each one before
     * applyFilter writes into it with that filter's type.
     */
    public TFilterParameter styleFilter, roomFilter, areaFilter, priceFilter;

    private TRefreshView refreshView;
    private RecyclerView recyclerView;
    /**
     * Pager built with this fragment for both arguments. It supplies load, getItems, getPage and
     * the scroll listener that is forwarded below.
     */
    private BasePager dataLoader;

    private CaseListAdapter caseAdapter;
    /**
     * Index 0 always holds a blank TCases, so adapter position n shows loaded item n-1.
     */
    private List<TCases> cases;
    private View emptyView;
    private RecyclerView.OnScrollListener scrollListener;
    private ScrollStateListener scrollCallback;
    private CaseListCallback refreshCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list and adapter are built only once per instance, so a repeated onCreate keeps
        // them, while the pager is replaced every time.
        if (caseAdapter == null) {
            cases = new ArrayList<>();
            cases.add(new TCases());
            caseAdapter = new CaseListAdapter(activity, cases);
        }
        dataLoader = new RecyclerPager(this, this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.case_fragment_list, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = findView(R.id.id_case_list_recycler_view);
        // setOnScrollListener keeps a single listener, so the pager's listener is reached only
        // through InnerScrollListener's forwarding.
        recyclerView.setOnScrollListener(new InnerScrollListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(caseAdapter);
        caseAdapter.setOnItemClickListener(this);
        refreshView = findView(R.id.id_case_list_refresh);
        refreshView.setOnRefreshLister(this);
        refreshView.setHideAnim(true);
        emptyView = findView(R.id.id_case_list_empty);
        // The cast throws at runtime if the pager returns some other listener type.
        setScrollListener((RecyclerView.OnScrollListener) dataLoader.createScrollListener());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onResponse(TBaseResult<List<TCases>> response) {
        super.onResponse(response);
    }

    @Override
    public void onDataLoaded(TBaseResult<List<TCases>> response) {
        // Each callback rebuilds the list from everything the pager holds, rather than appending,
        // and the header placeholder is re-added first.
        cases.clear();
        // the first item is a placeholder for the list header
        cases.add(new TCases());
        cases.addAll(dataLoader.getItems());
        caseAdapter.notifyDataSetChanged();
        Log.v("CaseList", "=============size===========" + dataLoader.getItems().size());
        Log.v("CaseList", "============!response.isCache()============" + response.isCache());
        // The empty view appears only for an empty non-cached result. An empty cached result keeps
        // it hidden.
        if (dataLoader.getItems().size() == 0 && !response.isCache()) {
            showEmpty();
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
        emptyView.setVisibility(View.GONE);
        // With page 1 or lower and nothing loaded, the error goes to the base class handling. On
        // page 1 with items already shown, only a toast appears. Any other case shows nothing
        // here.
        if (dataLoader.getPage() <= 1 && dataLoader.getItems().size() <= 0) {
            super.onErrorResponse(error);
        } else if (dataLoader.getPage() == 1) {
            ToastUtils.show(getActivity(), error.getErrorMsg());
        }
    }

    @Override
    public void onDataError(TErrorEntity error) {

    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Stops the local refresh animation and mirrors the stop to the host callback, if one is
        // set.
        refreshView.stopRefresh();
        if (refreshCallback != null) {
            refreshCallback.stopRefresh();
        }
    }

    public void autoRefresh() {
        refreshView.autoRefresh();
    }

    /**
     * updateFilter runs before autoRefresh, so any load started by the refresh reads the new
     * filter id.
     */
    public void applyFilter(int type, TFilterParameter parameter) {
        scrollToTop();
        updateFilter(type, parameter);
        autoRefresh();
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setRefreshCallback(CaseListFragment.CaseListCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        // Position 0 is the header placeholder and opens nothing. Other positions index cases
        // directly, which matches the adapter because the placeholder stays at index 0.
        if (position != 0) {
            Intent intent = new Intent(activity, TCaseDetailActivity.class);
            intent.putExtra("detailId", cases.get(position).getId());
            startActivity(intent);

        }
    }

    @Override

    public void loadData() {
        // The base loading step runs first, then the pager starts fetching.
        super.loadData();
        dataLoader.load();
    }

    @Override
    public void onRefresh() {
        // Reloads through the pager and notifies the host, so an outer refresh view can follow
        // along.
        dataLoader.load();
        if (refreshCallback != null) {
            refreshCallback.refresh();
        }
    }

    @Override
    public void onRatioChange(float translation, float ratio, int state, float refreshOffset) {
        if (refreshCallback != null) {
            refreshCallback.onRatioChange(translation, ratio, state, refreshOffset);
        }
    }

    public void setScrollCallback(ScrollStateListener callback) {
        this.scrollCallback = callback;
    }

    private void updateFilter(int type, TFilterParameter parameter) {
        // Types 0 to 3 select style, room, area and price. For example, applyFilter(2, p) copies
        // p's id and name into areaFilter in place. Any other type changes nothing, but
        // applyFilter still scrolls and refreshes.
        switch (type) {
            case 0:
                styleFilter.setId(parameter.getId());
                styleFilter.setName(parameter.getName());
                break;
            case 1:
                roomFilter.setId(parameter.getId());
                roomFilter.setName(parameter.getName());
                break;
            case 2:
                areaFilter.setId(parameter.getId());
                areaFilter.setName(parameter.getName());
                break;
            case 3:
                priceFilter.setId(parameter.getId());
                priceFilter.setName(parameter.getName());
                break;
        }
    }

    private void scrollToTop() {
        recyclerView.getLayoutManager().scrollToPosition(0);
    }

    private class InnerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (scrollCallback != null) {
                scrollCallback.onListViewScroll(newState);
            }
            // When scrolling stops, reports whether position 0, the header slot, is the first
            // visible item.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollCallback != null) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                boolean isTop = lm.findFirstVisibleItemPosition() == 0;
                scrollCallback.onTopViewStop(isTop);
            }
            // The pager's listener is called after the host callbacks for every state change and
            // scroll.
            if (scrollListener != null) {
                scrollListener
                        .onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (scrollCallback != null) {
                scrollCallback.onTopViewScroll(dy);
            }
            if (scrollListener != null) {
                scrollListener.onScrolled(recyclerView, dx, dy);
            }
        }

    }

    /**
     * Host hooks for the raw scroll state, whether the list came to rest at the top, and each
     * vertical scroll delta.
     */
    public interface ScrollStateListener {
        void onListViewScroll(int state);

        void onTopViewStop(boolean toTop);

        void onTopViewScroll(int dy);
    }

    /**
     * Lets a host mirror the pull-to-refresh: drag progress, refresh start and refresh stop.
     */
    public interface CaseListCallback {

        void onRatioChange(float translation, float ratio, int state, float refreshOffset);

        void refresh();

        void stopRefresh();
    }

}
