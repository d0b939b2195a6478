/*
 * Carries out the profile edit screen's network work and reports the results to a MediaView.
 * Height, weight, portrait and interest requests each take an observable from ProfileNetmanager
 * and switch to the main thread. A filter then drops failed or empty responses, showing a toast in
 * some cases, and doOnNext acts on the rest before a DefaultSubscriber subscribes. Photo uploads
 * go through ImageUploader, and uploadListener relays their progress, success and error. Every
 * subscription joins one CompositeSubscription, which clearSubscriptions empties. sortMedia
 * separately builds a padded copy of the media list.
 */
package com.ralmevia.queen.profile.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.R;
import com.ralmevia.queen.event.ProfileEvent;
import com.ralmevia.queen.profile.ProfileContract;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.entity.InterestItemsModel;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.ImageUploader;
import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.UploadProgressListener;
import com.quavatro.ingkee.network.upload.UploadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class ProfileEditPresenter implements ProfileContract.ProfileMediaPresenter {
    /**
     * Guards of this class pass this field, while each anonymous filter, action and listener
     * declares and passes its own changeRedirect, so a redirect set here does not cover them.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Shared by all request and upload methods. CompositeSubscription.clear unsubscribes
     * everything held but leaves the composite usable, so requests started after
     * clearSubscriptions are still tracked.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set once in the constructor and never cleared here; most callbacks test it for null before
     * use.
     */
    private ProfileContract.MediaView view;


    public ProfileEditPresenter(ProfileContract.MediaView view) {
        this.view = view;
    }

    @Override
    public void updateHeight(final int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeRedirect, false, 3685, new Class[]{Integer.class}, Void.class).isSupported) return;
        Subscription subscription = ProfileNetmanager.updateHeight(height).observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<BaseEntity>, Boolean>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public Boolean call(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        return checkResponse(rspQueenDefault);
                    }

                    public Boolean checkResponse(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeRedirect, false, 3709, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (result.isSupported)
                            return (Boolean) result.result;
                        // A response passes only if it is non-null, isSuccess is true and it
                        // carries a result entity. For example, a success flag with a null entity
                        // still fails.
                        if (rspQueenDefault != null && rspQueenDefault.isSuccess()
                                && rspQueenDefault.getResultEntity() != null) {
                            return true;
                        } else {
                            // The filter runs after observeOn, so this toast is shown from the
                            // main thread.
                            ToastUtils.showToast(AppContextHolder.getString(R.string.operation_failure));
                            return false;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<BaseEntity>>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void call(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        handleResponse(rspQueenDefault);
                    }

                    public void handleResponse(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeRedirect, false, 3697, new Class[]{RspQueenDefault.class}, Void.class).isSupported)
                            return;
                        // The height comes from the final parameter, so the value cached is the
                        // one sent, not anything read back from the response.
                        UserInfoEntity user = QueenUserManager.getInstance().getUserInfo();
                        if (user != null) {
                            user.height = height;
                        }
                        QueenUserManager.getInstance().updateUserInfo(user);
                        if (view != null) {
                            view.updateHeightSuccess();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscription);
    }


    @Override
    public void updateWeight(final int weight) {
        if (PatchProxy.proxy(new Object[]{new Integer(weight)}, this, changeRedirect, false, 3686, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        Subscription subscription = ProfileNetmanager.updateWeight(weight).observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<BaseEntity>, Boolean>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public Boolean call(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        return checkResponse(rspQueenDefault);
                    }

                    public Boolean checkResponse(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeRedirect, false, 3711, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (result.isSupported)
                            return (Boolean) result.result;
                        if (rspQueenDefault != null && rspQueenDefault.isSuccess()
                                && rspQueenDefault.getResultEntity() != null) {
                            return true;
                        } else {
                            ToastUtils.showToast(AppContextHolder.getString(R.string.operation_failure));
                            return false;
                        }
                    }
                }).doOnNext(new Action1<RspQueenDefault<BaseEntity>>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void call(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        handleResponse(rspQueenDefault);
                    }

                    public void handleResponse(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeRedirect, false, 3696, new Class[]{RspQueenDefault.class}, Void.class).isSupported)
                            return;
                        UserInfoEntity user = QueenUserManager.getInstance().getUserInfo();
                        if (user != null) {
                            user.weight = weight;
                        }
                        QueenUserManager.getInstance().updateUserInfo(user);
                        if (view != null) {
                            view.updateWeightSuccess();
                        }
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscription);
    }


    @Override
    public void addMedia(final String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeRedirect, false, 3690, new Class[]{String.class}, Void.class).isSupported) return;
        // This subscription is added to the composite, so clearSubscriptions cancels
        // it.
        Subscription subscription = ProfileNetmanager.updatePortrait(url).observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<BaseEntity>, Boolean>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public Boolean call(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        return checkResponse(rspQueenDefault);
                    }

                    public Boolean checkResponse(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeRedirect, false, 3677, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (result.isSupported)
                            return (Boolean) result.result;
                        if (rspQueenDefault != null && rspQueenDefault.isSuccess()
                                && rspQueenDefault.getResultEntity() != null) {
                            return true;
                        }
                        // A failed response whose error code is anything but -1, such as 5, shows
                        // the server's own message and posts a ProfileEvent without telling the
                        // view. A null response or code -1 falls through to the next branch.
                        if (rspQueenDefault != null && rspQueenDefault.getErrorCode() != -1) {
                            ToastUtils.showToast(rspQueenDefault.getErrorMessage());
                            EventBus.getDefault().post(new ProfileEvent());
                            return false;
                        }
                        // Reached for a null response or error code -1: the view is told the save
                        // failed, and the generic toast is shown.
                        if (view != null) {
                            view.saveMediaFail();
                        }
                        ToastUtils.showToast(AppContextHolder.getString(R.string.operation_failure));
                        return false;
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<BaseEntity>>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void call(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        handleResponse(rspQueenDefault);
                    }

                    public void handleResponse(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        if ((PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeRedirect, false, 3702, new Class[]{RspQueenDefault.class}, Void.class).isSupported))
                            return;
                        // Passes back the same URL that was sent, not a value from the response.
                        view.savaMediaSuccess(url);
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscription);
    }

    @Override
    public void selectHobby(final UserInfoEntity.HobbyEntity hobby) {
        if (PatchProxy.proxy(new Object[]{hobby}, this, changeRedirect, false, 3688, new Class[]{UserInfoEntity.HobbyEntity.class}, Void.class).isSupported)
            return;
        Subscription subscription = ProfileNetmanager.getInterestItems(hobby.type)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<InterestItemsModel>, Boolean>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public Boolean call(RspQueenDefault<InterestItemsModel> interestItemsModelRspQueenDefault) {
                        return checkResponse(interestItemsModelRspQueenDefault);
                    }

                    public Boolean checkResponse(RspQueenDefault<InterestItemsModel> interestItemsModelRspQueenDefault) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{interestItemsModelRspQueenDefault}, this, changeRedirect, false, 3710, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (result.isSupported)
                            return (Boolean) result.result;
                        // Unlike the update filters, a failure here is silent: no toast is shown
                        // and the view is not called.
                        return interestItemsModelRspQueenDefault != null && interestItemsModelRspQueenDefault.isSuccess()
                                && interestItemsModelRspQueenDefault.getResultEntity() != null;
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<InterestItemsModel>>() {
                    public static ChangeQuickRedirect changeRedirect;

                    @Override
                    public void call(RspQueenDefault<InterestItemsModel> interestItemsModelRspQueenDefault) {
                        handleResponse(interestItemsModelRspQueenDefault);
                    }

                    public void handleResponse(RspQueenDefault<InterestItemsModel> interestItemsModelRspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{interestItemsModelRspQueenDefault}, this, changeRedirect, false, 3701, new Class[]{RspQueenDefault.class}, Void.class).isSupported)
                            return;
                        if (view != null) {
                            // options is read from a result entity that the filter has already
                            // shown to be non-null.
                            view.showInterestDialog(interestItemsModelRspQueenDefault.getResultEntity().options, hobby);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscription);
    }

    @Override
    public void refreshMedia() {

    }

    @Override
    public List<UserInfoEntity.MediaEntity> sortMedia(List<UserInfoEntity.MediaEntity> media) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{media}, this, changeRedirect, false, 3689, new Class[]{List.class}, List.class);
        if (result.isSupported)
            return (List<UserInfoEntity.MediaEntity>) result.result;
        List<UserInfoEntity.MediaEntity> mediaArray = new ArrayList<>();
        // A null argument falls back to the cached user. If that user or its media is null, the
        // list starts empty and ends as six blank entries.
        if (media == null) {
            UserInfoEntity user = QueenUserManager.getInstance().getUserInfo();
            if (user != null && user.media != null) {
                mediaArray.addAll(user.media);
            }
        } else {
            mediaArray.addAll(media);
        }
        // Pad with empty entries so there are always at least six slots.
        for (int i = mediaArray.size(); i < 6; i++) {
            UserInfoEntity.MediaEntity subject = new UserInfoEntity.MediaEntity();
            mediaArray.add(subject);
        }
        return mediaArray;
    }

    @Override
    public void clearSubscriptions() {
        if (PatchProxy.proxy(new Object[0], this, changeRedirect, false, 3687, new Class[0], Void.class).isSupported) return;
        subscriptions.clear();
    }

    @Override
    public void uploadMedia(String uri) {
        if (PatchProxy.proxy(new Object[]{uri}, this, changeRedirect, false, 3691, new Class[]{String.class}, Void.class).isSupported)
            return;
        ArrayList<ImageUploadRequest> list = new ArrayList<>();
        list.add(new ImageUploadRequest(uri));
        Subscription subscription = ImageUploader.getInstance().uploadAll(list, uploadListener)
                .subscribe(new DefaultSubscriber("uploadImageTask"));
        subscriptions.add(subscription);
    }

    /**
     * Field initialiser, so it exists before any upload starts. Each callback is dropped while the
     * view is null.
     */
    private UploadProgressListener uploadListener = new UploadProgressListener() {
        public static ChangeQuickRedirect changeRedirect;

        @Override
        public void onProgress(UploadTask uploadTask) {
            if (PatchProxy.proxy(new Object[]{uploadTask}, this, changeRedirect, false, 3692, new Class[]{UploadTask.class}, Void.class).isSupported)
                return;
            // Progress is forwarded only when both the view and the task are non-null.
            if (view != null && uploadTask != null) {
                view.uploadPhotoProgress(uploadTask.getProgress());
            }
        }

        @Override
        public void onSuccess(UploadResponse response) {
            if (PatchProxy.proxy(new Object[]{response}, this, changeRedirect, false, 3693, new Class[]{UploadResponse.class}, Void.class).isSupported)
                return;
            // ImageUploader turns the raw upload response into a URL, which is passed to the view
            // unchecked.
            String url = ImageUploader.getInstance().extractUrl(response);
            if (view != null) {
                view.uploadPhotoSuccess(url);
            }
        }

        @Override
        public void onError(UploadTask uploadTask, String s, Exception e) {
            if (PatchProxy.proxy(new Object[]{uploadTask, s, e}, this, changeRedirect, false, 3694, new Class[]{UploadTask.class, String.class, Exception.class}, Void.class).isSupported)
                return;
            if (view != null) {
                // The task, message and exception are passed through unchanged for the view to
                // report.
                view.uploadPhotoError(uploadTask, s, e);
            }
        }
    };
}
