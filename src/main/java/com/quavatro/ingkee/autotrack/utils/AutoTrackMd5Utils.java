package com.quavatro.ingkee.autotrack.utils;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;

public final class AutoTrackMd5Utils {

    private AutoTrackMd5Utils() {
    }

    /**
     * MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String encode(byte[] bytes) {
        return DigestUtils.digest(bytes);
    }

    /**
     * The bytes themselves as lower-case hex digits.
     */
    public static String bytesToHexString(byte[] bytes) {
        // This is not a digest, only the same hex as Hex.encodeHexString: bytes 0x0a 0xff give
        // "0aff".
        return DigestUtils.encode(bytes);
    }
}
