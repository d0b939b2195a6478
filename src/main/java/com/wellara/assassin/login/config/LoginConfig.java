package com.wellara.assassin.login.config;

/**
 * The length of a phone number of a country, by its dial prefix.
 */
public class LoginConfig {
    private static final int CHINA_PHONE_LENGTH = 11;
    private static final int DEFAULT_MAX_LENGTH = 15;

    /**
     * Mainland numbers have 11 digits; other countries take up to 15, the longest a phone number
     * has.
     */
    public static int getPhoneLength(String prefix) {
        return "+86".equals(prefix) ? CHINA_PHONE_LENGTH : DEFAULT_MAX_LENGTH;
    }
}
