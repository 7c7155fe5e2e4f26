/*
 * Search results for one keyword string, split into four tabs: cases, designers, images and asks.
 * Cases, designers and asks share a ListView, while images use a GridView. Each load method shows
 * the right view, reuses its cached list and adapter if they already hold items, and otherwise
 * fetches page 1. On first show the fragment starts with cases and moves on to the next tab while
 * a tab comes back empty, so the first tab with results is the one selected. Each tab's adapter
 * fetches later pages itself through onLoadMore.
 */
package com.lorvelia.wireless.designroot.ui.designer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.api.TDesignerAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TDesigner;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerCase;
import com.lorvelia.design.netsdk.entity.designerbean.TSearchAsk;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseFragment;
import com.lorvelia.wireless.designroot.ui.ask.TAskDetailActivity;
import com.lorvelia.wireless.designroot.ui.designer.adapters.EmptyViewAdapter;
import com.lorvelia.wireless.designroot.ui.designer.adapters.AskItem;
import com.lorvelia.wireless.designroot.ui.designer.adapters.CaseBodyItem;
import com.lorvelia.wireless.designroot.ui.designer.adapters.PicItem;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.TPicDetailActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Search text sent with every request, including the adapters' requests for later pages.
     */
    private String keywords;
    private TextView caseTab;
    private TextView imageTab;
    private TextView askTab;
    private TextView designerTab;
    /**
     * Results of each tab's last page-1 request, null before any request. A non-empty list also
     * acts as a cache that stops the tab from fetching again.
     */
    private List<TDesignerCase> caseList;
    private List<TPicData> imageList;
    private List<TSearchAsk> askList;
    private List<TDesigner> designerList;
    /**
     * An adapter is created only once its list has items, so it is non-null whenever the matching
     * list is non-empty.
     */
    private AskAdapter askAdapter;
    private DesignerAdapter designerAdapter;
    private ImageAdapter imageAdapter;
    private CaseAdapter caseAdapter;
    private View loadingView;
    /**
     * Shared placeholder adapter, shown in either view when a tab has no results or its request
     * fails.
     */
    private EmptyViewAdapter emptyAdapter;

    ListView listView;
    GridView gridView;
    /**
     * 取得并保存所有的TextView，方便选择
     */
    List<TextView> tabViews = new ArrayList<>();


    /**
     * onAttach reads the keywords from the arguments, so this fragment must be created only
     * through this method.
     */
    public static SearchResultFragment newInstance(String keywords) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("keywords", keywords);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read in onAttach, before onCreateView starts the first request that needs it.
        keywords = getArguments().getString("keywords");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = ToolUtil.inflate(R.layout.searchfragment);
        caseTab = rootView.findViewById(R.id.tv_case);
        imageTab = rootView.findViewById(R.id.tv_img);
        askTab = rootView.findViewById(R.id.tv_ask);
        designerTab = rootView.findViewById(R.id.tv_designer);
        loadingView = rootView.findViewById(R.id.loading_view);
        // collectTabs must run after the four lookups, because it stores those views for selectTab
        // and selectTabByCode.
        collectTabs();
        caseTab.setOnClickListener(this);
        imageTab.setOnClickListener(this);
        askTab.setOnClickListener(this);
        designerTab.setOnClickListener(this);

        listView = rootView.findViewById(R.id.listView);
        gridView = rootView.findViewById(R.id.gridView);
        emptyAdapter = new EmptyViewAdapter();
        // Starts the fallback chain with cases. Both listView and gridView are already looked up,
        // since loadCases touches both.
        loadCases(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are matched by their view's tag. BaseItemHolder tags each view it builds
                // with its own holder, so the tag's type decides which detail screen opens; a
                // holder of any other type opens nothing.
                Object tag = view.getTag();
                if (tag instanceof CaseBodyItem) {
                    CaseBodyItem holder = (CaseBodyItem) tag;
                    Intent intent = new Intent(context, TCaseDetailActivity.class);
                    intent.putExtra("detailId", holder.getData().id);
                    startActivity(intent);
                }
                if (view.getTag() instanceof AskItem) {
                    AskItem holder = (AskItem) tag;
                    Intent intent = new Intent(context, TAskDetailActivity.class);
                    intent.putExtra("ASK_ID", holder.getData().id);
                    startActivity(intent);
                }
                if (view.getTag() instanceof DesignerHolder) {
                    DesignerHolder holder = (DesignerHolder) tag;
                    Intent intent = new Intent(context, TDesignerDetailActivity.class);
                    // The uid is passed as a string.
                    intent.putExtra("uid", holder.getData().uid + "");
                    startActivity(intent);
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No extras go on the intent. The image list, the browse mode and the clicked
                // position are set on the PicBrowseState and PicDataStore singletons before the
                // activity is started. The guard also ignores taps when no images were loaded, for
                // example on the placeholder.
                if(imageList != null && imageList.size() > 0) {
                    PicBrowseState.getInstance().setBrowseMode(2);
                    PicDataStore.getInstance().getOtherPicList().setItems(imageList);
                    PicBrowseState.getInstance().setPosition(position);
                    startActivity(new Intent(context, TPicDetailActivity.class));
                }

            }
        });

        return rootView;
    }

    private void collectTabs() {
        tabViews.add(caseTab);
        tabViews.add(imageTab);
        tabViews.add(askTab);
        tabViews.add(designerTab);
    }


    /**
     * A tab tap marks the tab at once and loads it without fallback, so an empty tab shows the
     * placeholder instead of jumping to another tab.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        case R.id.tv_case:
            selectTab(R.id.tv_case);
            loadCases(false);
            break;
        case R.id.tv_designer:
            selectTab(R.id.tv_designer);
            loadDesigners(false);
            break;
        case R.id.tv_img:
            selectTab(R.id.tv_img);
            loadImages(false);
            break;
        case R.id.tv_ask:
            selectTab(R.id.tv_ask);
            loadAsks(false);
            break;
        }
    }

    /**
     * 选择特定的Tab
     *
     * @param tabId
     */
    private void selectTab(int tabId) {
        // Marks only the tab whose view id matches; any other id clears all four tabs.
        for (TextView tv : tabViews) {
            if (tv.getId() == tabId) {
                tv.setSelected(true);
            } else {
                tv.setSelected(false);
            }
        }
    }

    /**
     * Same as selectTab, but keyed by the codes loadTabByCode uses: 111 cases, 112 designers, 113
     * images, 114 asks. It is called only after a load has returned items.
     */
    private void selectTabByCode(int code) {
        for (TextView tv : tabViews) {
            tv.setSelected(false);
        }
        switch (code) {
        case 111:
            caseTab.setSelected(true);
            break;
        case 112:
            designerTab.setSelected(true);
            break;
        case 113:
            imageTab.setSelected(true);
            break;
        case 114:
            askTab.setSelected(true);
            break;
        }
    }

    /**
     * 载入案例
     *
     * @param tryNextIfEmpty 如果为空的话，尝试下一种类型
     */
    private void loadCases(final boolean tryNextIfEmpty) {
        // The loading view is shown first and hidden again at once on a cache hit, so a revisited
        // tab shows its cached adapter without a request.
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        if (caseList != null && caseList.size() > 0) {
            loadingView.setVisibility(View.INVISIBLE);
            listView.setAdapter(caseAdapter);
            return;
        }
        // Page 1 is requested here. CaseAdapter's pageIndex starts at 1 to match and counts up
        // from there.
        TDesignerAPI.getSearchcases(keywords, 1, new TSimpleResponse<List<TDesignerCase>>() {

            @Override
            public void onResponse(TBaseResult<List<TDesignerCase>> result) {
                caseList = result.getData();
                if (caseList != null && caseList.size() > 0) {
                    loadingView.setVisibility(View.INVISIBLE);
                    caseAdapter = new CaseAdapter(caseList);
                    listView.setAdapter(caseAdapter);
                    selectTabByCode(111);
                } else {
                    // On first show, an empty result hands over to designers. After a tab tap, the
                    // placeholder is shown instead.
                    if (tryNextIfEmpty) {
                        loadTabByCode(112);
                    } else {
                        loadingView.setVisibility(View.INVISIBLE);
                        listView.setAdapter(emptyAdapter);
                    }
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                loadingView.setVisibility(View.INVISIBLE);
                listView.setAdapter(emptyAdapter);

            }
        });
    }

    /**
     * 加载设计师
     *
     * @param tryNextIfEmpty
     */
    private void loadDesigners(final boolean tryNextIfEmpty) {
        // Same flow as loadCases, but for designer rows. On first show it is reached only after
        // cases came back empty.
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        if (designerList != null && designerList.size() > 0) {
            loadingView.setVisibility(View.INVISIBLE);
            listView.setAdapter(designerAdapter);
            return;
        }
        TDesignerAPI.getSearchdesigner(keywords, 1, new TSimpleResponse<List<TDesigner>>() {
            @Override
            public void onResponse(TBaseResult<List<TDesigner>> result) {
                designerList = result.getData();
                if (designerList != null && designerList.size() > 0) {
                    loadingView.setVisibility(View.INVISIBLE);
                    designerAdapter = new DesignerAdapter(designerList);
                    listView.setAdapter(designerAdapter);
                    selectTabByCode(112);
                } else {
                    if (tryNextIfEmpty) {
                        // Designers fall through to images, which switches the display to the
                        // GridView.
                        loadTabByCode(113);
                    } else {
                        loadingView.setVisibility(View.INVISIBLE);
                        listView.setAdapter(emptyAdapter);
                    }
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                loadingView.setVisibility(View.INVISIBLE);
                listView.setAdapter(emptyAdapter);
            }
        });
    }

    /**
     * 加载图片
     *
     * @param tryNextIfEmpty
     */
    private void loadImages(final boolean tryNextIfEmpty) {
        // Unlike the other tabs, images hide listView and show gridView, so this tab's placeholder
        // also goes into gridView.
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        if (imageList != null && imageList.size() > 0) {
            loadingView.setVisibility(View.INVISIBLE);
            gridView.setAdapter(imageAdapter);
            return;
        }
        TDesignerAPI.getSearchimages(keywords, 1, new TSimpleResponse<List<TPicData>>() {
            @Override
            public void onResponse(TBaseResult<List<TPicData>> result) {
                // The fetched list is kept even when empty, so a later tap on this tab fetches
                // again.
                imageList = result.getData();
                if (imageList != null && imageList.size() > 0) {
                    loadingView.setVisibility(View.INVISIBLE);
                    imageAdapter = new ImageAdapter(imageList);
                    // Images use two columns. The placeholder paths below set one column, so the
                    // single placeholder row is not laid out in a two-column grid.
                    gridView.setNumColumns(2);
                    gridView.setAdapter(imageAdapter);
                    selectTabByCode(113);
                } else {
                    if (tryNextIfEmpty) {
                        loadTabByCode(114);
                    } else {
                        loadingView.setVisibility(View.INVISIBLE);
                        gridView.setNumColumns(1);
                        gridView.setAdapter(emptyAdapter);
                    }
                }

            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                gridView.setNumColumns(1);
                gridView.setAdapter(emptyAdapter);
                loadingView.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * 加载问答
     *
     * @param tryNextIfEmpty
     */
    private void loadAsks(final boolean tryNextIfEmpty) {
        loadingView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
        if (askList != null && askList.size() > 0) {
            loadingView.setVisibility(View.INVISIBLE);
            listView.setAdapter(askAdapter);
            return;
        }
        TDesignerAPI.getSearchask(keywords, 1, new TSimpleResponse<List<TSearchAsk>>() {
            @Override
            public void onResponse(TBaseResult<List<TSearchAsk>> result) {
                askList = result.getData();
                if (askList != null && askList.size() > 0) {
                    loadingView.setVisibility(View.INVISIBLE);
                    askAdapter = new AskAdapter(askList);
                    listView.setAdapter(askAdapter);
                    selectTabByCode(114);
                } else {
                    if (tryNextIfEmpty) {
                        // Asks are last in the chain and go back to cases with fallback off, which
                        // ends the chain. The order is cases, designers, images, asks, then cases
                        // once more, this time showing the placeholder if still empty.
                        loadTabByCode(111);
                    } else {
                        loadingView.setVisibility(View.INVISIBLE);
                        listView.setAdapter(emptyAdapter);
                    }
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                loadingView.setVisibility(View.INVISIBLE);
                listView.setAdapter(emptyAdapter);
            }
        });
    }

    /**
     * 启动下一个Tab
     *
     * @param code
     */
    private void loadTabByCode(int code) {
        // Maps a tab code to its load method. Only code 111 turns fallback off, and that is what
        // stops the chain from looping.
        switch (code) {
        case 111:
            loadCases(false);
            break;
        case 112:
            loadDesigners(true);
            break;
        case 113:
            loadImages(true);
            break;
        case 114:
            loadAsks(true);
            break;
        }
    }


    /**
     * 设计师适配器
     * 
     *
     */
    class DesignerAdapter extends PagedListAdapter<TDesigner> {
        /**
         * Designer rows page by page. pageIndex is the last page asked for and starts at 1,
         * because the fragment has already fetched page 1.
         */
        int pageIndex = 1;

        public DesignerAdapter(List<TDesigner> items) {
            super(items);
        }

        @Override
        public BaseItemHolder createHolder() {
            return new DesignerHolder(getActivity());
        }

        @Override
        protected void onLoadMore() {
            // pageIndex advances on every call, even when no request is sent; a failed request
            // gives it back.
            pageIndex++;
            // A request goes out only once at least 10 designers are held. For example, a first
            // page of 7 sends nothing, while a first page of 10 sends page 2.
            if (items.size() >= 10) {
                TDesignerAPI.getSearchdesigner(keywords, pageIndex, new TSimpleResponse<List<TDesigner>>() {
                    @Override
                    public void onResponse(TBaseResult<List<TDesigner>> result) {
                        // The new page goes to appendData together with the same 10 that gates the
                        // request above.
                        appendData(result.getData(), 10);
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity error) {
                        pageIndex--;
                    }
                });
            }
        }
    }

    /**
     * 问答适配器
     * 
     *
     */
    class AskAdapter extends PagedListAdapter<TSearchAsk> {
        /**
         * Ask rows, paged by the same rules as DesignerAdapter.
         */
        int pageIndex = 1;

        public AskAdapter(List<TSearchAsk> items) {
            super(items);
        }

        @Override
        public BaseItemHolder createHolder() {
            return new AskItem();
        }

        @Override
        protected void onLoadMore() {
            // After a failed page 2, pageIndex drops back to 1, so the next call asks for page 2
            // again.
            pageIndex++;
            if (items.size() >= 10) {
                TDesignerAPI.getSearchask(keywords, pageIndex, new TSimpleResponse<List<TSearchAsk>>() {
                    @Override
                    public void onResponse(TBaseResult<List<TSearchAsk>> result) {
                        appendData(result.getData(), 10);
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity error) {
                        pageIndex--;
                    }
                });
            }

        }
    }

    /**
     * 
     * 图片适配器
     *
     */
    class ImageAdapter extends PagedListAdapter<TPicData> {
        /**
         * Image cells, paged in thirties rather than tens.
         */
        int pageIndex = 1;

        public ImageAdapter(List<TPicData> items) {
            super(items);
        }

        @Override
        public BaseItemHolder createHolder() {
            return new PicItem();
        }

        @Override
        protected void onLoadMore() {
            pageIndex++;
            // With 30 images held, the next call sends page 2; with fewer, such as 24, no request
            // goes out.
            if (items.size() >= 30) {
                TDesignerAPI.getSearchimages(keywords, pageIndex, new TSimpleResponse<List<TPicData>>() {
                    @Override
                    public void onResponse(TBaseResult<List<TPicData>> result) {
                        appendData(result.getData(), 30);
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity error) {
                        pageIndex--;
                    }
                });
            }

        }
    }

    /**
     * 案例适配器
     * 
     *
     */
    class CaseAdapter extends PagedListAdapter<TDesignerCase> {
        /**
         * Case rows. Its CaseBodyItem holders are what the list click handler matches to open a
         * case.
         */
        int pageIndex = 1;

        public CaseAdapter(List<TDesignerCase> items) {
            super(items);
        }

        @Override
        public BaseItemHolder createHolder() {
            return new CaseBodyItem();
        }

        @Override
        protected void onLoadMore() {
            pageIndex++;
            // Gated on 10 held cases, like DesignerAdapter and AskAdapter.
            if (items.size() >= 10) {
                TDesignerAPI.getSearchcases(keywords, pageIndex, new TSimpleResponse<List<TDesignerCase>>() {
                    @Override
                    public void onResponse(TBaseResult<List<TDesignerCase>> result) {
                        appendData(result.getData(), 10);
                    }

                    @Override
                    public void onErrorResponse(TErrorEntity error) {
                        pageIndex--;
                    }
                });
            }

        }
    }

}
