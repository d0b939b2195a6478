package com.quavatro.ingkee.log.upload.model;

/**
 * Where and how to upload one file, as the token request answered.
 */
public class UploadUrlEntity {
    public String method;
    public String url;
    public String effect_url;
    /**
     * headers starts empty rather than null, while formModel starts null.
     */
    public UploadUrlHeaderEntity headers = new UploadUrlHeaderEntity();
    public UploadUrlFormEntity formModel;
    public String fileLocalPath;
}
