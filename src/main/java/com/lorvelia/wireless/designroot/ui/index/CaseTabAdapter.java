/*
 * Supplies two case-list tabs to FragmentSwitcher and TFragmentToggle. Titles and selector icons
 * are looked up by index, and each tab's fragment is created on first request and then reused from
 * a map.
 */
package com.lorvelia.wireless.designroot.ui.index;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.FragmentSwitcher;
import com.lorvelia.wireless.designroot.view.TFragmentToggle;

import java.util.HashMap;
import java.util.Map;

public class CaseTabAdapter extends FragmentSwitcher implements TFragmentToggle.TabToggleListener {

    private String[] titles = {"家装", "工装"};
    private int[] icons = {R.drawable.case_left_selector, R.drawable.case_right_selector};
    /**
     * Cache keyed by tab index, so switching back to a tab returns the same fragment with its
     * loaded list.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();

    public CaseTabAdapter(FragmentManager fm, int containerViewId) {
        super(fm, containerViewId);
    }

    @Override
    public <T extends Fragment> T getFragment(int pos) {
        Fragment fragment = fragments.get(pos);
        // An index other than 0 or 1 stores and returns null. The unchecked cast is not verified
        // here, so a caller expecting a different type fails at its own assignment.
        if (fragment == null) {
            switch (pos) {
                case 0:
                    fragment = new HomeCaseFragment();
                    break;
                case 1:
                    fragment = new WorkCaseFragment();
                    break;
            }
            fragments.put(pos, fragment);
        }
        return (T) fragment;
    }

    @Override
    public int getCount() {
        // The count follows titles, so icons must be at least as long for getIcon to stay in
        // range.
        return titles.length;
    }

    @Override
    public int getIcon(int pos) {
        return icons[pos];
    }

    @Override
    public CharSequence getTitle(int pos) {
        return titles[pos];
    }
}
