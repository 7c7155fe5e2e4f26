/*
 * Loads TCaseListActivity against the test server. One test checks that a style picked in the
 * filter grid reloads the list with only matching cases. The other checks that a pull-down gesture
 * on the refresh view fetches the data again. Every wait is on the adapter's item count or on a
 * bound row, because the loads answer asynchronously. The counts include one header row besides
 * the cases.
 */
package com.lorvelia.wireless.designroot.ui.index;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TCaseListActivityTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void aPickedStyleFiltersTheShownList() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
        TCaseListActivity activity = Robolectric.buildActivity(TCaseListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_case_list_recycler_view);
        // the header row and the first page of the 11 home cases
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals(11, list.getAdapter().getItemCount());

        activity.findViewById(R.id.id_case_filter_style).performClick();
        GridView grid = activity.findViewById(R.id.id_case_filter_grid);
        // "全部风格", then 现代简约, 北欧, 中式, 欧式
        grid.performItemClick(null, 3, 3);
        // Two 中式 cases come back; with the header that makes 3 items.
        ServerRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("中式", ((TextView) activity.findViewById(R.id.id_case_filter_style)).getText().toString());
        // The list is measured and laid out so positions 1 and 2 get view holders; text returns
        // null for a position that is not bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Position 0 is the header, so the filtered cases sit at 1 and 2. The info line joins
        // area, style, space and picture count with slashes.
        assertEquals("90-120㎡/中式/客厅/12图", text(list, 1, R.id.id_case_body_info));
        assertEquals("120㎡以上/中式/餐厅/15图", text(list, 2, R.id.id_case_body_info));
    }

    @Test
    public void aPullAtTheTopReloadsTheList() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
        TCaseListActivity activity = Robolectric.buildActivity(TCaseListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.id_case_list_recycler_view);
        // Waiting until row 1 is bound makes sure the first load is done before the server data is
        // changed.
        ServerRule.idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The first home case is renamed in the server's store only, so the new name can appear on
        // screen only through a reload.
        rule.server.store.where("cases", c -> "home".equals(c.get("kind").getAsString())).get(0).addProperty("name", "新名字");

        // All four events share the down time t, and their event times step by 10 ms.
        long t = SystemClock.uptimeMillis();
        View refresh = activity.findViewById(R.id.id_case_list_refresh);
        // The drag starts near the top at y=10, passes y=60, reaches y=400 (a 390-pixel pull) and
        // is released there.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
        ServerRule.idleUntil(() -> "新名字".equals(text(list, 1, R.id.id_case_body_title)));

        assertEquals("新名字", text(list, 1, R.id.id_case_body_title));
    }

    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // Returns null instead of throwing while the row is not bound, so it can be polled inside
        // idleUntil.
        return row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

}
