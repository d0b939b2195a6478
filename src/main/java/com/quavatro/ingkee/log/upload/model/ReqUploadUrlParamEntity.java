package com.quavatro.ingkee.log.upload.model;

import com.quavatro.ingkee.base.utils.ProguardKeep;

/**
 * One file as the upload-token request describes it.
 */
public class ReqUploadUrlParamEntity implements ProguardKeep {
    public String type;
    public long length;
    /**
     * Carries the Base64 digest from UploadFileModel.base64, not the hex one.
     */
    public String md5;
    public String task;
}
