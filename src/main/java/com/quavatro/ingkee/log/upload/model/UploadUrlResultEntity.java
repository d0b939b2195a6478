package com.quavatro.ingkee.log.upload.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the upload-token request: one entry per file.
 */
public class UploadUrlResultEntity {
    public int dm_error;
    public String error_msg;
    public List<UploadUrlEntity> response = new ArrayList<>();

    public boolean isSuccess() {
        // Only dm_error decides this; error_msg and response are not looked at.
        return dm_error == 0;
    }
}
