/*
 * Handles a banner tap by starting the ask detail activity from the given context.
 */
package com.lorvelia.wireless.designroot.banner;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;
import com.lorvelia.wireless.designroot.ui.ask.TAskDetailActivity;

public class AskBannerHandler implements BannerClickHandler {
    @Override
    public void onBannerClick(Context context, TCaseBanner bannerEntity) {
        Intent intent = new Intent(context, TAskDetailActivity.class);
        // The id is passed as getId returns it, and the target screen must read it under this key.
        intent.putExtra("ASK_ID",bannerEntity.getId());
        context.startActivity(intent);
    }
}
