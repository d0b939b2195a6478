/*
 * Device helpers that resolve and create a log directory from a numeric location choice, and query
 * encoder support through EncoderCapabilities, caching the Intel encoder check after its first
 * call.
 */
package com.ixnefen.transcoder.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.ixnefen.transcoder.encoder.EncoderCapabilities;

import java.io.File;

public final class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    private DeviceUtil() {
        // do not instantiate this class
    }

    @Deprecated
    public static String getLogDir(Context context, boolean preferInternal, String subFolder) {
        // Maps the boolean onto the int form: true picks the app's internal files dir (1), and
        // false falls to the public external storage default (3).
        return getLogDir(
                context,
                preferInternal ? 1 : 3,
                subFolder);
    }

    /**
     * @param logPath 1: app's internal files dir, 2: app's external files dir, otherwise public external storage
     */
    public static String getLogDir(final Context context, int logPath, String subFolder) {
        String dir;
        switch (logPath) {
            case 1: {
                // Without a context this choice, like choice 2, falls back to public external
                // storage.
                if (context != null) {
                    dir = context.getFilesDir().getAbsolutePath();
                } else {
                    dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }
            break;

            case 2: {
                // Also falls back when getExternalFilesDir returns null, as it does when shared
                // storage is not available.
                if (context != null && context.getExternalFilesDir(null) != null) {
                    dir = context.getExternalFilesDir(null).getAbsolutePath();
                } else {
                    dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }
            break;

            default: {
                dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            break;
        }

        // Example: subFolder "logs" with choice 1 yields the files dir path plus "/logs"; a null
        // or empty subFolder adds nothing.
        if (!TextUtils.isEmpty(subFolder)) {
            dir = dir + "/" + subFolder;
        }

        // Creates the directory and any missing parents; the boolean result is not checked, so the
        // path is returned either way.
        new File(dir).mkdirs();

        return dir;
    }

    /**
     * Integer.MIN_VALUE marks not yet checked; afterwards 1 means an Intel encoder and 0 means
     * not.
     */
    private static int intelEncoderState = Integer.MIN_VALUE;
    public static boolean isIntelEncoder() {
        if(intelEncoderState != Integer.MIN_VALUE) {
            return intelEncoderState == 1;
        }
        intelEncoderState = EncoderCapabilities.isIntelEncoder(1) ? 1 : 0;
        return intelEncoderState != 0;
    }

    public static boolean supportHEVC() {
        return EncoderCapabilities.isSupported(2);
    }

    public static boolean supportVP9() {
        return EncoderCapabilities.isSupported(3);
    }
}
