/*
 * Supplies the collection tabs to a FragmentSwitcher: MyCollectFragment at position 0 and
 * CaseCollectFragment at position 1, each cached by position after it is first created.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvelia.wireless.designroot.base.FragmentSwitcher;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心-收藏
 */
public class UserPagerAdapter extends FragmentSwitcher {

    private Map<Integer, Fragment> fragmentCache = new HashMap<>();

    public UserPagerAdapter(FragmentManager fm, int containerId) {
        super(fm, containerId);
        // Field initialisers run right after the super constructor, so fragmentCache already
        // exists when select(0) runs.
        select(0);
    }

    @Override
    public <T extends Fragment> T getFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new MyCollectFragment();
                    break;
                case 1:
                    fragment = new CaseCollectFragment();
                    break;
            }
            fragmentCache.put(position, fragment);
        }
        return (T) fragment;
    }

    @Override
    public int getCount() {
        // Counts only the fragments created so far, not the two tabs: 0 before any getFragment
        // call, and 2 once both positions have been requested.
        return fragmentCache.size();
    }
}
