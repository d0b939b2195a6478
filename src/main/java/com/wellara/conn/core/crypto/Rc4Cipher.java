/*
 * Stream cipher over a 256-byte permutation. initState shuffles the identity table using the key
 * bytes. crypt then steps two indices through the table and XORs each input byte with a table
 * byte, so running crypt again with the same key restores the input.
 */
package com.wellara.conn.core.crypto;

public class Rc4Cipher {

    public static byte[] crypt(byte[] data, String key) {
        byte x, y;
        // A fresh state is built on every call, so each call starts the keystream from the
        // beginning and calls share nothing.
        byte[] state = initState(key);

        byte[] dst = new byte[data.length];

        x = y = 0;

        for (int i = 0; i < data.length; i++) {
            x = (byte) ((x + 1) & 0xff);
            assert state != null;
            y = (byte) (((state[x & 0xff] & 0xff) + (y & 0xff)) & 0xff);
            byte tmp = state[x & 0xff];
            state[x & 0xff] = state[y & 0xff];
            state[y & 0xff] = tmp;
            int xorIndex = ((state[x & 0xff] & 0xff) + (state[y & 0xff] & 0xff));
            dst[i] = (byte) (state[xorIndex & 0xff] ^ data[i]);
        }

        return dst;
    }

    private static byte[] initState(String key) {
        int index1;
        byte index2;

        int i;
        byte[] state = new byte[256];

        byte tmp;

        for (i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }

        index1 = index2 = 0;

        // getBytes uses the platform default charset; a key that gives no bytes returns null
        // instead of a table.
        byte[] keyBytes = key.getBytes();

        if (keyBytes.length == 0) {
            return null;
        }

        for (i = 0; i < 256; i++) {
            // wrap this in a byte type and convert to unsigned
            index2 = (byte) (((keyBytes[index1] & 0xff) + (state[i] & 0xff) + (index2 & 0xff)) & 0xff);

            tmp = state[i];
            state[i] = state[index2 & 0xff];
            state[index2 & 0xff] = tmp;

            index1 = (index1 + 1) % keyBytes.length;
        }
        return state;
    }
}
