package com.wellara.assassin.profile.presenter;

import android.app.Activity;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.UploadCallback;
import com.ralmevia.queen.util.upload.UploadManager;
import com.wellara.assassin.profile.contract.PhotoView;
import com.wellara.assassin.profile.model.PictureInkeHolderModel;
import com.wellara.assassin.profile.presenter.manager.ProfileNetMananage;
import com.wellara.photopicker.util.PhotoPickUtil;
import com.quavatro.ingkee.base.ui.recycleview.helper.ListItem;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Uploads each picked photo and saves the list of photos.
 */
public class PhotoPresenter {
    /**
     * Request code passed to the camera.
     */
    private static final int CAMERA_REQUEST = 2036;

    private final PhotoView.Callback callback;
    private Subscription saveSubscription;

    public PhotoPresenter(PhotoView.Callback callback) {
        this.callback = callback;
    }

    public void takePhoto(Activity activity) {
        PhotoPickUtil.startCamera(activity, CAMERA_REQUEST);
    }

    /**
     * A null model is ignored. model.getData() must hold the local file path as a String, or the
     * cast fails.
     */
    public void uploadPicture(final PictureInkeHolderModel model) {
        if (model == null) {
            return;
        }
        UploadManager.getInstance().upload(new ImageUploadRequest((String) model.getData()), new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                // The model is updated in place before the callback gets it.
                model.setUrl(url);
                callback.onPhotoUploaded(model);
            }

            @Override
            public void onFailure(String message) {
                callback.showToast(message);
            }
        });
    }

    public void savePictures(List<ListItem> pictures) {
        // A newer save replaces the field, so release cancels only the latest save.
        saveSubscription = ProfileNetMananage.updatePhotos(pictures)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<BaseModel>>() {
                    @Override
                    public void call(HttpResponse<BaseModel> rsp) {
                        // A null response shows nothing at all.
                        if (rsp != null && rsp.isSuccess()) {
                            callback.returnResult();
                        } else if (rsp != null) {
                            callback.showToast(rsp.getErrorMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.showToast(throwable.getMessage());
                    }
                });
    }

    public void release() {
        if (saveSubscription != null) {
            saveSubscription.unsubscribe();
        }
    }
}
