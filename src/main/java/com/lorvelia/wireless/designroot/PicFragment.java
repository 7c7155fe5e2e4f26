/*
 * Hosts two picture tabs, home and public, switched by a TFragmentToggle and a PicTabAdapter, each
 * with a filter header above it. Tapping a header item opens one shared grid of filter values; the
 * grid's list is refilled from the space, style or public list loaded from TGloablConfig. Picking
 * a value stores its code in the PicBrowseState singleton, writes the name into the header, closes
 * the item and calls finishRefresh on the matching tab fragment. The chosen tab is saved through
 * TSPUtil and restored at startup, and the top bar snaps through a TranslationScroller like the
 * case home bar.
 */
package com.lorvelia.wireless.designroot;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.design.netsdk.entity.config.TFilterParameter;
import com.lorvelia.design.netsdk.entity.config.TFilterParameterCollection;
import com.lorvelia.wireless.designroot.adapter.PicParamAdapter;
import com.lorvelia.wireless.designroot.base.BaseFragment;
import com.lorvelia.wireless.designroot.base.FragmentSwitcher;
import com.lorvelia.wireless.designroot.transformer.TranslationScroller;
import com.lorvelia.wireless.designroot.ui.designer.SearchActivity;
import com.lorvelia.wireless.designroot.ui.pic.HomePicFragment;
import com.lorvelia.wireless.designroot.ui.pic.PicListFragment;
import com.lorvelia.wireless.designroot.ui.pic.PicTabAdapter;
import com.lorvelia.wireless.designroot.ui.pic.PicPublicFragment;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.utils.TGloablConfig;
import com.lorvelia.wireless.designroot.utils.TSPUtil;
import com.lorvelia.wireless.designroot.view.TFragmentToggle;
import com.lorvelia.wireless.designroot.view.TGridView;
import com.lorvelia.wireless.designroot.view.TItemSelectLayout;

import java.util.ArrayList;
import java.util.List;

public class PicFragment extends BaseFragment implements View.OnClickListener, FragmentSwitcher.OnFragmentSelectedListener, PicListFragment.ScrollCallback {
    private TItemSelectLayout homeSelectLayout;
    private TItemSelectLayout workSelectLayout;

    private View paramSelectorView;

    private TFragmentToggle pageToggle;
    private PicTabAdapter fragmentSwitcher;

    private View topView;
    private TranslationScroller topBarHelper;

    private TGridView gridView;
    private PicParamAdapter gridAdapter;

    private float toggleHeight;

    private List<TFilterParameter> homeFilters;
    private List<TFilterParameter> styleFilters;
    private List<TFilterParameter> publicFilters;
    /**
     * The single list shown by the grid; each apply method clears and refills it with one of the
     * three filter lists above.
     */
    private List<TFilterParameter> currentFilters;

    private String[] homeTitles;
    private String[] publicTitles;

    /**
     * Remembered grid positions, one per filter category, so reopening a category highlights the
     * value picked before it.
     */
    private int homeSpaceIndex;
    private int styleIndex;
    private int publicSpaceIndex;

    private HomePicFragment homeFragment;
    private PicPublicFragment publicFragment;

    private int savedPicType;

