package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import rx.Observable;

public final class Uploader {

    private Uploader() {
    }

    /**
     * Uploads when subscribed; see UploadExecutor.
     */
    public static Observable<UploadResponse> upload(UploadStatusListener listener, ReqUploadParam param) {
        // Creates a new executor on each call. Nothing is sent until the Observable is subscribed.
        return UploadExecutor.create().startUpload(param, listener);
    }
}
