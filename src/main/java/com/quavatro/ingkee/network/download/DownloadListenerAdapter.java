package com.quavatro.ingkee.network.download;

/**
 * DownloadListener under the name its callers use.
 */
public class DownloadListenerAdapter extends DownloadListener {
}
