/*
 * Handles a banner tap by starting the designer detail activity for the banner's id.
 */
package com.lorvelia.wireless.designroot.banner;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;

public class DesignerBannerHandler implements BannerClickHandler {
    @Override
    public void onBannerClick(Context context, TCaseBanner bannerEntity) {
        Intent intent = new Intent(context, TDesignerDetailActivity.class);
        // Concatenating with an empty string makes the extra a String, which matches the String
        // "uid" that IdentityRouter sends to this activity.
        intent.putExtra("uid",""+ bannerEntity.getId());
        context.startActivity(intent);

    }
}