    /**
     * Open-state flags for the three header items; onFilterSelected tests them in the order home
     * space, home style, public space, and the first one that is set decides where a picked value
     * goes.
     */
    private boolean homeSpaceSelected = false;
    private boolean homeStyleSelected = false;
    private boolean publicSpaceSelected = false;
    /**
     * Index of the home header item last clicked (0 for space, 1 for style), reused to retitle and
     * close that item.
     */
    private int selectedTab;
    private String selectedHomeName;
    private String selectedStyleName;
    private String selectedPublicName;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fragment_pic, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // initData must run before initListeners, because the grid adapter is built over
        // currentFilters and the three source lists must be ready before any item opens the grid.
        initData();
        initFields();
        initListeners();
    }

    private void initData() {
        homeFilters = new ArrayList<>();
        styleFilters = new ArrayList<>();
        publicFilters = new ArrayList<>();
        currentFilters = new ArrayList<>();

        homeTitles = new String[]{"全部空间", "全部风格"};
        publicTitles = new String[]{"全部空间"};

        // The source starts as "home" and switchFragment overwrites it whenever a tab is shown.
        PicBrowseState.getInstance().setSource("home");

        // The filter values come from the configuration cache for the activity, split into home
        // space types, home styles and public space types.
        TFilterParameterCollection cachedCollection = TGloablConfig.instance().getFilterCollection(getActivity());
        homeFilters.addAll(cachedCollection.getHomePicFilter().getSpaceType());
        styleFilters.addAll(cachedCollection.getHomePicFilter().getStyle());
        publicFilters.addAll(cachedCollection.getPublicPicFilter().getSpaceType());
    }

    private void initFields() {
        topView = findView(R.id.id_top_pic);
        pageToggle = findView(R.id.id_toggle_pic);
        findView(R.id.id_actionBar_reveal).setOnClickListener(this);
        homeSelectLayout = findView(R.id.id_home_pic_select);
        workSelectLayout = findView(R.id.id_work_pic_select);
        fragmentSwitcher = new PicTabAdapter(getChildFragmentManager(), R.id.frame_content_pic_type);

        paramSelectorView = findView(R.id.rl_param_selector_pic);
        gridView = findView(R.id.gird_param_selector_pic);
        // Height of the top area, used by updateTabStatus as its fully hidden offset.
        toggleHeight = getResources().getDimension(R.dimen.pic_top_hit_height_code);
        topBarHelper = new TranslationScroller(getActivity(), topView);

        savedPicType = TSPUtil.getInt("TPic_type", 0);
    }

    private void initListeners() {
        gridAdapter = new PicParamAdapter(currentFilters, getActivity());

        pageToggle.setFragmentHelper(fragmentSwitcher);

        homeSelectLayout.setTitle(homeTitles);
        workSelectLayout.setTitle(publicTitles);

        // The tab index saved by onFragmentSelected is restored here, and switchFragment shows the
        // matching header before any selection arrives.
        fragmentSwitcher.setCurrentIndex(TSPUtil.getInt("TPicFragment", 0));
        switchFragment(fragmentSwitcher.getCurrentIndex());

        pageToggle.setOnFragmentFetchListener(this);

        paramSelectorView.setOnClickListener(this);
        // Position 0 is the home tab and position 1 is the public tab; both get this fragment as
        // their scroll callback.
        homeFragment = fragmentSwitcher.getFragment(0);
        publicFragment = fragmentSwitcher.getFragment(1);

        homeFragment.setCallback(this);
        publicFragment.setCallback(this);

        gridView.setAdapter(gridAdapter);

        homeSelectLayout.setOnItemOnClickListener(new TItemSelectLayout.OnItemClickListener() {
            @Override
            public void onItemClick(boolean mSelected, int index) {
               selectedTab = index;
                // Header item 0 is the space filter and item 1 the style filter; the open state
                // from the layout is copied into the matching flag before the grid is refilled.
                if(index == 0) {
                    homeSpaceSelected = mSelected;
                    applySpaceFilter(homeSpaceSelected);
                } else {
                    homeStyleSelected = mSelected;
                    applyStyleFilter(homeStyleSelected);
                }
            }
        });
        workSelectLayout.setOnItemOnClickListener(new TItemSelectLayout.OnItemClickListener() {
            @Override
            public void onItemClick(boolean mSelected, int index) {
                // A home item left open across a tab switch is closed first, so its flag does not
                // win in onFilterSelected.
                homeSelectLayout.setItemSelected(selectedTab, false);
                publicSpaceSelected = mSelected;
                applyPublicFilter(publicSpaceSelected);
            }
        });

        gridAdapter.setListener(new PicParamAdapter.PicParamClickListener() {
            @Override
            public void onParamClick(String name, String code, int index) {
                // The grid index is passed on so onFilterSelected can remember it for the open
                // category.
                onFilterSelected(name, code, index);
            }
        });
    }

    private void onFilterSelected(String title, String filterCode, int index) {
        // Example: with the style item open, picking the third value stores its code as the style,
        // sets styleIndex to 2, puts the name on header item 1, closes that item and refreshes the
        // home tab.
        if(homeSpaceSelected) {
            PicBrowseState.getInstance().setHomeSpace(filterCode);
            homeSpaceIndex = index;
            selectedHomeName = title;
            homeSelectLayout.getTextView()[selectedTab].setText(selectedHomeName);
            homeSelectLayout.setItemSelected(selectedTab, false);
            homeFragment.finishRefresh();
        } else if(homeStyleSelected) {
            PicBrowseState.getInstance().setStyle(filterCode);
            styleIndex = index;
            selectedStyleName = title;
            homeSelectLayout.getTextView()[selectedTab].setText(selectedStyleName);
            homeSelectLayout.setItemSelected(selectedTab, false);
            homeFragment.finishRefresh();
        } else if(publicSpaceSelected) {
            PicBrowseState.getInstance().setPublicSpace(filterCode);
            publicSpaceIndex = index;
            selectedPublicName = title;
            workSelectLayout.getTextView()[0].setText(selectedPublicName);
            workSelectLayout.setItemSelected(0, false);
            publicFragment.finishRefresh();
        }
    }

    private void applyStyleFilter(boolean selected) {
        setParamSelectorVisible(selected);
        // The list is cleared before it is filled, so the grid never mixes values from two
        // categories; the saved index is applied before notifyDataSetChanged so the redraw shows
        // it.
        currentFilters.clear();
        currentFilters.addAll(styleFilters);
        gridAdapter.setSelectedIndex(styleIndex);
        gridAdapter.notifyDataSetChanged();
    }

    private void applySpaceFilter(boolean selected) {
        setParamSelectorVisible(selected);
        currentFilters.clear();
        currentFilters.addAll(homeFilters);
        gridAdapter.setSelectedIndex(homeSpaceIndex);
        gridAdapter.notifyDataSetChanged();
    }

    private void applyPublicFilter(boolean selected) {
        setParamSelectorVisible(selected);
        currentFilters.clear();
        currentFilters.addAll(publicFilters);
        gridAdapter.setSelectedIndex(publicSpaceIndex);
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The selector view is the grid overlay, so a tap on it closes the grid without picking a
        // value.
        if (v.getId() == R.id.rl_param_selector_pic) {
            onParamSelectorClick();
        } else if (v.getId() == R.id.id_actionBar_reveal) {
            analytics.onEvent(getActivity(),"img_search");
            Intent intent=new Intent(activity, SearchActivity.class);
            startActivity(intent);
        }
    }

    private void onParamSelectorClick() {
        if(homeSpaceSelected) {
            paramSelectorView.setVisibility(View.GONE);
            homeSelectLayout.setItemSelected(selectedTab, false);
        } else  if(homeStyleSelected) {
            homeSelectLayout.setItemSelected(selectedTab, false);
            paramSelectorView.setVisibility(View.GONE);
        } else {
            workSelectLayout.setItemSelected(0, false);
            paramSelectorView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onOffsetChanged(int offset) {
        Log.e("TAG", "TPicFragment-------------------onTopViewScroll");
    }

    @Override
    public void onTopChanged(boolean atTop) {
        Log.e("TAG", "TPicFragment-------------------onTopViewStop");
    }

    public void updateTabStatus(boolean atTop, boolean fromUp) {
        Log.e("TAG", "TPicFragment-------------------setTabStatue");

        if (topView == null) {
            return;
        }

        // Same exact-offset check as the case home bar: translation 0 or -toggleHeight is left
        // alone, and any offset in between is snapped back or slid.
        if (topView.getTranslationY() == 0 || topView.getTranslationY() == -toggleHeight) {
            //如果显示全部或隐藏全部，忽略
            return;
        }

        if (atTop || !fromUp) {
            topBarHelper.reset();
        } else {
            topBarHelper.slide(true);
        }
    }

    @Override
    public void onFragmentSelected(int position) {
        // The position is saved before switching, so the next launch restores this tab.
        TSPUtil.putInt("TPicFragment", position);
        switchFragment(position);
    }

    private void switchFragment(int position) {
        // Only positions 0 and 1 are handled; any other value leaves both headers and the browse
        // source unchanged.
        switch (position) {
            case 0:
                homeSelectLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden header's space, so switching tabs
                // does not shift the layout below.
                workSelectLayout.setVisibility(View.INVISIBLE);
                PicBrowseState.getInstance().setSource("home");
                break;
            case 1:
                homeSelectLayout.setVisibility(View.INVISIBLE);
                workSelectLayout.setVisibility(View.VISIBLE);
                PicBrowseState.getInstance().setSource("public");
                break;
        }
    }

    private void setParamSelectorVisible(boolean visible) {
        // GONE removes the grid overlay from layout, so it no longer takes up space or receives
        // taps.
        if (visible) {
            paramSelectorView.setVisibility(View.VISIBLE);
        } else {
            paramSelectorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
