/*
 * Builds one equal-width TextView per entry from a helper that is both the FragmentSwitcher and
 * the TabToggleListener, and keeps the switcher for later taps. Every selection path ends in
 * markSelected, which keeps exactly one button marked. setFragmentHelper must run before
 * setOnFragmentFetchListener, because switcher is null until then.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.base.FragmentSwitcher;

/**
 * Segmented toggle (e.g. 家装 | 工装): one button per TabToggleListener entry, the entry's icon as
 * its background and its title as text. A tap selects that fragment through the FragmentSwitcher.
 */
public class TFragmentToggle extends LinearLayout {

    private FragmentSwitcher switcher;
    /**
     * Starts empty, so markSelected does nothing before a helper is set.
     */
    private TextView[] buttons = new TextView[0];

    public TFragmentToggle(Context context) {
        this(context, null);
    }

    public TFragmentToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public <T extends FragmentSwitcher & TabToggleListener> void setFragmentHelper(T helper) {
        switcher = helper;
        // Drops the buttons of an earlier helper, so calling this again rebuilds the row.
        removeAllViews();
        buttons = new TextView[helper.getCount()];
        for (int i = 0; i < buttons.length; i++) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setBackgroundResource(helper.getIcon(i));
            button.setText(helper.getTitle(i));
            final int position = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current button does nothing, so its fragment is not selected
                    // again.
                    if (position != switcher.getCurrentIndex()) {
                        switcher.select(position);
                        markSelected(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            buttons[i] = button;
        }
        // Only marks the current button; no fragment is selected here.
        markSelected(helper.getCurrentIndex());
    }

    /**
     * Hands the listener to the switcher and shows the switcher's current fragment, which tells
     * the listener its index.
     */
    public void setOnFragmentFetchListener(FragmentSwitcher.OnFragmentSelectedListener listener) {
        switcher.setOnFragmentSelectedListener(listener);
        switcher.select(switcher.getCurrentIndex());
        markSelected(switcher.getCurrentIndex());
    }

    private void markSelected(int position) {
        for (int i = 0; i < buttons.length; i++) {
            // setSelected lets a state-list icon background show its selected look. The selected
            // text is white and the rest red.
            buttons[i].setSelected(i == position);
            buttons[i].setTextColor(i == position ? 0xffffffff : 0xffdf3031);
        }
    }

    public interface TabToggleListener {
        int getIcon(int position);

        CharSequence getTitle(int position);
    }
}
