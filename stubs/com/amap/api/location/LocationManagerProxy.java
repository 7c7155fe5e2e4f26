/*
 * Stand-in for the AMap location SDK (not served by any registry). It hands on to android.location:
 * the newest last known location of the enabled providers (or, with none, the first update from
 * them), and the platform Geocoder for the place. A run sets the device's place there. Results
 * arrive on the main thread; a negative minTime asks for one fix only.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class LocationManagerProxy {

    private static Geocoder geocoder;
    private static Context geocoderApp;
    private final Context context;
    private final LocationManager manager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private LocationListener updates;

    private LocationManagerProxy(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, final long minTime, float minDistance,
                                    AMapLocationListener listener) {
        this.listener = listener;
        try {
            Location last = null;
            List<String> providers = manager.getProviders(true);
            for (String p : providers) {
                Location l = manager.getLastKnownLocation(p);
                if (l != null && (last == null || l.getTime() > last.getTime())) last = l;
            }
            if (last != null) {
                resolve(last);
                if (minTime < 0) return;
            }
            if (providers.isEmpty()) {
                deliver(new AMapLocation(provider, AMapLocException.FAILURE));
                return;
            }
            updates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (minTime < 0) removeUpdates(null);
                    resolve(location);
                }

                @Override
                public void onStatusChanged(String p, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String p) {
                }

                @Override
                public void onProviderDisabled(String p) {
                }
            };
            for (String p : providers) {
                manager.requestLocationUpdates(p, Math.max(minTime, 0), minDistance, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(provider, AMapLocException.NO_PERMISSION));
        }
    }

    /** The app's one Geocoder, which this SDK asks for places (a run may set its answers). */
    public static synchronized Geocoder geocoder(Context context) {
        if (geocoder == null || geocoderApp != context.getApplicationContext()) {
            geocoderApp = context.getApplicationContext();
            geocoder = new Geocoder(geocoderApp, Locale.getDefault());
        }
        return geocoder;
    }

    /** Looks the place up off the main thread, then delivers the fix. */
    private void resolve(final Location location) {
        new Thread() {
            @Override
            public void run() {
                AMapLocation fix;
                try {
                    List<Address> found = geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (found == null || found.isEmpty()) {
                        fix = new AMapLocation(location.getProvider(), AMapLocException.FAILURE);
                    } else {
                        fix = new AMapLocation(location);
                        Address a = found.get(0);
                        fix.province = a.getAdminArea();
                        fix.city = a.getLocality() != null ? a.getLocality() : a.getSubAdminArea();
                        fix.district = a.getSubLocality();
                        fix.cityCode = a.getPostalCode();
                        String street = a.getThoroughfare() != null ? a.getThoroughfare() : a.getFeatureName();
                        StringBuilder desc = new StringBuilder();
                        for (String part : new String[]{fix.province, fix.city, fix.district, street}) {
                            if (!TextUtils.isEmpty(part)) desc.append(desc.length() > 0 ? " " : "").append(part);
                        }
                        Bundle extras = new Bundle();
                        extras.putString("desc", desc.toString());
                        fix.setExtras(extras);
                    }
                } catch (Exception e) {
                    fix = new AMapLocation(location.getProvider(), AMapLocException.FAILURE);
                }
                deliver(fix);
            }
        }.start();
    }

    private void deliver(final AMapLocation fix) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onLocationChanged(fix);
            }
        });
    }

    /**
     * The listener argument is ignored in this stub, which drops the platform updates it
     * registered itself, whereas the SDK's removeUpdates stops the updates for the listener it is
     * given.
     */
    public void removeUpdates(AMapLocationListener listener) {
        if (updates != null) manager.removeUpdates(updates);
        updates = null;
    }

    public void destroy() {
        removeUpdates(null);
        listener = null;
    }
}
