/*
 * Holds the text view and layout of one child row in a city list. Both are looked up once from the
 * item view passed to the constructor, so an adapter built on BaseListAdapter can reuse them on
 * every bind.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.base.BaseListAdapter;

public class CityChildHolder extends BaseListAdapter.BaseViewHolder {

    public TextView cityChildText;
    public RelativeLayout cityChildLayout;

    public CityChildHolder(View itemView) {
        super(itemView);
        cityChildText = itemView.findViewById(R.id.city_child_textView);
        cityChildLayout = itemView.findViewById(R.id.relativeLayout);
    }
}
