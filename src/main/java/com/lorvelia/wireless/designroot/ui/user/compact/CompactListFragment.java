/*
 * Shows one tab's list of contracts in a RecyclerView and loads them page by page through a
 * RecyclerPager, whose PageLoader calls TCompactApi.getCompactList with the current status and
 * type fields and the session user id. onViewCreated runs initViews before setupList, because
 * setupList needs the pager and recycler view that initViews creates. setupList turns the tab
 * argument into status and type, connects the adapter and scroll listener to the pager's item
 * list, and starts the first load. setFilter changes both filters and reloads. onDataLoaded hides
 * the loading view, then either refreshes the pager or shows an empty-list message.
 */
package com.lorvelia.wireless.designroot.ui.user.compact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvelia.design.netsdk.api.TCompactApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.user.TCompact;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.comm.pager.BasePager;
import com.lorvelia.wireless.designroot.comm.pager.PageLoader;
import com.lorvelia.wireless.designroot.comm.pager.RecyclerPager;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.user.compact.adapter.ContractAdapter;
import com.lorvelia.wireless.designroot.view.TLoadLayout;

import java.util.List;

/**
 * 合同列表
 */
public class CompactListFragment extends BaseNetFragment<List<TCompact>> {


    private RecyclerView recyclerView;
    private TLoadLayout loadingView;
    private ContractAdapter adapter;
    private BasePager listLoader;

    /**
     * These query filters are read by the PageLoader on every page request, so a change applies
     * from the next load. setupList and setFilter overwrite them.
     */
    private int status = 1;
    private int type = 1;
    private int tabType = 0;


    /**
     * The tab index is stored as a string argument and setupList parses it back with
     * Integer.parseInt, so newInstance(1) gives tabType 1.
     */
    public static CompactListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type+"");
        CompactListFragment fragment = new CompactListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_compact, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupList();
    }

    public void initViews(View view) {
        loadingView = view.findViewById(R.id.compact_loading_view);
        recyclerView = view.findViewById(R.id.compact_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The pager calls loadNext with the page to fetch. status and type are read when the call
        // is made, not captured when the loader is created.
        listLoader = new RecyclerPager(this, new PageLoader() {
            @Override
            public void loadNext(int nextPage, TResponseListener callback) {
                TCompactApi.getCompactList(nextPage, status,type, UserSession.getInstance().getUidString(), callback);
            }
        });
    }

    public void setupList() {
        tabType=Integer.parseInt(getArguments()!=null?getArguments().getString("type"):"");
        // the tab index selects the status and query type of the list
        if (tabType == 0) {
            status = 0;
            type = 1;
        }else if (tabType==1){
            status = 0;
            type = 2;
        }else {
            // Any other tab, such as index 2, keeps its current status (1 unless setFilter changed
            // it) and sets type to 0.
            type = 0;
        }
        // The adapter shares the pager's item list, so rows appear once the pager fills that list
        // and notifies the bound adapter.
        adapter = new ContractAdapter(getActivity(), listLoader.getItems());
        recyclerView.setAdapter(adapter);
        // The result of createScrollListener is cast to RecyclerView.OnScrollListener, so any
        // other type would throw ClassCastException here.
        recyclerView.addOnScrollListener((RecyclerView.OnScrollListener) listLoader.createScrollListener());
        listLoader.bindAdapter(adapter);
        loadData();
    }


    public void setFilter(int status, int type) {
        this.status = status;
        this.type = type;
        loadData();
    }

    @Override
    public void loadData() {
        // The base class load runs first. Then the pager starts fetching, and the loading view
        // stays visible until onDataLoaded or onDataError hides it.
        super.loadData();
        listLoader.load();
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataLoaded(TBaseResult<List<TCompact>> result) {
        loadingView.setVisibility(View.GONE);
        // A null data list and an empty one show the same empty message. Only a non-empty page
        // tells the pager that its data changed.
        if (result.getData() != null) {
            if (result.getData().size() > 0) {
                listLoader.onDataChanged();
            } else {
                showEmptyMessage("您还没有可管理的合同哦");
            }

        } else {
            showEmptyMessage("您还没有可管理的合同哦");
        }
    }

    @Override
    public void onDataError(TErrorEntity errorEntity) {
        // An error only hides the loading view, and nothing is shown in its place.
        loadingView.setVisibility(View.GONE);
    }

}
