/*
 * It sends tracking payloads, optionally keeping a copy for a later resend through
 * TrackRepairQueue. It also builds a JSON device description from a telephony ID, a MAC address or
 * the android_id setting, in that order of preference. The MAC address comes from the wlan0 or
 * eth0 network interface on API 23 and later, with WifiManager as the fallback. Permissions are
 * checked before the telephony and Wi-Fi lookups.
 */
package com.ralmevia.queen.tracker_report;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralmevia.common.CommonManager;
import com.ralmevia.track.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;

import org.json.JSONObject;

public class TrackUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void track(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 2041, new Class[]{Object.class}, Void.class).isSupported) {
            return;
        }
        trackWithRepair(data, false);
    }

    public static void trackWithRepair(Object data, boolean repair) {
        if (PatchProxy.proxy(new Object[]{data, new Boolean(repair)}, null, changeQuickRedirect, true, 2042, new Class[]{Object.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // A payload is queued only when repair is requested and the common config's smId is empty.
        // It is still sent immediately in either case, so a queued payload is sent again when the
        // queue is replayed.
        if (repair && TextUtils.isEmpty(CommonManager.getInstance().mCommonConfig.getSmId())) {
            TrackRepairQueue.getInstance().enqueue(data);
        }
        Trackers.sendTrackData(data);
    }

    /**
     * The result is a JSON string with "mac" and "device_id" keys, or null if any step throws.
     */
    public static String getDeviceInfo(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2043, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            JSONObject deviceObj = new JSONObject();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = null;
            // Without READ_PHONE_STATE the telephony ID is not read, and deviceId stays null.
            if (hasPermission(context, "android.permission.READ_PHONE_STATE")) {
                deviceId = telephonyManager.getDeviceId();
            }
            String macAddress = getMacAddress2(context);
            deviceObj.put("mac", macAddress);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = macAddress;
            }
            // For example, with no phone permission and an empty MAC, device_id falls back to the
            // android_id secure setting.
            deviceObj.put("device_id", TextUtils.isEmpty(deviceId) ? Settings.Secure.getString(context.getContentResolver(), "android_id") : deviceId);
            return deviceObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getMacAddress2(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2044, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (context == null) {
            return "";
        } else {
            // Below API 23 the address comes straight from WifiManager. From API 23 the network
            // interface is tried first, and WifiManager is used when that gives null or an empty
            // string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return getWifiMacAddress(context);
            }
            String macAddress = getWlanMacAddress();
            return TextUtils.isEmpty(macAddress) ? getWifiMacAddress(context) : macAddress;
        }
    }

    @TargetApi(9)
    private static String getWlanMacAddress() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2045, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            Enumeration<NetworkInterface> enumInterfaces = NetworkInterface.getNetworkInterfaces();
            while (enumInterfaces.hasMoreElements()) {
                NetworkInterface ntfc = enumInterfaces.nextElement();
                // The first interface named wlan0 or eth0 decides the result. If it has no
                // hardware address, null is returned without checking the other interfaces.
                if ("wlan0".equals(ntfc.getName()) || "eth0".equals(ntfc.getName())) {
                    byte[] address = ntfc.getHardwareAddress();
                    if (address == null || address.length == 0) {
                        return null;
                    }
                    StringBuilder macBuilder = new StringBuilder();
                    int length = address.length;
                    for (int i = 0; i < length; i++) {
                        // Each byte becomes two uppercase hex digits and a colon, with negative
                        // bytes formatted unsigned. For example, 0x0A and 0xFF give "0A:FF:", and
                        // then "0a:ff" after the trailing colon is removed and the string is
                        // lowercased.
                        macBuilder.append(String.format("%02X:", Byte.valueOf(address[i])));
                    }
                    if (macBuilder.length() > 0) {
                        macBuilder.deleteCharAt(macBuilder.length() - 1);
                    }
                    return macBuilder.toString().toLowerCase(Locale.getDefault());
                }
            }
        } catch (Throwable th) {
        }
        // This null is returned when no matching interface exists or when any lookup throws.
        return null;
    }

    private static String getWifiMacAddress(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2046, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (context == null) {
            return "";
        } else {
            try {
                WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (hasPermission(context, "android.permission.ACCESS_WIFI_STATE")) {
                    // Any exception here, including a null WifiManager, is caught and gives an
                    // empty string.
                    return manager.getConnectionInfo().getMacAddress();
                }
                return "";
            } catch (Throwable th) {
                return "";
            }
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, permission}, null, changeQuickRedirect, true, 2047, new Class[]{Context.class, String.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean result = false;
        if (context == null) {
            return false;
        }
        // From API 23, Context.checkSelfPermission is called by reflection, and any failure counts
        // as not granted. Older versions ask the PackageManager about this app's own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Object self_re = Class.forName("android.content.Context").getMethod("checkSelfPermission", String.class).invoke(context, permission);
                if (self_re != null) {
                    if (((Integer) self_re).intValue() == PackageManager.PERMISSION_GRANTED) {
                        result = true;
                    }
                }
                return result;
            } catch (Throwable th) {
                return false;
            }
        } else {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
            return result;
        }
    }
}
