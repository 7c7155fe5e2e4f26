/*
 * Checks that TItemSelectLayout keeps at most one title selected and reports every change to its
 * listener.
 */
package com.lorvelia.wireless.designroot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TItemSelectLayoutTest {

    @Test
    public void selectionChangesAreReportedAndOnlyOneItemStaysSelected() {
        TItemSelectLayout layout = new TItemSelectLayout(RuntimeEnvironment.getApplication());
        layout.setTitle(new String[]{"空间", "风格"});
        final List<String> events = new ArrayList<>();
        layout.setOnItemOnClickListener(new TItemSelectLayout.OnItemClickListener() {
            @Override
            public void onItemClick(boolean selected, int index) {
                events.add(selected + ":" + index);
            }
        });

        layout.getTextView()[0].performClick();
        // Clicking the second title first deselects the first, so it yields false:0 before true:1.
        layout.getTextView()[1].performClick();
        // Closing from code (a filter was picked) reports the deselection too.
        layout.setItemSelected(1, false);
        // A second deselect of an item already off reports nothing, which is why the list ends at
        // false:1.
        layout.setItemSelected(1, false);

        assertEquals("[true:0, false:0, true:1, false:1]", events.toString());
        assertFalse(layout.getTextView()[0].isSelected() || layout.getTextView()[1].isSelected());
    }
}
