/*
 * Builds TTabLayout on a FragmentSwitcher that also supplies the tabs through
 * TTabLayout.TabProvider, then clicks tabs, swaps titles and toggles badges. setFragmentHelper
 * makes one tab view per fragment, and a click reaches the switcher, which shows that fragment in
 * the container, hides the others and tells the listener. Fragment transactions are committed with
 * executePendingTransactions before anything is asserted.
 */
package com.lorvelia.wireless.designroot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.base.FragmentSwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTabLayoutTest {

    /**
     * Three plain fragments titled tab0 to tab2; the constructor selects index 0, so a fragment is
     * already shown when the tabs are built.
     */
    static class Tabs extends FragmentSwitcher implements TTabLayout.TabProvider {
        final Fragment[] fragments = {new Fragment(), new Fragment(), new Fragment()};

        Tabs(FragmentManager fm, int containerId) {
            super(fm, containerId);
            select(0);
        }

        @Override
        public <T extends Fragment> T getFragment(int index) {
            return (T) fragments[index];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public int getTabIcon(int position) {
            return 0;
        }

        @Override
        public CharSequence getTabTitle(Context context, int position) {
            return "tab" + position;
        }
    }

    @Test
    public void tabClickShowsItsFragmentAndTellsTheListener() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        LinearLayout root = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        TTabLayout tabLayout = new TTabLayout(activity);
        root.addView(container);
        root.addView(tabLayout);
        activity.setContentView(root);

        Tabs tabs = new Tabs(activity.getSupportFragmentManager(), container.getId());
        tabLayout.setFragmentHelper(tabs);
        // Commits the initial select(0) before the listener is set, so that selection never
        // reaches it and the list can hold only later clicks.
        activity.getSupportFragmentManager().executePendingTransactions();
        final List<Integer> selected = new ArrayList<>();
        tabLayout.setOnFragmentFetchListener(new FragmentSwitcher.OnFragmentSelectedListener() {
            @Override
            public void onFragmentSelected(int index) {
                selected.add(index);
            }
        });
        assertEquals(3, tabLayout.getChildCount());

        ((ViewGroup) tabLayout.getChildAt(2)).getChildAt(0).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();

        assertEquals(2, tabs.getCurrentIndex());
        assertEquals("[2]", selected.toString());
        // Tab 2's fragment is added and visible while tab 0's stays added but hidden, so switching
        // hides rather than removes.
        assertTrue(tabs.fragments[2].isAdded() && !tabs.fragments[2].isHidden());
        assertTrue(tabs.fragments[0].isHidden());
    }

    @Test
    public void aTabBarBuiltInCodeTakesNewTitlesInPlace() {
        TTab tab = new TTab(Robolectric.setupActivity(FragmentActivity.class));
        tab.setTitle(new String[]{"全部", "待接单", "进行中"});
        // A second setTitle with fewer titles replaces the tab views instead of adding to them:
        // two children, not five, with the first selected again.
        tab.setTitle(new String[]{"案例", "博文"});

        assertEquals(2, tab.getChildCount());
        assertEquals("博文", ((TextView) tab.getChildAt(1)).getText().toString());
        assertTrue(tab.getChildAt(0).isSelected());
    }

    @Test
    public void badgeFollowsSetBadgeVisible() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        TTabLayout tabLayout = new TTabLayout(activity);
        tabLayout.setFragmentHelper(new Tabs(activity.getSupportFragmentManager(), container.getId()));
        // Child 1 of a tab item is its badge, which starts GONE; setBadgeVisible switches only
        // that view between VISIBLE and GONE.
        View badge = ((ViewGroup) tabLayout.getChildAt(1)).getChildAt(1);

        assertEquals(View.GONE, badge.getVisibility());
        tabLayout.setBadgeVisible(1, true);
        assertEquals(View.VISIBLE, badge.getVisibility());
        tabLayout.setBadgeVisible(1, false);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
