/*
 * Gets one location fix from the AMap SDK, turns it into a LocationInfo, stores it through
 * LocationStorage and passes it to the registered callbacks. requestLocation first checks
 * connectivity, then creates the LocationManagerProxy on first use and registers this object as
 * the listener. onLocationChanged(AMapLocation) handles the result and then always calls stop,
 * which destroys the proxy, so every new fix needs another requestLocation. Callbacks that receive
 * a successful result are removed, while callbacks that receive an error stay registered.
 * restoreCachedLocation lets getLocation return the last stored fix before a new one arrives.
 */
package com.lorvelia.location;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AmapLocationProvider implements AMapLocationListener,
        LocationProvider {

    private Context context;
    private LocationStorage storage;
    /**
     * Created on the first addCallback call and null until then, which is why every loop below
     * checks it first.
     */
    private List<LocationCallback> callbacks;
    /**
     * Null until restoreCachedLocation finds a stored fix or a successful update arrives.
     */
    private LocationInfo currentLocation;

    public AmapLocationProvider(Context context) {
        super();
        this.context = context;
    }

    @Override
    public LocationInfo getLocation() {
        return currentLocation;
    }

    @Override
    public void requestLocation(Context context) {
        // 无网络无法开启定位
        if (NetworkUtils.getNetworkType(context) == NetworkUtils.NETWORK_TYPE_NONE) {
            // With no network, each callback gets an error and no location request is made, so the
            // manager is not created.
            if (callbacks != null) {
                for (LocationCallback callback : callbacks) {
                    callback.onLocationError("定位失败，请检查网络设置");
                }
            }
            return;
        }
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(context
                    .getApplicationContext());
        }
        // The result is delivered to this object's onLocationChanged(AMapLocation).
        locationManager.requestLocationData("lbs", -1L, 15.0F, this);
    }

    /**
     * Can be called any number of times; once the manager is null it only resets the field.
     */
    public void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(this); // 移除定位请求
            locationManager.destroy(); // 销毁定位
        }
        locationManager = null;
    }

    @Override
    public void restoreCachedLocation(Context context) {
        if (storage == null) storage = new LocationStorage(context);
        LocationInfo loc = storage.getLocation();
        // A missing cache entry leaves currentLocation as it was instead of clearing it.
        if (loc != null) currentLocation = loc;
    }

    /**
     * 保存定位信息
     */
    public void saveLocation(LocationInfo loc) {
        // Null is ignored. Otherwise the single stored entry is replaced by this location.
        if (loc != null) {
            if (storage == null) storage = new LocationStorage(context);
            storage.clear();
            storage.save(loc);
        }
    }

    @Override
    public void addCallback(LocationCallback callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<LocationCallback>();
        }
        // Registering the same callback twice has no effect because contains uses equals.
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(LocationCallback callback) {
        if (callbacks != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Null until the first requestLocation and again after every stop.
     */
    private LocationManagerProxy locationManager;

    @Override
    public void onLocationChanged(Location location) {}

    @Override
    public void onLocationChanged(AMapLocation location) {
        // 如果定位成功
        if (location != null
                && location.getAMapException().getErrorCode() == 0) {
            currentLocation = new LocationInfo();
            currentLocation.setLatitude(location.getLatitude() + "");
            currentLocation.setLongitude(location.getLongitude() + "");
            currentLocation.setProvince(location.getProvince());

            String cityName = location.getCity();
            if (cityName != null && !cityName.equals("")
                    && cityName.endsWith("市")) {
                // Removes one trailing "市", for example "北京市" becomes "北京".
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            currentLocation.setCity(cityName);
            currentLocation.setCityId(location.getCityCode());
            currentLocation.setDistrict(location.getDistrict());
            Bundle bundle = location.getExtras();
            if (bundle != null) {
                stripCitySuffix(currentLocation.getCity());
                String rawAddress = bundle.getString("desc");
                currentLocation.setAddress(rawAddress); // 设置原始地址
                // Assumes desc starts with province, city and district as space-separated words.
                // One leading word is skipped for each of those fields that is non-empty. Example:
                // "广东省 广州市 天河区 体育西路 1号" with all three set gives startPosition 3 and street
                // "体育西路1号", with the remaining words joined without spaces.
                String[] splitAddress = rawAddress.split(" ");
                int startPosition = 0;
                if (location.getProvince() != null
                        && !location.getProvince().equals(""))
                    startPosition++;
                if (location.getCity() != null
                        && !location.getCity().equals("")) startPosition++;
                if (location.getDistrict() != null
                        && !location.getDistrict().equals("")) startPosition++;

                StringBuilder builder = new StringBuilder();
                for (int i = startPosition; i < splitAddress.length; i++) {
                    builder.append(splitAddress[i]);
                }
                currentLocation.setStreet(builder.toString());
            }
            // Uses the unstripped city from the SDK, so the result is, for example,
            // "广州市天河区体育西路1号".
            currentLocation.setFormatAddress((location.getCity())
                    + currentLocation.getDistrict()
                    + currentLocation.getStreet());

            // The fix is saved before any callback runs, so a callback that reads storage already
            // sees it.
            saveLocation(currentLocation);

            if (callbacks != null) {
                // 遍历副本，回调后即移除
                for (LocationCallback callback : new ArrayList<LocationCallback>(callbacks)) {
                    callback.onLocationResult(currentLocation);
                    removeCallback(callback);
                }
            }

        } else if (location != null
                && location.getAMapException().getErrorCode() == 31) {
            // 未获取到权限
            if (callbacks != null) {
                // On error paths the callbacks stay registered, so they also receive the result of
                // the next request.
                for (LocationCallback callback : callbacks) {
                    callback.onLocationError("请允许本应用访问您当前的位置信息...");
                }
            }
        } else {
            // 定位错误
            if (callbacks != null) {
                for (LocationCallback callback : callbacks) {
                    callback.onLocationError("获取位置信息失败，请稍候重试...");
                }
            }
        }
        // 停止定位
        stop();
    }

    /**
     * 去除"市"等字
     */
    public void stripCitySuffix(String name) {
        if (name == null) {
            return;
        }
        Set<String> stripSet = new HashSet<String>();
        if (name.contains("市")) {
            name = name.replace("市", "");
        }
        stripSet.add(name);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

}
