package com.wellara.assassin.profile.presenter;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.UploadCallback;
import com.ralmevia.queen.util.upload.UploadManager;
import com.wellara.assassin.add_friend.model.FriendCheckModel;
import com.wellara.assassin.add_friend.model.api.AddFriendApi;
import com.wellara.assassin.profile.contract.FaceIdContract;
import com.wellara.assassin.profile.model.FaceIDScanningViewModel;
import com.wellara.assassin.profile.model.SetFaceIDModel;
import com.wellara.assassin.profile.model.UserProfileModel;
import com.wellara.assassin.profile.model.param.UserProfileParam;
import com.wellara.assassin.profile.presenter.param.FaceIDMakeFriendParam;
import com.wellara.assassin.profile.presenter.param.FaceIDScanningViewParam;
import com.wellara.assassin.profile.presenter.param.FaceIDSearchFriendParam;
import com.wellara.assassin.profile.presenter.param.SetFaceIDParam;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The face ID requests: the verification check, the face photo upload, setting the user's face,
 * searching users by face, and the friend request to the user found.
 */
public class FaceIdPresenter implements FaceIdContract.Presenter {
    /**
     * Sent as the source of every friend request made by this presenter.
     */
    private static final int SOURCE_FACE = 3;

    private final FaceIdContract.View2 view;

    /**
     * Registers itself here, so the view must accept setPresenter while the presenter is still
     * being built.
     */
    public FaceIdPresenter(FaceIdContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // onScanningLoaded runs for every successful answer. onScanningInfo runs only when info is
        // set, and before it.
        request(HttpWorkerWrapper.get(new FaceIDScanningViewParam(), new HttpResponse<>(FaceIDScanningViewModel.class), (byte) 0),
                new Action1<FaceIDScanningViewModel>() {
                    @Override
                    public void call(FaceIDScanningViewModel model) {
                        if (model.info != null) {
                            view.onScanningInfo(model);
                        }
                        view.onScanningLoaded(model);
                    }
                });
    }

    @Override
    public void uploadFaceImage(String path) {
        // Uploads report only through these callbacks; onRequestFinished is not called for them.
        UploadManager.getInstance().upload(new ImageUploadRequest(path), new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                SetFaceIDModel model = new SetFaceIDModel();
                model.url = url;
                // Both callbacks get the same model, so a screen that handles either one sees the
                // url.
                view.onFaceIdUploaded(model);
                view.onFaceImageUploaded(model);
            }

            @Override
            public void onFailure(String message) {
                // A failure both reports the message and asks the screen to close.
                view.onUploadFailed(message);
                view.showErrorAndFinish(message);
            }
        });
    }

    @Override
    public void setFaceId(String faceUrl, int uid) {
        SetFaceIDParam param = new SetFaceIDParam();
        param.face_url = faceUrl;
        param.uid = uid;
        HttpWorkerWrapper.post(param, new HttpResponse<>(SetFaceIDModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<SetFaceIDModel>>() {
                    @Override
                    public void call(HttpResponse<SetFaceIDModel> rsp) {
                        // This runs before the result callbacks, so a screen can hide its loading
                        // first.
                        view.onRequestFinished();
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            view.onFaceIdSaved(rsp.getData());
                            view.onFaceIdUpdated(rsp.getData());
                        } else {
                            // Covers unsuccessful answers and answers without data. The model
                            // passed may be null or the server's data.
                            view.onFaceIdFailed(rsp == null ? null : rsp.getData());
                        }
                    }
                }, new FinishedAction());
    }

    @Override
    public void searchFace(String faceUrl, int uid) {
        FaceIDSearchFriendParam param = new FaceIDSearchFriendParam();
        param.face_url = faceUrl;
        param.uid = uid;
        HttpWorkerWrapper.post(param, new HttpResponse<>(SetFaceIDModel.class), (byte) 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<SetFaceIDModel>>() {
                    @Override
                    public void call(HttpResponse<SetFaceIDModel> rsp) {
                        view.onRequestFinished();
                        // A failed response counts as no match, the same as an empty result.
                        SetFaceIDModel model = rsp != null && rsp.isSuccess() ? rsp.getData() : null;
                        // A match_uid of 0 or less means nobody was found. For example, 0 gives
                        // onNoMatchFound.
                        if (model == null || model.UserInfo == null || model.UserInfo.match_uid <= 0) {
                            view.onNoMatchFound();
                        } else {
                            view.onFaceIdSearchResult(model);
                        }
                    }
                }, new FinishedAction());
    }

    @Override
    public void checkFriend(int uid) {
        UserProfileParam param = new UserProfileParam();
        param.uid = uid;
        request(HttpWorkerWrapper.get(param, new HttpResponse<>(UserProfileModel.class), (byte) 0), new Action1<UserProfileModel>() {
            @Override
            public void call(UserProfileModel model) {
                // Only the first profile is checked. An empty or missing list gives no callback
                // beyond onRequestFinished.
                if (model.infos != null && !model.infos.isEmpty()) {
                    FriendCheckModel check = new FriendCheckModel(model.infos.get(0));
                    view.onFriendCheckLoaded(check);
                    view.onFriendCheckResult(check);
                }
            }
        });
    }

    @Override
    public void sendFriendRequest(int uid, String content) {
        request(AddFriendApi.applyFriend(uid, content, SOURCE_FACE), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                view.onAddFriendResult(model);
            }
        });
    }

    @Override
    public void postFaceAction(String searchUrl, String event, String content) {
        FaceIDMakeFriendParam param = new FaceIDMakeFriendParam();
        param.search_url = searchUrl;
        param.event = event;
        param.content = content;
        request(HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                view.onModelLoaded(model);
            }
        });
    }

    /**
     * For each answer, onRequestFinished runs first. onData then runs only when the answer
     * succeeded and has data; otherwise nothing more is reported.
     */
    private <T> void request(Observable<HttpResponse<T>> request, final Action1<T> onData) {
        request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<T>>() {
                    @Override
                    public void call(HttpResponse<T> rsp) {
                        view.onRequestFinished();
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            onData.call(rsp.getData());
                        }
                    }
                }, new FinishedAction());
    }

    /**
     * An error ends the request like an answer does, but with no result callback.
     */
    private class FinishedAction implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            view.onRequestFinished();
        }
    }
}
