/*
 * Registers the Zego SDK context and hands out two lazily built singletons, one for audio-only
 * live and one for audio/video live, both as IZegoSaber. getZegoWrapper picks one by the
 * AUDIO_LIVE or AV_LIVE code and calls globalInit with the application context before building
 * each, so globalInit runs once per type created. releaseInstance releases and clears both, so a
 * later request builds a new instance and registers the context again.
 */
package com.quavatro.meelivevideo.zego;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.quavatro.meelivevideo.zego.interfaces.IZegoSaber;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.io.File;

public class ZegoFactory {

    public final static int AV_LIVE = -200;
    public final static int AUDIO_LIVE = -100;

    /**
     * Null until first requested, and null again after releaseInstance.
     */
    private static AVLiveImpl mAVLiveInstance = null;
    private static AudioLiveImpl mAudioLiveInstance = null;

    public static void globalInit(final Context context) {

        Log.e("dev", "globalInit,context=" + context);
        // A positive errorCode is only logged; nothing is thrown and callers carry on.
        int errorCode = ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContext() {
            @Nullable
            @Override
            public String getSoFullPath() {
                return null;
            }

            @Nullable
            @Override
            public String getLogPath() {
                // Logs go to an inkesdk folder in the external app files directory when storage is
                // mounted and that directory exists; if getExternalFilesDir returns null or
                // storage is unmounted, the internal files directory is used.
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    File baseDir = context.getExternalFilesDir(null);
                    if (baseDir != null) {
                        return baseDir.getAbsolutePath() + File.separator + "inkesdk";
                    } else {
                        return context.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
                    }
                } else {
                    return context.getFilesDir().getAbsolutePath() + File.separator + "inkesdk";
                }
            }

            @NonNull
            @Override
            public Application getAppContext() {
                // An Activity is unwrapped to its Application; any other context is cast directly,
                // so a context that is neither an Activity nor an Application throws
                // ClassCastException here.
                if (context instanceof Activity) {
                    return ((Activity) context).getApplication();
                }
                return (Application) context;
            }
        });
        if (errorCode > 0) {
            Log.e("dev", " ZegoLiveRoom.setSDKContext fail errorcode=" + errorCode);
        }
    }

    public static IZegoSaber getZegoWrapper(int liveType) {

        BaseLiveImpl instance = null;
        switch (liveType) {
            case AUDIO_LIVE: {
                // Double-checked creation in which each type locks on its own class, so the two
                // types are built independently.
                if (mAudioLiveInstance == null) {
                    synchronized (AudioLiveImpl.class) {
                        if (mAudioLiveInstance == null) {
                            globalInit(SDKToolkit.getApplicationContext());
                            mAudioLiveInstance = new AudioLiveImpl();
                        }
                    }
                }
                instance = mAudioLiveInstance;
                break;
            }

            case AV_LIVE: {
                if (mAVLiveInstance == null) {
                    synchronized (AVLiveImpl.class) {
                        if (mAVLiveInstance == null) {
                            globalInit(SDKToolkit.getApplicationContext());
                            mAVLiveInstance = new AVLiveImpl();
                        }
                    }
                }
                instance = mAVLiveInstance;
                break;
            }

            // Any other code returns null.
            default:
                break;
        }

        return instance;
    }

    /**
     * Each instance is released before its field is cleared, and null fields are skipped, so a
     * repeated call does nothing more.
     */
    public static void releaseInstance() {

        if (mAudioLiveInstance != null) {
            mAudioLiveInstance.release();
            mAudioLiveInstance = null;
        }

        if (mAVLiveInstance != null) {
            mAVLiveInstance.release();
            mAVLiveInstance = null;
        }
    }
}
