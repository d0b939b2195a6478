/*
 * Runs a face-verification flow for a profile photo: upload the photo, send its URL for
 * verification, then save it as the portrait, with each step a separate public call. startVerify
 * uploads a batch of one and reports the resulting URL or error to the view. uploadVerifyPhoto and
 * checkVerifyResult each call the network layer and observe on the main thread. In both, a filter
 * step reports failures and drops them, so only successful responses reach the follow-up step.
 * Every subscription goes into one composite, which clearSubscriptions empties.
 */
package com.ralmevia.queen.profile.presenter;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.event.ProfileEvent;
import com.ralmevia.queen.profile.ProfileContract;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.entity.VerifyResultEntity;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.ImageUploader;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.logger.Logger;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadProgressListener;
import com.quavatro.ingkee.network.upload.UploadTask;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ProfilePhotoPresenter implements ProfileContract.VerifyPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * A strong reference, set once in the constructor and never replaced.
     */
    private ProfileContract.VerifyView view;

    public ProfilePhotoPresenter(ProfileContract.VerifyView view) {
        this.view = view;
    }

    @Override
    public void startVerify(String photo) {
        // A batch of one, so that uploadAll's listener callbacks deliver this photo's URL or error
        // to the view.
        ArrayList<ImageUploadRequest> urls = new ArrayList<>();
        urls.add(new ImageUploadRequest(photo));
        Subscription subscription = ImageUploader.getInstance().uploadAll(urls, uploadListener).subscribe(new DefaultSubscriber("uploadImageTask"));
        subscriptions.add(subscription);
    }

    @Override
    public void uploadVerifyPhoto(String photoUrl) {
        // The filter both decides and reports: a failed response triggers verifyFail inside
        // isVerified and is dropped, so doOnNext sees only verified results.
        Subscription subscription = ProfileNetmanager.verifyFace(photoUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<VerifyResultEntity>, Boolean>() {
                    @Override
                    public Boolean call(RspQueenDefault<VerifyResultEntity> rqd) {
                        return isVerified(rqd);
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<VerifyResultEntity>>() {
                    @Override
                    public void call(RspQueenDefault<VerifyResultEntity> rqd) {
                        handleResult(rqd, photoUrl);
                    }
                })
                .subscribe(new DefaultSubscriber(""));

        subscriptions.add(subscription);
    }

    private Boolean isVerified(RspQueenDefault<VerifyResultEntity> rqd) {
        // Success needs both the success flag and a non-null entity; a success flag with no entity
        // counts as a failure.
        if (rqd.isSuccess() && rqd.getResultEntity() != null) {
            return true;
        }

        // With no view, the failure is neither logged nor shown, but the response is still
        // dropped.
        if (view != null) {
            Logger.log("verifyFaceError" + rqd.getErrorMessage());
            view.verifyFail(rqd.getErrorMessage());
        }

        return false;
    }


    private void handleResult(RspQueenDefault<VerifyResultEntity> rqd, String photoUrl) {
        if (view != null) {
            view.verifyResult(rqd.getResultEntity(), photoUrl);
        }
    }

    @Override
    public void checkVerifyResult(final String photoUrl) {
        // Same shape as uploadVerifyPhoto: checkResult shows any failure toast and filters the
        // response out, so handleSaveSuccess runs only for a saved portrait.
        Subscription subscription = ProfileNetmanager.updatePortrait(photoUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(rqd -> checkResult(rqd))
                .doOnNext(rqd -> handleSaveSuccess(photoUrl, rqd))
                .subscribe(new DefaultSubscriber(""));

        subscriptions.add(subscription);
    }

    /**
     * Static because it uses only the response, the toast helper and the event bus, never the
     * view.
     */
    private static Boolean checkResult(RspQueenDefault rqd) {
        if (rqd.isSuccess() && rqd.getResultEntity() != null) {
            return true;
        }
        // error code -1 gets the generic failure text instead of the server message
        if (rqd.getErrorCode() != -1) {
            ToastUtils.showToast(rqd.getErrorMessage());
            org.greenrobot.eventbus.EventBus.getDefault().post(new ProfileEvent());
            return false;
        }
        ToastUtils.showToast(AppContextHolder.getString(R.string.operation_failure));
        return false;
    }

    private void handleSaveSuccess(String photoUrl, RspQueenDefault rqd) {
        view.savaMediaSuccess(photoUrl);

    }

    @Override
    public void clearSubscriptions() {
        // clear cancels pending calls but keeps the composite, so verify steps can still be
        // started afterwards.
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    private UploadProgressListener uploadListener = new UploadProgressListener() {
        // Progress is only logged here; the view gets no progress updates on this path.
        @Override
        public void onProgress(UploadTask task) {
            //这里做上传的进度回调
            Logger.log("UploadProgressListener:onProgress");
        }

        @Override
        public void onSuccess(UploadResponse response) {
            // The uploader pulls the uploaded photo's URL out of the response before it is handed
            // to the view.
            String url = ImageUploader.getInstance().extractUrl(response);
            if (view != null) {
                view.uploadPhotoSuccess(url);
            }
        }

        @Override
        public void onError(UploadTask task, String errMsg, Exception e) {
            // The upload task, message and exception are passed through unchanged.
            if (view != null) {
                view.uploadPhotoError(task, errMsg, e);
            }
        }
    };

}
