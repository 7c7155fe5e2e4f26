/*
 * Base grid for paged picture lists. A subclass supplies each page through loadNext, and an
 * AdapterListPager built on this fragment drives the paging. The pager's scroll listener is
 * chained behind the grid's own scroll listener. Each loaded result replaces the adapter's list
 * with every item the pager holds, and publishes those items and the page reached to the shared
 * stores the detail screen reads. Pull-to-refresh reloads through the pager and animates the
 * header's loading view. Scroll movement and reaching the top are reported to an optional
 * ScrollCallback.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.PicBaseAdapter;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.comm.pager.AdapterListPager;
import com.lorvelia.wireless.designroot.comm.pager.BasePager;
import com.lorvelia.wireless.designroot.comm.pager.PageLoader;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;
import com.lorvelia.wireless.designroot.utils.TLog;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.view.THeaderGridView;
import com.lorvelia.wireless.designroot.view.TLoadLayout;
import com.lorvelia.wireless.designroot.view.TRefreshViewG;

import java.util.ArrayList;
import java.util.List;
import com.lorvelia.location.NetworkUtils;

public abstract class PicListFragment extends BaseNetFragment<List<TPicData>> implements PageLoader<TPicData>, TRefreshViewG.OnRefreshListener {

    /**
     * The adapter is built on this list, so it is refilled in place in onDataLoaded rather than
     * reassigned.
     */
    protected List<TPicData> picList;
    protected PicBaseAdapter adapter;

    private THeaderGridView gridView;
    //头布局
    private View headerView;
    private TLoadLayout headerLoadLayout;
    //图片刷新布局
    protected TRefreshViewG refreshView;

    protected BasePager dataSource;
    private int currentScrollY;
    private int lastScrollY;

    protected ScrollCallback callback;
    protected AbsListView.OnScrollListener scrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picList = new ArrayList<>();
        adapter = new PicBaseAdapter(picList);
        dataSource = new AdapterListPager(this, this);
        // Inflated once in onCreate, so the same header instance is reused if the view is
        // recreated.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.pic_recycler_header, null);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_pic_base_grid, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        setupListeners();

    }

    @Override
    public void onDataLoaded(TBaseResult<List<TPicData>> baseResult) {
        // Copies all items the pager holds, not just the newest page, so the grid, the shared
        // store and the empty check all see the full set.
        picList.clear();
        picList.addAll(dataSource.getItems());
        adapter.notifyDataSetChanged();
        PicDataStore.getInstance().getPicList().setItems(dataSource.getItems());
        // The empty state is decided by all the items held, and the pages loaded so far are kept
        // for the detail screen's load-more.
        PicBrowseState.getInstance().setPageIndex(dataSource.getPage());
        if (dataSource.getItems().size() == 0) {
            showEmpty();
        }
    }

    @Override
    public void onDataError(TErrorEntity error) {

    }

    @Override
    public void onResponse(TBaseResult<List<TPicData>> baseResult) {
        super.onResponse(baseResult);
    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
        // Only a failure with nothing loaded yet goes to the base handling. Later failures on page
        // 1 show a toast, and failures on further pages are silent so the rows already loaded
        // stay.
        if (dataSource.getPage() <= 1 && dataSource.getItems().size() <= 0) {
            super.onErrorResponse(error);
        } else {
            if (dataSource.getPage() == 1) {
                ToastUtils.show(getActivity(), error.getErrorMsg());
            }
        }
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        // Runs after success or error, so the pull-to-refresh state and the header animation
        // always stop.
        refreshView.refreshComplete();
        headerLoadLayout.stopLoading();
    }

    private void initViews() {
        gridView = findView(R.id.id_grid_view);
        refreshView = findView(R.id.id_pic_list_refresh);
        //加滚动事件
        setScrollListener((AbsListView.OnScrollListener) dataSource.createScrollListener());//获取数据
        headerLoadLayout = headerView.findViewById(R.id.id_load_view_pic);
    }

    @Override
    public void loadData() {
        super.loadData();
        dataSource.load();//加载数据源
    }

    private void setupListeners() {
        // The header is not selectable. A recreated view takes it from the old grid's holder.
        if (headerView.getParent() != null) {
            ((ViewGroup) headerView.getParent()).removeView(headerView);
        }
        gridView.addHeaderView(headerView, null, false);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new ScrollListener());
        adapter.setClickListener(new PicBaseAdapter.PicItemClickListener() {
            @Override
            public void onPicClick(View view, int position, int id) {
                // With no network the detail screen is not opened; otherwise the browse mode and
                // tapped position are stored first for the detail screen to read.
                if (NetworkUtils.getNetworkType(getActivity()) == NetworkUtils.NETWORK_TYPE_NONE) {
                    ToastUtils.show("网络不给力！");
                } else {
                    PicBrowseState.getInstance().setBrowseMode(0);//大图浏览状态
                    PicBrowseState.getInstance().setPosition(position);//大图list集合下标
                    startActivity(new Intent(getActivity(), TPicDetailActivity.class));
                }
            }
        });
        refreshView.setOnRefreshLister(this);
        refreshView.setHideAnim(true);
    }

    public void finishRefresh() {
        refreshView.refresh();
    }

    @Override
    public void onRefresh() {
        dataSource.load();
        // A refresh reloads through the same pager call as loadData, while the header shows its
        // loading animation until onFinalizeResponse.
        headerLoadLayout.startLoading();
    }

    @Override
    public void onRatioChange(float topViewLocation, float ratio, int footerViewLocation, float pullDistance) {
        // The pull ratio drives the header loading view's translation.
        headerLoadLayout.setTranslate(ratio);
        TLog.d("ben--> onRatioChange=" + ratio);
    }

    public void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so refreshView is already bound when refresh() is called on
        // it.
        finishRefresh();
    }

    public interface ScrollCallback {
        void onOffsetChanged(int offset);

        void onTopChanged(boolean top);
    }

    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Top is reported only when scrolling settles, as whether the first visible position
            // is 0, the header.
            if (scrollState == SCROLL_STATE_IDLE && callback != null) {
                boolean top = gridView.getFirstVisiblePosition() == 0;
                callback.onTopChanged(top);
            }
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The offset is the change since the last value delivered. lastScrollY moves only
            // while a callback is set, so a callback set later first gets all the drift since
            // then.
            currentScrollY = computeScrollOffset();
            int offset = currentScrollY - lastScrollY;
            if (callback != null) {
                callback.onOffsetChanged(offset);
                lastScrollY = currentScrollY;
            }
            if (scrollListener != null) {
                scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }

    }

    /**
     * 获取scrollY值
     */
    private int computeScrollOffset() {
        // Estimates scroll distance from the first child's top plus full rows, counting two
        // positions per row, and swaps one row height for the header height once the header is off
        // screen. For example, first position 3, top -20, child 100 and header 200 gives 20 + 100
        // + 100 = 220.
        int scrollY = 0;
        View c = gridView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = gridView.getFirstVisiblePosition();
            int top = c.getTop();
            if (firstVisiblePosition >= 1) {
                scrollY = headerView.getHeight() - c.getHeight();
            }
            scrollY = -top + (firstVisiblePosition / 2) * c.getHeight() + scrollY;

        }
        return scrollY;
    }
}
