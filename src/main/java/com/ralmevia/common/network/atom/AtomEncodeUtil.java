package com.ralmevia.common.network.atom;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes an atom value for places that must not carry it in plain text: URL-safe Base64 of its
 * UTF-8 bytes, without padding or line breaks. Empty input gives "".
 */
public class AtomEncodeUtil {

    private AtomEncodeUtil() {
    }

    public static String encrypt(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // "ab" gives "YWI": the URL-safe alphabet with no trailing "=". Decoders must allow the
        // missing padding.
        return Base64.encodeToString(value.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
