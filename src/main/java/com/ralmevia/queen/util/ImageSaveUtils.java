package com.ralmevia.queen.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Tells the gallery that an image was saved, so it shows up there.
 */
public class ImageSaveUtils {

    public static void notifySaved(Context context, String path) {
        // This only asks for one file to be scanned, and nothing waits for the scan.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
    }
}
