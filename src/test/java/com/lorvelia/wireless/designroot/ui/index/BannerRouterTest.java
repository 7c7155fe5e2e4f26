/*
 * Fetches the home data through TCaseAPI, then sends each of the first four banners to the
 * BannerRouter from ServiceLocator and checks the screen and extras each one starts. The banner
 * indexes are tied to the order of the server's seeded home data. A bare Activity hosts the
 * dispatches. Robolectric records every startActivity, and getNextStartedActivity takes them out
 * one at a time, so each check sees only the last dispatch.
 */
package com.lorvelia.wireless.designroot.ui.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.api.TCaseAPI;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.casebean.TCaseBanner;
import com.lorvelia.design.netsdk.entity.casebean.TCaseHome;
import com.lorvelia.testing.ServerRule;
import com.lorvelia.wireless.designroot.di.ServiceLocator;
import com.lorvelia.wireless.designroot.ui.designer.TDesignerDetailActivity;
import com.lorvelia.wireless.designroot.ui.web.TWebActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerRouterTest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void eachHomeBannerOpensTheScreenOfItsModule() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
        // The anonymous callback can only capture effectively final locals, so a one-element array
        // carries the result out. idleUntil then waits until it is filled.
        final TCaseHome[] home = new TCaseHome[1];
        TCaseAPI.getCaseIndexData(new TSimpleResponse<TCaseHome>() {
            @Override
            public void onResponse(TBaseResult<TCaseHome> response) {
                home[0] = response.getData();
            }
        });
        ServerRule.idleUntil(() -> home[0] != null);
        List<TCaseBanner> banners = home[0].getBanner();
        // The router only needs something to start screens from, so a plain Activity is built and
        // resumed for it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerRouter router = ServiceLocator.getInstance().getBannerRouter();

        router.dispatch(activity, banners.get(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCaseDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The case banner opens the case detail with the banner's id 3 as the int extra
        // "detailId".
        assertEquals(3, intent.getIntExtra("detailId", 0));

        router.dispatch(activity, banners.get(1));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TDesignerDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The designer screen takes its uid as a string extra, "101" here.
        assertEquals("101", intent.getStringExtra("uid"));

        // id 0: the banner's own page
        router.dispatch(activity, banners.get(2));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWebActivity.class.getName(), intent.getComponent().getClassName());
        // The url is built on the test server's origin, so the check holds whatever port the
        // server bound.
        assertEquals(rule.server.getOrigin() + "/web/measure", intent.getStringExtra("url"));
        assertEquals("免费量房", intent.getStringExtra("title"));

        router.dispatch(activity, banners.get(3));
        intent = shadowOf(activity).getNextStartedActivity();
        // The JX detail screen uses its own extra name, "JXDetailId", and takes the id 1 from the
        // fourth banner.
        assertEquals(TCaseJXDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("JXDetailId", 0));
    }
}
