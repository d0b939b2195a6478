package com.ralmevia.common.util;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

/**
 * MD5 of a text (UTF-8) as 32 lower-case hex digits; null gives "".
 */
public class MD5UtilsCompat {

    private MD5UtilsCompat() {
    }

    public static String encode(String text) {
        // Only null maps to "" unhashed; "" itself is hashed.
        return text == null ? "" : DigestUtils.digest(text);
    }
}
