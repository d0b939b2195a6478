package com.quavatro.ingkee.autotrack.utils;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

public final class Hex {

    private Hex() {
    }

    /**
     * Two hex digits per byte, so the output is twice as long as the input.
     */
    public static String encodeHexString(byte[] bytes) {
        return DigestUtils.encode(bytes);
    }
}
