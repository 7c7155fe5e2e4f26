/*
 * Builds the case home screen: a list whose header holds an auto-scrolling banner pager, shortcut
 * buttons and a loading strip, topped by a red action bar that slides with scrolling.
 * onActivityCreated calls loadData, which asks TCaseAPI for the home data with this fragment as
 * the callback; onDataLoaded copies the result into the caseHome lists that both adapters display,
 * and onFinalizeResponse ends the refresh and loading states. Pull-to-refresh repeats the same
 * request. Banner taps that need a login are held in pendingBanner and dispatched once
 * onActivityResult reports a successful login.
 */
package com.lorvelia.wireless.designroot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvelia.design.netsdk.api.TCaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;
import com.lorvelia.design.netsdk.entity.casebean.TCaseHome;
import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.wireless.designroot.adapter.CaseAdapter;
import com.lorvelia.wireless.designroot.adapter.CaseBannerAdapter;
import com.lorvelia.wireless.designroot.base.BaseNetFragment;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.transformer.TranslationScroller;
import com.lorvelia.wireless.designroot.ui.designer.SearchActivity;
import com.lorvelia.wireless.designroot.ui.designer.TPopularDesignerActivity;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;
import com.lorvelia.wireless.designroot.ui.index.TCaseListActivity;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.TAutoScrollViewPager;
import com.lorvelia.wireless.designroot.view.TIndicatorView;
import com.lorvelia.wireless.designroot.view.TLoadLayout;
import com.lorvelia.wireless.designroot.view.TRefreshView;
import com.lorvelia.wireless.designroot.view.TRevealLayout;
import com.lorvelia.wireless.designroot.view.TScrollListView;

import java.util.ArrayList;

public class CaseHomeFragment extends BaseNetFragment<TCaseHome> implements View.OnClickListener, CaseBannerAdapter.OnBannerClickListener{
    private View caseActionBar;
    private TScrollListView listView;
    private TLoadLayout loadLayout;

    private RelativeLayout actionBarLayout;
    private TRefreshView refreshView;
    private TRevealLayout searchReveal;

    private View headerView;
    private View moreButton;
    private TAutoScrollViewPager bannerPager;
    private TIndicatorView bannerIndicator;

    private TCaseHome caseHome;
    private CaseBannerAdapter bannerAdapter;
    private CaseAdapter caseAdapter;

    private View floatingActionBar;

    /**
     * Static, so it is shared by every instance of this fragment; onHiddenChanged calls it only
     * when it is not null.
     */
    private static OnVisibilityChangeListener hiddenListener;

    public interface OnVisibilityChangeListener {
        void setStatusEnabled(boolean enabled);
    }

