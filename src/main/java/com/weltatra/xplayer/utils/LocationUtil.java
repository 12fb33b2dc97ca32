/*
 * Works out the device's country and coordinates through a chain of fallbacks, and keeps them both
 * in memory and in SPUtils preferences. init restores any saved values, then asks the network
 * provider for a fix from an io thread. A valid fix is reverse-geocoded into a country name. If no
 * fix arrives within 10 seconds, the GPS provider takes over, and if GPS also times out, a server
 * lookup is made instead. A country found by geocoding marks the result as obtained, and from then
 * on any server answer is ignored. Both paths write the country and its source under a lock on the
 * singleton.
 */
package com.weltatra.xplayer.utils;

import android.annotation.SuppressLint;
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

import com.blankj.utilcode.util.SPUtils;
import com.weltatra.xplayer.base.App;
import com.weltatra.xplayer.bean.LocationInfo;
import com.weltatra.xplayer.net.XPlayerApiClient;
import com.weltatra.xplayer.net.base.BaseObserver;
import com.weltatra.xplayer.net.base.BaseResponseData;
import com.weltatra.xplayer.net.life.RxHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationUtil {
    /**
     * The shared instance, built by the static initializer and returned by getInstance.
     */
    private static final LocationUtil instance;
    /**
     * Becomes true only when geocoding yields a non-empty country name, and init resets it to
     * false. While it is true, both the server request and its reply are skipped.
     */
    private boolean locationObtained;
    /**
     * Assigned in init. The listeners, the timeout tasks and both request methods dereference it,
     * so init has to run before any of them.
     */
    private LocationManager locationManager;
    /**
     * 0 means no coordinate yet. A fix at exactly 0,0 never replaces these values, but
     * loadLocationFromSp overwrites them with the saved ones, which default to 0.
     */
    public double latitude = 0;
    public double longitude = 0;
    /**
     * The source label is "客户端定位" after geocoding and "IP定位" after the server lookup. It may also
     * hold whatever was read back from preferences.
     */
    private String country = "";
    private String countryFrom = "";

    /**
     * Runs the 10-second timeout tasks on the main thread. Removing a task before it fires cancels
     * that fallback step.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Only the first fix that passes isValidLocation is used. The listener then unregisters itself
     * and cancels gpsTimeoutTask so the server lookup does not start. Each cleanup step has its
     * own try block, so a failure in the first step still lets the second one run.
     */
    private final LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (isValidLocation(location)) {
                updateLocation(location);
                try {
                    locationManager.removeUpdates(gpsListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mainHandler.removeCallbacks(gpsTimeoutTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Works like gpsListener. Cancelling networkTimeoutTask here is what keeps the GPS stage from
     * starting once a network fix has arrived.
     */
    private final LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (isValidLocation(location)) {
                updateLocation(location);
                try {
                    locationManager.removeUpdates(networkListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mainHandler.removeCallbacks(networkTimeoutTask);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Fires 10 s after requestGpsLocation unless a valid GPS fix cancelled it. It stops GPS
     * updates and falls back to the server lookup. If removeUpdates throws, the exception is
     * swallowed and the lookup is skipped as well.
     */
    private final Runnable gpsTimeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                locationManager.removeUpdates(gpsListener);
                requestIpLocation();
            } catch (Exception e) {
            }
        }
    };

    /**
     * Fires 10 s after requestNetworkLocation. It stops network updates and starts the GPS stage.
     * If anything in that stage throws, it goes straight to the server lookup.
     */
    private final Runnable networkTimeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                locationManager.removeUpdates(networkListener);
                requestGpsLocation();
            } catch (Exception e) {
                requestIpLocation();
            }
        }
    };


    public LocationUtil() {
    }

    /**
     * Makes no request when the country already came from geocoding or when locationObtained is
     * set. The server's answer is applied asynchronously through the observer below.
     */
    private void requestLocationInfo(double latitude, double longitude) {
        if (!needIpLocation()) {
            YLog.debug("LocationUtil  不需要ip定位了:");
            return;
        }
        YLog.debug("LocationUtil  requestLocationInfo:latitude:" + latitude + "  longitude:" + longitude + "   bGetLocation:" + locationObtained);
        if (locationObtained) {
            return;
        }
        //网络获取
        final Map<String, String> params = new HashMap<>();
        // Coordinates are sent only when at least one is non-zero. requestIpLocation passes 0,0,
        // so its request carries no coordinate parameters at all.
        if (latitude != 0 || longitude != 0) {
            params.put("latitude", String.valueOf(latitude));
            params.put("longitude", String.valueOf(longitude));
        }
        XPlayerApiClient.getInstance().getApiService().getLocationInfo(params).compose(RxHelper.applySchedulers()).subscribe(new BaseObserver<BaseResponseData<LocationInfo>>() {

            @Override
            public void onFailure(Throwable throwable, int errorCode, String msg) {
                YLog.error("LocationUtil  getPositionInfo:" + errorCode + "  msg:" + msg);
            }

            @Override
            public void onSuccess(BaseResponseData<LocationInfo> baseResponseData) {
                // A missing response, missing data or empty country leaves the stored state
                // unchanged.
                if (baseResponseData == null || baseResponseData.data == null || TextUtils.isEmpty(baseResponseData.data.country)) {
                    return;
                }
                YLog.debug("LocationUtil  getPositionInfo:" + baseResponseData.data.country + "  ip:" + baseResponseData.data.ip + "  bGetLocation:" + locationObtained);
                // The flag is checked again under the lock because geocoding may have succeeded
                // while the request was in flight. This way a geocoded country is never
                // overwritten by the server's value.
                synchronized (LocationUtil.this) {
                    if (locationObtained) {
                        return;
                    }
                    country = baseResponseData.data.country;
                    countryFrom = "IP定位";
                    saveLocationToSp();
                }
            }
        });
    }


    /**
     * Coordinates are always written. The country and its source are written only when non-empty,
     * so an empty value never erases a saved one.
     */
    private void saveLocationToSp() {
        SPUtils.getInstance().put("m_latitude", String.valueOf(latitude));
        SPUtils.getInstance().put("m_longitude", String.valueOf(longitude));
        if (!TextUtils.isEmpty(country)) {
            SPUtils.getInstance().put("m_country", country);
        }
        if (!TextUtils.isEmpty(countryFrom)) {
            SPUtils.getInstance().put("m_country_from", countryFrom);
        }
    }

    /**
     * Stores the fix's coordinates, then reverse-geocodes them off the main thread. Both the
     * listeners and the request methods call it, and the request methods may pass a null
     * last-known location.
     */
    private void updateLocation(Location loc) {
        if (loc == null) return;
        double lat = loc.getLatitude();
        double lon = loc.getLongitude();
        // A fix at exactly 0,0 is not stored, and the coordinates held before stay in place.
        if (lat != 0 || lon != 0) {
            latitude = lat;
            longitude = lon;
        }
        YLog.debug("LocationUtil  setLocaiton:" + lat + " " + lon);
        //非0 才进行解析
        if (latitude == 0 || longitude == 0) {
            // Geocoding needs both coordinates to be non-zero. This is stricter than the check
            // above: a fix such as (0, 12) is stored but not geocoded.
            return;
        }
        // Geocoder lookups block, so they run on the computation scheduler. An IOException from
        // getFromLocation reaches the empty onError, which leaves the country unchanged.
        Rx2Util.subscribeComputationObserveMain(new SingleCall<Boolean>() {
            @Override
            public Boolean call() throws IOException {
                Geocoder geoCoder = new Geocoder(App.getInstance(), Locale.CHINA);
                List<Address> addressList = geoCoder.getFromLocation(latitude, longitude, 1);
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    if (address != null && !TextUtils.isEmpty(address.getCountryName())) {
                        String name = address.getCountryName();
                        // The first lookup uses Locale.CHINA. A non-English name triggers a second
                        // lookup in English. If that one finds no name, the first name is kept.
                        if (!StringUtils.isEnglish(name)) {
                            Geocoder geoCoderEN = new Geocoder(App.getInstance(), Locale.ENGLISH);
                            List<Address> addressListEN = geoCoderEN.getFromLocation(latitude, longitude, 1);
                            if (addressListEN != null && addressListEN.size() > 0) {
                                Address addressEN = addressListEN.get(0);
                                if (addressEN != null && !TextUtils.isEmpty(addressEN.getCountryName())) {
                                    name = addressEN.getCountryName();
                                }
                            }
                        }
                        // The country, its source, preferences and locationObtained are updated
                        // together under the same lock the server callback takes. This keeps the
                        // two paths from interleaving.
                        synchronized (LocationUtil.this) {
                            country = name;
                            countryFrom = "客户端定位";
                            YLog.debug("LocationUtil  setLocation:" + country + "  " + countryFrom);
                            saveLocationToSp();
                            locationObtained = !TextUtils.isEmpty(country);
                        }
                    }
                }
                return locationObtained;
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(Throwable error) {
            }
        });
    }

    /**
     * A fix counts as valid unless both coordinates are exactly 0, so (0, 5) passes.
     */
    private boolean isValidLocation(Location loc) {
        if (loc == null) return false;
        double lat = loc.getLatitude();
        double lon = loc.getLongitude();
        return !(lat == 0 && lon == 0);
    }

    static {
        instance = new LocationUtil();
    }

    public static LocationUtil getInstance() {
        return LocationUtil.instance;
    }

    /**
     * Called from networkTimeoutTask on the main thread. requestLocationUpdates without a looper
     * delivers on the calling thread's looper, which is the main looper here. The last known GPS
     * fix is applied at once, before live updates begin.
     */
    @SuppressLint("MissingPermission")
    private void requestGpsLocation() {
        Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        updateLocation(last);
        if (locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
        }
        // The timeout is armed even when no GPS provider exists, so the server fallback still runs
        // after 10 s.
        mainHandler.postDelayed(gpsTimeoutTask, 10000);
    }

    /**
     * Called from init's io thread. The last known network fix is applied at once, but only a fix
     * reaching networkListener cancels the timeout. So the GPS stage still starts after 10 s even
     * when a last known fix was used.
     */
    @SuppressLint("MissingPermission")
    private void requestNetworkLocation() {
        Location last = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        updateLocation(last);
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
            // This runs on a pooled io thread, whose looper never loops (and a reused thread
            // cannot prepare a second one), so the fixes are delivered on the main looper.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener, Looper.getMainLooper());
        }
        mainHandler.postDelayed(networkTimeoutTask, 10000);
    }

    /**
     * 是否需要 ip定位
     */
    public boolean needIpLocation() {
        //没成功过，或者不是客户端定位
        return TextUtils.isEmpty(country) || !"客户端定位".equals(countryFrom);
    }

    /**
     * An empty in-memory value is refilled from preferences and cached, with "" as the default.
     */
    public String loadCountryFrom() {
        if (TextUtils.isEmpty(countryFrom)) {
            countryFrom = SPUtils.getInstance().getString("m_country_from", "");
        }
        return countryFrom;
    }

    /**
     * An empty in-memory country is refilled from preferences. Whatever the store returns, an
     * empty or missing value comes back as "".
     */
    public String loadCountry() {
        if (TextUtils.isEmpty(country)) {
            country = SPUtils.getInstance().getString("m_country");
        }
        if(TextUtils.isEmpty(country)){
            return "";
        }
        return country;
    }

    /**
     * Coordinates are always overwritten from preferences, with "0" as the default. The saved
     * country and source are taken only when memory holds no country yet. A malformed saved number
     * is caught, and every field after it is left unread.
     */
    public void loadLocationFromSp() {
        try {
            latitude = Double.parseDouble(SPUtils.getInstance().getString("m_latitude", "0"));
            longitude = Double.parseDouble(SPUtils.getInstance().getString("m_longitude", "0"));
            String tmpCountry = SPUtils.getInstance().getString("m_country");
            if (TextUtils.isEmpty(country) && !TextUtils.isEmpty(tmpCountry)) {
                country = tmpCountry;
                countryFrom = SPUtils.getInstance().getString("m_country_from");
                YLog.debug("LocationUtil  getFromSp:-->country:" + country + "   from=" + countryFrom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: locationManager must be assigned before the io task runs
     * requestNetworkLocation, and saved values are restored first so callers can read them at
     * once.
     */
    @SuppressLint("MissingPermission")
    public void init() {
        locationObtained = false;
        locationManager = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        loadLocationFromSp();
        Rx2Util.subscribeIoObserveMain(new SingleCall<Object>() {
            @Override
            public Object call() {
                // 先网络定位，超时后再 gps 定位
                requestNetworkLocation();
                return null;
            }
        });
    }

    /**
     * Requests the server lookup with no coordinates. It is also the last step of the fallback
     * chain.
     */
    public void requestIpLocation() {
        requestLocationInfo(0, 0);
    }
}
