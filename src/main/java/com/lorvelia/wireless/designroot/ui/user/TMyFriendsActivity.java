/*
 * Two-tab friends screen: TTab clicks select the matching fragment in FriendPagerAdapter, shown in
 * user_container. The "newNumber" extra marks the second tab with a dot when it is above zero.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.view.View;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.view.TTab;

/**
 * 我的好友：我的关注、我的粉丝。有新粉丝时粉丝标签上画红点。
 */
public class TMyFriendsActivity extends TBaseActivity {

    private FriendPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.myfriends_title);
        setContentView(R.layout.activity_user_tabs);
    }

    @Override
    public void initView() {
        TTab tab = findView(R.id.user_tab);
        tab.setTitle(getResources().getStringArray(R.array.myfriends_tabs));
        // Index 1 is the fans tab in myfriends_tabs order. With no extra the count defaults to 0
        // and no dot is drawn.
        tab.setTabDrawPoint(1, getIntent().getIntExtra("newNumber", 0) > 0);
        pagerAdapter = new FriendPagerAdapter(getSupportFragmentManager(), R.id.user_container);
        // Tab positions are passed to the adapter unchanged.
        tab.setOnItemClickListener(new TTab.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pagerAdapter.select(position);
            }
        });
    }

    @Override
    public void initData() {
        // FriendPagerAdapter does not select a tab itself.
        pagerAdapter.select(0);
    }
}
