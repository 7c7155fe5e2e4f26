/*
 * Supplies the three question tabs to a FragmentSwitcher: "ask", "answer" and "imgAsk" at
 * positions 0 to 2, each built through AskListFragment.newInstance. A fragment is created on its
 * first request and cached by position, so later calls return the same instance with its loaded
 * list.
 */
package com.lorvelia.wireless.designroot.ui.user;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvelia.wireless.designroot.base.FragmentSwitcher;

import java.util.HashMap;
import java.util.Map;

public class AskPagerAdapter extends FragmentSwitcher {

    private Map<Integer, Fragment> fragmentCache = new HashMap<>();

    public AskPagerAdapter(FragmentManager fm, int containerId) {
        super(fm, containerId);
    }

    @Override
    public <T extends Fragment> T getFragment(int position) {
        Fragment fragment = fragmentCache.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = AskListFragment.newInstance("ask");
                    break;
                case 1:
                    fragment = AskListFragment.newInstance("answer");
                    break;
                case 2:
                    fragment = AskListFragment.newInstance("imgAsk");
                    break;
            }
            fragmentCache.put(position, fragment);
        }
        // The unchecked cast relies on the caller asking for a type the fragment actually is, here
        // AskListFragment or a supertype of it.
        return (T) fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
