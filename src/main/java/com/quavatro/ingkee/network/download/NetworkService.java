package com.quavatro.ingkee.network.download;

import com.quavatro.ingkee.network.upload.UploadManager;

import java.io.File;

/**
 * Entry to the transfer services: the upload manager, and removing downloads.
 */
public class NetworkService {
    private static final NetworkService INSTANCE = new NetworkService();

    private NetworkService() {
    }

    public static NetworkService getInstance() {
        return INSTANCE;
    }

    public static UploadManager getUploadManager() {
        return UploadManager.getInstance();
    }

    /**
     * Stops the URL's running downloads and, when asked, deletes the files of its downloads.
     */
    public void deleteDownload(String url, boolean deleteFile) {
        // Cancels first so the writer stops. Only the file of the one task getTask finds is
        // deleted.
        DownloadRegistry.getInstance().cancel(url);
        DownloadTask task = DownloadRegistry.getInstance().getTask(url);
        if (deleteFile && task != null) {
            new File(task.getFilePath()).delete();
        }
    }
}
