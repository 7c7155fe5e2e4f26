/*
 * Shows the shared picture URL list in a ViewPager, starting at the position held in
 * PicBrowseState. Both values are read from singletons when initData runs.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.adapter.PicBigPagerAdapter;
import com.lorvelia.wireless.designroot.base.TBaseActivity;
import com.lorvelia.wireless.designroot.ui.pic.store.PicBrowseState;
import com.lorvelia.wireless.designroot.ui.pic.store.PicDataStore;

/**
 * Full-screen pictures to pinch, drag and download: the URL list and the position that the opener
 * left in PicDataStore and PicBrowseState.
 */
public class TBigImageActivity extends TBaseActivity {

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        // Hides the bar for full-screen viewing when the theme provides one.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void initView() {
        pager = findView(R.id.id_big_image_pager);
    }

    @Override
    public void initData() {
        pager.setAdapter(new PicBigPagerAdapter(this, PicDataStore.getInstance().getUrlList().getItems(), false));
        // Set after setAdapter because ViewPager ignores setCurrentItem while it has no pages. A
        // position past the end is clamped to the last page.
        pager.setCurrentItem(PicBrowseState.getInstance().getPosition());
    }
}
