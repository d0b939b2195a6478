/*
 * Builds the flat key/value map of device, network, app and user attributes that is attached as
 * query parameters to every tracking request. init stores the Context and caches some values, and
 * it must run before the network and telephony lookups can read the Context. getAtomMap then
 * rebuilds most values on every call from the current AutoTrackConfig, the platform services and
 * the current page. The network label comes from two steps: getNetType turns connection type, APN
 * and subtype into a small integer code, and getNetworkName maps that code to a name.
 */
package com.quavatro.ingkee.autotrack.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.ingkee.autotrack.monitor.model.PageModel;
import com.quavatro.ingkee.autotrack.utils.AndroidVersion;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;
import com.quavatro.ingkee.autotrack.utils.AutoTrackMd5Utils;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 原子kv管理类
 */

public class TrackAtomManager {

    /**
     * Eagerly created single shared instance; the private constructor leaves every field empty
     * until init is called.
     */
    private static final TrackAtomManager ourInstance = new TrackAtomManager();
    /**
     * Set by init; every telephony, Wi-Fi and connectivity lookup below reaches the system
     * services through this Context's application context.
     */
    private Context mContext;

    // 常量数据
    private String aid = "";

    // 基础数据
    private String cv = "";
    /**
     * Written by init; of the cached values, getAtomMap reads only aid, ua and osversion, and
     * recomputes the other keys on each call.
     */
    private String lc = "";
    private String uid = "";
    private String source_info = "";

    // 静态数据
    private String ua = "";
    private String devi = "";
    private String imsi = "";
    private String imei = "";
    private String icc = "";
    private String conn = "";
    private String osversion = "";
    private String mtid = "";
    private String mtxid = "";
    private String cc = "";
    private String smid = "";

    // 自增序列号（INT）
    private volatile int seq = 0;

    public static TrackAtomManager getInstance() {
        return ourInstance;
    }

    private TrackAtomManager() {
    }

    public String getCv() {
        return cv;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Insertion order is kept because getUrlStr appends the parameters in iteration order. Config
     * values are read live, so a config replaced after init is seen on the next call, and a
     * missing config gives empty strings for those six keys. Synchronized so that concurrent
     * callers never get the same seq.
     */
    public synchronized LinkedHashMap<String, String> getAtomMap() {
        LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        if (autoTrackConfig != null) {
            hashMap.put("cv", autoTrackConfig.cv);
            hashMap.put("lc", autoTrackConfig.lc);
            hashMap.put("uid", autoTrackConfig.uid);
            hashMap.put("cc", autoTrackConfig.cc);
            // The device value from the config is sent under the key evid.
            hashMap.put("evid", autoTrackConfig.devi);
            hashMap.put("smid", autoTrackConfig.smid);
        } else {
            hashMap.put("cv", "");
            hashMap.put("lc", "");
            hashMap.put("uid", "");
            hashMap.put("cc", "");
            hashMap.put("evid", "");
            hashMap.put("smid", "");
        }

        hashMap.put("source_info", getSourceInfo());
        hashMap.put("aid", aid);
        hashMap.put("ua", ua);
        // IMSI and IMEI are reversed and then hex-encoded as bytes, for example "12345" is sent as
        // the bytes of "54321"; null or empty input gives "".
        hashMap.put("msid", toHexString(reverse(genImsi())));
        hashMap.put("meid", toHexString(reverse(genImei())));
        // The ICCID is not reversed; if the platform returns null, the value is null and getUrlStr
        // leaves the key out of the URL.
        hashMap.put("icc", genIccid());
        hashMap.put("conn", getNetWorkName());
        hashMap.put("osversion", osversion);
        hashMap.put("mtid", getWifiMtid());
        hashMap.put("mtxid", getWifiMtxid());
        // Post-increment: the first map carries "0", the next "1", and so on.
        hashMap.put("seq", String.valueOf(seq++));

        // Extras are added last, so an extra whose key matches a built-in key replaces that value
        // in place while keeping its original position.
        HashMap<String, String> extrasMap = autoTrackConfig != null ? autoTrackConfig.extras : null;
        if (extrasMap != null) {
            for (String key : extrasMap.keySet()) {
                hashMap.put(key, extrasMap.get(key));
            }
        }
        return hashMap;
    }

    /**
     * Returns "" for null or empty input, which also keeps null identifiers out of toHexString.
     */
    private String reverse(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(source);
        return sb.reverse().toString();
    }

    /**
     * getBytes uses the platform default charset before the bytes are hex-encoded.
     */
    private String toHexString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return AutoTrackMd5Utils.bytesToHexString(value.getBytes());
    }