    /**
     * Banner remembered on each tap that needs a login, so onActivityResult can dispatch it after
     * the login screen returns RESULT_OK.
     */
    private TCaseBanner pendingBanner;
    /**
     * Request code passed to requireLogin and matched in onActivityResult; it must differ from the
     * 100 used for the designer screen.
     */
    private final int LOGIN_REQUEST_CODE = 1312;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The empty lists are created before any view exists, so the adapters, the size checks in
        // onDataLoaded and onErrorResponse, and the item-click bounds all work before the first
        // response arrives.
        this.caseHome = new TCaseHome();
        this.caseHome.setBanner(new ArrayList<TCaseBanner>());
        this.caseHome.setJiexi(new ArrayList<>());
        this.caseHome.setCases(new ArrayList<TCases>());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs in the order action bar, header, refresh, because initList attaches the header view
        // that initHeader inflates.
        initViews();
    }

    private void initViews() {
        initActionBar();
        initHeader();
        initRefresh();
    }

    private TranslationScroller actionBarHelper;

    private void initActionBar() {

        caseActionBar = findView(R.id.id_case_actionbar);

        ImageView logoImage = caseActionBar.findViewById(R.id.id_fragment_actionbar_logo);
        logoImage.setVisibility(View.VISIBLE);

        View caseActionBarSearch = caseActionBar.findViewById(R.id.id_fragment_actionbar_search);
        searchReveal = caseActionBar.findViewById(R.id.id_actionBar_reveal);
        searchReveal.setOnClickListener(this);

        caseActionBarSearch.setVisibility(View.VISIBLE);
        searchReveal.setVisibility(View.VISIBLE);
        caseActionBar.findViewById(R.id.id_main_actionBar_fragment_line).setVisibility(View.INVISIBLE);


        // Same view id as caseActionBar, looked up again as a RelativeLayout; this is the bar that
        // TranslationScroller moves.
        actionBarLayout = findView(R.id.id_case_actionbar);
        actionBarLayout.setBackgroundColor(Color.parseColor("#df3031"));
        // actionBarHeight is zero until this line runs, and updateActionBarVisibility compares
        // against it, so this must happen before any scroll callback.
        actionBarHeight = (int) activity.getResources().getDimension(R.dimen.main_actionbar_height);
        actionBarHelper = new TranslationScroller(activity,actionBarLayout);


        // A second, detached copy of the action bar with its own search entry; loadData adds it to
        // the fragment's root view and hideLoading removes it again.
        floatingActionBar = getActivity().getLayoutInflater().inflate(R.layout.main_actionbar_fragment, null);
        floatingActionBar.setBackgroundColor(Color.parseColor("#df3031"));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight);
        floatingActionBar.setLayoutParams(params);


        floatingActionBar.findViewById(R.id.id_fragment_actionbar_logo).setVisibility(View.VISIBLE);
        View searchEntry = floatingActionBar.findViewById(R.id.id_fragment_actionbar_search);
        searchEntry.setOnClickListener(this);
        searchEntry.setVisibility(View.VISIBLE);
        floatingActionBar.findViewById(R.id.id_main_actionBar_fragment_line).setVisibility(View.INVISIBLE);
    }


    private void initHeader() {
        headerView = activity.getLayoutInflater().inflate(R.layout.case_header_item, null);

        loadLayout = headerView.findViewById(R.id.id_load_layout);
        moreButton = headerView.findViewById(R.id.id_case_header_more_btn);
        moreButton.setOnClickListener(this);

        initBanner();
        initHeaderButtons();
        initList();
    }

    private void initBanner() {
        bannerPager = headerView.findViewById(R.id.id_case_header_viewpager);
        // The adapter is built over caseHome's banner list, which onDataLoaded later refills in
        // place.
        bannerAdapter = new CaseBannerAdapter(caseHome.getBanner());
        bannerAdapter.setOnBannerClickListener(this);
        bannerIndicator = headerView.findViewById(R.id.id_case_header_indicator);

        bannerPager.setAdapter(bannerAdapter);
        bannerIndicator.setViewPager(bannerPager);
    }

    private void initHeaderButtons() {
        headerView.findViewById(R.id.find_designer_linearLayout).setOnClickListener(this);
        headerView.findViewById(R.id.submit_get_design_idea).setOnClickListener(this);
    }

    private void initList() {
        listView = findView(R.id.id_case_list_view);
        listView.addHeaderView(headerView);

        View footView = layoutInflater.inflate(R.layout.case_list_foot_view, null);
        footView.findViewById(R.id.id_case_list_more).setOnClickListener(this);
        listView.addFooterView(footView);

        // The adapter is built over caseHome's case list; onDataLoaded clears and refills that
        // same list object instead of replacing it.
        caseAdapter = new CaseAdapter(caseHome.getCases());
        listView.setAdapter(caseAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and position size+1 is the footer, so list position p
                // maps to case index p-1; with 3 cases, positions 1 to 3 open cases 0 to 2 and
                // position 4 is ignored.
                if(position==0||position==caseHome.getCases().size()+1){
                    return ;
                }

                Intent intent=new Intent(activity, TCaseDetailActivity.class);
                intent.putExtra("detailId",caseHome.getCases().get(position-1).getId());
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        refreshView = findView(R.id.id_case_refresh_view);
        refreshView.setHideAnim(true);
        refreshView.setOnRefreshLister(new TRefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadCaseData();
                // Starts the header loading animation; onFinalizeResponse stops it together with
                // the refresh view.
                setLoading(true);
                Log.v("CaseHome", "==============refresh========");
            }

            @Override
            public void onRatioChange(float translation, float ratio, int state, float refreshOffset) {
                Log.v("CaseHome", "==============onRatioChange========");
                // The pull ratio drives the header loading strip, so it follows the finger before
                // the refresh fires.
                loadLayout.setTranslate(ratio);
            }
        });
    }

    private void setLoading(boolean show) {
        if (show) {
            loadLayout.startLoading();
        } else {
            loadLayout.stopLoading();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_case, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only the transition to hidden is reported; becoming visible again does not call the
        // listener.
        if (hidden && hiddenListener != null) {
            hiddenListener.setStatusEnabled(true);
        }
    }

    @Override
    public void loadData() {
        super.loadData();

        ViewGroup container = (ViewGroup) getView();
        // The bar is detached first so a repeated loadData never adds a view that already has a
        // parent.
        if (floatingActionBar.getParent() != null) {
            container.removeView(floatingActionBar);
        }
        container.addView(floatingActionBar);

        loadCaseData();
    }

    @Override
    public void onDataLoaded(TBaseResult<TCaseHome> result) {
        TCaseHome newData = result.getData();

        //若是客户端缓存数据并且首页已经加载，那么不刷新
        if (!result.isCache() || caseHome.getBanner().size() <= 0) {
            if (newData.getBanner() != null) {
                caseHome.getBanner().clear();
                caseHome.getBanner().addAll(newData.getBanner());
            }

            if (newData.getJiexi() != null) {
                caseHome.getJiexi().clear();
                caseHome.getJiexi().addAll(newData.getJiexi());
            }

            if (newData.getCases() != null) {
                caseHome.getCases().clear();
                caseHome.getCases().addAll(newData.getCases());
            }

            // The indicator has to be refreshed after the pager's adapter changes so its dot count
            // matches the new banner list.
            bannerAdapter.notifyDataSetChanged();
            caseAdapter.notifyDataSetChanged();
            bannerIndicator.refresh();
            bannerPager.startAutoScroll();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

        ViewGroup container = (ViewGroup) getView();
        // getView() can be null once the view is destroyed, so both conditions are checked before
        // removing the floating bar.
        if (container != null && floatingActionBar.getParent() != null) {
            container.removeView(floatingActionBar);
        }
    }

    @Override
    public void onDataError(TErrorEntity error) {

    }

    @Override
    public void onErrorResponse(TErrorEntity error) {
        // The message toast is always shown; the base error handling runs only while no banner has
        // been loaded, so a screen that already shows data keeps it.
        ToastUtils.show(getActivity(),error.getErrorMsg());
       //首页已经加载的有数据的的不在进行错误提示
        if(caseHome.getBanner().size()<=0){
            super.onErrorResponse(error);
        }
    }

    @Override
    public void onFinalizeResponse() {
        super.onFinalizeResponse();
        refreshView.stopRefresh();
        setLoading(false);
    }

    private int actionBarHeight;

    public void updateActionBarVisibility(boolean isTop, boolean needTranslate) {
        if (actionBarLayout == null) {
            return;
        }

        // Exact comparisons: a bar at translation 0 (fully shown) or -actionBarHeight (fully
        // hidden) is left alone. Any partial offset, such as -20 with a height of 48, is snapped:
        // back to shown when at the top or when no translation is wanted, otherwise slid.
        if (actionBarLayout.getTranslationY() == 0 || actionBarLayout.getTranslationY() == -actionBarHeight) {
            //如果显示全部或隐藏全部，忽略
            return;
        }

        if (isTop || !needTranslate) {
            actionBarHelper.reset();
        } else {
            actionBarHelper.slide(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadCaseData() {
        TCaseAPI.getCaseIndexData(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.find_designer_linearLayout://找设计师
                analytics.onEvent(ToolUtil.getContext(),"case_HomepageSJS");
                Intent intent=new Intent(activity, TPopularDesignerActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.id_case_header_more_btn://效果展示
            case R.id.id_case_list_more://效果展示
                Intent caseListIntent=new Intent(activity, TCaseListActivity.class);
                startActivity(caseListIntent);
                // The header button and the list footer share this case, and the analytics event
                // is chosen by which of the two views was clicked.
                String eventName= view == moreButton ? "case_all_case_btn":"case_all_design_btn";
                analytics.onEvent(activity,eventName);
                break;
            case R.id.id_actionBar_reveal:
                //在案例首页点击搜索按钮跳到搜索页面
                analytics.onEvent(getActivity(),"case_search_btn");
                Intent searchIntent=new Intent(activity, SearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.submit_get_design_idea://申请定制设计
                analytics.onEvent(ToolUtil.getContext(),"case_HomepageZB");
                TWebActivity.StartActivity(activity,"http://m.designapp.example/appZb", "申请定制设计");
                break;
        }
    }

    @Override
    public void onBannerClick(View v, int pos, TCaseBanner banner) {
        if (banner.getNeedLogin() == 1) {
            // requireLogin decides whether to dispatch right away; in both outcomes the banner is
            // kept so a later successful login result can dispatch it.
            if (UserSession.getInstance().requireLogin(this, LOGIN_REQUEST_CODE)) {
                ServiceLocator.getInstance().getBannerRouter().dispatch(activity, banner);
            }
            this.pendingBanner = banner;
        } else {
            ServiceLocator.getInstance().getBannerRouter().dispatch(activity, banner);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //登录成功，并且拿到了banner数据，恢复点击事件
            if (this.pendingBanner != null) {
                ServiceLocator.getInstance().getBannerRouter().dispatch(activity, this.pendingBanner);
            }
        }
        //跳转选择设计师页面点击后跳转回来,切换到设计师页面
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            // Request 100 comes from the designer screen; on RESULT_OK the host activity, cast to
            // TMainActivity, is switched to fragment index 1.
            TMainActivity parentActivity = (TMainActivity)getActivity();
            parentActivity.changeFragment(1);
        }
    }
}
