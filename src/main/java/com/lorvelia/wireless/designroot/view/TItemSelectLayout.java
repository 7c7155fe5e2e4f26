/*
 * Keeps a single choice among the title views that can also be cleared. The click handler decides
 * the new state, and every change goes through setItemSelected, which switches the color and calls
 * the listener. The items array is shared by setTitle, the click handlers and setItemSelected, so
 * setTitle must run before any index is selected.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of filter items. A tap toggles an item and clears the others; every change of an item's
 * selected state, also through setItemSelected, is reported to the listener.
 */
public class TItemSelectLayout extends LinearLayout {

    /**
     * Starts empty so getTextView works before setTitle, but until then any index given to
     * setItemSelected throws, as does any index beyond the titles' length.
     */
    private TextView[] items = new TextView[0];
    private OnItemClickListener listener;

    public TItemSelectLayout(Context context) {
        this(context, null);
    }

    public TItemSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitle(String[] titles) {
        removeAllViews();
        items = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setTextColor(0xff333333);
            item.setText(titles[i]);
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected item deselects it, so the row can end with nothing
                    // selected; e.g. tapping item 1 twice reports (true, 1) and then (false, 1).
                    boolean select = !items[index].isSelected();
                    if (select) {
                        // The others are cleared before the tapped item is set, so the listener
                        // hears the old item's false before the new item's true.
                        for (int j = 0; j < items.length; j++) {
                            if (j != index) {
                                setItemSelected(j, false);
                            }
                        }
                    }
                    setItemSelected(index, select);
                }
            });
            addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            items[i] = item;
        }
    }

    public TextView[] getTextView() {
        return items;
    }

    public void setItemSelected(int index, boolean selected) {
        TextView item = items[index];
        // Only real changes go on, so clearing items that are already unselected in the tap loop
        // never reaches the listener.
        if (item.isSelected() != selected) {
            item.setSelected(selected);
            item.setTextColor(selected ? 0xffdf3031 : 0xff333333);
            if (listener != null) {
                listener.onItemClick(selected, index);
            }
        }
    }

    public void setOnItemOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(boolean selected, int index);
    }
}
