/*
 * Uploads a local photo through the shared ImageUploader and reports the outcome to one of two
 * views, each held by a WeakReference so the presenter does not keep it alive. uploadImage takes a
 * single upload response on the main thread and reports it to the upload view. uploadImageList
 * wraps the photo in a batch of one, and that batch's progress, success and error callbacks go to
 * the profile view. Each subscription is added to one composite so that clearSubscriptions can
 * cancel pending uploads. The matching view has to be set before uploading, because results for a
 * missing or collected view are dropped.
 */
package com.ralmevia.queen.profile.presenter;

import com.ralmevia.queen.profile.UploadPhotoCallback;
import com.ralmevia.queen.profile.view.PhotoUploadCallback;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.ImageUploader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadProgressListener;
import com.quavatro.ingkee.network.upload.UploadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ProfileImagePresenter {
    /**
     * clear unsubscribes each member but leaves the composite usable, so new uploads still work
     * after clearSubscriptions.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private WeakReference<PhotoUploadCallback> viewRef;
    private WeakReference<UploadPhotoCallback> profileViewRef;

    public void setProfileView(UploadPhotoCallback view) {
        profileViewRef = new WeakReference<>(view);
    }

    public void setUploadView(PhotoUploadCallback view) {
        viewRef = new WeakReference<>(view);
    }

    public void uploadImage(String photo) {
        // Responses move to the main thread before handleResponse touches the view;
        // DefaultSubscriber only ends the chain.
        Subscription subscription = ImageUploader.getInstance().upload(new ImageUploadRequest(photo))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<UploadResponse>() {
                    @Override
                    public void call(UploadResponse response) {
                        handleResponse(response);
                    }
                }).subscribe(new DefaultSubscriber("uploadImageTask"));
        subscriptions.add(subscription);
    }

    private void handleResponse(UploadResponse response) {
        // A null response is reported as a fixed failure message, with no task or exception.
        if (response == null) {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().uploadPhotoError(null, "上传失败", null);
            }
            return;
        }
        // On success the uploader pulls the URL out of the response; on failure the server's error
        // message is passed on instead.
        if (response.isSuccess) {
            String url = ImageUploader.getInstance().extractUrl(response);
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().uploadPhotoSuccess(url);
            }
        } else {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().uploadPhotoError(null, response.getErrorMessage(), null);
            }
        }
    }

    public void uploadImageList(String photo) {
        // A batch of one lets a single photo go through uploadAll, which reports progress through
        // uploadListener.
        ArrayList<ImageUploadRequest> urls = new ArrayList<>();
        urls.add(new ImageUploadRequest(photo));
        Subscription subscription = ImageUploader.getInstance().uploadAll(urls, uploadListener)
                .subscribe(new DefaultSubscriber("uploadImageTask"));
        subscriptions.add(subscription);
    }

    public void clearSubscriptions() {
        subscriptions.clear();
    }

    /**
     * Each callback checks profileViewRef itself, because it stays null until setProfileView is
     * called.
     */
    private UploadProgressListener uploadListener = new UploadProgressListener() {
        @Override
        public void onProgress(UploadTask task) {
            // Progress is forwarded only when a task is present to read it from.
            if (profileViewRef != null && profileViewRef.get() != null && task != null) {
                profileViewRef.get().uploadPhotoProgress(task.getProgress());
            }
        }

        @Override
        public void onSuccess(UploadResponse response) {
            String url = ImageUploader.getInstance().extractUrl(response);
            if (profileViewRef != null && profileViewRef.get() != null) {
                profileViewRef.get().uploadPhotoSuccess(url);
            }
        }

        @Override
        public void onError(UploadTask task, String errMsg, Exception e) {
            if (profileViewRef != null && profileViewRef.get() != null) {
                profileViewRef.get().uploadPhotoError(task, errMsg, e);
            }
        }
    };
}
