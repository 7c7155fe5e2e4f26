/*
 * Three-tab question screen: a TTab strip drives an AskPagerAdapter that swaps fragments in
 * user_container. Red dots on the first and third tabs come from count extras passed by the
 * opener.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.view.View;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.view.TTab;

/**
 * 我的问答：我的提问、我的回答、图片提问三个列表。有新回答的标签上画红点。
 */
public class TMyAskActivity extends TBaseActivity {

    private AskPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.myask_title);
        setContentView(R.layout.activity_user_tabs);
    }

    @Override
    public void initView() {
        TTab tab = findView(R.id.user_tab);
        tab.setTitle(getResources().getStringArray(R.array.myask_tabs));
        // A missing or zero count draws no dot, and any positive count draws one.
        tab.setTabDrawPoint(0, getIntent().getIntExtra("newAskNumber", 0) > 0);
        tab.setTabDrawPoint(2, getIntent().getIntExtra("newImageAskNumber", 0) > 0);
        pagerAdapter = new AskPagerAdapter(getSupportFragmentManager(), R.id.user_container);
        // Clicks pass the tab index straight to the adapter, so the tab titles and the adapter
        // positions must stay in the same order.
        tab.setOnItemClickListener(new TTab.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pagerAdapter.select(position);
            }
        });
    }

    @Override
    public void initData() {
        // AskPagerAdapter does not select a tab itself.
        pagerAdapter.select(0);
    }
}
