package com.lorvelia.wireless.designroot.ui.user.compact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.ui.user.compact.adapter.ContractPagerAdapter;
import com.lorvelia.wireless.designroot.ui.user.compact.adapter.SelectAdapter;
import com.lorvelia.wireless.designroot.view.TTab;

/**
 * 合同管理：待签署、已签署、全部合同三个页签；筛选按状态列出全部合同（extra "uid"）
 */
public class TCompactActivity extends TBaseActivity {

    /** The filter's items and the contract status each lists (0 any). */
    private static final String[] FILTERS = {"进行中", "已结束", "全部"};
    private static final int[] FILTER_STATUS = {1, 2, 0};
    private static final int ALL_TAB = 2;

    private TTab tab;
    private ViewPager pager;
    private ContractPagerAdapter pagerAdapter;
    private ListView filterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compact);
    }

    @Override
    public void initView() {
        actionBar.setTitle("合同管理");
        actionBar.setDisplayHomeAsUpEnabled(true);
        tab = findView(R.id.compact_tab);
        pager = findView(R.id.compact_pager);
        filterList = findView(R.id.compact_filter_list);
        findView(R.id.compact_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterList.setVisibility(filterList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        pagerAdapter = new ContractPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        String[] titles = new String[pagerAdapter.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = pagerAdapter.getPageTitle(i).toString();
        }
        tab.setTitle(titles);
        tab.setOnItemClickListener(new TTab.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pager.setCurrentItem(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tab.setItemSelect(position);
            }
        });
        SelectAdapter selectAdapter = new SelectAdapter(this, FILTERS);
        selectAdapter.setOnItemSelectListener(new SelectAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                filterList.setVisibility(View.GONE);
                pager.setCurrentItem(ALL_TAB, false);
                CompactListFragment all = (CompactListFragment) pagerAdapter.instantiateItem(pager, ALL_TAB);
                all.setFilter(FILTER_STATUS[index], 0);
            }
        });
        filterList.setAdapter(selectAdapter);
    }

    /** A contract signed in its detail screen: the lists reload. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200 && resultCode == RESULT_OK) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof CompactListFragment && fragment.getView() != null) {
                    ((CompactListFragment) fragment).loadData();
                }
            }
        }
    }
}
