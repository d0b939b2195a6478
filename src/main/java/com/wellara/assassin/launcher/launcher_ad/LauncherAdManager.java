/*
 * Manages launcher splash ads. A SplashInfoModel list is stored under a fixed Pickles key, its
 * images are downloaded into the splash ad directory, and one currently active entry is picked
 * from the stored list when the manager is constructed. fetchSplash checks that entry on an IO
 * thread and reports to the registered LauncherCallback. It passes either the entry with its local
 * image path and true, or null, an empty path and false. The access$ helpers let the response
 * closures store a fresh list and start image downloads. The stored list is reread only when a new
 * manager is built.
 */
package com.wellara.assassin.launcher.launcher_ad;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralmevia.queen.util.BitmapUtil2;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.ralmevia.common.serviceinfo.ServiceInfoManager;
import com.ralmevia.common.util.Pickles;
import com.ralmevia.library.util.AppStorageDirs;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.download.FileDownloader;
import com.quavatro.ingkee.base.utils.rx.RxExecutors;
import com.quavatro.ingkee.network.builder.annotation.HttpRequest;
import com.quavatro.ingkee.network.http.param.ParamEntity;

import java.io.File;
import java.util.ArrayList;

public class LauncherAdManager {


    /**
     * Active entry chosen in the constructor; it is null when no entry is inside its time window,
     * which makes dispatchSplash report failure.
     */
    private SplashModel splashModel;
    private static final String CACHE_KEY = "trivia_launch_data_to_disk";
    /**
     * Set by the activity and cleared in its onDestroy; dispatchSplash reads it on the IO thread.
     */
    private LauncherCallback callback;

    /**
     * Lets other classes in this package, such as LauncherAdManagerClosure2, reach the private
     * saveSplashInfo.
     */
    static void access$8100(LauncherAdManager manager, SplashInfoModel splashInfo) {
        manager.saveSplashInfo(splashInfo);
    }

    /**
     * Lets other classes in this package, such as LauncherAdManagerClosure2, reach the private
     * cacheAll.
     */
    static void access$8200(LauncherAdManager manager, ArrayList<SplashModel> flash_page, boolean isShowAtOnce) {
        manager.cacheAll(flash_page, isShowAtOnce);
    }

    public void clearCallback() {
        this.callback = null;
    }

    public void setCallback(LauncherCallback callback) {
        this.callback = callback;
    }

    public LauncherAdManager() {
        loadCachedSplash();
    }

    private void loadCachedSplash() {
        SplashInfoModel splashLoaded = loadSplashInfo();
        // Without a stored list, splashModel stays null and dispatchSplash reports failure.
        if (splashLoaded == null || CollectionUtils.isEmpty(splashLoaded.flash_page)) return;

        // Dividing milliseconds by 1000 gives seconds, the unit of the int start_time and end_time
        // fields.
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        for (SplashModel model : splashLoaded.flash_page) {
            // Both bounds are exclusive, so an entry whose start_time equals the current second is
            // not picked yet. The first match in list order wins.
            if (model.end_time > nowTime && model.start_time < nowTime) {
                splashModel = model;
                break;
            }
        }
    }


    public void loadSplash() {
        prepare();
    }

    /**
     * Runs dispatchSplash on the IO executor, so the callback fires off the main thread and
     * callers must post to the UI themselves.
     */
    public void fetchSplash() {
        RxExecutors.Io.submit(new Runnable() {
            @Override
            public void run() {
                dispatchSplash();
            }
        });
    }

    private void prepare() {
    }

    /**
     * splashModel is fixed at construction, so repeated calls report the same entry.
     */
    private void dispatchSplash() {
        if (splashModel == null) {
            if (callback != null) {
                callback.onLauncherCallback(null, "", false);
            }
            return;
        }

        switch (splashModel.flash_type) {
            case SplashModel.FLASH_NORMAL:
                handleSplash(splashModel);
                break;
            default:
                handleSplash(splashModel);
                break;
        }

    }

    /**
     * With no callback registered, nothing is reported. A missing image file starts a download and
     * reports failure, so the entry can show on a later dispatch once the file exists.
     */
    private void handleSplash(SplashModel splashModel) {
        if (callback != null) {
            String imagePath = getCachedPath(splashModel);
            if (TextUtils.isEmpty(imagePath)) {
                callback.onLauncherCallback(null, "", false);
                return;
            } else {
                callback.onLauncherCallback(splashModel, imagePath, true);
            }
        }
    }

    /**
     * Walks the list in order and downloads images for entries that have not ended and have an
     * image; expired entries are skipped.
     */
    private void cacheAll(ArrayList<SplashModel> flash_page, boolean isShowAtOnce) {
        if (flash_page == null || flash_page.size() < 1) return;

        int nowTime = (int) (System.currentTimeMillis() / 1000);
        boolean maybeShowAtOnce = false;
        // i <= size - 1 visits every index from 0 to size - 1.
        for (int i = 0; i <= flash_page.size() - 1; i++) {
            SplashModel splash = flash_page.get(i);
            if (isValid(splash)) {
                // once the first already-started splash is seen, the rest are cached with a callback
                if (isShowAtOnce && !maybeShowAtOnce && splash.start_time < nowTime) {
                    maybeShowAtOnce = true;
                }
                // With isShowAtOnce false, as LauncherAdManagerClosure2 passes, no entry gets a
                // download callback.
                cacheImage(splash, maybeShowAtOnce);
            }
        }
    }

