/*
 * Downloads gift resource archives, unzips them and reports progress, success or failure to a
 * GiftDownloadListener. downloadGift2 cancels downloads recorded earlier, then gives a URL and
 * target path to DownloadDispatcher with a new DownloadTaskListener. That listener records the
 * task's info on start and forwards progress. On finish it unzips on an io thread and reports the
 * extracted path on the main thread. The singleton keeps the started download infos and the
 * created task listeners, so a later request or cancelAllDownloads can cancel old tasks and detach
 * their callers. Most methods first offer the call to Robust's PatchProxy and return its result
 * when a patch takes it.
 */
package com.ralmevia.queen.gift.download;

import android.text.TextUtils;

import com.ralmevia.common.util.MD5UtilsCompat;
import com.ralmevia.library.util.AppStorageDirs;
import com.ralmevia.queen.gift.entity.GiftEntity;
import com.ralmevia.queen.gift.util.ZipUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.download.DownloadDispatcher;
import com.quavatro.ingkee.network.download.DownloadListenerAdapter;
import com.quavatro.ingkee.network.download.DownloadRegistry;
import com.quavatro.ingkee.network.download.DownloadTask;
import com.quavatro.ingkee.network.download.param.ReqDonwloadParam;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiftDownloadManager {
    /**
     * Patch annotation
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "b";

    /**
     * Four-byte ZIP signatures. isZipFile counts a file as a zip if it starts with a local file
     * header, or with an end-of-central-directory record as an empty archive does.
     */
    private static byte[] ZIP_LOCAL_HEADER = new byte[]{'P','K', 3, 4};
    private static byte[] ZIP_END_OF_CENTRAL_DIR = new byte[]{'P', 'K', 5, 6};

    /**
     * Download infos reported by onStart, which clearDownloadTasks cancels. They are kept in a
     * thread-safe list because download callbacks add them and the manager reads them.
     */
    private List<String> downloadInfos = new CopyOnWriteArrayList<>();

    /**
     * Each DownloadTaskListener built with a non-null caller listener is added here, so
     * clearDownloadTasks can null out its caller.
     */
    private List<DownloadTaskListener> listeners = new CopyOnWriteArrayList<>();

    private static volatile GiftDownloadManager instance;

    public static GiftDownloadManager getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,26,new Class[0],GiftDownloadManager.class);
        if(proxyResult.isSupported) return (GiftDownloadManager)proxyResult.result;

        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built instance, and the second check inside the lock stops two threads from each
        // creating one.
        if (instance == null) {

            synchronized(GiftDownloadManager.class){

                if(instance == null) {

                    instance = new GiftDownloadManager();

                }

            }

        }

        return instance;
    }

    /**
     * Callback adapter tied to one gift and one caller listener. Once clearDownloadTasks sets the
     * caller listener to null, progress, finish and error callbacks are dropped without effect.
     */
    private class DownloadTaskListener extends DownloadListenerAdapter {
		
		public static ChangeQuickRedirect changeQuickRedirect;

        private GiftEntity gift;

        private GiftDownloadListener listener;

        /**
         * Set after the first onFinish, or at once when gift is null, so a repeated finish
         * callback does not unzip or report twice.
         */
        private boolean handled = false;

        DownloadTaskListener(GiftEntity gift, GiftDownloadListener listener) {
            this.gift = gift;

            this.listener = listener;

            // Only listeners with a caller are registered, because otherwise there is nothing to
            // detach later.
            if (listener != null && listeners != null) {
                listeners.add(this);
            }
        }

        @Override
        public void onStart(String downloadInfo) {
            if (PatchProxy.proxy(new Object[]{downloadInfo}, this, changeQuickRedirect, false, 20, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }

            super.onStart(downloadInfo);

            // Empty infos are not recorded, because nothing could be cancelled through them.
            if (TextUtils.isEmpty(downloadInfo)) return;

            Logger.log("TheGiftDownloadListener--onStartExecutor---> downloadInfo--" + downloadInfo);

            // Recorded so the next downloadGift2 or cancelAllDownloads can cancel this task
            // through DownloadDispatcher.
            downloadInfos.add(downloadInfo);
        }

        @Override
        public void onProgress(DownloadTask downloadTask) {
            if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 21, new Class[]{DownloadTask.class}, Void.class).isSupported) {
                return;
            }
            if (downloadTask != null && gift != null && listener != null) {
                listener.onDownloadProgress(gift, downloadTask.getProgress());
            }
        }

        @Override
        public void onFinish(DownloadTask downloadTask) {
            if (PatchProxy.proxy(new Object[]{downloadTask}, this, changeQuickRedirect, false, 22, new Class[]{DownloadTask.class}, Void.class).isSupported) {
                return;
            }

            // Without a gift there is nothing to unzip or report, so the finish is only marked
            // handled.
            if (gift == null) {
                handled = true;
                return;
            }

            // Unzipping runs on the io scheduler, then handleUnzipResult runs on the main thread.
            // A finished download therefore reaches the caller as success or failure on the
            // Android main thread.
            if (listener != null && !handled) {

                Observable.just(downloadTask.getFileName()).observeOn(Schedulers.io())
                        .map(filePath -> unzipDownloadedFile(downloadTask, filePath))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(this::handleUnzipResult)
                        .subscribe();

                Logger.log("SHF--onStartExecutor---> FileName--" + downloadTask.getFileName());
            }

            handled = true;
        }

        @Override
        public void onError(DownloadTask downloadTask, String errorInfo, Exception e) {
            if (PatchProxy.proxy(new Object[]{downloadTask,errorInfo,e}, this, changeQuickRedirect, false, 23, new Class[]{DownloadTask.class,String.class, Exception.class}, Void.class).isSupported) {
                return;
            }
            if (listener != null) {
                listener.onDownloadFailed(gift);
            }
        }

        private String unzipDownloadedFile(DownloadTask downloadTask,String filePath) {
			PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{downloadTask,filePath},this,changeQuickRedirect,false,25,new Class[]{DownloadTask.class,String.class},String.class);
			if (proxyResult.isSupported) {
				return (String) proxyResult.result;
			}
            // Returns the extracted entry path, or an empty string when nothing usable was
            // extracted; see unzipGift.
            return unzipGift(downloadTask.getFilePath(),gift);
        }

        private void handleUnzipResult(String fileName) {
            if (PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, 24, new Class[]{String.class}, Void.class).isSupported) {
                return;
            }
            Logger.log("unzip res file result : %s", fileName);
            // An empty path is how unzipGift signals failure, so it becomes onDownloadFailed. Any
            // other path is reported as the resource location.
            if (TextUtils.isEmpty(fileName)) {
                if (listener != null) {
                    listener.onDownloadFailed(gift);
                }
            } else {
                if (listener != null) {
                    listener.onDownloadSuccess(gift, fileName);
                }
            }
        }
    }

    /**
     * 下载礼物
     */
    public void downloadGift2(GiftEntity gift, GiftDownloadListener listener) {
        if (PatchProxy.proxy(new Object[]{gift, listener}, this, changeQuickRedirect, false, 27, new Class[]{GiftEntity.class, GiftDownloadListener.class}, Void.class).isSupported) {
            return;
        }
        // Without a resource URL no download starts and the caller listener is never called.
        if (gift == null
                || gift.resource == null
                || TextUtils.isEmpty(gift.resource.resUrl)) {
            return ;
        }

        // The saved file name is an MD5 of the URL plus the gift id, so the same gift always maps
        // to the same file path. isDownloadNeeded relies on this.
        String fileName = getFileName(gift);

        Logger.log("downloadGift:url=" + gift.resource.resUrl);

        String downloadFileName  = AppStorageDirs.getGiftResourceDir().getAbsolutePath() + File.separator + fileName ;

        ReqDonwloadParam param = new ReqDonwloadParam(
                gift.resource.resUrl, downloadFileName);
        param.folder = AppStorageDirs.getGiftResourceDir().getAbsolutePath();
        param.fileName = fileName;
        gift.resource.fileName = downloadFileName;
        // 取消之前未完成的下载任务
        clearDownloadTasks();

        // The new DownloadTaskListener is built after clearDownloadTasks has run, so that call
        // cannot detach it and it keeps its caller. Only earlier tasks lose theirs.
        DownloadDispatcher.download(
                new DownloadTaskListener(gift, listener), param).subscribe(
                new DefaultSubscriber("GiftDownloadManager downloadGift()"));
    }

    /**
     * Cancels each recorded download and forgets the infos. It then detaches the caller listener
     * from every registered DownloadTaskListener, so late callbacks from cancelled tasks reach no
     * caller.
     */
    private void clearDownloadTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.class).isSupported) {
            return;
        }
        // When no start info was recorded, the method returns before the detach loop, so
        // registered listeners keep their callers.
        if (CollectionUtils.isEmpty(downloadInfos)) return;

        final int size = downloadInfos.size();

        for (int i = 0; i < size; i++) {
            DownloadDispatcher.cancel(downloadInfos.get(i));
        }

        downloadInfos.clear();

        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).listener = null;
        }
    }

    public void cancelAllDownloads() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.class).isSupported) {
            return;
        }
        clearDownloadTasks();
    }

    /**
     * Returns false for a null gift or resource. Otherwise it looks up the registry task keyed by
     * the expected file path. A task in state 4 needs a download only if its file is gone; any
     * other state, or no task at all, means a download is needed.
     */
    public static boolean isDownloadNeeded(GiftEntity gift) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift},null,changeQuickRedirect,true,30,new Class[]{GiftEntity.class},Boolean.class);
        if(proxyResult.isSupported) return (Boolean)proxyResult.result;

        if (gift != null && gift.resource != null) {

            String urlHash = AppStorageDirs.getGiftResourceDir().getAbsolutePath() + File.separator + getFileName(gift);

            DownloadTask downloadTask = DownloadRegistry.getInstance().getTask(urlHash);
            if (downloadTask != null && downloadTask.getState() == 4) {
                File file = new File(urlHash);
                if (!file.exists()) {
                    return true;
                }

                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    public static String getFileName(GiftEntity gift){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift},null, changeQuickRedirect, true, 31, new Class[]{GiftEntity.class},String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

        if (gift != null && gift.resource != null) {
            // For resUrl r and id 12, this hashes the string r12, so two gifts sharing a URL still
            // get separate files.
            return MD5UtilsCompat.encode(gift.resource.resUrl + gift.id);
        }
        return null;
    }

    public static String getUrlHash(GiftEntity gift){
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{gift},null, changeQuickRedirect, true, 32, new Class[]{GiftEntity.class},String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

        if (gift != null && gift.resource != null) {
            // Hashes the URL alone. unzipGift uses it as the extraction folder name, which differs
            // from the archive's name because that also includes the id.
            return MD5UtilsCompat.encode(gift.resource.resUrl);
        }
        return null;
    }

    /**
     * 解压
     */
    private String unzipGift(String zipFileName, GiftEntity gift) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{zipFileName,gift},this, changeQuickRedirect, false, 33, new Class[]{String.class, GiftEntity.class},String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
        File zipFile = new File(zipFileName);
        //获取礼物解压路径
        final String unzipPath = AppStorageDirs.getGiftResourceDir().getAbsolutePath() + File.separator + getUrlHash(gift);
        // The old extraction folder is deleted first so files from an earlier unzip of the same
        // URL do not remain beside the new ones. The archive's name is built from the URL plus the
        // id, so this delete does not remove it.
        deleteRecursively(unzipPath);

        // A missing archive yields the empty string, which handleUnzipResult treats as failure.
        if (!zipFile.exists()) {
            return "";
        }
        boolean result = false;
        try {
            result = ZipUtils.unzip(zipFile.getAbsolutePath(), unzipPath);
        } catch (IOException e) {
            Logger.log("unzip res file error", e);
        }

        if (!result) {
            return zipFileName;
        }

        File unzipFile = new File(unzipPath);
        File[] files = unzipFile.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                Logger.log("GiftDownloadManager  fileName %s isFile %s", file.getAbsolutePath(), file.isFile());
                // Returns the first top-level entry whose path lacks __MACOSX, the metadata folder
                // that macOS archivers add. The order comes from listFiles unsorted.
                if (!file.getAbsolutePath().contains("__MACOSX")) {
                    return file.getAbsolutePath();
                }
            }
        }

        // If no usable top-level entry is found, the caller is told the download failed.
        return "";
    }

    /**
     * 判断文件是否为zip包
     */
    private static boolean isZipFile(File file) {
        boolean isZipped = false;

		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file},null,changeQuickRedirect,true,34,new Class[]{File.class},Boolean.class);
        if(proxyResult.isSupported) return  (Boolean)proxyResult.result;

        if (file == null)
            return isZipped;

        if (file.isDirectory())
            return isZipped;

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            byte[] header = new byte[4];
            // A file shorter than four bytes, or one whose read throws, is not counted as a zip.
            // The stream is closed in finally either way.
            if (is.read(header, 0, 4) == 4) {
                if (Arrays.equals(ZIP_LOCAL_HEADER, header)
                        || Arrays.equals(ZIP_END_OF_CENTRAL_DIR, header)) {
                    isZipped = true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isZipped;
    }

    /**
     * Deletes files and subfolders depth first and stops at the first entry that cannot be
     * deleted, then removes the folder itself. A missing path returns false.
     */
    private boolean deleteRecursively(String path) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{path},this,changeQuickRedirect,false,35,new Class[]{String.class},Boolean.class);
		if (proxyResult.isSupported) {
			return (Boolean) proxyResult.result;
		}
        File file = new File(path);
        if (!file.exists()) return false;

        if (file.isFile()) {
            return file.delete();
        }

        File files[] = file.listFiles();

        for (File f : files) {
            if (f.isFile()) {
                if (!f.delete()) {
                    return false;
                }
            } else {
                if (!deleteRecursively(f.getAbsolutePath())) {
                    return false;
                }
            }
        }

        return file.delete();
    }
}
