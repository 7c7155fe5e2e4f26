/*
 * Routes a tapped banner by its id. Positive ids go to the handler registered for the banner's
 * module, -1 shows an error toast, and any other id opens the banner URL through
 * TWebActivity.StartActivity. Handlers must be registered before dispatch, and clear drops them
 * all.
 */
package com.lorvelia.wireless.designroot.ui.index;

import android.content.Context;
import android.text.TextUtils;

import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;
import com.lorvelia.wireless.designroot.banner.BannerClickHandler;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;
import com.lorvelia.wireless.designroot.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BannerRouter {

    private final Map<String, BannerClickHandler>
            handlers = new HashMap<>();

    public void dispatch(Context context, TCaseBanner banner) {
        // A positive id whose module has no registered handler does nothing.
        if (banner.getId() > 0) {
            BannerClickHandler handler = handlers.get(banner.getModule());
            if (null != handler) {
                handler.onBannerClick(context, banner);
            }
        } else if (banner.getId() == -1) {
            ToastUtils.show(context, "banner信息出错了!");
        } else {
            // TextUtils.isEmpty covers both null and "", so either one gets the fixed default
            // title.
            String title = TextUtils.isEmpty(banner.getTitle())
                    ? "设计本" : banner.getTitle();
            TWebActivity.StartActivity(context, banner.getUrl(), title);
        }
    }

    public void register(String module, BannerClickHandler handler) {
        // The first handler registered for a module wins. A later register for the same module is
        // ignored until clear is called.
        if (!handlers.containsKey(module)) {
            handlers.put(module, handler);
        }
    }

    public void clear() {
        handlers.clear();
    }
}
