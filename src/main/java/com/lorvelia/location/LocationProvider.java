/*
 * Contract for a location source: callers register callbacks, may restore a cached fix, and then
 * request a new one.
 */
package com.lorvelia.location;

import android.content.Context;

public interface LocationProvider {

    public void requestLocation(Context ctx);
    public void addCallback(LocationCallback callback);
    public LocationInfo getLocation();
    public void restoreCachedLocation(Context ctx);

}
