/*
 * Wraps one fixed key: encrypt gzips and then applies Rc4Cipher, while decrypt applies Rc4Cipher
 * only, so its output is still gzip-compressed.
 */
package com.wellara.conn.core.crypto;

import com.wellara.conn.core.util.Gzip;

public class KeyedCipher {
    private final String key;

    public KeyedCipher(String key) {
        this.key = key;
    }

    /**
     * RC4 + Gzip
     */
    public byte[] encrypt(byte[] input) {
        try {
            // Compression runs before the cipher, and any exception from either step is rethrown
            // unchecked.
            return Rc4Cipher.crypt(Gzip.compress(input), key);
        } catch (Exception e) {
            // 不可能发生的事
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * RC4
     */
    public byte[] decrypt(byte[] input) {
        try {
            return Rc4Cipher.crypt(input, key);
        } catch (Exception e) {
            // 不可能发生的事
            throw new RuntimeException("impossible", e);
        }
    }
}
