/*
 * Binds a design case to a compact row and also hosts the static image helpers that the other rows
 * call. loadImage and loadAvatar fetch the Glide-backed loader from ServiceLocator on each call
 * and forward to it, holding no state of their own. createView caches one image view and two text
 * views; bindData loads the picture with a placeholder and builds the detail line piece by piece,
 * skipping empty parts.
 */
package com.lorvelia.wireless.designroot.ui.designer.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.design.netsdk.entity.designerbean.TDesignerCase;
import com.lorvelia.wireless.designroot.R;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.ui.designer.BaseItemHolder;
import com.lorvelia.wireless.designroot.utils.ToolUtil;

public class CaseItem extends BaseItemHolder<TDesignerCase> {

    private ImageView caseImage;
    private TextView caseName;
    private TextView caseDetail;

    /**
     * This is static so rows of other types, such as AskItem and CaseBodyItem, can load images
     * without a CaseItem instance.
     */
    public static void loadImage(String url, ImageView imageView) {
        ServiceLocator.getInstance().getGlideImageLoader().load(url, imageView);
    }

    public static void loadAvatar(String url, ImageView imageView) {
        ServiceLocator.getInstance().getGlideImageLoader().loadAvatar(url, imageView);
    }

    @Override
    public View createView() {
        View view = ToolUtil.inflate(R.layout.designer_case_item);

        caseImage = view.findViewById(R.id.imageView_case);

        caseName = view.findViewById(R.id.textView_case);

        caseDetail = view.findViewById(R.id.textView_detail);

        return view;
    }

    @Override
    public void bindData() {
        TDesignerCase caseData = getData();

        // glideLoader is inherited from BaseItemHolder, and default_pic is passed as the
        // placeholder for this load.
        glideLoader.load(caseData.imgUrl, caseImage, R.drawable.default_pic);

        caseName.setText(caseData.name);

        // The text is cleared first so a reused row with an empty areaName doesn't keep the
        // previous text before the appends run.
        caseDetail.setText("");
        if (!TextUtils.isEmpty(caseData.areaName)) {
            caseDetail.setText(caseData.areaName);
        }

        // Each later part is appended with a leading slash, so an empty areaName makes the line
        // start with one: areaName empty, styleName "S", spaceName empty and counts 3 give
        // "/S/3图".
        if (!TextUtils.isEmpty(caseData.styleName)) {
            caseDetail.append("/" + caseData.styleName);
        }

        if (!TextUtils.isEmpty(caseData.spaceName)) {
            caseDetail.append("/" + caseData.spaceName);
        }

        // A count of zero is treated as absent and adds nothing.
        if (caseData.counts != 0) {
            caseDetail.append("/" + caseData.counts + "图");
        }

    }

}
