/*
 * Shows a single placeholder row whose view is inflated once in the constructor and returned by
 * every getView call, so setMessage changes the shown text even after the adapter is attached to a
 * list.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class NoDataAdapter extends BaseAdapter {

    private final View emptyView;

    private TextView messageView;
    private TextView actionView;

    public NoDataAdapter(boolean showAction) {

        emptyView = ToolUtil.inflate(R.layout.designer_index_nodata);

        LinearLayout linearLayout = emptyView.findViewById(R.id.linearLayout);
        messageView = emptyView.findViewById(R.id.tv_inf);
        actionView = emptyView.findViewById(R.id.tv_fabu);

        // Without the action, the background becomes transparent and the action text is made
        // INVISIBLE, which hides it but keeps its space in the layout.
        if (!showAction) {
            linearLayout.setBackgroundColor(Color.TRANSPARENT);
            actionView.setVisibility(View.INVISIBLE);
        }

    }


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
        return emptyView;
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }
}
