package com.quavatro.ingkee.base.utils.download;

import java.io.File;

/**
 * DownloadHelper under the name its callers use, with their callback.
 */
public class FileDownloader {

    private FileDownloader() {
    }

    public interface DownloadCallback {
        void onFailure(String path);

        void onSuccess(String path);
    }

    public static boolean download(String url, final File target, final DownloadCallback callback) {
        // A null callback stays null. On failure the wrapped callback gets the target's absolute
        // path, not the url. On success it gets that same path.
        return DownloadHelper.download(url, target, callback == null ? null : new DownloadHelper.DownloadCallback() {
            @Override
            public void onDownloaded(String local) {
                callback.onSuccess(local);
            }

            @Override
            public void onFailed(String failedUrl) {
                callback.onFailure(target.getAbsolutePath());
            }
        });
    }
}
