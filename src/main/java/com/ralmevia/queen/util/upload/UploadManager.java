package com.ralmevia.queen.util.upload;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Uploads a recorded voice file and reports its url on the main thread.
 */
public class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    public void upload(ImageUploadRequest request, UploadCallback callback) {
        ImageUploader.getInstance().uploadVoice(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    String url = ImageUploader.getInstance().extractUrl(response);
                    // An empty url counts as a failure, even when the response reports success.
                    if (response.isSuccess && !url.isEmpty()) {
                        callback.onSuccess(url);
                    } else {
                        callback.onFailure(response.errorMessage);
                    }
                }, e -> callback.onFailure(e.getMessage()));
    }
}
