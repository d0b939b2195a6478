package com.quavatro.ingkee.base.utils.digest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits. Strings are hashed as UTF-8.
 */
public class DigestUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    protected DigestUtils() {
    }

    /**
     * Returns a new MessageDigest on each call, since instances are not thread-safe and must not
     * be shared.
     */
    public static MessageDigest getDigest() {
        try {
            // Every Java platform must provide MD5, so this catch is not expected to run.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign bits: byte 0xAB is -85, shifting right by 4 gives -6, and &
            // 0x0f turns that into 10, 'a'. The whole byte encodes as "ab".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    public static String digest(byte[] bytes) {
        return encode(getDigest().digest(bytes));
    }

    public static String digest(String text) {
        return digest(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String hash(byte[] bytes) {
        return digest(bytes);
    }

    public static String hashBytes(byte[] bytes) {
        return digest(bytes);
    }

    /**
     * Reads the stream to its end; the stream is not closed.
     */
    public static String hashStream(InputStream in) throws IOException {
        MessageDigest md = getDigest();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            md.update(buffer, 0, read);
        }
        return encode(md.digest());
    }
}
