/*
 * Handles a banner tap by starting the TCaseJXDetailActivity screen for the banner's id.
 */
package com.lorvelia.wireless.designroot.banner;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;
import com.lorvelia.wireless.designroot.ui.index.TCaseJXDetailActivity;

public class CaseJXBannerHandler implements BannerClickHandler {
    @Override
    public void onBannerClick(Context context, TCaseBanner bannerEntity) {
        Intent intent = new Intent(context, TCaseJXDetailActivity.class);
        // The target screen must read the id back under this same key and with the type getId
        // returns.
        intent.putExtra("JXDetailId",bannerEntity.getId());
        context.startActivity(intent);
    }
}
