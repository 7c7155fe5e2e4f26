/*
 * Supplies a list with exactly one row, an empty-state layout, and no data items.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class EmptyViewAdapter extends BaseAdapter{
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, which costs little
        // since there is only one row.
        return ToolUtil.inflate(R.layout.designer_empty_view);
    }
}
