package com.ralmevia.queen.util.upload;

import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadStatusListener;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Uploads one image and tells the listener, on the main thread, how it ended.
 */
class FileUploader {

    static Observable<UploadResponse> upload(ImageUploadRequest request, UploadStatusListener listener) {
        return ImageUploader.getInstance().upload(request)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (response.isSuccess) {
                        listener.onFinish(response);
                    } else {
                        listener.onFailure(null, response.errorMessage, null);
                    }
                });
    }
}
