/*
 * Tests the question list's tabs and footer against the stub server. The fragment is added to a
 * bare host, the first tab's five questions load, and tab switches are checked to restore each
 * tab's own list. ids reads the question ids from the adapter behind the list's header wrapper,
 * and tab waits until the expected row count shows.
 */
package com.lorvelia.wireless.designroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.lorvelia.design.netsdk.entity.ask.TAskItem;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.adapter.AskAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AskFragmentTest {
    @Rule public ServerRule server = new ServerRule();

    private static List<Integer> ids(ListView list) {
        List<Integer> ids = new ArrayList<>();
        // The list wraps AskAdapter in a HeaderViewListAdapter because of its header and footer,
        // so it is unwrapped to read only the questions.
        for (Object item : ((AskAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).getData()) {
            ids.add(((TAskItem) item).getId());
        }
        return ids;
    }

    /**
     * Taps a tab of the action bar's tab bar at a user's pace (taps within 500 ms count as a double
     * click), lets its click run after the ripple, then lets its load (if any) finish.
     */
    private static void tab(ListView list, int position, int rows) throws InterruptedException {
        Thread.sleep(600);
        ((ViewGroup) list.getRootView().findViewById(R.id.id_ask_tab)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.idleUntil(() -> ids(list).size() == rows);
    }

    @Test
    public void eachTabKeepsItsOwnList() throws InterruptedException {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist for the findViewById
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AskFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.id_header_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.idleUntil(() -> ids(list).size() == 5);
        List<Integer> active = ids(list);

        tab(list, 1, 8);
        List<Integer> newest = ids(list);
        // The second tab shows a different list, led by id 8.
        assertNotEquals(active, newest);
        assertEquals(8, newest.get(0).intValue());

        tab(list, 0, 5);
        // Returning to a tab restores its earlier list unchanged.
        assertEquals(active, ids(list));
        tab(list, 1, 8);
        assertEquals(newest, ids(list));
        tab(list, 2, 3);
        // By these numbers, the second tab's 8 rows equal the first tab's 5 plus the third tab's
        // 3.
        assertEquals(active.size() + ids(list).size(), newest.size());
    }

    @Test
    public void theWhiteFooterAfterTheQuestionsOpensNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AskFragment()).commitNow();
        ListView list = (ListView) host.findViewById(R.id.id_header_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ServerRule.idleUntil(() -> ids(list).size() == 5);

        // rows: the zoom header, five questions, the footer
        list.performItemClick(null, 6, 0);
        // Position 6 is the footer, so tapping it starts no screen.
        assertNull(shadowOf(host).getNextStartedActivity());
        // Position 5 is the fifth question, so its id (index 4 in ids) is passed as ASK_ID.
        list.performItemClick(null, 5, 0);
        assertEquals(ids(list).get(4).intValue(), shadowOf(host).getNextStartedActivity().getIntExtra("ASK_ID", 0));
    }
}
