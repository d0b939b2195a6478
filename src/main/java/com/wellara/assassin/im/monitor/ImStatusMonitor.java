package com.wellara.assassin.im.monitor;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store while started and tells the listener when a new screenshot was saved.
 */
public class ImStatusMonitor {
    private static ImStatusMonitor instance;

    private final Context context;
    private ImStatusListener listener;
    private ContentObserver observer;

    private ImStatusMonitor(Context context) {
        this.context = context;
    }

    public static synchronized ImStatusMonitor getInstance(Context context) {
        if (instance == null) {
            // Holds the application context, so the singleton keeps no activity alive; the context
            // of later calls is ignored.
            instance = new ImStatusMonitor(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(ImStatusListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Calling start again while started registers nothing more.
        if (observer != null) {
            return;
        }
        // The main-looper handler makes onChange, and so the listener, run on the main thread.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Every change re-reads the newest image, so one screenshot can be reported more
                // than once.
                String path = latestImagePath();
                // Locale.US keeps the case folding independent of the device language.
                if (path != null && path.toLowerCase(Locale.US).contains("screenshot") && listener != null) {
                    listener.onScreenShot(path);
                }
            }
        };
        // true also reports changes to uris below the images uri.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            // Cleared so that a later start registers again.
            observer = null;
        }
    }

    private String latestImagePath() {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            // A failed query, for example without storage permission, gives null and no report.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public interface ImStatusListener {
        void onScreenShot(String path);
    }
}
