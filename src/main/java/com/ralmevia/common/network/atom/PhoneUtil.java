/*
 * Gathers device, SIM and network details and writes them into the static fields of
 * PhoneInfoConfig, and keeps a persistent device id. initPhoneSetting is the entry point that
 * drives most of the private helpers, and it only does anything once AppContextHolder has an
 * application context. The device id ("devi") is read from a preference, checked against a
 * resource list of rejected values, and regenerated and saved when it fails that check. The phone
 * number goes through two passes, filterPhoneNumber and then normalizePhoneNum, so they have to
 * run in that order.
 */
package com.ralmevia.common.network.atom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.os.BuildCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralmevia.common.CommonManager;
import com.ralmevia.common.R;
import com.ralmevia.common.network.Network;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.base.utils.android.AndroidUtils;
import com.quavatro.ingkee.base.utils.hash.HashUtils;
import com.quavatro.ingkee.base.utils.preference.PreferenceHelper;
import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.quavatro.ingkee.logger.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.Locale;

@SuppressLint("NewApi")
public class PhoneUtil {
    /**
     * Holds the saved device id under the preference key "phone.devi", with an empty default. An
     * empty default always counts as illegal, which is what makes the first getDevi call generate
     * an id.
     */
    private static final PreferenceHelper.PrefString deviStore = PreferenceHelper.create("phone.devi", "");

