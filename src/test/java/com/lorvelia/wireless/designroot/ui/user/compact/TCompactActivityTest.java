/*
 * Checks the designer's contract screen. Each tab must list its contracts, the filter must narrow
 * the third tab, and a contract signed in its detail screen must leave the to-sign tab. Every test
 * opens TCompactActivity as designer 101, with uid 101 in the intent. Tabs are found by their
 * fragment's type argument, which is the tab index as a string, and are read once they show an
 * exact row count.
 */
package com.lorvelia.wireless.designroot.ui.user.compact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.user.TOrdersActivityTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class TCompactActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private TCompactActivity activity;

    @Before
    public void openAsDesigner() {
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":101,\"identity\":1}", TUser.class));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCompactActivity.class).putExtra("uid", "101");
        // setup runs the activity through to resumed, so its tab fragments can start loading
        // straight away.
        activity = Robolectric.buildActivity(TCompactActivity.class, intent).setup().get();
    }

    @Test
    public void tabsListTheirContractsAndTheFilterPicksByStatus() {
        // Tabs 0 and 1 are read without selecting them, because their fragments already have
        // views.
        assertEquals(2, loaded(0, 2).getAdapter().getItemCount());
        assertEquals(2, loaded(1, 2).getAdapter().getItemCount());
        // Reuses the orders test's helper, which waits out the tab bar's gap between taps and its
        // tap delay.
        TOrdersActivityTest.selectTab((ViewGroup) activity.findViewById(R.id.compact_tab), 2);
        assertEquals(3, loaded(2, 3).getAdapter().getItemCount());

        activity.findViewById(R.id.compact_filter).performClick();
        ListView filter = activity.findViewById(R.id.compact_filter_list);
        // Idling lets the filter list lay out its children before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // Picking the second filter entry leaves one contract in the third tab.
        filter.getChildAt(1).performClick();
        RecyclerView all = loaded(2, 1);

        TextView type = all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.compact_item_type_tv);
        TextView money = all.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.compact_item_money_tv);
        assertEquals("设计合同", type.getText().toString());
        assertEquals("金额：¥ 9000", money.getText().toString());
    }

    @Test
    public void aContractSignedInItsDetailLeavesTheToSignTab() {
        RecyclerView toSign = loaded(0, 2);
        toSign.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        // The row opens the detail screen for a result, with request code 200 and the contract's
        // code as an extra.
        assertEquals(200, opened.requestCode);
        assertEquals("HT20260004", opened.intent.getStringExtra("code"));

        // Contract 4 is marked signed in the store before the result arrives, so the tab is
        // expected to come back with one row.
        rule.server.store.find("contracts", "id", 4).addProperty("signed", 1);
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, null);
        // loaded waits for the count to drop from two to one and fails if it does not.
        loaded(0, 1);
    }

    /** The list of tab `index` once it shows `count` rows. */
    private RecyclerView loaded(int index, int count) {
        // Waits for exactly count rows, not at least that many. The assert repeats the check so a
        // wrong count fails showing both numbers.
        ServerRule.idleUntil(() -> list(index) != null && list(index).getAdapter().getItemCount() == count);
        RecyclerView list = list(index);
        assertEquals(count, list.getAdapter().getItemCount());
        return list;
    }

    private RecyclerView list(int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment with a view whose type matches wins; null means none is ready
            // yet.
            if (fragment instanceof CompactListFragment && fragment.getView() != null
                    && String.valueOf(index).equals(fragment.getArguments().getString("type"))) {
                return fragment.getView().findViewById(R.id.compact_recycler);
            }
        }
        return null;
    }
}
