/*
 * Shows one designer's blog posts in a list: the designer id and an own-profile flag travel in the
 * fragment arguments, the first page is requested once the view exists, and the response decides
 * between a paging BlogAdapter and a single-row NoDataAdapter. Later pages are fetched by
 * BlogAdapter through onLoadMore with the same uid. Tapping a post opens it in TWebActivity.
 */
package com.lorvelia.wireless.designroot.ui.designer.fragments;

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
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerBolg;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseFragment;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.ui.designer.PagedListAdapter;
import com.lorvelia.wireless.designroot.ui.designer.adapters.NoDataAdapter;
import com.lorvelia.wireless.designroot.ui.designer.adapters.BlogItem;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.List;

public class BlogListFragment extends BaseFragment {

    private String uid;
    private boolean fromOwn;
    private ListView listView;

    public static BlogListFragment newInstance(String uid, boolean fromOwn) {
        BlogListFragment fragment = new BlogListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("uid", uid);
        arguments.putBoolean("fromown", fromOwn);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, uid stays null and fromOwn stays false; both are still passed on to
        // the request and to the no-data row.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            fromOwn = getArguments().getBoolean("fromown");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dedigner_tab, container, false);

        listView = view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // The divider is added as the list footer, so it occupies a list position after the
        // adapter's rows, which onItemClick filters out.
        View footerView = ToolUtil.inflate(R.layout.item_divider);
        listView.addFooterView(footerView);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The first page is requested as "1"; BlogAdapter starts its own counter at 1 to match, so
        // its first onLoadMore asks for "2".
        TDesignerAPI.getDesignerBlogData(uid, "1", new TSimpleResponse<List<TDesignerBolg>>() {
            @Override
            public void onResponse(final TBaseResult<List<TDesignerBolg>> result) {


                // A null or an empty list both lead to the no-data row, whose action part and
                // message depend on fromOwn.
                if (result.getData() != null && result.getData().size() > 0) {

                    BlogAdapter blogAdapter = new BlogAdapter(result.getData());


                    listView.setAdapter(blogAdapter);


                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Positions at or past the first response's size are ignored; e.g.
                            // with 5 posts, positions 0 to 4 open a post and the footer at 5 does
                            // nothing.
                            if (position < result.getData().size()) {
                                // The post's id is appended to a fixed detail page address, which
                                // TWebActivity opens with a title string.
                                String blogUrl = "http://www.designsite.example/mobile/index.php?module=sjs&action=blogDetailH5&id=" + result.getData().get(position).id;
                                TWebActivity.StartActivity(getActivity(), blogUrl, "博文详情");
                            }


                        }

                    });
                } else {

                    NoDataAdapter noDataAdapter = new NoDataAdapter(fromOwn);

                    listView.setAdapter(noDataAdapter);

                    if (fromOwn) {
                        noDataAdapter.setMessage("您还没有发布博文喔!");
                    } else {
                        noDataAdapter.setMessage("这位设计师还没有博文喔!");
                    }

                }


            }

            @Override
            public void onErrorResponse(TErrorEntity errorEntity) {
                // No adapter is set on this path, unlike CaseListFragment's error handler, so a
                // failed first load leaves the list without one.
                super.onErrorResponse(errorEntity);
            }
        });


    }


    class BlogAdapter extends PagedListAdapter<TDesignerBolg> {

        /**
         * Number of the last page requested; page 1 came from onViewCreated.
         */
        int page = 1;

        public BlogAdapter(List<TDesignerBolg> object) {
            super(object);
        }

        @Override
        public BaseItemHolder createHolder() {
            return new BlogItem();
        }

        @Override
        protected void onLoadMore() {
            // Raised before the request so it asks for the next page, e.g. 2 after the first page.
            page++;
            TDesignerAPI.getDesignerBlogData(uid, page + "", new TSimpleResponse<List<TDesignerBolg>>() {
                @Override
                public void onResponse(TBaseResult<List<TDesignerBolg>> result) {
                    // The new rows are handed to appendData together with the constant 30.
                    appendData(result.getData(), 30);
                }

                @Override
                public void onErrorResponse(TErrorEntity errorEntity) {
                    // A failed page shows a toast and gives its page number back; appendData is not called.
                    page--;
                    ToastUtils.show("访问网络出错");
                }
            });
        }
    }

}
