/*
 * Shows a list of strings in which at most one row, the one at selectedPosition, gets the
 * highlighted background and text color; BaseListAdapter's create and bind hooks are forwarded to
 * newHolder and bindItem.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.view.LayoutInflater;
import android.view.View;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

import java.util.List;

public class SingleChoiceAdapter extends BaseListAdapter<CityChildHolder, String> {
    /**
     * -1 means no row is selected, since list positions start at 0.
     */
    private int selectedPosition = -1;

    @Override
    public CityChildHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return newHolder(inflater, viewType);
    }

    @Override
    public void bindViewHolder(CityChildHolder holder, int position, String item) {
        bindItem(holder, position, item);
    }

    public SingleChoiceAdapter(List<String> list) {
        super(list);
    }

    public CityChildHolder newHolder(LayoutInflater inflater, int viewType) {
        // The passed inflater and viewType are not used; every row gets the same layout.
        View convertView = ToolUtil.inflate(R.layout.item_city_child);
        return new CityChildHolder(convertView);
    }

    public void bindItem(CityChildHolder holder, int position, String item) {
        holder.cityChildText.setText(item);
        if (position == getSelectedPosition()) {
            holder.cityChildLayout.setBackgroundResource(R.drawable.city_selecte_bg);
            holder.cityChildText.setTextColor(0xffdf3031);
        } else {
            holder.cityChildLayout.setBackgroundResource(R.drawable.city_selected_grid_item);
            holder.cityChildText.setTextColor(0xff666666);
        }

    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value; rows already drawn keep their colors until they are bound again.
        this.selectedPosition = selectedPosition;
    }
}
