/*
 * Shows a filterable list of designers: three tab strips open drop-down popups for city or
 * province, space and sort order, and each pick writes a key into the shared params map and
 * reloads page 1 through TDesignerAPI. onViewCreated runs initViews first, which finds the views
 * and builds the popups, and then initFields, which applies the saved city, may start location,
 * shows the first-run permission dialog and fires the first load. initFields depends on that order
 * because it sets dismiss listeners on the popups and writes to a label inside the city popup.
 * Location results, the all-city screen's result and the located-city row also set the "city" key.
 * DesignerAdapter fetches later pages with the same params and a growing page number.
 */
package com.lorvelia.wireless.designroot;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.location.LocationCallback;
import com.lorvelia.location.LocationInfo;
import com.lorvelia.location.LocationProvider;
import com.lorvelia.design.netsdk.api.TDesignerAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.designerbean.TDesigner;
import com.lorvelia.wireless.designroot.base.BaseFragment;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.ui.designer.SearchActivity;
import com.lorvelia.wireless.designroot.ui.designer.TAllCityListActivity;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.ui.designer.adapters.FilterOptions;
import com.lorvelia.wireless.designroot.ui.designer.adapters.SingleChoiceAdapter;
import com.lorvelia.wireless.designroot.ui.designer.adapters.SortAdapter;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.ui.designer.DesignerHolder;
import com.lorvelia.wireless.designroot.ui.designer.PagedListAdapter;
import com.lorvelia.wireless.designroot.utils.TSPUtil;
import com.lorvelia.wireless.designroot.utils.ToastUtils;
import com.lorvelia.wireless.designroot.utils.ToolUtil;
import com.lorvelia.wireless.designroot.view.TLoadLayout;
import com.lorvelia.wireless.designroot.view.TMGridView;
import com.lorvelia.wireless.designroot.view.TRevealLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DesignerFragment extends BaseFragment implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * Tab labels for the three filters; a picked value replaces the label text, and selectTab
     * highlights a label together with its arrow.
     */
    TextView cityTextView;
    TextView spaceTextView;
    TextView sortTextView;

    /**
     * The option lists come from FilterOptions through Arrays.asList, so they are fixed-size lists
     * indexed by the grid or list position of each adapter.
     */
    private String[] sortItems;
    private List<String> cityList, spaceList, provinceList;

    private PopupWindow cityPopup = null, spacePopup = null, sortPopup = null;

    ListView listView;
    /**
     * Query parameters shared by every request: "city", "shen", "space", "orderBy" and "page".
     * Filters accumulate, so a space pick keeps the current city and sort values.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Label inside the city popup that shows the located city or a status text; the ll_location
     * handler reads it back, so its text also serves as state.
     */
    private TextView currentCityTextView;
    private String city;

    private ImageView cityArrow, spaceArrow, sortArrow;
    /**
     * Holds each tab's text and arrow so resetTabSelection can clear all six at once.
     */
    private List<View> tabViews = new ArrayList<>();
    private TLoadLayout loadingLayout;
    private SortAdapter sortAdapter;
    /**
     * Position last picked in the sort popup; DesignerAdapter.createHolder reads it as well.
     */
    private int sortIndex = 0;

    /**
     * Results of the last first-page load; row clicks index into it by position.
     */
    List<TDesigner> designers;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_designer, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initFields();
    }

    public void initViews() {
        cityList = Arrays.asList(FilterOptions.CITIES);
        spaceList = Arrays.asList(FilterOptions.SPACES);
        provinceList = Arrays.asList(FilterOptions.PROVINCES);
        sortItems = FilterOptions.SORT_OPTIONS;

        cityTextView = findView(R.id.textView_city);
        spaceTextView = findView(R.id.textView_space);
        sortTextView = findView(R.id.textView_sort);

        cityArrow = findView(R.id.iv_city);
        spaceArrow = findView(R.id.iv_space);
        sortArrow = findView(R.id.iv_sort);

        // collectTabViews reads the six tab views, so it has to follow the findView calls above.
        collectTabViews();
        loadingLayout = findView(R.id.designer_loading_view);
        loadingLayout.setVisibility(View.VISIBLE); //初次加载需要显示
        emptyView = findView(R.id.designer_empty_view);
        emptyView.setOnClickListener(this);

        findView(R.id.linearLayout_city).setOnClickListener(this);
        findView(R.id.linearLayout_space).setOnClickListener(this);
        findView(R.id.linearLayout_sort).setOnClickListener(this);

        // The popups are built here so that currentCityTextView and the city and province adapters
        // exist before initFields and onClick use them.
        initCityPopup();
        initSpacePopup();
        initSortPopup();

        listView = findView(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, TDesignerDetailActivity.class);
                // The uid goes to the detail screen as a string extra; position indexes designers,
                // the list given to the current adapter.
                intent.putExtra("uid", "" + designers.get(position).uid);
                startActivity(intent);
            }
        });

        initActionBar();
    }

    private void initActionBar() {
        TRevealLayout actionBar = findView(R.id.actionBar_reveal);
        actionBar.setOnClickListener(this);
    }

    private void collectTabViews() {
        tabViews.add(cityTextView);
        tabViews.add(spaceTextView);
        tabViews.add(sortTextView);

        tabViews.add(cityArrow);
        tabViews.add(spaceArrow);
        tabViews.add(sortArrow);
    }

    public void initFields() {
        // The saved city is applied before the first load so that the first request already
        // filters by it. If location was granted earlier, locateCity runs and reloads again once
        // the located city arrives.
        city = TSPUtil.getString("city");
        if (!TextUtils.isEmpty(city)) {
            cityTextView.setText(city);
            params.put("city", city);
            currentCityTextView.setText(city);
        }

        //已有定位权限时直接定位
        if (TSPUtil.getBoolean("has_location_privilege")) {
            locateCity();
        }

        checkFirstTimeDialog();

        loadDesigners();

        // Must run after initViews, because the popup fields stay null until the init*Popup
        // methods have run.
        setPopupDismissListeners();
    }

    /**
     * Each of the three popups clears the tab highlight from selectTab when it closes, whether by
     * an item pick, a tap on its shadow view or any other dismissal.
     */
    private void setPopupDismissListeners() {
        cityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetTabSelection();
            }
        });

        spacePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetTabSelection();
            }
        });

        sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                resetTabSelection();
            }
        });
    }

    private void checkFirstTimeDialog() {
        // The flag is written right after the dialog is shown, so the dialog appears only once
        // whichever button is pressed.
        if (!TSPUtil.getBoolean("not_first_time_in_designer_fragment")) {
            showLocationPermissionDialog();
            TSPUtil.putBoolean("not_first_time_in_designer_fragment", true);
        }
    }

    /**
     * The positive button goes to onClick(DialogInterface, int), which stores the grant and starts
     * locating; the negative button only closes the dialog. setCancelable(false) forces a choice
     * between the two.
     */
    private void showLocationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("是否允许设计本App获取您的位置信息");
        builder.setPositiveButton("是", this);
        builder.setNegativeButton("否", null);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the in-progress label, registers a callback and starts the request. On success, the
     * located city becomes the filter, the tab label and the saved value, and the list reloads. On
     * error, the filter city is set to "0" and the list is not reloaded.
     */
    private void locateCity() {
         /*
        显示正在定位
         */
        currentCityTextView.setText("定位中");
        LocationProvider locationProvider = ServiceLocator.getInstance().getLocationProvider();
        locationProvider.addCallback(new LocationCallback() {
            @Override
            public void onLocationResult(LocationInfo info) {
                //显示定位城市
                city = info.getCity();
                cityTextView.setText(city);
                params.put("city", city);

                currentCityTextView.setText(city);
                TSPUtil.putString("city", city);
                //加载本城市设计师列表
                loadDesigners();
            }

            @Override
            public void onLocationError(String message) {
                cityTextView.setText("所在城市");
                currentCityTextView.setText("定位失败");
                // "0" is the same city value that the province pick sends. No reload happens here,
                // so it only affects the next request.
                params.put("city", "0");
            }
        });
        locationProvider.requestLocation(ToolUtil.getContext());
    }

    private void resetTabSelection() {
        for (View view : tabViews) {
            view.setSelected(false);
        }
    }

    /**
     * Clears all tabs first so that only the tapped tab's label and arrow are highlighted; an
     * unmatched id leaves every tab cleared.
     */
    private void selectTab(int id) {
        resetTabSelection();
        switch (id) {
            case R.id.linearLayout_city:
                cityTextView.setSelected(true);
                cityArrow.setSelected(true);
                break;
            case R.id.linearLayout_space:
                spaceTextView.setSelected(true);
                spaceArrow.setSelected(true);
                break;
            case R.id.linearLayout_sort:
                sortTextView.setSelected(true);
                sortArrow.setSelected(true);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // This one listener serves the fragment's own views and the views inside the popups, which
        // are told apart by view id.
        switch (v.getId()) {
            case R.id.designer_empty_view:
                loadDesigners();
                break;

            case R.id.linearLayout_city:
                selectTab(R.id.linearLayout_city);
                // Anchors the popup to the tapped tab strip, offset 2 pixels below it.
                cityPopup.showAsDropDown(v, 0, 2);
                break;
            case R.id.linearLayout_space:
                selectTab(R.id.linearLayout_space);
                spacePopup.showAsDropDown(v, 0, 2);
                break;
            case R.id.linearLayout_sort:
                selectTab(R.id.linearLayout_sort);
                sortPopup.showAsDropDown(v, 0, 2);
                break;

            case R.id.actionBar_reveal:
                analytics.onEvent(activity, "designer_search");
                startActivity(new Intent(activity, SearchActivity.class));
                break;

            case R.id.ll_location:
                cityPopup.dismiss();
                // The label is used only when it holds a real city. The status texts "定位中", "定位失败"
                // and "无", and an empty label, are skipped, although the toast shows the label in
                // every case. When it is used, both grid selections are cleared because the
                // located city is not a grid pick.
                String locatedCity = currentCityTextView.getText().toString().trim();
                ToastUtils.show(locatedCity);
                if (!("定位中".equals(locatedCity) || "定位失败".equals(locatedCity) || "无".equals(locatedCity) || "".equals(locatedCity))) {
                    params.put("city", locatedCity);
                    cityTextView.setText(locatedCity);
                    loadDesigners();
                    cityAdapter.setSelectedPosition(-1);
                    provinceAdapter.setSelectedPosition(-1);
                }
                break;
            case R.id.location:
                // Without the stored grant, the permission dialog appears instead, and its
                // positive button then starts locating.
                if (TSPUtil.getBoolean("has_location_privilege")) {
                    locateCity();
                } else {
                    showLocationPermissionDialog();
                }
                break;
            case R.id.all_city_textView:
                if (cityPopup.isShowing()) {
                    cityPopup.dismiss();
                }
                // Request code 0; onActivityResult reads the "city" extra from the returned
                // Intent.
                startActivityForResult(new Intent(activity, TAllCityListActivity.class), 0);
                break;
            case R.id.tv_city_shadow:
                cityPopup.dismiss();
                break;

            case R.id.tv_sort_shadow:
                sortPopup.dismiss();
                break;

            case R.id.tv_space_shadow:
                spacePopup.dismiss();
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-null result data is taken as a city pick, with no check of requestCode or
        // resultCode. Both grid selections are cleared because the city came from the full list.
        if (data != null) {
            String cityData = data.getStringExtra("city");
            provinceAdapter.setSelectedPosition(-1);
            cityAdapter.setSelectedPosition(-1);
            cityTextView.setText(cityData);
            params.put("city", cityData);
            loadDesigners();
        }
    }

    /**
     * Builds the space popup, whose shadow view closes it through onClick.
     */
    private void initSpacePopup() {
        View view = ToolUtil.inflate(R.layout.pop_space);
        GridView gridView = view.findViewById(R.id.gridView_space);
        View shadow = view.findViewById(R.id.tv_space_shadow);
        shadow.setOnClickListener(this);

        spacePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        spacePopup.setAnimationStyle(0);
        spacePopup.setBackgroundDrawable(new ColorDrawable(0x0));

        final SingleChoiceAdapter spaceAdapter = new SingleChoiceAdapter(spaceList);
        gridView.setAdapter(spaceAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                spaceAdapter.setSelectedPosition(position);
                spacePopup.dismiss();
                String space = spaceList.get(position);
                // "全部" is sent as space "0" and puts back the default label "擅长空间"; any other
                // entry is sent by name.
                if (space.equals("全部")) {
                    params.put("space", "0");
                    spaceTextView.setText("擅长空间");
                } else {
                    params.put("space", space);
                    spaceTextView.setText(spaceList.get(position));
                }
                loadDesigners();
            }
        });
    }

    private void initSortPopup() {
        View view = ToolUtil.inflate(R.layout.pop_sort);
        View shadow = view.findViewById(R.id.tv_sort_shadow);
        shadow.setOnClickListener(this);

        ListView listView = view.findViewById(R.id.sort_listView);
        sortPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sortPopup.setAnimationStyle(0);
        sortPopup.setBackgroundDrawable(new ColorDrawable(0x0));

        sortAdapter = new SortAdapter(sortItems);
        listView.setAdapter(sortAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The picked index is stored for DesignerAdapter and also sent as "orderBy". For
                // example, the third entry sends "2", so reordering SORT_OPTIONS changes which
                // label sends which code.
                sortIndex = position;
                sortAdapter.setSelectedIndex(position);
                sortTextView.setText(sortItems[position]);
                sortPopup.dismiss();
                params.put("orderBy", "" + position);
                loadDesigners();
            }
        });
    }

    /**
     * Both adapters live in the city popup. A pick in one clears the other's selection, so at most
     * one grid shows a pick.
     */
    private SingleChoiceAdapter provinceAdapter, cityAdapter;

    /**
     * Besides the two grids, wires the all-city, location, located-city and shadow views to
     * onClick, and captures currentCityTextView for locateCity and initFields.
     */
    private void initCityPopup() {
        View view = ToolUtil.inflate(R.layout.pop_city);
        cityPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        cityPopup.setBackgroundDrawable(new ColorDrawable(0x0));
        cityPopup.setAnimationStyle(0);
        currentCityTextView = view.findViewById(R.id.current_city_textView);
        view.findViewById(R.id.all_city_textView).setOnClickListener(this);
        view.findViewById(R.id.location).setOnClickListener(this);
        view.findViewById(R.id.ll_location).setOnClickListener(this);
        view.findViewById(R.id.tv_city_shadow).setOnClickListener(this);

        TMGridView cityGridView = view.findViewById(R.id.gridView);
        TMGridView provinceGridView = view.findViewById(R.id.gv_allprovince);

        cityAdapter = new SingleChoiceAdapter(cityList);
        provinceAdapter = new SingleChoiceAdapter(provinceList);

        cityGridView.setAdapter(cityAdapter);

        cityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                provinceAdapter.setSelectedPosition(-1);
                cityAdapter.setSelectedPosition(position);
                // Entry 0 restores the default tab label but still sends cityList.get(0) as the
                // city. A city pick replaces an earlier province pick.
                if (position != 0) {
                    cityTextView.setText(cityList.get(position));
                } else {
                    cityTextView.setText("所在城市");
                }
                params.put("city", cityList.get(position));
                params.remove("shen");
                cityPopup.dismiss();
                loadDesigners();
            }
        });

        provinceGridView.setAdapter(provinceAdapter);
        provinceGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityAdapter.setSelectedPosition(-1);
                provinceAdapter.setSelectedPosition(position);
                // A province pick sets "shen" to the province name and "city" to "0", so the
                // request filters by province alone.
                cityTextView.setText(provinceList.get(position));
                params.put("shen", provinceList.get(position));
                params.put("city", "0");
                cityPopup.dismiss();
                loadDesigners();
            }
        });
    }

    /**
     * Requests page 1 with the current params and, on success, replaces the list adapter. The
     * loading view is shown here and hidden in onFinalizeResponse.
     */
    private void loadDesigners() {
        emptyView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingLayout.startLoading();
        // Resets paging, because DesignerAdapter.onLoadMore writes later page numbers into this
        // same map.
        params.put("page", "1");
        TDesignerAPI.getDesignerData(params, new TSimpleResponse<List<TDesigner>>() {
            @Override
            public void onResponse(TBaseResult<List<TDesigner>> response) {
                designers = response.getData();
                // A null or empty result shows the empty view and drops the current adapter, so
                // no row of the earlier list is left to tap.
                if (designers == null ||
                        designers.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setAdapter(null);
                } else {
                    emptyView.setVisibility(View.GONE);
                    DesignerAdapter adapter =
                            new DesignerAdapter(designers);
                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onErrorResponse(TErrorEntity error) {
                // The current adapter is left in place. The empty view is shown, and tapping it
                // calls loadDesigners again through onClick.
                emptyView.setVisibility(View.VISIBLE);
                ToastUtils.show(activity, "访问网络错误");
            }

            @Override
            public void onFinalizeResponse() {
                loadingLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button reaches here, because the negative button has a null listener.
        // The stored grant lets later visits and the location button locate without asking again.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            TSPUtil.putBoolean("has_location_privilege", true);
            locateCity();
        }
    }

    /**
     * Each onLoadMore raises this adapter's own page counter and requests again with the shared
     * params, handing the returned list to appendData together with 30.
     */
    class DesignerAdapter extends PagedListAdapter<TDesigner> {

        /**
         * Starts at 1 because each adapter is created from the page-1 result of loadDesigners.
         */
        int pageNumber = 1;

        public DesignerAdapter(List<TDesigner> list) {
            super(list);
        }

        @Override
        public BaseItemHolder createHolder() {
            DesignerHolder holder = new DesignerHolder(getActivity());
            // Holders receive the sort position only while the first sort option is selected.
            if (sortIndex == 0) {
              holder.setPosition(sortIndex);
            }
            return holder;
        }

        @Override
        protected void onLoadMore() {
            // The counter is raised before the request, so the first load-more asks for page 2.
            pageNumber++;
            params.put("page", "" + pageNumber);
            TDesignerAPI.getDesignerData(params, new TSimpleResponse<List<TDesigner>>() {
                @Override
                public void onResponse(TBaseResult<List<TDesigner>> response) {
                    appendData(response.getData(), 30);
                }

                @Override
                public void onErrorResponse(TErrorEntity error) {

                }
            });
        }
    }

}
