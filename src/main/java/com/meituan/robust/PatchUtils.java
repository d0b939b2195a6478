/*
 * Support routines for patch storage: clearing the patch directory, and saving, loading and
 * clearing the current patch description under the key patch_config in a private preferences file.
 * They also compute a file's MD5 as lowercase hex and produce a device identifier. The identifier
 * is read from the same preferences file or generated from a timestamp and random letters, then
 * reversed, hex-encoded and cached in static fields for the life of the process.
 */
package com.meituan.robust;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PatchUtils {

    /**
     * Deletes only the direct entries of the directory and keeps the directory itself; File.delete
     * fails on non-empty subdirectories, so those stay. A missing path, an empty path or a
     * non-directory is ignored.
     */
    public static void deleteAllFiles(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            return;
        }
        File directory = new File(dirPath);
        if (!directory.exists()) {
            return;
        }
        if (!directory.isDirectory()) {
            return;
        }

        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }

    private static char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Patch info and the device identifier share this one private preferences file.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("ikhotfix",
                Context.MODE_PRIVATE);
    }

    public static void clearLocalPatchInfo(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        if (editor == null) {
            return;
        }
        // An empty string is stored instead of removing the key, and getLocalPatchInfo treats
        // empty as no patch. commit writes synchronously.
        editor.putString("patch_config", "").commit();
    }

    public static Patch getLocalPatchInfo(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return null;
        }

        String config = preferences.getString("patch_config", "");
        if (TextUtils.isEmpty(config)) {
            return null;
        }

        Patch patch = new Patch();
        try {
            // Missing keys other than app_version read as empty strings through optString.
            // getString throws for a missing app_version before any setter runs, so the caller
            // then gets a non-null Patch with no fields set; malformed JSON does the same.
            JSONObject json = new JSONObject(config);
            String url = json.optString("url");
            String md5 = json.optString("md5");
            String version = json.optString("version");
            String localPath = json.optString("local_path");
            String classname = json.optString("classname");
            String name = json.optString("name");
            String appVersion = json.getString("app_version");

            patch.setUrl(url);
            patch.setMd5(md5);
            patch.setVersion(version);
            patch.setLocalPath(localPath);
            patch.setPatchesInfoImplClassFullName(classname);
            patch.setName(name);
            patch.setAppVersion(appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return patch;
    }

    public static void setLocalPatchInfo(Context context, Patch patch) {
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences == null) {
            return;
        }

        // The stored text must be JSON with the keys getLocalPatchInfo reads for the round trip to
        // work; an empty string is not written.
        String config = patch.toString();
        if (!TextUtils.isEmpty(config)) {
            preferences.edit().putString("patch_config", config).commit();
        }
    }


    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps negative bytes into 0 to 255, so both hexDigits indexes stay
            // within 0 to 15. Byte -1 becomes 255 and prints ff, and byte 10 prints 0a. The result
            // is twice as long as the input.
            int v = bytes[i] & 0xFF;
            sb.append(hexDigits[v >>> 4]).append(hexDigits[v & 0xF]);
        }
        return sb.toString();
    }

    public static String getMD5(File file) {
        FileInputStream fis = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks so large files need not fit in memory, and the 16-byte digest
            // becomes 32 hex characters. Any failure, such as a missing file, returns null, and
            // the stream is closed in finally.
            byte[] buffer = new byte[8192];
            int len;
            fis = new FileInputStream(file);
            while ((len = fis.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return bytesToHexString(md.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void initPatchDirIfNeeded() {
        File patchDir = new File(PatchConstants.ORIGIN_PATCH_DIR);
        if (!patchDir.exists()) {
            // mkdir creates only the last directory level, so the parent must already exist.
            patchDir.mkdir();
        }
    }

    /**
     * Raw identifier, null until getEvid runs; getDevi returns this null before then.
     */
    private static String sOriginDevi;
    /**
     * Encoded identifier; once set, getEvid returns it without touching preferences.
     */
    private static String sTempDevi;

    /**
     * 返回倒序后再转为十六进制的设备标识；标识取自本地存储，不存在时由时间戳加随机字母生成
     *
     * @param context
     * @return
     */
    public static String getEvid(Context context) {

        if (!TextUtils.isEmpty(sTempDevi)) {
            return sTempDevi;
        }

        String hotfixDevi = null;
        SharedPreferences preferences = getSharedPreferences(context);
        if (preferences != null) {
            hotfixDevi = preferences.getString("hotfix_devi", "");
        }

        if (TextUtils.isEmpty(hotfixDevi)) {
            // A 14-digit yyyyMMddHHmmss stamp plus 18 letters makes 32 characters, and the
            // generated value is kept only in the static fields here.
            hotfixDevi = getDateString() + getRandomString(18);
        }

        sOriginDevi = hotfixDevi;
        // Example: raw ab1 reverses to 1ba, whose bytes 0x31 0x62 0x61 give 316261. In the same
        // way, a 32-character generated id of ASCII characters becomes 64 hex characters.
        sTempDevi = toHexString(reverse(hotfixDevi));
        return sTempDevi;
    }

    public static String getDevi() {
        return sOriginDevi;
    }

    private static String getDateString() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System
                .currentTimeMillis()));
    }

    private static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Math.random is in [0, 1), so the product truncates to an index from 0 to 25.
            int number = (int) (Math.random() * base.length());
            sb.append(base.charAt(number));
        }
        return sb.toString();
    }

    private static String toHexString(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        return bytesToHexString(origin.getBytes());
    }

    private static String reverse(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return "";
        }
        return new StringBuilder(origin).reverse().toString();
    }

}
