/*
 * Shows filter parameters as a fixed-height grid of text cells, one of them highlighted.
 * selectedIndex picks the highlighted cell, and setSelectedIndex does not refresh the grid, so the
 * caller must notify for the change to show. A tap marks the cell selected and sends the
 * parameter's name, id and position to an optional PicParamClickListener.
 */
package com.lorvelia.wireless.designroot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.config.TFilterParameter;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;

import java.util.List;

public class PicParamAdapter extends BaseListAdapter {

    private PicParamClickListener listener;

    /**
     * Starts at 0, so the first cell is highlighted until another index is set.
     */
    private int selectedIndex;

    private Context context;

    public PicParamAdapter(List<TFilterParameter> list ,Context context) {
        super(list);
        this.context = context;
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, int position) {
        return createHolder(inflater, position);
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, int position, Object data) {
        bindHolder((PicParamViewHolder) holder, position, (TFilterParameter) data);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setListener(PicParamClickListener listener) {
        this.listener = listener;
    }

    public PicParamViewHolder createHolder(LayoutInflater inflater, int position) {
        View view= inflater.inflate(R.layout.pic_selector_grid_item, null);
        // The cell is inflated without a parent, so its height comes from a dimension resource and
        // is applied as AbsListView params.
        int height = context.getResources().getDimensionPixelSize(R.dimen.pic_selector_grid_item_height);
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return new PicParamViewHolder(view);
    }

    public void bindHolder(PicParamViewHolder holder, final int position, final TFilterParameter param) {
        final TextView typeText = holder.typeText;
        holder.typeText.setText(param.getName());

        //样式调整
        // A recycled or earlier tapped cell drops the selected state that its tap set.
        typeText.setSelected(false);
        // The selected cell gets the pressed background and accent text. All other cells get the
        // selector background and the normal text colour.
        if(selectedIndex == position){
            holder.typeText.setTextColor(context.getResources().getColor(R.color.main_color_5));
            typeText.setBackgroundResource(R.drawable.pic_base_param_grid_item_p);
        } else{
            holder.typeText.setTextColor(context.getResources().getColor(R.color.main_color_2));
            typeText.setBackgroundResource(R.drawable.pic_base_param_grid_item_selector);
        }

        holder.typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //样式调整
                typeText.setSelected(true);
                if (listener != null) {
                    // The parameter's name, id and position are those captured when the cell was
                    // last bound.
                    listener.onParamClick(param.getName(), param.getId(), position);
                }
            }
        });

    }

    /**
     * Holds the single text view of a parameter cell.
     */
    public static class PicParamViewHolder extends BaseViewHolder {

        public TextView typeText;

        protected PicParamViewHolder(View itemView) {
            super(itemView);

            // Uses findViewById directly instead of the base holder's findView helper.
            typeText = itemView.findViewById(R.id.txt_type);

        }
    }

    public interface PicParamClickListener {
        void onParamClick(String param, String id, int index);
    }

}
