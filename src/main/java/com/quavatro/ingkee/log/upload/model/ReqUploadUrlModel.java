package com.quavatro.ingkee.log.upload.model;

import java.util.List;

/**
 * The files one log upload sends, and for whom.
 */
public class ReqUploadUrlModel {
    public String uid;
    /**
     * One entry for each file this upload sends.
     */
    public List<UploadFileModel> entityList;
}
