package com.ralmevia.common.util;

import android.text.TextUtils;

/**
 * Image URLs with the size to deliver: w and h query params appended, so the image server can
 * scale before sending. Empty URLs stay empty.
 */
public class PreProcessImageURL {
    private static final int DEFAULT_SIZE = 150;

    private PreProcessImageURL() {
    }

    public static String scaleImage(String url, int width, int height) {
        // null and "" both give "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // An existing query is extended with "&": "a.jpg?x=1" at 100 by 80 gives
        // "a.jpg?x=1&w=100&h=80".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + width + "&h=" + height;
    }

    public static String scaleImageDefault(String url) {
        return scaleImage(url, DEFAULT_SIZE, DEFAULT_SIZE);
    }

    public static String originImage(String url) {
        // Only null changes, to "".
        return TextUtils.isEmpty(url) ? "" : url;
    }
}
