package com.quavatro.ingkee.network.download.param;

/**
 * What to download and where to: the file is folder/fileName when both are set, else the path
 * given, else a file named by the URL's digest in the app's cache folder.
 */
public class ReqDonwloadParam {
    public String url;
    /**
     * Used only when folder and fileName are not both set.
     */
    public String path;
    public String folder;
    public String fileName;

    public ReqDonwloadParam(String url) {
        this.url = url;
    }

    public ReqDonwloadParam(String url, String path) {
        this.url = url;
        this.path = path;
    }
}
