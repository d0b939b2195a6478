package com.quavatro.ingkee.network.upload.param;

import java.io.File;
import java.util.Map;

/**
 * One upload: the URL, the method ("PUT" or POST), the headers and the body, bytes or a file.
 */
public class ReqUploadParam {
    public String requestUrl;
    public String method = "POST";
    public Map<String, String> headerMap;
    public File file;
    public byte[] bytes;
    /**
     * Names the upload task; the request URL by default.
     */
    public String taskTag;

    public ReqUploadParam(String requestUrl, File file) {
        this.requestUrl = requestUrl;
        this.file = file;
        // The tag is set only here. Changing requestUrl later leaves the tag on the old URL.
        this.taskTag = requestUrl;
    }

    /**
     * Replaces the whole map rather than merging, and null clears it.
     */
    public void headers(Map<String, String> headers) {
        this.headerMap = headers;
    }
}
