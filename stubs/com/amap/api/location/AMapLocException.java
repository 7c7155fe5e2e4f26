/*
 * Stand-in for the AMap location SDK's error holder (see LocationManagerProxy): 0 means success,
 * 31 that the app may not read the location, 1 any other failure.
 */
package com.amap.api.location;

public class AMapLocException {

    public static final int SUCCESS = 0;
    public static final int NO_PERMISSION = 31;
    public static final int FAILURE = 1;

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
