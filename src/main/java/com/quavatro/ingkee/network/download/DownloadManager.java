package com.quavatro.ingkee.network.download;

/**
 * DownloadDispatcher under the name its callers use.
 */
public class DownloadManager extends DownloadDispatcher {

    /**
     * Private, so the static methods are used only through the class.
     */
    private DownloadManager() {
    }
}
