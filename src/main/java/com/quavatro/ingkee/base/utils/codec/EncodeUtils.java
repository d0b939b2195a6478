package com.quavatro.ingkee.base.utils.codec;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

/**
 * DigestUtils (MD5) under the name its callers use.
 */
public class EncodeUtils extends DigestUtils {

    private EncodeUtils() {
    }

    /**
     * Hex MD5 of the text as UTF-8; a null text throws.
     */
    public static String encode(String text) {
        return digest(text);
    }
}
