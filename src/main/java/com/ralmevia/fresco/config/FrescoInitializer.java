/*
 * Sets up Fresco at startup by building an OkHttp-backed pipeline config and handing it to Fresco.
 * The config carries the custom memory cache params, executors, memory trim registry and two disk
 * caches. Each disk cache path joins a cached storage root, the image cache dir path and a folder
 * name, and the folder is created before its config is built.
 */
package com.ralmevia.fresco.config;

import android.content.Context;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.util.ByteConstants;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.ralmevia.fresco.FrescoCacheDirs;
import com.ralmevia.fresco.OkHttpClientHolder;
import com.quavatro.ingkee.base.utils.AppContextHolder;

import java.io.File;

public class FrescoInitializer {

    /**
     * Empty means not yet computed; getStorageDir fills it once and returns the cached value after
     * that.
     */
    private static String storageDirCache = "";

    private static final String CACHE_DIR_NAME = "cache";

    private FrescoInitializer() {
    }

    private static String getRootPath() {
        File imageCacheDir = FrescoCacheDirs.getImageCacheDir();
        return imageCacheDir.getPath() + File.separator;

    }

    public static void initialize(Context context) {

        ComponentMemoryTrimRegistry r = new ComponentMemoryTrimRegistry();
        // The registry is attached to the context before the pipeline is built, so low-memory
        // callbacks reach whatever trimmables Fresco registers through setMemoryTrimmableRegistry.
        context.registerComponentCallbacks(r);

        ImagePipelineConfig config = OkHttpImagePipelineConfigFactory
                .newBuilder(context, OkHttpClientHolder.getClient())
                .setBitmapMemoryCacheParamsSupplier(new BitmapMemoryCacheParamsSupplier(AppContextHolder.getActivityManager()))
                .setDownsampleEnabled(true)
                .setExecutorSupplier(new FrescoExecutorSupplier())
                .setMainDiskCacheConfig(createMainDiskCacheConfig())
                .setSmallImageDiskCacheConfig(createSmallDiskCacheConfig())
                .setMemoryTrimmableRegistry(r)
                .build();
        Fresco.initialize(context, config);
    }

    private static DiskCacheConfig createMainDiskCacheConfig() {
        // Built from the same parts as the base path and name set below, so the folder created
        // here is the one the disk cache uses.
        String dirPath = getStorageDir() + getRootPath() + CACHE_DIR_NAME;
        File file = new File(dirPath);
        if (!file.exists()) {
            ensureDirectory(file);
        }

        // Main cache limits are 40 MB normally, 20 MB on low disk space and 10 MB on very low disk
        // space.
        return DiskCacheConfig.newBuilder(AppContextHolder.getContext())
                .setBaseDirectoryPath(new File(getStorageDir() + getRootPath()))
                .setBaseDirectoryName(CACHE_DIR_NAME)
                .setMaxCacheSize(40 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(20 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                .setVersion(0)
                .build();
    }

    private static void ensureDirectory(File tempFolder) {
        // mkdirs also creates any missing parent folders, since the path spans several levels.
        tempFolder.mkdirs();
    }

    private static DiskCacheConfig createSmallDiskCacheConfig() {

        // Uses the same layout as the main cache with an extra small folder, and a larger 60 MB
        // normal limit.
        String dirPath = getStorageDir() + getRootPath() + "small" + File.separator + CACHE_DIR_NAME;
        File file = new File(dirPath);
        if (!file.exists()) {
            ensureDirectory(file);
        }

        return DiskCacheConfig.newBuilder(AppContextHolder.getContext())
                .setBaseDirectoryPath(new File(getStorageDir() + getRootPath() + "small"))
                .setBaseDirectoryName(CACHE_DIR_NAME)
                .setMaxCacheSize(60 * ByteConstants.MB)
                .setMaxCacheSizeOnLowDiskSpace(20 * ByteConstants.MB)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * ByteConstants.MB)
                .setVersion(0)
                .build();
    }

    private static synchronized String getStorageDir() {
        if (storageDirCache.isEmpty()) {
            Context context = AppContextHolder.getContext();
            // Uses the app's external files dir when external storage is mounted and the internal
            // files dir otherwise. If storage is mounted but the external dir is null, the value
            // stays empty and becomes just a separator below, and that separator is then cached.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File externalFilesDir = context.getExternalFilesDir(null);
                if (externalFilesDir != null) {
                    storageDirCache = externalFilesDir.getAbsolutePath();
                }
            } else {
                storageDirCache = context.getFilesDir().getAbsolutePath();
            }
            storageDirCache = null != storageDirCache ? storageDirCache : "";
            if (!storageDirCache.endsWith(File.separator)) {
                storageDirCache += File.separator;
            }
        }
        return storageDirCache;
    }
}
