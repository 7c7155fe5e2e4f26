/*
 * Builds one row for an ask search result. createView inflates the row layout and caches its five
 * views in public fields, and bindData fills them from the TSearchAsk returned by getData.
 * createView must therefore run before bindData, because bindData writes straight into the cached
 * fields.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TSearchAsk;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class AskItem extends BaseItemHolder<TSearchAsk> {

    public ImageView imgView;

    public TextView titleView;

    public TextView timeView;

    public TextView commentView;

    public TextView hitView;

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.ask_body_item);

        imgView = view.findViewById(R.id.id_ask_body_img);

        titleView = view.findViewById(R.id.id_ask_body_title);


        timeView = view.findViewById(R.id.id_ask_body_time);

        commentView = view.findViewById(R.id.id_ask_body_comment);

        hitView = view.findViewById(R.id.id_ask_body_hit);

        return view;
    }

    @Override
    public void bindData() {

        TSearchAsk ask = getData();

        titleView.setText(ask.title);

        timeView.setText(ask.createTime);

        // Appending "" turns the int count into text; an int passed directly to setText would be
        // read as a string resource id.
        commentView.setText(ask.comments+"");

        hitView.setText(ask.hits+"");

        // The placeholder is set on every bind so a reused row never keeps the previous item's
        // picture; the URL load replaces it only when imgUrl is non-empty.
        imgView.setImageResource(R.drawable.default_pic_fang);

        if (!TextUtils.isEmpty(ask.imgUrl)) {
            CaseItem.loadImage(ask.imgUrl, imgView);
        }

    }
}
