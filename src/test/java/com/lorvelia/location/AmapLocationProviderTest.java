/*
 * Feeds a simulated network fix through Robolectric's LocationManager shadow and a prepared
 * address through the shadow of the geocoder from LocationManagerProxy, then asks
 * AmapLocationProvider for a location. The callback's city and street are checked after polling
 * the main looper. A second provider then restores the saved location from its cache.
 */
package com.lorvelia.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.LocationManagerProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AmapLocationProviderTest {

    @Test
    public void fixGivesCityStreetAndIsSaved() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("上海");
        // The expected city matches the admin area value, not the locality.
        address.setLocality("上海市");
        address.setSubLocality("黄浦区");
        address.setThoroughfare("南京东路");
        shadowOf(LocationManagerProxy.geocoder(ctx)).setFromLocation(Collections.singletonList(address));

        // An array lets the anonymous callback write results; an error message also lands in
        // result[0], which ends the wait loop and makes the city check fail showing that message.
        final String[] result = new String[2];
        AmapLocationProvider provider = new AmapLocationProvider(ctx);
        provider.addCallback(new LocationCallback() {
            public void onLocationResult(LocationInfo info) {
                result[0] = info.getCity();
                result[1] = info.getStreet();
            }

            public void onLocationError(String message) {
                result[0] = message;
            }
        });
        provider.requestLocation(ctx);
        // Polls at most 100 times at 20 ms, about two seconds, idling the main looper each round
        // so posted callbacks run.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("上海", result[0]);
        assertEquals("南京东路", result[1]);
        // A new provider reads back what the first one saved.
        AmapLocationProvider restarted = new AmapLocationProvider(ctx);
        restarted.restoreCachedLocation(ctx);
        assertEquals("上海", restarted.getLocation().getCity());
    }
}