    public static boolean isOpenGps() {
        if (AppContextHolder.get().getApplicationContext() == null) {
            return false;
        }

        final LocationManager manager = (LocationManager) AppContextHolder.get().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // getBestProvider with enabledOnly true returns null when no location provider is enabled
        // at all, so the GPS check is skipped in that case.
        if (manager == null || manager.getBestProvider(new Criteria(), true) == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    /**
     * Runs after filterPhoneNumber. It only changes a 14-character number that still begins with
     * "+86", cutting it down to the remaining 11 characters.
     */
    private static void normalizePhoneNum() {
        String phoneNumber = PhoneInfoConfig.phoneNumber;
        if (StringUtils.isEmpty(phoneNumber))
            return;
        if (phoneNumber.length() != 14)
            return;
        if (phoneNumber.startsWith("+86")) {
            phoneNumber = phoneNumber.substring(3);    // 去掉国家前缀
        }

        PhoneInfoConfig.phoneNumber = phoneNumber;
    }

    /**
     * Tries three sources in turn and stops at the first non-empty result: Build.SERIAL (only when
     * AndroidUtils.hasSerialApi is set), then the "ro.serialno" system property read through
     * reflection, then the Serial line of /proc/cpuinfo.
     */
    private static String getSerialNumber() {
        String serial = null;
        try {
            if (AndroidUtils.hasSerialApi) {
                try {
                    serial = getBuildSerial();
                } catch (Exception e) {
                }
            }

            if (StringUtils.isEmpty(serial)) {
                try {
                    Class<?> clazz = Class.forName("android.os.SystemProperties");
                    Method method = clazz.getMethod("get", String.class);
                    // SystemProperties.get is static, so the object passed to invoke is ignored.
                    serial = (String) method.invoke(clazz, "ro.serialno");
                } catch (Exception e) {
                }
            }

            if (StringUtils.isEmpty(serial)) {
                serial = getCPUSerial();
            }
        } catch (Exception e) {

        }
        return serial;
    }

    private static String getBuildSerial() {
        return Build.SERIAL;
    }


    /**
     * Reads at most 99 lines of cpuinfo. It takes the text after the first colon on the first line
     * that contains "Serial", so "Serial : 0a1b" gives "0a1b". The default value is returned when
     * the file ends first or an IOException occurs.
     */
    private static String getCPUSerial() {
        String str = "", strCPU = "", cpuAddress = "0000000000000000";
        try {
            //读取CPU信息
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            //查找CPU序列号
            for (int i = 1; i < 100; i++) {
                str = input.readLine();
                if (str != null) {
                    //查找到序列号所在行
                    if (str.indexOf("Serial") > -1) {
                        //提取序列号
                        strCPU = str.substring(str.indexOf(":") + 1, str.length());
                        //去空格
                        cpuAddress = strCPU.trim();
                        break;
                    }
                } else {
                    //文件结尾
                    break;
                }
            }
        } catch (IOException ex) {
            //保留默认值
        }
        return cpuAddress;
    }

    public static boolean checkHeadSetState() {
        AudioManager audioManager = (AudioManager) AppContextHolder.get().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isWiredHeadsetOn();
    }

    @SuppressLint("MissingPermission")
    public static void initPhoneSetting() {
        // Without an application context, nothing in PhoneInfoConfig is set.
        if (AppContextHolder.get().getApplicationContext() == null) {
            return;
        }

        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.get().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            String imsi;
            String imei;
            String iccid;
            String carrierName;
            String countryCode;
            String networkCode;

            imsi = telephonyManager.getSubscriberId();
            imei = getImei();
            iccid = telephonyManager.getSimSerialNumber();
            carrierName = getMobileOperator(AppContextHolder.get());
            countryCode = telephonyManager.getNetworkCountryIso();

            String operator = telephonyManager.getNetworkOperator();

            networkCode = "";
            // Network operator codes of three characters or fewer are treated as absent. Otherwise
            // the first three characters become the country code, so "12345" gives "123". Only
            // codes of five or more characters also set networkCode, and it is taken from the SIM
            // country ISO.
            if (TextUtils.isEmpty(operator) || operator.length() <= 3) {
                operator = "";
            } else {
                if (operator.length() >= 5) {
                    networkCode = telephonyManager.getSimCountryIso();
                }
                // 运营商编号的前三位
                operator = operator.substring(0, 3);
            }

            PhoneInfoConfig.imei = imei == null ? "" : imei;
            PhoneInfoConfig.imsi = imsi == null ? "" : imsi;
            PhoneInfoConfig.iccid = iccid == null ? "" : iccid;
            PhoneInfoConfig.devm = Build.MANUFACTURER;
            PhoneInfoConfig.devi = getDevi();
            // Empty values are replaced with fixed "unknown" labels rather than left blank.
            PhoneInfoConfig.carrname = TextUtils.isEmpty(carrierName) ? "未知运营商" : carrierName;
            PhoneInfoConfig.isoCountryCode = TextUtils.isEmpty(countryCode) ? "未知CountryCode" : countryCode;
            PhoneInfoConfig.mobilCountryCode = TextUtils.isEmpty(operator) ? "未知mobilCountryCode" : operator;
            PhoneInfoConfig.mobilNetCode = TextUtils.isEmpty(networkCode) ? "未知mobilNetCode" : networkCode;

            PhoneInfoConfig.cpuInfo = "";
            PhoneInfoConfig.cpuInfoWithoutUrlEncode = "";
            PhoneInfoConfig.totalMemorySize = getTotalMemorySize();

            PhoneInfoConfig.isEmulator = isEmulator();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Checked again outside the try, because an exception thrown before devi was assigned
        // would leave it empty or illegal.
        if (isDeviIllegal(PhoneInfoConfig.devi)) {
            PhoneInfoConfig.devi = getDevi();
        }

        // 没有SIM卡时手机号置空
        int simState = telephonyManager.getSimState();
        // With no SIM the number is cleared. Otherwise a null line1 number, or one lost to a
        // Throwable, also ends up as "".
        if (TelephonyManager.SIM_STATE_ABSENT == simState) {
            PhoneInfoConfig.phoneNumber = "";
        } else {
            try {
                PhoneInfoConfig.phoneNumber = telephonyManager.getLine1Number();
                Logger.log("get phone line1:>>" + PhoneInfoConfig.phoneNumber);
                //过滤手机号，去掉+86前缀
                PhoneInfoConfig.phoneNumber = filterPhoneNumber(PhoneInfoConfig.phoneNumber);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (PhoneInfoConfig.phoneNumber == null) {
                PhoneInfoConfig.phoneNumber = "";
            }
        }
        normalizePhoneNum();

        PhoneInfoConfig.userAgent = Build.MANUFACTURER + Build.MODEL;

        PhoneInfoConfig.mechineid = getSerialNumber();

        PhoneInfoConfig.netType = Network.getWorkState(AppContextHolder.get().getApplicationContext());

        //是否是双卡
        PhoneInfoConfig.isDoubleSimcard = isDoubleSimcard();

        PhoneInfoConfig.smid = CommonManager.getInstance().mCommonConfig.getSmId();
    }

    /**
     * Returns true whenever an application context exists, and sets the same flag in
     * PhoneInfoConfig as a side effect. The SIM slots are never inspected.
     */
    private static boolean isDoubleSimcard() {
        Context context = AppContextHolder.get().getApplicationContext();
        if (context != null) {
            PhoneInfoConfig.isDoubleSimcard = true;
            return true;
        }

        return false;
    }

    @SuppressLint("MissingPermission")
    public static String getImei() {
        if (AppContextHolder.get().getApplicationContext() == null) {
            return "";
        }

        TelephonyManager telephonyManager = (TelephonyManager) AppContextHolder.get().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";
        try {
            if (BuildCompat.isAtLeastQ()) {
                return "";
            } else {
                if (telephonyManager != null) {
                    imei = telephonyManager.getDeviceId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return imei;
    }

    /**
     * Uses the cached id while it passes isDeviIllegal. Otherwise generateDevi builds a new one,
     * and that call also saves it, so later calls read it from the preference.
     */
    public static String getDevi() {
        String devi = getCacheDevi();
        if (isDeviIllegal(devi)) {
            devi = generateDevi();
        }
        return devi;
    }

    @SuppressLint("MissingPermission")
    private static String generateDevi() {
        String str = "";

        StringBuilder deviceUuid = new StringBuilder();
        try {
            deviceUuid.append(Build.SERIAL);
            String androidId = Settings.Secure.getString(AppContextHolder.get().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceUuid.append(androidId != null ? androidId : " ")
                    .append(Build.BOARD).append(Build.BRAND)
                    .append(Build.CPU_ABI).append(Build.DEVICE).append(Build.DISPLAY).append(Build.HOST)
                    .append(Build.ID).append(Build.MANUFACTURER).append(Build.MODEL)
                    .append(Build.PRODUCT).append(Build.TAGS).append(Build.TYPE).append(Build.USER)
                    .append(Build.FINGERPRINT).append(getMacAddress());
            String hashKey = deviceUuid.toString();
            if (!isDeviIllegal(hashKey)) {
                str = HashUtils.digest(hashKey);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isDeviIllegal(str)) {
            str = HashUtils.digest(getRandomChar(16));
        }
        saveDeviceId(str);
        return str;
    }

    /**
     * An id is illegal when it is empty, or when it equals any entry of the illegal_devi string
     * array, ignoring case.
     */
    private static boolean isDeviIllegal(String devi) {
        if (TextUtils.isEmpty(devi)) {
            return true;
        }

        if (StringUtils.isEmpty(devi)) {
            return true;
        }

        String[] illegalDev = AppContextHolder.getResources().getStringArray(R.array.illegal_devi);
        for (String illegal : illegalDev) {
            if (devi.equalsIgnoreCase(illegal)) {
                return true;
            }
        }

        return false;
    }

    private static String getRandomChar(int length) {
        String str = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Math.random() is below 1.0, so the index always falls between 0 and 25.
            char c = str.charAt((int) (Math.random() * 26.0));
            sb.append(c);
        }

        return sb.toString();
    }

    private static String getMacAddress() {
        try {
            // Returns the MAC in lower case using the default locale. It returns null when Wi-Fi,
            // the connection info or the address is unavailable, or when the lookup throws.
            WifiManager wifiManager = (WifiManager) AppContextHolder.get().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String mac = wifiInfo.getMacAddress();
                    if (mac != null) {
                        mac = mac.toLowerCase(Locale.getDefault());
                    }

                    return mac;
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Expects the first meminfo line to carry MemTotal in kB. All non-digits are stripped, so
     * "MemTotal: 2048 kB" becomes 2048 × 1024 = 2097152 bytes. The method returns 0 on an
     * IOException.
     */
    private static long getTotalMemorySize() {
        long totalMem = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 2048);
            // 读取meminfo第一行，系统内存总大小
            String memLine = br.readLine();
            memLine = memLine.substring(memLine.indexOf("MemTotal:"));
            br.close();

            totalMem = Integer.parseInt(memLine.replaceAll("\\D+", "")) * 1024L;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("getTotalMemorySize: --" + totalMem);
        }
        return totalMem;
    }

    /**
     * Numbers shorter than 11 characters pass through unchanged. Longer ones lose every "+86" and
     * "+" and then keep only their last 11 characters, so "008612345678901" becomes "12345678901".
     */
    private static String filterPhoneNumber(String mSourcePhone) {
        if (StringUtils.isEmpty(mSourcePhone))
            return "";
        if (mSourcePhone.length() >= 11) {
            mSourcePhone = mSourcePhone.replace("+86", "").replace("+", "");
            if (mSourcePhone.length() > 11) {
                mSourcePhone = mSourcePhone.substring(mSourcePhone.length() - 11);
            }
        }

        return mSourcePhone;
    }

    /**
     * Compares the SIM operator code with four fixed codes that map to three carrier labels. Any
     * other code, a null code or a missing service yields the unknown label.
     */
    public static String getMobileOperator(Context context) {
        String carrier = "未知运营商";
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phone == null) {
            return carrier;
        }

        String imsi = phone.getSimOperator();
        if (imsi != null) {
            if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
                // 中国移动
                carrier = "中国移动";
            } else if (imsi.equals("46001")) {
                carrier = "中国联通";
            } else if (imsi.equals("46003")) {
                carrier = "中国电信";
            }
        }
        return carrier;
    }

    private static String getCacheDevi() {
        return deviStore.get();
    }

    private static void saveDeviceId(String devi) {
        deviStore.set(devi);
    }

    /**
     * Reports true if any single build or telephony heuristic matches. Any exception, including a
     * null operator name, makes it return false.
     */
    private static boolean isEmulator() {
        try {
            return Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.SERIAL.equalsIgnoreCase("unknown")
                    || Build.SERIAL.equalsIgnoreCase("android")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
                    || ((TelephonyManager) AppContextHolder.get().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName().toLowerCase().equals("android");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
