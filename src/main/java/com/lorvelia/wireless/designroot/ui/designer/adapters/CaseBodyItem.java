/*
 * Shows one design case as a large picture, an avatar icon, a title and a slash-joined info line.
 * createView caches the four views. bindData resets both images to placeholder drawables, hands
 * any non-empty URL to the static loaders on CaseItem, and then writes the text, so every case row
 * shares one image-loading path.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TDesignerCase;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class CaseBodyItem extends BaseItemHolder<TDesignerCase> {

    //大图片
    public ImageView imgView;

    //icon
    public ImageView iconView;

    //标题
    public TextView titleView;

    //信息
    public TextView infoView;

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.case_body_item);
        imgView = view.findViewById(R.id.id_case_body_img);
        iconView = view.findViewById(R.id.id_case_body_icon);
        titleView = view.findViewById(R.id.id_case_body_title);
        infoView = view.findViewById(R.id.id_case_body_info);
        return view;
    }

    @Override
    public void bindData() {
        TDesignerCase case_body = getData();

        // Both background and foreground get a placeholder, so something still shows behind a
        // transparent or still-loading image.
        imgView.setBackgroundResource(R.drawable.default_pic);

        iconView.setBackgroundResource(R.mipmap.default_portrait);

        imgView.setImageResource(R.drawable.default_pic);
        if (!TextUtils.isEmpty(case_body.imgUrl)) {
            CaseItem.loadImage(case_body.imgUrl, imgView);
        }

        iconView.setImageResource(R.mipmap.default_portrait);

        if (!TextUtils.isEmpty(case_body.facePic)) {
            CaseItem.loadAvatar(case_body.facePic, iconView);
        }

        titleView.setText(case_body.name);

        // All four parts are joined unconditionally, unlike in CaseItem. For example, areaName
        // "A", styleName "B", spaceName "C" and counts 12 give "A/B/C/12图", and an empty part
        // still leaves its slash in place.
        infoView.setText(case_body.areaName + "/" + case_body.styleName + "/" + case_body.spaceName + "/"
                + case_body.counts + "图");
    }
}
