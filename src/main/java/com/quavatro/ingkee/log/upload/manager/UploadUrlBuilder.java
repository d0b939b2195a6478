package com.quavatro.ingkee.log.upload.manager;

import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;

import java.util.Collections;
import java.util.Map;

/**
 * Builds the upload-token request: the uid goes in the query, the file list is the JSON array body.
 */
public class UploadUrlBuilder extends ParamBuilderAnnotations {

    @Override
    protected Map<String, String> getAtomParamsMap() {
        // Read at each request, so the latest setUid applies. The returned map is immutable.
        return Collections.singletonMap("uid", LogUploadConfig.getInstance().getUid());
    }

    @Override
    public byte getReqType() {
        return 5;
    }
}
