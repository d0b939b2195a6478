/*
 * Builds a short place label: city and district for the four listed municipalities, matched
 * ignoring case, otherwise province and city.
 */
package com.ralmevia.queen.location;

public class AddressFormatter {

    public static final String[] MUNICIPALITIES = {"北京市", "天津市", "重庆市", "上海市"};

    public static String formatAddress(String province, String city, String district) {
        if (province == null) {
            return "";
        }
        for (String c : MUNICIPALITIES) {
            if (c.equalsIgnoreCase(province)) {
                return city + "，" + district;
            }
        }
        return province + "，" + city;
    }
}