    /**
     * Must run before getAtomMap so that mContext is set for the service lookups. For example,
     * MANUFACTURER "Acme" with MODEL "X 1" gives ua "AcmeX1", and SDK_INT 33 gives osversion
     * "android_33".
     */
    public void init(Context ctx) {
        AutoTrackLogger.i("AutoTrack TrackAtomManager init");
        mContext = ctx;
        // ANDROID_ID is read once here and reused in every map as aid.
        aid = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        if (autoTrackConfig != null) {
            cv = autoTrackConfig.cv;
            lc = autoTrackConfig.lc;
            uid = autoTrackConfig.uid;
            smid = autoTrackConfig.smid;
            devi = autoTrackConfig.devi;
        } else {
            cv = "";
            lc = "";
            uid = "";
            smid = "";
            devi = "";
        }
        source_info = getSourceInfo();
        ua = (Build.MANUFACTURER + Build.MODEL).replace(" ", "");
        imsi = genImsi();
        imei = genImei();
        icc = genIccid();
        conn = getNetWorkName();
        osversion = "android_" + Integer.toString(Build.VERSION.SDK_INT);
        mtid = getWifiMtid();
        mtxid = getWifiMtxid();
    }

    /**
     * 获取source-info
     */
    public String getSourceInfo() {
        // Without a config the result is "" and no JSON is built.
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        if (autoTrackConfig == null) {
            return "";
        }
        JSONObject sourceJson = new JSONObject();
        String sourceInfo = "";
        try {
            sourceJson.put("appid", autoTrackConfig.appid);
            sourceJson.put("uid", autoTrackConfig.uid);
            sourceJson.put("appToken", autoTrackConfig.appToken);
            sourceJson.put("userToken", autoTrackConfig.userToken);
            BehaviorMonitor behaviorMonitor = AutoTrackManager.getInstance().getBehaviorMonitor();
            // The page name and start time come from the current page model. If there is no
            // monitor or no page, the defaults are "unknown" and "0".
            if (behaviorMonitor != null) {
                PageModel pageModel = behaviorMonitor.getPageInfo();
                if (pageModel != null) {
                    sourceJson.put("page", pageModel.pageName);
                    sourceJson.put("time", String.valueOf(pageModel.startTime));
                } else {
                    sourceJson.put("page", "unknown");
                    sourceJson.put("time", "0");
                }
            } else {
                sourceJson.put("page", "unknown");
                sourceJson.put("time", "0");
            }
            sourceInfo = sourceJson.toString();
        } catch (JSONException e) {
            // On a JSON error sourceInfo is still "", so the Base64 step below returns "".
            e.printStackTrace();
        }
        AutoTrackLogger.i("source_info generated");
        return paramBase64(sourceInfo);
    }

    /**
     * Base64.DEFAULT adds line breaks, including a trailing newline. getUrlStr URL-encodes these
     * when the value is sent as a parameter.
     */
    private String paramBase64(String src) {
        return Base64.encodeToString(src.getBytes(), Base64.DEFAULT);
    }

