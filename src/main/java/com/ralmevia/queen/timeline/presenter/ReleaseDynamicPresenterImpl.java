/*
 * Presenter for the release-dynamic screen: it posts new timeline content and uploads images, then
 * reports results back to the activity. Each request is an Rx chain that moves to the Android main
 * thread, hands each emitted item to a private handler, and subscribes with a tagged
 * DefaultSubscriber. Every subscription joins a shared CompositeSubscription, and release() clears
 * it to cancel any request still in flight. The activity is attached afterwards with setActivity;
 * until then, successful results are dropped.
 */
package com.ralmevia.queen.timeline.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.timeline.TimelineContract;
import com.ralmevia.queen.timeline.model.TimelineFetcherImpl;
import com.ralmevia.queen.timeline.activity.ReleaseDynamicActivity;
import com.ralmevia.queen.timeline.entity.TimelineContent;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.ImageUploader;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ReleaseDynamicPresenterImpl implements TimelineContract.TimeLineDynamicPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owns every request started by this presenter. release() clears it.
     */
    private CompositeSubscription subscriptions;
    /**
     * addDynamic and uploadImage both overwrite this field, so it only holds the latest request.
     * Every request is still held by the composite.
     */
    private Subscription addDynamicSubscription;
    private ReleaseDynamicActivity activity;
    private TimelineContract.TimeLineDynamicModel model;

    public ReleaseDynamicPresenterImpl() {
        subscriptions = new CompositeSubscription();

        model = new TimelineFetcherImpl();
    }

    /**
     * Optional. The handlers check for null, so a result that arrives with no activity only
     * produces a failure toast, if any.
     */
    public void setActivity(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void addDynamic(@NotNull TimelineContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 4547, new Class[]{TimelineContent.class}, Void.class).isSupported) {
            return;
        }

        // observeOn(mainThread) makes the handler run on the UI thread, where it may touch the
        // activity or show a toast.
        addDynamicSubscription = model.addDynamic(content)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(rspQueenData -> {
                    handleAddDynamicResult(rspQueenData);
                })
                .subscribe(new DefaultSubscriber<>("addDynamic"));

        subscriptions.add(addDynamicSubscription);
    }

    /**
     * On success, the result entity is cast to BaseEntity and passed to the activity. On failure,
     * the server's error message is shown as a toast even when no activity is set.
     */
    private void handleAddDynamicResult(RspQueenData rspQueenData) {
        if (PatchProxy.proxy(new Object[]{rspQueenData}, this, changeQuickRedirect, false, 4551, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }

        if (rspQueenData.isSuccess()) {
            if (activity != null) {
                activity.dynamicResult((BaseEntity)rspQueenData.getResultEntity());
            }
        } else {
            ToastUtils.showToast(rspQueenData.errorMessage);
        }
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4548, new Class[0], Void.class).isSupported) {
            return;
        }

        // clear() unsubscribes all pending requests but keeps the composite usable, so the
        // presenter can start new requests afterwards.
        subscriptions.clear();
    }

    @Override
    public void uploadImage(@NotNull ImageUploadRequest imageUploadRequest) {

        if (PatchProxy.proxy(new Object[]{imageUploadRequest}, this, changeQuickRedirect, false, 4549, new Class[]{ImageUploadRequest.class}, Void.class).isSupported) {
            return;
        }

        // Same shape as addDynamic, but the upload goes through the shared ImageUploader instance.
        addDynamicSubscription = ImageUploader.getInstance().upload(imageUploadRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(uploadResponse -> {
                    handleUploadResult(uploadResponse);
                })
                .subscribe(new DefaultSubscriber<>("uploadImageTask"));

        subscriptions.add(addDynamicSubscription);
    }

    /**
     * 处理上传结果
     */
    private void handleUploadResult(UploadResponse response) {

        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 4550, new Class[]{UploadResponse.class}, Void.class).isSupported) {
            return;
        }

        // A null response is reported with a fixed failure text. A non-null failure passes on the
        // response's own error message.
        if (response == null) {
            if (activity != null) {
                activity.uploadPhotoError(null, "上传失败", null);
            }
        } else if (response.isSuccess) {
            // The image URL is taken from the response by the uploader, not read here, and is
            // passed on to the activity.
            String imageUrl = ImageUploader.getInstance().extractUrl(response);
            if (activity != null) {
                activity.uploadPhotoSuccess(imageUrl);
            }
        } else {
            if (activity != null) {
                activity.uploadPhotoError(null, response.getErrorMessage(), null);
            }
        }
    }
}
