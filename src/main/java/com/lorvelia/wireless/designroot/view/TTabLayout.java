/*
 * setFragmentHelper must run first. It stores the helper as the switcher, rebuilds every cell from
 * the helper's count, icons and titles, and paints the current index; setOnFragmentFetchListener
 * relies on the stored switcher. Each cell is a FrameLayout holding the tab text and a badge view.
 * The tabs and badges arrays keep these by position for markSelected and setBadgeVisible.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.base.FragmentSwitcher;

/**
 * Bottom tab bar: one equal-width tab per TabProvider entry, icon above title, each with a red
 * badge dot that setBadgeVisible shows. A tap on another tab selects its fragment through the
 * FragmentSwitcher.
 */
public class TTabLayout extends LinearLayout {

    /**
     * null until setFragmentHelper runs, and setOnFragmentFetchListener needs it set.
     */
    private FragmentSwitcher switcher;
    /**
     * Empty until setFragmentHelper runs, so setBadgeVisible before that does nothing.
     */
    private TextView[] tabs = new TextView[0];
    private View[] badges = new View[0];

    public TTabLayout(Context context) {
        this(context, null);
    }

    public TTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds the tabs from the helper and marks its current index as selected. */
    public <T extends FragmentSwitcher & TabProvider> void setFragmentHelper(T helper) {
        // The intersection bound lets one object serve as both the switcher and the source of tab
        // titles and icons.
        switcher = helper;
        removeAllViews();
        int count = helper.getCount();
        tabs = new TextView[count];
        badges = new View[count];
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            FrameLayout cell = new FrameLayout(getContext());
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // The icon resource goes above the text; 0 for the other sides sets no drawable there.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, helper.getTabIcon(i), 0, 0);
            tab.setText(helper.getTabTitle(getContext(), i));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current tab does nothing, so the switcher is never asked to
                    // select it again.
                    if (position != switcher.getCurrentIndex()) {
                        switcher.select(position);
                        markSelected(position);
                    }
                }
            });
            cell.addView(tab, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xffdf3031);
            View badge = new View(getContext());
            badge.setBackgroundDrawable(dot);
            badge.setVisibility(GONE);
            int size = (int) (8 * density);
            // The dot starts at the top center and is shifted right by the left margin, placing it
            // right of center; e.g. at density 3 it is 24px wide, 12px down and 42px to the right.
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            badgeParams.topMargin = (int) (4 * density);
            badgeParams.leftMargin = (int) (14 * density);
            cell.addView(badge, badgeParams);

            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs[i] = tab;
            badges[i] = badge;
        }
        markSelected(helper.getCurrentIndex());
    }

    /** The listener is told each time the switcher shows a tab's fragment. */
    public void setOnFragmentFetchListener(FragmentSwitcher.OnFragmentSelectedListener listener) {
        switcher.setOnFragmentSelectedListener(listener);
    }

    public void setBadgeVisible(int position, boolean visible) {
        // Positions outside the array are ignored rather than throwing.
        if (position >= 0 && position < badges.length) {
            badges[position].setVisibility(visible ? VISIBLE : GONE);
        }
    }

    private void markSelected(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // Every tab is repainted, so a position outside 0..count-1 leaves all tabs unselected.
            tabs[i].setSelected(i == position);
            tabs[i].setTextColor(i == position ? 0xffdf3031 : 0xff666666);
        }
    }

    public interface TabProvider {
        int getTabIcon(int position);

        CharSequence getTabTitle(Context context, int position);
    }
}