    /**
     * Index 1 of getWifiState is the BSSID without colons; each getter makes its own Wi-Fi query.
     */
    private String getWifiMtxid() {
        String[] mtidAndMtxid = getWifiState();

        if (null == mtidAndMtxid || mtidAndMtxid.length < 2) {
            return "";
        }
        return mtidAndMtxid[1];
    }

    /**
     * Index 0 of getWifiState is the hash of the SSID made by AutoTrackMd5Utils.encode.
     */
    private String getWifiMtid() {
        String[] mtidAndMtxid = getWifiState();

        if (null == mtidAndMtxid || mtidAndMtxid.length < 2) {
            return "";
        }
        return mtidAndMtxid[0];
    }

    /**
     * Always returns a two-element array. Any failure, including a missing service or a missing
     * permission, is swallowed and the parts not yet filled stay "".
     */
    private String[] getWifiState() {
        String mtid = "";
        String mtxid = "";
        try {
            WifiManager wifiMgr = (WifiManager) mContext.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiMgr.getConnectionInfo();
            if (null == info) {
                return new String[]{mtid, mtxid};
            }
            String ssId = info.getSSID();
            String wifiMac = info.getBSSID();

            if (!TextUtils.isEmpty(ssId)) {
                mtid = AutoTrackMd5Utils.encode(ssId.getBytes());
            }

            // The colons are stripped only when the BSSID contains them, for example
            // "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a BSSID without colons is left as "".
            if (!TextUtils.isEmpty(wifiMac) && wifiMac.contains(":")) {
                mtxid = wifiMac.replaceAll(":", "");
            }

        } catch (Throwable e) {

        }
        return new String[]{mtid, mtxid};
    }

