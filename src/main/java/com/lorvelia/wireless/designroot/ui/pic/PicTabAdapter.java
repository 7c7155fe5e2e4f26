/*
 * Supplies FragmentSwitcher with a two-tab picture home: the tab count, titles and icons come from
 * two parallel arrays, and each tab's fragment is built lazily. getFragment creates a fragment on
 * the first request for a position and caches it in a map, so switching tabs back and forth reuses
 * the same instances.
 */
package com.lorvelia.wireless.designroot.ui.pic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.FragmentSwitcher;
import com.lorvelia.wireless.designroot.view.TFragmentToggle;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片首页适配器
 */

public class PicTabAdapter extends FragmentSwitcher implements TFragmentToggle.TabToggleListener {

    /**
     * Index i of tabTitles and tabIcons describes the same tab that getFragment(i) returns.
     */
    private String[] tabTitles = {"家装", "工装"};
    private int[] tabIcons = {R.drawable.case_left_selector, R.drawable.case_right_selector};
    /**
     * Fragments are created on first request and reused for each position after that.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();


    public PicTabAdapter(FragmentManager fragmentManager, int containerViewId) {
        super(fragmentManager, containerViewId);
    }

    @Override
    public <T extends Fragment> T getFragment(int position) {
        // A cached null for an unknown position also reads back as null here, so each call for
        // such a position runs the switch again and stores null again.
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            // Only positions 0 and 1 create a fragment, in the same order as tabTitles and
            // tabIcons. Any other position caches and returns null.
            switch (position) {
                case 0:
                    fragment = new HomePicFragment();
                    break;
                case 1:
                    fragment = new PicPublicFragment();
                    break;
            }
            fragments.put(position, fragment);
        }
        // The cast is unchecked, so the caller's expected type must match the fragment at that
        // position.
        return (T) fragment;
    }

    @Override
    public int getCount() {
        // The tab count follows tabTitles, so tabIcons must have the same length.
        return tabTitles.length;
    }

    @Override
    public int getIcon(int position) {
        // Positions outside 0 to 1 throw ArrayIndexOutOfBoundsException here and in getTitle,
        // while getFragment returns null for them.
        return tabIcons[position];
    }

    @Override
    public CharSequence getTitle(int position) {
        return tabTitles[position];
    }
}
