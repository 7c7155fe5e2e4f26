/*
 * Callback for a tapped banner; each shown implementation opens a detail screen.
 */
package com.lorvelia.wireless.designroot.banner;

import android.content.Context;

import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;

public interface BannerClickHandler {
    public void onBannerClick(Context context,TCaseBanner bannerEntity);
}
