/*
 * Handles a banner tap by starting the case detail activity for the banner's id.
 */
package com.lorvelia.wireless.designroot.banner;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;
import com.lorvelia.wireless.designroot.ui.index.TCaseDetailActivity;

public class CaseDetailBannerHandler implements BannerClickHandler {
    @Override
    public void onBannerClick(Context context, TCaseBanner bannerEntity) {
        Intent intent = new Intent(context, TCaseDetailActivity.class);
        // The target screen must read the id back under this same key and with the type getId
        // returns.
        intent.putExtra("detailId",bannerEntity.getId());
        context.startActivity(intent);
    }
}
