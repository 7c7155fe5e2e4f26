/*
 * Lists sort options as text rows, drawing the option at selectedIndex in the highlight color and
 * the rest in the normal color, the same color pair SingleChoiceAdapter uses.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class SortAdapter extends BaseAdapter{
    private String[] options;
    /**
     * Defaults to 0, so the first option is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    public SortAdapter(String[] options) {
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.length;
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
        // Each call inflates a new row instead of reusing convertView, so the colors always
        // reflect the current selectedIndex when the list redraws.
        convertView=ToolUtil.inflate(R.layout.pop_sort_item);
        TextView sort_textview= convertView.findViewById(R.id.sort_textview);
        if(getSelectedIndex()==position){
            sort_textview.setTextColor(Color.parseColor("#df3031"));
        }else {
            sort_textview.setTextColor(Color.parseColor("#666666"));
        }
        sort_textview.setText(options[position]);
        return convertView;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
