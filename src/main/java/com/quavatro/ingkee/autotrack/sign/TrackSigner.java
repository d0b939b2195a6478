/*
 * Builds a request signature: sign joins the timestamp, the requestID when it is non-empty, fixed
 * xorDecode pieces and the salt, then MD5-encodes the bytes in the platform charset.
 */
package com.quavatro.ingkee.autotrack.sign;

import android.text.TextUtils;

import com.quavatro.ingkee.autotrack.utils.AutoTrackMd5Utils;

/**
 * MD5 签名
 */
public class TrackSigner {
    // 每个字符与 0x4e20 异或
    public static String xorDecode(String str) {
        String pd = "";
        // XOR with the same constant undoes itself, so applying it twice returns the input.
        char[] cs = str.toCharArray();
        for (int i = 0; i < cs.length; i++)
            cs[i] ^= 0x4e20;
        pd = new String(cs);
        return pd;
    }


    public static String sign(long timestamp, final String requestID, final String salt) {
        String realstring;
        // A requestID longer than 4 chars gets no piece after the salt; 1 to 4 chars and a null or
        // empty requestID add one, and null or empty also leaves out the requestID.
        if (!TextUtils.isEmpty(requestID) && requestID.length() > 4) {
            realstring = String.valueOf(timestamp) + requestID + xorDecode("") + salt;
        } else {
            if (!TextUtils.isEmpty(requestID) && requestID.length() <= 4) {
                realstring = String.valueOf(timestamp) + requestID + xorDecode("") + salt + xorDecode("");
            } else {
                realstring = String.valueOf(timestamp) + xorDecode("") + salt + xorDecode("");
            }
        }
        return AutoTrackMd5Utils.encode(realstring.getBytes());
    }

}
