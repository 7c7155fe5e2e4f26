/*
 * Lazily builds and caches the order-list fragments for a FragmentSwitcher, keyed by tab position.
 * getFragment creates a fragment on its first request and returns the cached instance after that,
 * so each tab keeps its state across switches.
 */
package com.lorvelia.wireless.designroot.ui.user.ordersfragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvelia.wireless.designroot.base.FragmentSwitcher;

import java.util.HashMap;
import java.util.Map;

public class OrdersPagerAdapter extends FragmentSwitcher {

    /**
     * Holds the fragments created so far. It grows only as positions are requested, so its size
     * counts created tabs only.
     */
    private Map<Integer, Fragment> fragments = new HashMap<>();

    public OrdersPagerAdapter(FragmentManager fm, int containerKey) {
        super(fm, containerKey);
        // Shows tab 0 first.
        select(0);
    }

    @Override
    public <T extends Fragment> T getFragment(int position) {
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            switch (position) {
                case 0:
                    fragment = new AllOrdersFragment();
                    break;
                case 1:
                    fragment = new WaitOrdersFragment();
                    break;
                case 2:
                    fragment = new IngOrdersFragment();
                    break;
                // An unknown position leaves fragment null, and that null is cached and returned.
                default:
                    break;
            }
            fragments.put(position, fragment);
        }
        return (T) fragment;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
