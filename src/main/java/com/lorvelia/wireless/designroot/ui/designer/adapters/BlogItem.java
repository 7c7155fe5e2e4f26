/*
 * Renders one blog entry row: createView inflates the item layout and keeps its four text views,
 * and bindData copies title, desc, createTime and hits from the TDesignerBolg given by getData.
 * The views are looked up once, so each later bind only sets text.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.view.View;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TDesignerBolg;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class BlogItem extends BaseItemHolder<TDesignerBolg> {

    private TextView titleView;

    private TextView detailView;

    private TextView timeView;

    private TextView hitsView;

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.item_blog);

        titleView = view.findViewById(R.id.textView_title);

        detailView = view.findViewById(R.id.textView_detail);

        timeView = view.findViewById(R.id.textView_time);

        hitsView = view.findViewById(R.id.textView_hits);

        return view;
    }

    @Override
    public void bindData() {
        TDesignerBolg bolg = getData();

        titleView.setText(bolg.title);

        detailView.setText(bolg.desc);

        timeView.setText(bolg.createTime);

        // Concatenating with "" makes hits a string; an int given to setText would be treated as a
        // string resource id.
        hitsView.setText(bolg.hits+"");
    }
}
