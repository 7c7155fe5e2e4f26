/*
 * Stand-in for the AMap location SDK's fix (see LocationManagerProxy): an android.location.Location
 * with the place that the platform Geocoder found for it; extras "desc" holds the address as
 * space-separated parts, province, city and district first.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private AMapLocException exception = new AMapLocException(AMapLocException.SUCCESS);
    String province;
    String city;
    String cityCode;
    String district;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        exception = new AMapLocException(errorCode);
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }
}
