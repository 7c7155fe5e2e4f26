/*
 * Lists the user's collected case groups in a RecyclerView. Loading is paged by a RecyclerPager,
 * which calls back into loadNext for each page and into this fragment's response methods.
 * onViewCreated builds the views and the pager, then starts the first load. Page 1 replaces the
 * list and later pages append with a range insert. Errors are either toasted or passed to the base
 * class, depending on whether anything is already shown. Opening a case starts the detail screen
 * for a result, and an OK result removes that case from the list.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvelia.design.netsdk.api.TUserApi;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.user.TCaseCroup;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.CaseCollectAdapter;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.comm.pager.BasePager;
import com.lorvelia.wireless.designroot.comm.pager.PageLoader;
import com.lorvelia.wireless.designroot.comm.pager.RecyclerPager;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.utils.TLog;
import com.lorvelia.wireless.designroot.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CaseCollectFragment extends BaseNetFragment<List<TCaseCroup>> implements CaseCollectAdapter.OnCaseClickListener, PageLoader<TCaseCroup> {

    private RecyclerView caseRecycler;
    private CaseCollectAdapter caseAdapter;
    /**
     * Backing list shared with caseAdapter; every change to it is followed by a notify call on the
     * adapter.
     */
    private List<TCaseCroup> caseList;
    private BasePager casePager;
    /**
     * Holds the last case opened, so onActivityResult knows which row to remove.
     */
    private TCaseCroup selectedCase;

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_case_collect,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be set up before loading, because loadData calls casePager.load() and the
        // pager is created in initViews.
        initViews();
        loadData();
    }

    @Override
    public void loadData() {
        super.loadData();
        // The pager decides which page to fetch and hands that number to loadNext.
        casePager.load();
    }

    @Override
    public void onDataLoaded(TBaseResult<List<TCaseCroup>> result) {
        TLog.e("sam--> 收藏 案例 onResponse response.size=" + result.getData().size());
        // On page 1 the list is cleared first, so a reload replaces the old rows instead of adding
        // to them.
        if (casePager.getPage() == 1) {
            caseList.clear();
            caseAdapter.notifyDataSetChanged();
        }
        if (result.getData().size() > 0) {
            // Example: with 10 rows shown and 5 arriving on page 2, startIndex is 10 and the call
            // is notifyItemRangeInserted(10, 5).
            int startIndex = caseList.size();
            caseList.addAll(result.getData());
            if (casePager.getPage() == 1) {
                caseAdapter.notifyDataSetChanged();
            } else {
                caseAdapter.notifyItemRangeInserted(startIndex, caseList.size() - startIndex);
            }
            TLog.e("sam--> 收藏 案例 mPageResponse.size=" + casePager.getItems().size() + ",size=" + startIndex
                    + ",mCaseList.size=" + caseList.size());
        }


        // The empty message appears only when the first page is empty; an empty later page changes
        // nothing on screen.
        if (result.getData().size() == 0 && casePager.getPage() == 1) {
            showEmptyMessage("你还没有收藏过案例哦");
        }
    }

    @Override
    public void onDataError(TErrorEntity entity) {

    }

    @Override
    public void onResponse(TBaseResult<List<TCaseCroup>> result) {
        super.onResponse(result);
    }

    @Override
    public void onErrorResponse(TErrorEntity entity) {
        // If a later page failed or rows already exist, the list stays as it is. A first-page
        // failure shows a toast, and a later-page failure shows nothing. With nothing loaded, the
        // base class handles the error.
        if ((casePager.getPage() > 1) || (casePager.getItems().size() > 0)) {
            if (casePager.getPage() == 1) {
                ToastUtils.show(getActivity(), entity.getErrorMsg());
            }
        } else {
            super.onErrorResponse(entity);
        }
    }

    @Override
    public void onFinalizeResponse() {

    }

    private void initViews() {
        casePager = new RecyclerPager(this, this);
        caseList = new ArrayList<>();
        caseAdapter = new CaseCollectAdapter(caseList);
        caseRecycler = findView(R.id.id_case_recycler);
        caseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        caseRecycler.setAdapter(caseAdapter);
        // Scroll events on the recycler go to the listener the pager created.
        caseRecycler.addOnScrollListener((RecyclerView.OnScrollListener) casePager.createScrollListener());
        caseAdapter.setListener(this);
    }

    @Override
    public void loadNext(int currentPage, TResponseListener listener) {
        TLog.e("sam--> 收藏 案例 loadNext currentPage：" + currentPage);
        // currentPage is passed straight through as the API page number, and the response goes to
        // the listener the pager supplied.
        TUserApi.getUserCaseGroup(UserSession.getInstance().getUidString(),currentPage,listener);
    }

    @Override
    public void onCaseClick(int id,TCaseCroup item) {
        // Saved so that onActivityResult removes this exact item.
        selectedCase = item;
        Intent intent = new Intent(getActivity(), TCaseDetailActivity.class);
        intent.putExtra("detailId", id);
        // Request code 900 ties the detail screen's result back to onActivityResult.
        startActivityForResult(intent, 900);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TLog.e("sam--> 收藏 案例 onActivityResult requestCode=" + requestCode + ",resultCode=" + resultCode);
        // Only an OK result for request 900 removes the remembered case; a cancel or any other
        // code leaves the list untouched.
        if (requestCode == 900 && resultCode == Activity.RESULT_OK) {
            TLog.e("sam--> 收藏 案例 onActivityResult");
            caseAdapter.removeItem(selectedCase);
            // Removing the last case shows the same text as an empty first page.
            if (caseList.size() == 0) {
                showEmptyMessage("你还没有收藏过案例哦");
            }
        }
    }
}
