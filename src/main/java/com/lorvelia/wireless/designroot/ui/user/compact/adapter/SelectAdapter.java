/*
 * Lists a fixed array of option strings with one row marked as selected. The selected row shows a
 * check mark and red text, and every other row hides the mark and uses gray text. A tap first
 * reports the index to the optional listener, then stores it as the selection and redraws the
 * rows.
 */
package com.lorvelia.wireless.designroot.ui.user.compact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;

public class SelectAdapter extends BaseAdapter {

    private Context context;
    private String[] items;
    /**
     * Starts at 0, so the first item shows as selected before any tap.
     */
    private int selectedIndex;
    private OnItemSelectListener listener;

    public SelectAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when no recycled view is given. All visible state is set
            // again below, so a reused row shows the correct item.
            convertView = LayoutInflater.from(context).inflate(R.layout.compact_item_select, null);
        }
        TextView textView = convertView.findViewById(R.id.item_compact_select_tv);
        ImageView checkMark = convertView.findViewById(R.id.item_compact_select_ok);
        textView.setText(items[position]);
        for (int i=0;i<items.length;i++){
            // The result depends only on comparing this row's position with selectedIndex, which
            // decides its mark and text color.
            if (selectedIndex==position){
                checkMark.setVisibility(View.VISIBLE);
                textView.setTextColor(context.getResources().getColor(R.color.main_red_color));
            }else {
                checkMark.setVisibility(View.GONE);
                textView.setTextColor(Color.GRAY);
            }
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(position);
                }
                // notifyDataSetChanged rebinds every row, which clears the mark from the
                // previously selected row.
                selectedIndex =position;
                notifyDataSetChanged();

            }
        });
        return convertView;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        public void onItemSelected(int index);
    }
}
