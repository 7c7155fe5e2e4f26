/*
 * Checks how THeaderGridView's wrapped adapter places a header ahead of the items in a two-column
 * grid.
 */
package com.lorvelia.wireless.designroot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class THeaderGridViewTest {

    @Test
    public void headerTakesAFullRowBeforeTheItems() {
        Context context = RuntimeEnvironment.getApplication();
        THeaderGridView grid = new THeaderGridView(context);
        grid.setNumColumns(2);
        View header = new View(context);
        grid.addHeaderView(header, null, false);
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{"a", "b", "c"}));
        ListAdapter adapter = grid.getAdapter();

        // With 2 columns the header fills a whole row, positions 0 and 1, so 3 items give 2 + 3 =
        // 5; items shift by two, "a" to 2 and "c" to 4, and the last row is not padded. Passing
        // false when adding the header leaves both header cells disabled.
        assertEquals(5, adapter.getCount());
        assertSame(header, ((android.view.ViewGroup) adapter.getView(0, null, grid)).getChildAt(0));
        assertFalse(adapter.isEnabled(0) || adapter.isEnabled(1));
        assertEquals("a", adapter.getItem(2));
        assertEquals("c", adapter.getItem(4));
    }
}
