/*
 * The launcher activity. The first time, the user pages through three guide pictures and leaves
 * through the enter button. Once the "ACTION_NUM" preference is above zero, the guide opens the
 * main screen immediately. Either way, openMain starts TMainActivity and finishes this activity.
 */
package com.lorvelia.wireless.designroot.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.TMainActivity;
import com.lorvelia.wireless.designroot.utils.TSPUtil;

/**
 * The launcher: on the first start the user pages through the guide pictures, then the main screen
 * opens. TMainActivity counts its starts in "ACTION_NUM", so once it has opened the guide is skipped.
 */
public class TGuideActivity extends FragmentActivity {
    private static final int[] PAGES = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main screen opens before any layout is set. The return keeps the pager from being
        // built on an activity that is already finishing.
        if (TSPUtil.getInt("ACTION_NUM") > 0) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_guide);
        ((ViewPager) findViewById(R.id.guide_pager)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page is a new GuideFragment that gets its drawable id in its arguments
                // under "resId". The index runs from 0 to PAGES.length - 1, as getCount says.
                Bundle args = new Bundle();
                args.putInt("resId", PAGES[position]);
                Fragment page = new GuideFragment();
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return PAGES.length;
            }
        });
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, TMainActivity.class));
        // Finishing takes the guide off the back stack, so Back from the main screen doesn't
        // return to it.
        finish();
    }
}