    /**
     * Exceptions such as a missing phone-state permission are logged and give ""; a null returned
     * by the platform is passed through unchanged.
     */
    private String genImsi() {
        String imsi = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        } catch (Exception e) {
            AutoTrackLogger.e("getSubscriberId failed");
        }
        return imsi;
    }

    /**
     * Same failure handling as genImsi; getAtomMap's reverse turns a null result into "".
     */
    private String genImei() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            AutoTrackLogger.e("getDeviceId failed");
        }
        return deviceId;
    }

    /**
     * Same failure handling; a null result reaches the atom map as a null value.
     */
    private String genIccid() {
        String iccid = "";
        try {
            TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            iccid = tm.getSimSerialNumber();
        } catch (Exception e) {
            AutoTrackLogger.e("getSimSerialNumber failed");
        }
        return iccid;
    }

    /**
     * Chains the code from getNetType into getNetworkName, for example code 6 becomes "wifi" and
     * code 1 becomes "".
     */
    public String getNetWorkName() {
        int type = getNetType();
        return getNetworkName(type);
    }

    /**
     * Codes: 1 means unknown or no active network, 6 is Wi-Fi, Bluetooth, dummy, Ethernet or
     * WiMAX, 2 and 3 are WAP-style APNs, 5 is a data APN, and 4 is a data APN on a 2G-class
     * subtype. A Throwable anywhere keeps the code reached so far.
     */
    private int getNetType() {
        int result = 1;
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                info.getSubtypeName();
                if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_BLUETOOTH
                        || info.getType() == ConnectivityManager.TYPE_DUMMY
                        || info.getType() == ConnectivityManager.TYPE_ETHERNET
                        || info.getType() == ConnectivityManager.TYPE_WIMAX) {
                    result = 6;
                }
            }
            if (result != 6 && info != null) {
                String extraInfo = null;
                String proxyHost = "";
                // extraInfo is read only on API 17 and above. When it stays null, the code stays 1
                // and the subtype step below is skipped, so the connection is reported as "".
                if (AndroidVersion.AT_LEASET_17) {
                    extraInfo = info.getExtraInfo();
                    proxyHost = Proxy.getDefaultHost();
                }
                if (extraInfo != null) {
                    // A proxy host containing this address sets code 2 before the APN name is
                    // checked.
                    if (!TextUtils.isEmpty(proxyHost) && (proxyHost.trim().contains("10.0.0.172"))) {
                        result = 2;
                    } else {
                        if ("cmnet".equalsIgnoreCase(extraInfo) || "3gnet".equalsIgnoreCase(extraInfo)
                                || "uninet".equalsIgnoreCase(extraInfo) || "#777".equalsIgnoreCase(extraInfo)
                                || "ctnet".equalsIgnoreCase(extraInfo) || "internet".equalsIgnoreCase(extraInfo)
                                || "wap.tim.it".equalsIgnoreCase(extraInfo)) {
                            result = 5;
                        } else if ("ctwap".equalsIgnoreCase(extraInfo)) {
                            result = 3;
                        } else if ("cmwap".equalsIgnoreCase(extraInfo) || "3gwap".equalsIgnoreCase(extraInfo)
                                || "uniwap".equalsIgnoreCase(extraInfo)
                                || (extraInfo != null && extraInfo.toLowerCase().indexOf("wap") != -1)) {
                            result = 2;
                        } else {
                            // An APN name that matches none of the branches is treated as a data
                            // connection.
                            result = 5;
                        }
                    }
                }
                String typeName = info.getSubtypeName();
                // Only data connections are refined. For example, APN "cmnet" with subtype "EDGE"
                // goes from 5 to 4, and getNetworkName reports it as "GPRS". CDMA stays 5 only
                // when the subtype also names EVDO.
                if (result == 5) {
                    if (typeName != null && typeName.toLowerCase().indexOf("cdma") != -1) {
                        if (typeName.toLowerCase().indexOf("evdo") != -1) {
                            result = 5;
                        } else {
                            result = 4;
                        }
                    } else if (typeName != null) {
                        if ((typeName.toLowerCase().indexOf("gprs") != -1)
                                || (typeName.toLowerCase().indexOf("edge") != -1)) {
                            result = 4;
                        }
                    }
                }
            }
            return result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;

    }

    /**
     * Code 5 is split further by getNetWorkType: only a "4G" result gives "4G", and any other
     * result, including null, "WAP" or "UNKNOWN", gives "3G".
     */
    private String getNetworkName(int net) {
        switch (net) {
            case 2:
                return "Cmwap";
            case 3:
                return "ctwap";
            case 4:
                return "GPRS";
            case 5:
                String networkTypeStr = getNetWorkType();
                if ("4G".equalsIgnoreCase(networkTypeStr)) {
                    return "4G";
                } else {
                    return "3G";
                }
            case 6:
            case 7:
                return "wifi";
            default:
                return "";
        }
    }

    /**
     * Returns "WIFI", "WAP", a mobile generation, "UNKNOWN" when not connected, or a message when
     * there is no ConnectivityManager. A connected network typed as neither WIFI nor MOBILE leaves
     * the result null.
     */
    public String getNetWorkType() {
        String strNetworkType = null;
        ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "ConnectivityManager not found";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String extra = networkInfo.getTypeName();
            if (extra.equalsIgnoreCase("WIFI")) {
                strNetworkType = "WIFI";
            } else if (extra.equalsIgnoreCase("MOBILE")) {
                String proxyHost = Proxy.getDefaultHost();
                // A non-empty system proxy host labels any mobile connection "WAP" without
                // checking its radio type.
                strNetworkType = TextUtils.isEmpty(proxyHost) ? mobileNetworkType() : "WAP";
            }
        } else {
            strNetworkType = "UNKNOWN";
        }
        return strNetworkType;
    }

    /**
     * Maps the radio type to a generation; any type code not listed here, including newer ones,
     * falls to the default "4G".
     */
    private String mobileNetworkType() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "TM==null";
        }
        int networkType = telephonyManager.getNetworkType();
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "UNKNOWN";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            default:
                return "4G";
        }
    }
}
