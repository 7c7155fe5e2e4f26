/*
 * Drives the designer's orders screen under Robolectric against the server that ServerRule
 * provides. It checks what each tab lists, what confirm and cancel write back to the stored
 * orders, and how a pending order's countdown ends. Every test logs in as designer 101 and opens
 * TOrdersActivity. It then waits in loaded before touching any row, because the lists fill from
 * the server asynchronously. Rows are reached through row, which scrolls and idles the main looper
 * so the holder is bound. selectTab is public because the contract screen's test reuses it.
 */
package com.lorvelia.wireless.designroot.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvelia.design.netsdk.entity.user.TUser;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.UserSession;
import com.lorvelia.wireless.designroot.ui.user.ordersfragment.AllOrdersFragment;
import com.lorvelia.wireless.designroot.ui.user.ordersfragment.IngOrdersFragment;
import com.lorvelia.wireless.designroot.ui.user.ordersfragment.WaitOrdersFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class TOrdersActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void logInAsDesigner() {
        // The session is a singleton, so the user is set before the activity is built. newOrderNum
        // starts at 2 so the wait-tab check can see it reset to 0.
        UserSession.getInstance().setUser(new Gson().fromJson("{\"uid\":101,\"identity\":1,\"newOrderNum\":2}", TUser.class));
    }

    @Test
    public void eachTabListsItsOrders() {
        TOrdersActivity activity = Robolectric.buildActivity(TOrdersActivity.class).setup().get();
        // Five orders come back for the all tab, and the later tests rely on their order, newest
        // id first.
        assertEquals(5, loaded(activity, AllOrdersFragment.class).getAdapter().getItemCount());
        ViewGroup tabs = activity.findViewById(R.id.orders_tab);

        selectTab(tabs, 1);
        assertEquals(2, loaded(activity, WaitOrdersFragment.class).getAdapter().getItemCount());
        // Opening the wait tab is expected to clear the new-order count held in the session user.
        assertEquals(0, UserSession.getInstance().getUser().getNewOrderNum());

        selectTab(tabs, 2);
        RecyclerView ing = loaded(activity, IngOrdersFragment.class);
        assertEquals(1, ing.getAdapter().getItemCount());
        assertEquals("业主3的新房装修", text(ing, 0, R.id.txt_title));
    }

    @Test
    public void confirmAndCancelChangeTheOrdersState() {
        TOrdersActivity activity = Robolectric.buildActivity(TOrdersActivity.class).setup().get();
        RecyclerView all = loaded(activity, AllOrdersFragment.class);
        // rows: orders 5, 4, 3, 2, 1; order 1 waits to be accepted, order 3 runs
        row(all, 4).findViewById(R.id.ll_confirm).performClick();
        // Confirming is checked twice: on screen, by waiting for the row's state label, and in the
        // server store, where the status becomes 1.
        ServerRule.idleUntil(() -> "进行中".equals(text(all, 4, R.id.txt_state)));
        assertEquals(1, rule.server.store.find("orders", "id", 1).get("status").getAsInt());

        // Position 2 is order 3. Cancelling it removes its row, so the count drops from 5 to 4,
        // and its stored status becomes 3.
        row(all, 2).findViewById(R.id.txt_cancel).performClick();
        ServerRule.idleUntil(() -> all.getAdapter().getItemCount() == 4);
        assertEquals(3, rule.server.store.find("orders", "id", 3).get("status").getAsInt());
    }

    @Test
    public void aPendingOrderExpiresWhenItsCountdownEnds() {
        // The deadline is written to the minute, so the seconds are cut and between one and two
        // minutes remain. Idling three minutes below passes it whatever the current second.
        String deadline = LocalDateTime.now().plusMinutes(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        rule.server.store.find("orders", "id", 5).addProperty("deadline", deadline);
        TOrdersActivity activity = Robolectric.buildActivity(TOrdersActivity.class).setup().get();
        RecyclerView all = loaded(activity, AllOrdersFragment.class);
        // The countdown view is shown while the order is still pending.
        assertEquals(View.VISIBLE, row(all, 0).findViewById(R.id.id_time).getVisibility());

        // Main looper time is advanced rather than real time, so every scheduled countdown tick
        // runs at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        // Once the countdown ends, the row's buttons are hidden.
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.ll_button_layout).getVisibility());
    }

    @Test
    public void anOrderExpiringAfterAnEarlierRowWentAwayHidesItsOwnButtons() {
        String deadline = LocalDateTime.now().plusMinutes(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        rule.server.store.find("orders", "id", 1).addProperty("deadline", deadline);
        TOrdersActivity activity = Robolectric.buildActivity(TOrdersActivity.class).setup().get();
        RecyclerView all = loaded(activity, AllOrdersFragment.class);
        // rows: orders 5, 4, 3, 2, 1; order 1's row counts down, then cancelling order 3 moves it up
        row(all, 4);
        row(all, 2).findViewById(R.id.txt_cancel).performClick();
        ServerRule.idleUntil(() -> all.getAdapter().getItemCount() == 4);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        // With order 3 gone the rows are 5, 4, 2, 1, so order 1 now sits at position 3. Its own
        // buttons must be the ones hidden.
        assertEquals(View.GONE, row(all, 3).findViewById(R.id.ll_button_layout).getVisibility());
    }

    /** A tab takes a tap 100 ms late (its ripple first) and none within 500 ms of the last. */
    public static void selectTab(ViewGroup tabs, int index) {
        try {
            // Real time is slept here: 600 ms is past the 500 ms gap between accepted taps, so one
            // call never lands inside the gap left by the previous one.
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tabs.getChildAt(index).performClick();
        // 200 ms of looper time covers the 100 ms delay before the tap takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static RecyclerView loaded(TOrdersActivity activity, Class<? extends Fragment> tab) {
        // Waits until the tab's fragment has a view and its list has at least one row. A tab that
        // stays empty keeps this waiting.
        ServerRule.idleUntil(() -> list(activity, tab) != null && list(activity, tab).getAdapter().getItemCount() > 0);
        return list(activity, tab);
    }

    private static RecyclerView list(TOrdersActivity activity, Class<? extends Fragment> tab) {
        // Returns the list of the first fragment of the given class that has a view, or null while
        // none has been created.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.orders_recycler);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling lets the RecyclerView lay out and bind the row. Without this,
        // findViewHolderForAdapterPosition returns null for a position that is off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
