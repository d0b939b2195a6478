/*
 * Computes MD5 digests of files by streaming them through a 4096-byte buffer into a MessageDigest.
 * md5Bytes returns the raw digest, or null on any failure, which it logs. md5Hex returns the
 * digest encoded by DigestUtils.encode, or an empty string on failure without logging. toHex
 * encodes bytes that already exist.
 */
package com.quavatro.ingkee.log.upload.file;

import android.util.Log;

import com.quavatro.ingkee.base.utils.digest.DigestUtils;
import com.quavatro.ingkee.base.utils.io.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class Md5Utils {
    private static final int BUFFER_SIZE = 4096;

    private Md5Utils() {}

    public static byte[] md5Bytes(File file) {
        BufferedInputStream in = null;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];

            in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);

            // Algorithm names for MessageDigest are matched without regard to case, so "md5"
            // selects the standard MD5 algorithm.
            MessageDigest digest = MessageDigest.getInstance("md5");
            updateDigest(buffer, digest, in);
            return digest.digest();
        } catch (Exception e) {
            Log.e("IKLog", "获取大文件的md5出错");
        } finally {
            // Closing in finally frees the file even when reading or the digest lookup throws; in
            // stays null if the file could not be opened.
            IoUtils.closeQuietly(in);
        }
        return null;
    }

    public static String md5Hex(File file) {
        BufferedInputStream in = null;
        try {
            byte[] buffer = new byte[BUFFER_SIZE];

            in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);

            MessageDigest digest = MessageDigest.getInstance("md5");
            updateDigest(buffer, digest, in);
            return DigestUtils.encode(digest.digest());
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(in);
        }
        return "";
    }

    public static String toHex(byte[] bytes) {
        // Null input returns null instead of reaching the encoder.
        if(bytes == null) {
            return null;
        }
        return DigestUtils.encode(bytes);
    }

    private static MessageDigest updateDigest(byte[] buffer, MessageDigest digest, InputStream in) throws IOException {
        int numRead = 0;// 记录每次读取到的有效字节数
        numRead = in.read(buffer, 0, BUFFER_SIZE);
        // read returns -1 only at the end of the stream. For a 10000-byte file the reads give
        // 4096, 4096 and 1808 bytes, and then -1 ends the loop.
        while (numRead > -1) {
            digest.update(buffer, 0, numRead);
            numRead = in.read(buffer, 0, BUFFER_SIZE);
        }
        return digest;
    }

}
