/*
 * Returns fixed file paths for images, audio and recorded audio. Each path sits inside its own
 * cache directory under FileCache.primaryDir, with a 20 MB oldest-first size limit. Every call
 * builds a new FileCache and, through getFile, creates that cache directory, so FileCache.init
 * must have run first.
 */
package com.ralmevia.queen.storage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

public class StoragePaths {

    public static File imageDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3030, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // The result is primaryDir/image/image: getFile resolves the name inside the cache
        // directory, and with no legacy directory set, the path is returned whether or not the
        // file exists.
        return new FileCache.Builder("image")
                .setBaseDir(FileCache.primaryDir)
                .setCleanable(true)
                .addSizeLimit(20, ClearStrategy.OLDEST_FIRST_STRATEGY)
                .build().getFile("image");
    }

    public static File audioDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3031, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Same settings as imageDir, giving primaryDir/audio/audio.
        return new FileCache.Builder("audio")
                .setBaseDir(FileCache.primaryDir)
                .setCleanable(true)
                .addSizeLimit(20, ClearStrategy.OLDEST_FIRST_STRATEGY)
                .build().getFile("audio");
    }

    public static File recordAudioDir() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3032, new Class[0], File.class);
        if (result.isSupported) {
            return (File) result.result;
        }
        // Here the directory name and the file name differ, so the path is
        // primaryDir/record_audio_android/audio.
        return new FileCache.Builder("record_audio_android")
                .setBaseDir(FileCache.primaryDir)
                .setCleanable(true)
                .addSizeLimit(20, ClearStrategy.OLDEST_FIRST_STRATEGY)
                .build().getFile("audio");
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
