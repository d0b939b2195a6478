/*
 * Turns bytes into a lowercase hex string, two characters per byte, high nibble first.
 */
package com.wellara.conn.core.util;

public class HexCodec {

    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    private HexCodec() {
    }

    public static String toHex(byte[] data) {
        return new String(encodeHexChars(data));
    }

    private static char[] encodeHexChars(byte[] data) {
        return encode(data, HEX_DIGITS);
    }

    private static char[] encode(byte[] data, char[] digits) {
        final int length = data.length;
        final char[] hexChars = new char[length << 1];
        for (int i = 0, index = 0; i < length; i++) {
            // Masking before the shift keeps a negative byte in 0..15; for 0xAB the byte is -85,
            // giving index 10 ('a') and then 11 ('b').
            hexChars[index++] = digits[(0xF0 & data[i]) >>> 4];
            hexChars[index++] = digits[0x0F & data[i]];
        }
        return hexChars;
    }
}
