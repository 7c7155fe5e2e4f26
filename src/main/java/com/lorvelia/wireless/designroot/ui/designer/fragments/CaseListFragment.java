/*
 * Shows one designer's cases in a list, following the same pattern as the blog list but sending
 * the first-page request from onCreateView. The designer id and own-profile flag come from the
 * fragment arguments; a non-empty first page gets a paging CaseAdapter, while empty data or a
 * failed request gets a single-row NoDataAdapter. Tapping a case starts TCaseDetailActivity with
 * the case id.
 */
package com.lorvelia.wireless.designroot.ui.designer.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelia.design.netsdk.api.TDesignerAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerCase;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseFragment;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.ui.designer.PagedListAdapter;
import com.lorvelia.wireless.designroot.ui.designer.adapters.NoDataAdapter;
import com.lorvelia.wireless.designroot.ui.designer.adapters.CaseItem;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.List;

public class CaseListFragment extends BaseFragment {

    private ListView listView;
    private String uid;
    private boolean fromOwn;

    public static CaseListFragment newInstance(String uid, boolean fromOwn) {
        CaseListFragment fragment = new CaseListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("uid", uid);
        arguments.putBoolean("fromown", fromOwn);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave uid null and fromOwn false, which the request and the no-data
        // row then use as they are.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            fromOwn = getArguments().getBoolean("fromown");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dedigner_tab, container, false);

        listView = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The divider footer takes the list position after the adapter's rows, which the click
        // handler ignores.
        View footerView = ToolUtil.inflate(R.layout.item_divider);
        listView.addFooterView(footerView);

        // The request starts as soon as the view is inflated; its callbacks use listView, so they
        // rely on the reference assigned just above.
        TDesignerAPI.getDesignerCaseData(uid, "1", new TSimpleResponse<List<TDesignerCase>>() {
            @Override
            public void onResponse(final TBaseResult<List<TDesignerCase>> result) {

                // Null and empty data both give the no-data row; fromOwn picks whether it shows
                // the action part and which message appears.
                if (result.getData() != null && result.getData().size() > 0) {

                    CaseAdapter caseAdapter = new CaseAdapter(result.getData());

                    listView.setAdapter(caseAdapter);


                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {

                            // Only positions within the first response's list open a case; e.g.
                            // with 3 cases, position 3 is the footer and does nothing.
                            if (position < result.getData().size()) {
                                Intent intent = new Intent(getActivity(), TCaseDetailActivity.class);
                                // The detail screen receives the case id under the extra key
                                // "detailId".
                                intent.putExtra("detailId", result.getData().get(position).id);
                                startActivity(intent);
                            }

                        }

                    });
                } else {

                    NoDataAdapter noDataAdapter = new NoDataAdapter(fromOwn);

                    listView.setAdapter(noDataAdapter);

                    if (fromOwn) {
                        noDataAdapter.setMessage("您还没有发布作品喔!");
                    } else {
                        noDataAdapter.setMessage("这位设计师还没上传案例喔!");
                    }

                }


            }

            // A failed first load shows the no-data row with an error message.
            @Override
            public void onErrorResponse(TErrorEntity errorEntity) {
                // Passing false hides the action part and clears the background, so the error row
                // shows only the message.
                NoDataAdapter noDataAdapter = new NoDataAdapter(false);
                listView.setAdapter(noDataAdapter);
                noDataAdapter.setMessage("访问网络错误");
            }
        });

        return view;
    }

    class CaseAdapter extends PagedListAdapter<TDesignerCase> {

        /**
         * Last page requested; page 1 came from the request in onCreateView, so the first
         * onLoadMore asks for "2".
         */
        int page = 1;

        public CaseAdapter(List<TDesignerCase> object) {
            super(object);
        }

        @Override
        public BaseItemHolder createHolder() {
            return new CaseItem();
        }

        @Override
        protected void onLoadMore() {
            // Raised before the request so the call asks for the following page.
            page++;
            TDesignerAPI.getDesignerCaseData(uid, page + "", new TSimpleResponse<List<TDesignerCase>>() {
                @Override
                public void onResponse(TBaseResult<List<TDesignerCase>> result) {
                    // New rows go to appendData with the constant 30, the same call the blog list
                    // makes.
                    appendData(result.getData(), 30);
                }

                // A failed later page gives its page number back and no feedback; appendData is
                // not called.
                @Override
                public void onErrorResponse(TErrorEntity errorEntity) {
                    page--;
                }
            });
        }
    }

}
