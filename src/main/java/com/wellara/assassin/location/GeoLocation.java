/*
 * Keeps the device's last known location as one process-wide object of string fields, filled from
 * an AMap fix by updateLocation and set back to placeholders by reset. updateLocation copies the
 * city, codes and province, builds a comma-joined region string and replaces non-positive
 * coordinates with 200. It then stores the coordinates through EventReporter and sends them to the
 * server through LocationApi. Both update paths end with notifyChanged, and updateLocation reports
 * the location only after that call.
 */
package com.wellara.assassin.location;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.wellara.assassin.base.util.EventReporter;
import com.wellara.assassin.map.contract.api.LocationApi;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.guava.Joiner;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import rx.Subscriber;

/**
 * 地理位置
 */
public class GeoLocation {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object; with the constructor private, getInstance is the only way to get one.
     */
    private static volatile GeoLocation instance;
    public String city = "";
    public String province = "";
    /**
     * Coordinates are kept as strings. "200" is the placeholder before any fix and after reset,
     * while updateLocation writes "200.0" for a non-positive value because its ternary mixes a
     * double with an int and so yields a double.
     */
    public String latitude = "200";
    public String longitude = "200";
    public String cityCode = "";
    public String adCode = "";
    public String country = "";
    private String countryName = "";

    private GeoLocation() {
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GeoLocation{");
        sb.append("city='").append(city).append('\'');
        sb.append(", province='").append(province).append('\'');
        sb.append(", latitude='").append(latitude).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", cityCode='").append(cityCode).append('\'');
        sb.append(", adCode='").append(adCode).append('\'');
        sb.append(", country='").append(country).append('\'');
        sb.append('}');
        return sb.toString();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static GeoLocation getInstance() {
        if (instance == null) {
            synchronized (GeoLocation.class) {
                // The second null check, made while holding the lock, stops two threads that both
                // saw null from each creating an object.
                if (instance == null) {
                    instance = new GeoLocation();
                }
            }
        }
        return instance;
    }

    public void reset() {
        GeoLocation travelGps = GeoLocation.getInstance();
        travelGps.city = "";
        travelGps.cityCode = "";
        travelGps.adCode = "";
        travelGps.province = "";
        travelGps.country = "";
        travelGps.longitude = String.valueOf(200);
        travelGps.latitude = String.valueOf(200);
        notifyChanged();
    }

    @NonNull
    public void updateLocation(AMapLocation amapLocation) {
        GeoLocation travelGps = GeoLocation.getInstance();

        // Null values from the fix are turned into empty strings, so readers of these four fields
        // get "" instead of null.
        travelGps.city = nullToEmpty(amapLocation.getCity());
        travelGps.cityCode = nullToEmpty(amapLocation.getCityCode());
        travelGps.adCode = nullToEmpty(amapLocation.getAdCode());
        travelGps.province = nullToEmpty(amapLocation.getProvince());

        // The region string needs both province and city; if either is empty, country is set to
        // "".
        boolean hasCondition = !TextUtils.isEmpty(amapLocation.getProvince())
                && !TextUtils.isEmpty(amapLocation.getCity());

        // The value is "<locale country>,<province>,<city>", with the first part taken from the
        // device locale and not from the fix. For example, locale country CN, province P and city
        // C give "CN,P,C".
        travelGps.country = hasCondition ?
                Joiner.on(",").join(
                        AppContext.getResources().getConfiguration().locale.getCountry(),
                        amapLocation.getProvince(),
                        amapLocation.getCity()) : "";

        double longitude = amapLocation.getLongitude();
        // Only positive values are kept. For example, a longitude of 116.4 gives "116.4", and 0 or
        // -73.9 gives "200.0".
        travelGps.longitude = String.valueOf(longitude > 0 ? amapLocation.getLongitude() : 200);
        travelGps.latitude = String.valueOf(amapLocation.getLatitude() > 0 ? amapLocation.getLatitude() : 200);
        travelGps.countryName = amapLocation.getCountry();
        EventReporter.put(AppContext.getContext(), "key_longitude", travelGps.longitude);
        EventReporter.put(AppContext.getContext(), "key_latitude", travelGps.latitude);
        notifyChanged();
        // The strings are parsed back into doubles for the request, so a fix replaced by the
        // placeholder is reported as 200.0.
        this.reportLocation(Double.valueOf(travelGps.longitude), Double.valueOf(travelGps.latitude));
    }

    private void reportLocation(double longitude, double latitude) {
        // The subscription's callbacks do not change any stored field; onNext casts each item to
        // HttpResponse<BaseModel> before passing it on.
        LocationApi.updateGpsLocation(longitude, latitude).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                handleResponse((HttpResponse<BaseModel>) o);
            }

            public void handleResponse(HttpResponse<BaseModel> httpResponse) {
            }

        });
    }

    @NonNull
    public String getCountry() {
        return country;
    }

    private void notifyChanged() {
    }

    /**
     * The annotation attaches the GPS_LOCATE_UPDATE URL key and the InkeDefaultURLBuilder to a
     * request entity that carries coordinates, city and province as strings.
     */
    @com.quavatro.ingkee.network.builder.RequestAnnotations.Request(urlKey = "GPS_LOCATE_UPDATE", builder = InkeDefaultURLBuilder.class)
    private static class GpsLocateUpdateReq extends ParamEntity {
        String longitude;
        String latitude;
        String city;
        String province;
    }
}
