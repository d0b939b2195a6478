package com.quavatro.ingkee.log.upload.model;

/**
 * One file of a log upload. uploadState: 0 uploading, 2 done, 3 failed.
 */
public class UploadFileModel {
    public String filePath;
    public String type;
    public long length;
    public String task;
    /** MD5 of the file, hex. */
    public String realMd5;
    /** MD5 of the file, Base64; sent as "md5". */
    public String base64;
    public UploadUrlEntity uploadUrlEntity;
    /**
     * Defaults to 0, so a new model counts as uploading until it is set.
     */
    public int uploadState;
}
