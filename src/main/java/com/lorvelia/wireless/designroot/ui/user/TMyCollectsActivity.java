/*
 * Two-tab collection screen whose first tab, the image groups, can open a create panel. The page
 * on tab 0 registers itself through setOnAddImageGroup. The menu's create item and the back key
 * then reach that panel only while tab 0 is current and a listener is set. In every other case
 * back finishes the screen as usual.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.view.TTab;

/**
 * 我的收藏：图集（可新建）和收藏的案例。新建图集的面板由图集页打开和关闭。
 */
public class TMyCollectsActivity extends TBaseActivity {

    private UserPagerAdapter pagerAdapter;
    /**
     * Null until setOnAddImageGroup is called. A later call replaces the earlier listener.
     */
    private OnAddImageGroupListener addImageGroupListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mycollect);
        setContentView(R.layout.activity_user_tabs);
    }

    @Override
    public void initView() {
        TTab tab = findView(R.id.user_tab);
        tab.setTitle(getResources().getStringArray(R.array.mycollects_tabs));
        // The listener reads pagerAdapter at click time, so it works even though the adapter is
        // only created later, in initData.
        tab.setOnItemClickListener(new TTab.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                pagerAdapter.select(position);
            }
        });
    }

    @Override
    public void initData() {
        // Selects the image groups.
        pagerAdapter = new UserPagerAdapter(getSupportFragmentManager(), R.id.user_container);
    }

    public void setOnAddImageGroup(OnAddImageGroupListener listener) {
        addImageGroupListener = listener;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_collect, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_creategroupimg) {
            // The item is consumed even when nothing happens, so on tab 1 the press does nothing.
            if (pagerAdapter.getCurrentIndex() == 0 && addImageGroupListener != null) {
                addImageGroupListener.toggleCreatePanel();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The image groups close an open create panel first, and finish the screen otherwise.
        if (pagerAdapter.getCurrentIndex() == 0 && addImageGroupListener != null) {
            addImageGroupListener.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public interface OnAddImageGroupListener {
        /** Opens or closes the create panel. */
        void toggleCreatePanel();

        /**
         * Called instead of the activity's own back handling while tab 0 is current.
         */
        void onBackPressed();
    }
}
