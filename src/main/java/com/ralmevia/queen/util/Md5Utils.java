/*
 * Computes MD5 digests of strings, byte arrays, streams and files, all through Md5Hasher. Strings
 * funnel into digestBytes, while paths and files funnel into digestStream. The methods report
 * failure in different ways: digestBytes and digestFileUpper return null, digestStream returns an
 * empty string, and digestFilePath and digestFile let the IOException from opening the file
 * propagate. Each method begins with a PatchProxy guard that returns the proxy's result when it
 * reports isSupported.
 */
package com.ralmevia.queen.util;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.digest.Md5Hasher;
import com.quavatro.ingkee.base.utils.io.IoUtils;
import com.quavatro.ingkee.base.utils.text.TextUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class Md5Utils {

    /**
     * The private constructor keeps the class from being instantiated, since only its static
     * methods are used.
     */
    private Md5Utils() {
    }

    public static String digestString(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str},null,changeQuickRedirect,true,1419,new Class[]{String.class},String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        // Empty input returns "" without calling the hasher.
        if (TextUtil.isEmpty(str)) {
            return "";
        }
        // The string is hashed as its bytes in the platform default charset.
        return digestBytes(str.getBytes());
    }

    public static String digestBytes(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes},null,changeQuickRedirect,true,1420,new Class[]{byte[].class},String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        try {
            return Md5Hasher.hashBytes(bytes);
        } catch (Exception e) {
            // Any hashing failure is printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 大写字符
     *
     * @param file
     * @return
     */
    public static String digestFileUpper(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file},null,changeQuickRedirect,true,1421,new Class[]{File.class},String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // Locale.ENGLISH keeps the upper-casing independent of the device's default locale.
            return Md5Hasher.hashStream(inputStream).toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
        } finally {
            // This runs whether or not hashing succeeded; inputStream is still null here if the
            // file could not be opened.
            IoUtils.closeQuietly(inputStream);
        }
        // Reached only after a swallowed exception, so any failure, including a missing file,
        // yields null.
        return null;
    }

    public static String digestStream(InputStream inputStream) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputStream},null,changeQuickRedirect,true,1422,new Class[]{InputStream.class},String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        // Starting from "" means a failed hash returns an empty string rather than null.
        String result = "";
        try {
            result = Md5Hasher.hashStream(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(result)) {
            // Non-empty results are trimmed, and the stream is left open for the caller to close.
            result = result.trim();
        }
        return result;
    }

    public static String digestFilePath(String path) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path},null,changeQuickRedirect,true,1423,new Class[]{String.class},String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        FileInputStream inputStream = null;
        try {
            // A missing or unreadable path throws from the constructor and propagates, while
            // hashing failures inside digestStream come back as "".
            inputStream = new FileInputStream(path);
            return digestStream(inputStream);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    public static String digestFile(File file) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file},null,changeQuickRedirect,true,1424,new Class[]{File.class},String.class);
        if(proxyResult.isSupported){
            return (String) proxyResult.result;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            return digestStream(inputStream);
        } finally {
            IoUtils.closeStream(inputStream);
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    }
