package com.ralmevia.common.network.atom;

/**
 * Device, SIM and network details, filled by PhoneUtil.initPhoneSetting and read into the common
 * request params.
 */
public class PhoneInfoConfig {
    /**
     * Strings start as "" and stay so until initPhoneSetting sets them; the numbers and flags
     * start at 0 and false.
     */
    public static String imei = "";
    public static String imsi = "";
    public static String iccid = "";
    public static String devm = "";
    public static String devi = "";
    public static String carrname = "";
    public static String isoCountryCode = "";
    public static String mobilCountryCode = "";
    public static String mobilNetCode = "";
    public static String cpuInfo = "";
    public static String cpuInfoWithoutUrlEncode = "";
    public static long totalMemorySize;
    public static boolean isEmulator;
    public static String phoneNumber = "";
    public static String userAgent = "";
    public static String mechineid = "";
    public static String netType = "";
    public static boolean isDoubleSimcard;
    public static String smid = "";
    public static String oaid = "";

    /**
     * Holds only static fields; no instance is ever made.
     */
    private PhoneInfoConfig() {
    }
}
