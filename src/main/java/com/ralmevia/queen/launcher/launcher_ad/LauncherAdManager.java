/*
 * Picks a splash ad from info stored under a fixed key, keeps its image in the splash ad cache
 * directory, and reports the file path to a LauncherCallback. The constructor loads the stored
 * info and fixes currentSplash once. dispatchCallbackAsync later runs dispatchCallback on an IO
 * executor, so callbacks arrive off the main thread. When the image file is missing, the callback
 * gets (null, "", false) and a background download starts, so the file can exist on a later
 * dispatch. Fresh server results arrive through the access$ methods, which store the info and
 * queue image downloads through cacheSplashes.
 */
package com.ralmevia.queen.launcher.launcher_ad;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.util.Pickles;
import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.queen.util.BitmapUtil2;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.download.DownloadHelper;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.io.File;
import java.util.ArrayList;

public class LauncherAdManager {
    /**
     * Set only by the constructor; stays null when nothing is stored or no splash's window
     * contains the current time.
     */
    private SplashModel currentSplash;
    /**
     * saveSplashInfo writes the SplashInfoModel under this key and loadSplashInfo reads it back.
     */
    private static final String LAUNCH_DATA_KEY = "trivia_launch_data_to_disk";
    private LauncherCallback callback;

    // Accessors used by LauncherAdManagerClosure2
    static void access$8100(LauncherAdManager manager, SplashInfoModel info) {
        manager.saveSplashInfo(info);
    }

    static void access$8200(LauncherAdManager manager, ArrayList list, boolean noticeFirst) {
        manager.cacheSplashes(list, noticeFirst);
    }

    public void setCallback(LauncherCallback callback) {
        this.callback = callback;
    }

    public LauncherAdManager() {
        pickCurrentSplash();
    }

    private void pickCurrentSplash() {
        SplashInfoModel model = loadSplashInfo();
        if (model == null || CollectionUtils.isEmpty(model.flash_page)) {
            return;
        }
        // Seconds since the epoch, the unit start_time and end_time hold. Both comparisons are
        // strict: with start 100 and end 200, now=150 picks the splash but now=100 or now=200 do
        // not.
        int now = (int) (System.currentTimeMillis() / 1000L);
        for (SplashModel splash : model.flash_page) {
            // first splash whose time window contains now
            if (splash.end_time > now && splash.start_time < now) {
                currentSplash = splash;
                break;
            }
        }
    }

    public void clearCallback() {
        callback = null;
    }

    public void release() {
        cleanup();
    }

    public void dispatchCallbackAsync() {
        RxExecutors.Io.submit(new Runnable() {
            @Override
            public void run() {
                dispatchCallback();
            }
        });
    }

    private void dispatchCallback() {
        // Reads the field once, so the null check and the dispatch work on the same value.
        SplashModel splash = currentSplash;
        if (splash == null) {
            if (callback != null) {
                callback.onLauncherCallback(null, "", false);
            }
            return;
        }

        if (SplashModel.FLASH_NORMAL.equals(splash.flash_type)) {
            notifySplash(currentSplash);
        } else {
            notifySplash(currentSplash);
        }
    }

    private void notifySplash(SplashModel target) {
        // With no callback set, getCachedImagePath is never called, so no download starts either.
        if (callback != null) {
            String imagePath = getCachedImagePath(target);
            if (TextUtils.isEmpty(imagePath)) {
                callback.onLauncherCallback(null, "", false);
                return;
            }
            // 传文件路径而不是bitmap，由页面自行加载
            callback.onLauncherCallback(target, imagePath, true);
        }
    }

    /**
     * Invalid splashes are skipped. With noticeFirst, the first valid splash that has already
     * started turns notice on, and it stays on for every later one. For [future A, started B, C]
     * that gives A=false, B=true, C=true; without noticeFirst all are false.
     */
    private void cacheSplashes(ArrayList<SplashModel> splashes, boolean noticeFirst) {
        if (splashes == null || splashes.size() < 1) {
            return;
        }

        int now = (int) (System.currentTimeMillis() / 1000L);
        int index = 0, lastIndex = splashes.size() - 1;
        boolean hasNouticed = false;
        for (; index <= lastIndex; index++) {
            SplashModel sp = splashes.get(index);
            if (!isValidSplash(sp)) {
                continue;
            }

            boolean think = noticeFirst && !hasNouticed && sp.start_time < now;
            if (think) {
                hasNouticed = true;
            }
            downloadImage(sp, hasNouticed);
        }
    }

