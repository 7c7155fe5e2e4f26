/*
 * Supplies the two friend tabs to a FragmentSwitcher: position 0 is the followed list ("focus")
 * and position 1 the fans list. Each fragment is built on its first request and kept in
 * fragmentCache, so switching back returns the same instance with its loaded data.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvelia.wireless.designroot.base.FragmentSwitcher;

import java.util.HashMap;
import java.util.Map;

public class FriendPagerAdapter extends FragmentSwitcher {

    private Map<Integer, Fragment> fragmentCache = new HashMap<>();

    public FriendPagerAdapter(FragmentManager fm, int containerId) {
        super(fm, containerId);
    }

    @Override
    public <T extends Fragment> T getFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new FriendListFragment("focus");
                    break;
                case 1:
                    fragment = new FriendListFragment("fans");
                    break;
            }
            fragmentCache.put(position, fragment);
        }
        return (T) fragment;
    }

    @Override
    public int getCount() {
        // Matches the two positions handled in getFragment.
        return 2;
    }
}