    /**
     * The local file name is the last path segment of the resolved URL, so images with the same
     * file name share one cache file. An existing file triggers the callback only when
     * isShowAtOnce is set. A missing file is downloaded on the IO executor, and the callback is
     * attached only in that same case.
     */
    private void cacheImage(SplashModel splash, final boolean isShowAtOnce) {
        final String url = resolveUrl(splash.image);
        String picPath = buildLocalPath(url);
        FileDownloader.DownloadCallback callback = new FileDownloader.DownloadCallback() {
            @Override
            public void onFailure(String path) {
            }

            @Override
            public void onSuccess(String path) {
                if (!new File(path).exists()) return;
            }
        };
        final File picFile = new File(picPath);
        if (picFile.exists()) {
            if (isShowAtOnce) {
                callback.onSuccess(picFile.getAbsolutePath());
            }
        } else {
            RxExecutors.Io.execute(new Runnable() {
                @Override
                public void run() {
                    FileDownloader.download(url, picFile, isShowAtOnce ? callback : null);
                }
            });
        }
    }

    /**
     * Returns the cached image decoded as a Bitmap, or null. A missing or undecodable file queues
     * a fresh download without a callback.
     */
    private Bitmap getBitmap(SplashModel splashModel) {
        if (splashModel == null) {
            return null;
        }
        String imageUrl = resolveUrl(splashModel.image);
        String filePath = buildLocalPath(imageUrl);
        File file = new File(filePath);

        if (!file.exists()) {
            cacheImage(splashModel, false);
            return null;
        }

        Bitmap bitmap = BitmapUtil2.loadBitmap(filePath);

        if (!BitmapUtil2.isValidBitmap(bitmap)) {
            cacheImage(splashModel, false);
            return null;
        }

        return bitmap;
    }

    /**
     * Returns the local path only if the file exists; otherwise it queues a download and returns
     * null, which handleSplash treats as failure. Unlike getBitmap, it checks only that the file
     * exists and does not decode it.
     */
    private String getCachedPath(SplashModel splashModel) {
        if (splashModel == null) {
            return null;
        }
        String imageUrl = resolveUrl(splashModel.image);
        String filePath = buildLocalPath(imageUrl);
        File file = new File(filePath);

        if (!file.exists()) {
            cacheImage(splashModel, false);
            return null;
        }

        return filePath;
    }

    private boolean isValid(SplashModel splashModel) {
        int nowTime = (int) (System.currentTimeMillis() / 1000);
        // Only end_time and a non-empty image are checked here, so entries that have not started
        // yet still get their images downloaded ahead of time.
        return splashModel != null && splashModel.end_time > nowTime && !TextUtils.isEmpty(splashModel.image);
    }

    private String buildLocalPath(String imageUrl) {
        // For a URL ending in /img/ad.png the name is ad.png. With no slash, lastIndexOf gives -1
        // and the whole string is kept.
        String nameOfImage = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        String cacheDir = AppStorageDirs.getSplashAdDir() + File.separator;
        return cacheDir + nameOfImage;
    }


    /**
     * Stores the whole list under CACHE_KEY, replacing the previous one; only the next manager's
     * constructor reads it back.
     */
    private void saveSplashInfo(SplashInfoModel splashInfo) {
        Pickles.getWrapPickle().put(CACHE_KEY, splashInfo);
    }

    /**
     * The TypeToken supplies the full type for deserialising; loadCachedSplash treats a null
     * result as no stored list.
     */
    private SplashInfoModel loadSplashInfo() {
        return (SplashInfoModel) Pickles.getWrapPickle().get(CACHE_KEY, new TypeToken<SplashInfoModel>() {
        }.getType());
    }

    /**
     * http and https URLs pass through unchanged. Any other non-empty value is prefixed with the
     * IMAGE base URL from ServiceInfoManager, so ad/1.png becomes that prefix followed by
     * ad/1.png. Null or empty input gives an empty string. The scheme check is case-sensitive.
     */
    public static String resolveUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                String urlPrefix = ServiceInfoManager.getInstance().getUrl("IMAGE");
                url = urlPrefix + url;
            }
        } else {
            url = "";
        }

        return url;
    }


    /**
     * Request parameters for the splash list endpoint; the URL comes from the
     * MEDUSA_BASE_FLASH_PAGE key through InkeDefaultURLBuilder, and the class declares no fields
     * of its own.
     */
    @HttpRequest(urlKey = "MEDUSA_BASE_FLASH_PAGE", builder = InkeDefaultURLBuilder.class)
    private static class RequestSplashParam extends ParamEntity {

    }

    /**
     * Implemented by AdLauncherActivity and invoked on the IO thread that runs dispatchSplash.
     */
    public interface LauncherCallback {
        void onLauncherCallback(SplashModel splash, String filePath, boolean success);
    }
}
