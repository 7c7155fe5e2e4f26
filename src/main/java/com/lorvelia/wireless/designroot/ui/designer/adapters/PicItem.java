/*
 * Shows a single picture in an item view: createView caches the image view, and bindData passes
 * the URL from TPicData to glideLoader, which is inherited from BaseItemHolder.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.view.View;
import android.widget.ImageView;

import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class PicItem extends BaseItemHolder<TPicData> {

    private ImageView imgView;

    @Override
    public View createView() {

        View view = ToolUtil.inflate(R.layout.pic_adapter_item);

        imgView = view.findViewById(R.id.img_item_pic);

        return view;
    }

    @Override
    public void bindData() {

        TPicData picData = getData();

        // No placeholder is passed here, unlike the load in CaseItem.
        glideLoader.load(picData.getImgUrl(),imgView);
    }
}
