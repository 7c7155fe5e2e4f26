/*
 * Shows filter options as labels in a grid item layout and marks each label selected when its
 * parameter is selected. The raw-typed base methods delegate to typed helpers that cast holders to
 * FilterHolder and items to TFilterParameter.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.config.TFilterParameter;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;

import java.util.List;

public class FilterAdapter extends BaseListAdapter {


    public FilterAdapter(List items) {
        super(items);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int viewType) {
        return createHolder(inflater, viewType);
    }

    @Override
    public void bindViewHolder(BaseViewHolder viewHolder, int position, Object data) {
        // The casts assume every item is a TFilterParameter and every holder came from
        // createHolder.
        bindHolder((FilterHolder) viewHolder, position, (TFilterParameter) data);
    }


    public FilterHolder createHolder(LayoutInflater inflater, int viewType) {
        View view = inflater.inflate(R.layout.filter_grid_item, null);
        return new FilterHolder(view);
    }

    public void bindHolder(FilterHolder holder, int position, TFilterParameter data) {
        holder.label.setText(data.getName());
        // Both branches set the state explicitly so a reused label never keeps the previous item's
        // selection.
        if (data.isSelect()) {
            holder.label.setSelected(true);
        } else {
            holder.label.setSelected(false);
        }
    }



    public class FilterHolder extends BaseViewHolder {

        public TextView label;

        protected FilterHolder(View itemView) {
            super(itemView);
            label = findView(R.id.id_filter_txt);
        }
    }



}
