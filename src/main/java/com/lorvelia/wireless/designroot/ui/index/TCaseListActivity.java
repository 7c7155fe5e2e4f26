/*
 * Hosts the case list fragments behind a tab toggle and a filter bar with four filter tabs.
 * Clicking a tab fills one shared grid with that filter's options and marks the one the shown
 * fragment already uses. Picking an option passes it to that fragment. Switching fragments closes
 * the grid and relabels the tabs from the new fragment's choices. The tab labels therefore always
 * reflect the filter fields that CaseListFragment holds.
 */
package com.lorvelia.wireless.designroot.ui.index;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.config.TFilterParameter;
import com.lorvelia.design.netsdk.entity.config.TFilterParameterCollection;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.FilterAdapter;
import com.lorvelia.wireless.designroot.base.FragmentSwitcher;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.utils.TGloablConfig;
import com.lorvelia.wireless.designroot.view.TFragmentToggle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The case list: the "家装" and "工装" tabs of CaseTabAdapter, and a filter bar (style, room, area,
 * price) whose grid hands the picked value to the shown tab's CaseListFragment.applyFilter.
 */
public class TCaseListActivity extends TBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        FragmentSwitcher.OnFragmentSelectedListener {

    /**
     * FILTER_TABS, FILTER_TITLES, the filters list and the fragment's four filter fields share one
     * order: style, room, area, price. Index i means the same filter in all of them.
     */
    private static final int[] FILTER_TABS = {R.id.id_case_filter_style, R.id.id_case_filter_room,
            R.id.id_case_filter_area, R.id.id_case_filter_price};
    private static final int[] FILTER_TITLES = {R.string.case_filter_style, R.string.case_filter_room,
            R.string.case_filter_area, R.string.case_filter_price};

    private CaseTabAdapter tabAdapter;
    private TextView[] filterTabs = new TextView[FILTER_TABS.length];
    private List<List<TFilterParameter>> filters;
    /**
     * The list the FilterAdapter reads. It is refilled in place and then notified, never replaced,
     * so the adapter keeps seeing it.
     */
    private List<TFilterParameter> shownFilters = new ArrayList<>();
    private FilterAdapter filterAdapter;
    private GridView filterGrid;
    /**
     * The index of the filter whose options the grid shows, or -1 before any tab is clicked.
     * onItemClick uses it to know which tab and which filter a pick belongs to.
     */
    private int filterType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_list);
    }

    @Override
    public void initView() {
        actionBar.setDisplayHomeAsUpEnabled(true);
        for (int i = 0; i < FILTER_TABS.length; i++) {
            filterTabs[i] = findView(FILTER_TABS[i]);
            filterTabs[i].setOnClickListener(this);
        }
        filterGrid = findView(R.id.id_case_filter_grid);
        filterAdapter = new FilterAdapter(shownFilters);
        filterGrid.setAdapter(filterAdapter);
        filterGrid.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        TFilterParameterCollection.CaseFilter caseFilter = TGloablConfig.instance().getFilterCollection(this).getCaseFilter();
        // This order must match FILTER_TABS and currentFilter, or a tab would open another
        // filter's options.
        filters = Arrays.asList(caseFilter.getStyle(), caseFilter.getSpaceType(), caseFilter.getArea(), caseFilter.getPrice());
        tabAdapter = new CaseTabAdapter(getSupportFragmentManager(), R.id.id_case_list_content);
        TFragmentToggle toggle = findView(R.id.id_case_list_toggle);
        toggle.setFragmentHelper(tabAdapter);
        toggle.setOnFragmentFetchListener(this);
    }

    private CaseListFragment currentList() {
        return tabAdapter.getFragment(tabAdapter.getCurrentIndex());
    }

    /**
     * Reads the shown fragment's four filter fields in the shared order and returns the one at
     * type. A field may be null, for example the price filter of a fragment without one.
     */
    private TFilterParameter currentFilter(int type) {
        CaseListFragment list = currentList();
        TFilterParameter[] current = {list.styleFilter, list.roomFilter, list.areaFilter, list.priceFilter};
        return current[type];
    }

    @Override
    public void onFragmentSelected(int index) {
        // The open grid belongs to the fragment that was shown before, so it is closed.
        filterGrid.setVisibility(View.GONE);
        // The work cases have no price filter.
        filterTabs[3].setVisibility(currentList().priceFilter == null ? View.GONE : View.VISIBLE);
        for (int i = 0; i < filterTabs.length; i++) {
            TFilterParameter current = currentFilter(i);
            // A filter counts as picked only when it has a non-empty name; otherwise the tab shows
            // its default title.
            boolean picked = current != null && !TextUtils.isEmpty(current.getName());
            filterTabs[i].setText(picked ? current.getName() : getString(FILTER_TITLES[i]));
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's position in filterTabs gives the filter index. Clicking the tab whose
        // grid is already open just closes it.
        int type = Arrays.asList(filterTabs).indexOf(v);
        if (filterGrid.getVisibility() == View.VISIBLE && type == filterType) {
            filterGrid.setVisibility(View.GONE);
            return;
        }
        filterType = type;
        String currentId = currentFilter(type).getId();
        shownFilters.clear();
        for (TFilterParameter p : filters.get(type)) {
            // The select flag is set on the shared parameter objects in filters, so exactly the
            // entry matching the fragment's current id is marked. A null current id is compared as
            // an empty string, so then only an entry with an empty id is marked.
            p.setSelect(TextUtils.equals(p.getId(), currentId == null ? "" : currentId));
            shownFilters.add(p);
        }
        filterAdapter.notifyDataSetChanged();
        filterGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TFilterParameter picked = shownFilters.get(position);
        filterGrid.setVisibility(View.GONE);
        filterTabs[filterType].setText(picked.getName());
        // The tab is relabelled here, and the fragment receives the filter index and the picked
        // parameter.
        currentList().applyFilter(filterType, picked);
    }
}
