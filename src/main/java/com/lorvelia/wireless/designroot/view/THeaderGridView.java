/*
 * When headers exist, the real adapter is wrapped in HeaderAdapter, which places headers.size()
 * times the column count of extra cells before the items. In each header row, the first cell
 * returns the header's FullWidthLayout, which measures at the grid's full inner width and draws
 * across the rest of the row. The other cells in that row return invisible fillers. Item positions
 * are shifted by the header cell count, so positions the grid reports include the header cells.
 */
package com.lorvelia.wireless.designroot.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header rows above the items. Each header takes one full row: its view spans the
 * grid's width in the row's first cell and the other cells of that row stay empty, so with 2
 * columns and one header the items start at position 2.
 */
public class THeaderGridView extends GridView {

    private final List<Header> headers = new ArrayList<>();
    private int requestedColumns;

    public THeaderGridView(Context context) {
        super(context);
    }

    public THeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call before setAdapter. */
    public void addHeaderView(View view, Object data, boolean selectable) {
        Header header = new Header();
        header.view = new FullWidthLayout(getContext());
        header.view.addView(view);
        header.data = data;
        header.selectable = selectable;
        headers.add(header);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public void setNumColumns(int numColumns) {
        // Also runs from GridView's constructor (android:numColumns), before field initializers.
        requestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    /** The measured column count, or before the first measure the requested one. */
    private int columns() {
        // Both sources can be -1, from auto_fit or before measuring, so at least 1 is returned.
        int columns = getNumColumns() > 0 ? getNumColumns() : requestedColumns;
        return Math.max(1, columns);
    }

    private static class Header {
        FrameLayout view;
        Object data;
        boolean selectable;
    }

    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = THeaderGridView.this.getMeasuredWidth() - THeaderGridView.this.getPaddingLeft()
                    - THeaderGridView.this.getPaddingRight();
            // Forcing an exact width wider than the cell is what lets the header span every
            // column; the height spec is left as given.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerCells() {
            // Example: 2 headers in 3 columns give 6 cells. Header 0 is at 0 with fillers at 1 and
            // 2, header 1 is at 3 with fillers at 4 and 5, and item 0 is at position 6.
            return headers.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            int cells = headerCells();
            if (position < cells) {
                // Header cells return the header's data; filler cells return null.
                return position % columns() == 0 ? headers.get(position / columns()).data : null;
            }
            return adapter.getItem(position - cells);
        }

        @Override
        public long getItemId(int position) {
            int cells = headerCells();
            return position < cells ? -1 : adapter.getItemId(position - cells);
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cells = headerCells();
            if (position >= cells) {
                // Item positions are shifted back by the header cells before they reach the
                // wrapped adapter.
                return adapter.getView(position - cells, convertView, parent);
            }
            if (position % columns() == 0) {
                return headers.get(position / columns()).view;
            }
            // Empty cell beside a header; the header's own cell sets the row height.
            View filler = new View(parent.getContext());
            filler.setVisibility(INVISIBLE);
            return filler;
        }

        @Override
        public int getItemViewType(int position) {
            int cells = headerCells();
            // HEADER_OR_FOOTER keeps header and filler views out of view recycling, so a header
            // view is never passed to the wrapped adapter as convertView.
            return position < cells ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : adapter.getItemViewType(position - cells);
        }

        @Override
        public int getViewTypeCount() {
            // The header type is a special value outside the counted types, so only the wrapped
            // adapter's types are counted.
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            // Header cells count, so a grid with headers is never empty.
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Always false, because filler cells are never enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int cells = headerCells();
            if (position < cells) {
                // A filler is never enabled; a header is enabled only if it was added as
                // selectable.
                return position % columns() == 0 && headers.get(position / columns()).selectable;
            }
            return adapter.isEnabled(position - cells);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Only the wrapped adapter sends notifications; header changes send no data-set
            // events.
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
        }
    }
}