    /**
     * An image that is already cached is not downloaded again; the callback then runs right away
     * on the calling thread, and only when noticeOnfinish is set.
     */
    private void downloadImage(SplashModel target, final boolean noticeOnfinish) {
        final String imageUrl = resolveImageUrl(target.image);
        final String cachePath = buildCachePath(imageUrl);

        final DownloadHelper.DownloadCallback callback = new DownloadHelper.DownloadCallback() {
            @Override
            public void onDownloaded(String local) {
                File f = new File(local);
                if (!f.exists()) {
                    return;
                }
            }

            @Override
            public void onFailed(String url) {

            }
        };

        final File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {
            if (noticeOnfinish) {
                callback.onDownloaded(cacheFile.getAbsolutePath());
            }
            return;
        }

        RxExecutors.Io.execute(new Runnable() {
            @Override
            public void run() {
                // The callback is passed only when notice is wanted; otherwise the download runs
                // with a null callback.
                DownloadHelper.download(imageUrl, cacheFile, noticeOnfinish ? callback : null);
            }
        });
    }

    /**
     * A missing file or an invalid decoded bitmap starts a background download without notice and
     * returns null.
     */
    private Bitmap loadCachedBitmap(SplashModel target) {
        if (target == null) {
            return null;
        }
        String imageUrl = resolveImageUrl(target.image);
        final String cachePath = buildCachePath(imageUrl);
        if (!new File(cachePath).exists()) {
            downloadImage(target, false);
            return null;
        }
        Bitmap bitmap = BitmapUtil2.loadBitmap(cachePath);

        if (!BitmapUtil2.isValidBitmap(bitmap)) {
            downloadImage(target, false);
            return null;
        }
        return bitmap;
    }

    /**
     * Returns null for a null target or a missing file, and starts a download in the missing case;
     * notifySplash treats null the same as empty.
     */
    private String getCachedImagePath(SplashModel target) {
        if (target == null) {
            return null;
        }
        String imageUrl = resolveImageUrl(target.image);
        String cachePath = buildCachePath(imageUrl);
        if (!new File(cachePath).exists()) {
            downloadImage(target, false);
            return null;
        }
        return cachePath;
    }

    /**
     * Only end_time is checked, so splashes that have not started yet still count as valid and are
     * cached ahead of time; a null splash, an ended one (end_time <= now) or an empty image is
     * invalid.
     */
    private boolean isValidSplash(SplashModel sp) {
        int now = (int) (System.currentTimeMillis() / 1000L);
        boolean result = true;
        if (sp == null || sp.end_time <= now || TextUtils.isEmpty(sp.image)) {
            result = false;
        }
        return result;
    }

    /**
     * The file name is everything after the last '/', so "x/y/b.jpg" maps to the splash directory
     * plus "b.jpg", and URLs that share a last segment share one file.
     */
    private String buildCachePath(String url) {
        String cacheFileName = url.substring(url.lastIndexOf('/') + 1);
        String dirPath = AppStorageDirs.getSplashAdDir() + File.separator;
        return dirPath + cacheFileName;
    }

    private void saveSplashInfo(SplashInfoModel info) {
        Pickles.getWrapPickle().put(LAUNCH_DATA_KEY, info);
    }

    private SplashInfoModel loadSplashInfo() {
        return (SplashInfoModel) Pickles.getWrapPickle().get(LAUNCH_DATA_KEY, new TypeToken<SplashInfoModel>() {
        }.getType());
    }

    /**
     * Relative paths get the "IMAGE" base URL from ServiceInfoManager put in front, for example
     * "ad/1.jpg" becomes that base plus "ad/1.jpg"; http and https URLs are kept as given, and
     * null or empty input gives "".
     */
    public static String resolveImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                imageUrl = ServiceInfoManager.getInstance().getUrl("IMAGE") + imageUrl;
            }
        } else {
            imageUrl = "";
        }
        return imageUrl;
    }

    private void cleanup() {

    }

    public interface LauncherCallback {
        /**
         * In notifySplash, flag is true only with a non-null model and a non-empty cached path.
         */
        void onLauncherCallback(SplashModel splashModel, String imagePath, boolean flag);
    }

    /**
     * The annotation binds this parameter entity to the "MEDUSA_BASE_FLASH_PAGE" URL key, built
     * with InkeDefaultURLBuilder.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MEDUSA_BASE_FLASH_PAGE", urlBuilder = InkeDefaultURLBuilder.class)
    private static class RequestSplashParam extends ParamEntity {
    }
}
