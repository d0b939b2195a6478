/*
 * Decodes a Base64 string and decrypts it with DES in CBC mode with PKCS5 padding, returning the
 * plaintext as a String. decrypt handles the text layer and turns every failure into the marker
 * "err". desDecrypt builds the key from the key string's bytes, runs the cipher, and wraps any
 * failure in a plain Exception.
 */
package com.ralmevia.queen.topic;

import android.util.Base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesDecryptor {
    /**
     * PatchProxy.proxy in each method consults this hook; when it reports isSupported, the patch's
     * result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String transformation = "DES/CBC/PKCS5Padding";
    public static final String defaultIv = "";

    public static String decrypt(String key, String input) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{key, input}, null, changeQuickRedirect, true, 2612, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Returned unchanged when Base64 decoding, key setup or decryption throws, so callers get
        // "err" rather than an exception.
        String res = "err";
        try {
            byte[] src = Base64.decode(input, Base64.DEFAULT);
            byte[] decrypted = desDecrypt(key, src);

            // Uses the platform default charset to turn the plaintext bytes into text.
            res = new String(decrypted);

        } catch (Exception e) {
        }
        return res;
    }

    private static byte[] desDecrypt(String secretKey, byte[] desData) throws Exception {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{secretKey, desData}, null, changeQuickRedirect, true, 2613, new Class[]{String.class, byte[].class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }

        try {
            // DESKeySpec uses the first 8 bytes of the key string, so a shorter key fails here and
            // any bytes past the eighth are ignored.
            DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance(transformation);
            IvParameterSpec iv = new IvParameterSpec(defaultIv.getBytes());

            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(desData);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }

}
