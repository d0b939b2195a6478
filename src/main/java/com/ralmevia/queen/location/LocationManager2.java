/*
 * Keeps one process-wide AMap location client that, once started, requests high-accuracy fixes
 * with address every 10 seconds. Each successful fix overwrites the stored coordinates and the
 * province, city and district, then calls every registered LocationCallback. An error fix calls
 * locationFail with its error code, and a null result calls it with 1. The getters return the last
 * stored fix. stopLocation destroys the client, and a later startLocation builds a new one from
 * the kept listener and option.
 */
package com.ralmevia.queen.location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 高德定位
 */

public class LocationManager2 {

    public static int retryLimit = 12;

    /**
     * -1 marks that no fix has been stored yet; province and city start empty and district starts
     * null.
     */
    private double latitude = -1;
    private double longitude = -1;

    private String province = "";
    private String city = "";
    private String district;

    /**
     * Counts successful fixes to thin out logging.
     */
    private int postCount = 0;

    private List<LocationCallback> listeners = new ArrayList<>();

    /**
     * Field initializers run before this body, so locationClient and locationOption already exist
     * here even though they are declared after the constructor.
     */
    private LocationManager2() {
        locationOption.setNeedAddress(true);
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        latitude = amapLocation.getLatitude();//获取纬度
                        longitude = amapLocation.getLongitude();//获取经度
                        amapLocation.getAccuracy();//获取精度信息
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = new Date(amapLocation.getTime());
                        df.format(date);//定位时间
                        amapLocation.getAddress();//地址，如果option中设置isNeedAddress为false，则没有此结果，网络定位结果中会有地址信息，GPS定位不返回地址信息。
                        amapLocation.getCountry();//国家信息
                        province = amapLocation.getProvince();//省信息
                        city = amapLocation.getCity();//城市信息
                        district = amapLocation.getDistrict();//城区信息
                        amapLocation.getStreet();//街道信息
                        amapLocation.getStreetNum();//街道门牌号信息
                        amapLocation.getCityCode();//城市编码
                        amapLocation.getAdCode();//地区编码

                        // Listeners run before postCount changes and can read the fields just
                        // updated above.
                        notifyLocationSuccess();
                        postCount = postCount + 1;
                        // Logs the 1st, 7th, 13th fix and so on, so at the 10-second interval
                        // roughly once a minute.
                        if (postCount % 6 == 1) {
                            Logger.info("postLocation", province + city + district);
                        }
                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                        Logger.error("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        notifyLocationFail(amapLocation.getErrorCode());
                    }
                } else {
                    // A null result carries no error code, so 1 is reported.
                    notifyLocationFail(1);
                }
            }
        };
        locationClient.setLocationListener(locationListener);
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Interval in milliseconds: one fix every 10 seconds.
        locationOption.setInterval(10000l);
        locationClient.setLocationOption(locationOption);
    }

    private AMapLocationClient locationClient = new AMapLocationClient(AppContextHolder.getAppContext());
    private AMapLocationListener locationListener;
    AMapLocationClientOption locationOption = new AMapLocationClientOption();

    public void startLocation() {
        try {
            // Null after stopLocation; the client is rebuilt with the same listener and option so
            // callbacks and settings carry over.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(AppContextHolder.getAppContext());
                locationClient.setLocationListener(locationListener);
                locationClient.setLocationOption(locationOption);
            }
            // 已在定位时先停止，再重新开始
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.startLocation();
        } catch (Exception e) {
            // Exceptions from the client are printed and swallowed, so the caller gets no error
            // from this path.
            e.printStackTrace();
        }
    }

    /**
     * onDestroy is called and the client is dropped, so a later startLocation creates a new
     * client.
     */
    public void stopLocation() {
        if (locationClient != null) {
            if (locationClient.isStarted()) {
                locationClient.stopLocation();
            }
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void notifyLocationFail(int errCode) {
        // With no registered callbacks the result is only stored in the fields.
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (LocationCallback l : listeners) {
            l.locationFail(errCode);
        }
    }

    private void notifyLocationSuccess() {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (LocationCallback l : listeners) {
            l.locationSuccess();
        }
    }

    /**
     * Adding the same callback twice makes it run twice per result; removeListener drops one
     * occurrence.
     */
    public void addListener(LocationCallback l) {
        if (listeners != null) {
            listeners.add(l);
        }
    }

    public void removeListener(LocationCallback l) {
        if (listeners != null) {
            listeners.remove(l);
        }
    }

    public static LocationManager2 getInstance() {
        // Double-checked: the lock is taken only while no instance exists, and the inner check
        // stops a second construction.
        if (instance == null) {
            synchronized (LocationManager2.class) {
                if (instance == null) {
                    instance = new LocationManager2();
                }
            }
        }
        return instance;
    }

    private static LocationManager2 instance;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }


}
