package com.wellara.assassin.profile.presenter;

import android.app.Activity;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.user.UserManager;
import com.ralmevia.common.user.entity.UserModel;
import com.ralmevia.queen.util.upload.ImageUploadRequest;
import com.ralmevia.queen.util.upload.UploadCallback;
import com.ralmevia.queen.util.upload.UploadManager;
import com.wellara.assassin.add_friend.new_add_friend.model.VisitPeopleListModel;
import com.wellara.assassin.add_friend.new_add_friend.model.param.UserVisitListParam;
import com.wellara.assassin.profile.contract.ProfileContract;
import com.wellara.assassin.profile.model.GetBoomIDStrModel;
import com.wellara.assassin.profile.model.param.UserProfileUpdateParam;
import com.wellara.assassin.profile.presenter.param.GetBoomIDStrParam;
import com.wellara.photopicker.model.UploadPortraitModel;
import com.wellara.photopicker.util.PhotoPickUtil;
import com.quavatro.ingkee.network.http.response.HttpResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The requests of the user's own page: the BOOM id share text, the recent visitors, and a new
 * portrait (taken, uploaded, then set as the user's).
 */
public class MyProfilePresenter implements ProfileContract.ProfilePresenter {
    /**
     * Request code passed to the camera.
     */
    private static final int CAMERA_REQUEST = 1001;
    /**
     * Only the first 3 visitors are loaded, starting at offset 0.
     */
    private static final int VISITOR_PAGE = 3;

    private final ProfileContract.View view;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public MyProfilePresenter(ProfileContract.View view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadBoomIdStr() {
        request(HttpWorkerWrapper.get(new GetBoomIDStrParam(), new HttpResponse<>(GetBoomIDStrModel.class), (byte) 0),
                new Action1<GetBoomIDStrModel>() {
                    @Override
                    public void call(GetBoomIDStrModel model) {
                        view.onBoomIdStrLoaded(model);
                    }
                });
    }

    @Override
    public void loadVisitors(int uid) {
        UserVisitListParam param = new UserVisitListParam();
        param.uid = uid;
        param.offset = 0;
        param.limit = VISITOR_PAGE;
        request(HttpWorkerWrapper.get(param, new HttpResponse<>(VisitPeopleListModel.class), (byte) 0),
                new Action1<VisitPeopleListModel>() {
                    @Override
                    public void call(VisitPeopleListModel model) {
                        view.onVisitPeopleListLoaded(model);
                    }
                });
    }

    @Override
    public void takePhoto(Activity activity) {
        PhotoPickUtil.startCamera(activity, CAMERA_REQUEST);
    }

    @Override
    public void uploadPortrait(String path) {
        UploadManager.getInstance().upload(new ImageUploadRequest(path), new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                UploadPortraitModel model = new UploadPortraitModel();
                model.url = url;
                view.onPortraitUploaded(model);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    @Override
    public void updatePortrait(final String portrait) {
        // With no current user nothing is sent and the view gets no callback.
        final UserModel user = UserManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // nick and sex are sent unchanged along with the new portrait.
        UserProfileUpdateParam param = new UserProfileUpdateParam();
        param.uid = user.uid;
        param.nick = user.nick;
        param.sex = user.sex;
        param.portrait = portrait;
        request(HttpWorkerWrapper.post(param, new HttpResponse<>(BaseModel.class), (byte) 0), new Action1<BaseModel>() {
            @Override
            public void call(BaseModel model) {
                // The local user changes only after the server accepts the update.
                user.portrait = portrait;
                UserManager.getInstance().updateUser(user);
                view.onPortraitUpdated(portrait);
            }
        });
    }

    /**
     * clear unsubscribes the pending requests but keeps the set usable, so later loads still work.
     */
    @Override
    public void destroy() {
        subscriptions.clear();
    }

    /**
     * Every request is tracked so destroy can drop it. Failed answers and errors reach the view as
     * nothing.
     */
    private <T> void request(Observable<HttpResponse<T>> request, final Action1<T> onData) {
        subscriptions.add(request.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<HttpResponse<T>>() {
                    @Override
                    public void call(HttpResponse<T> rsp) {
                        if (rsp != null && rsp.isSuccess() && rsp.getData() != null) {
                            onData.call(rsp.getData());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }));
    }
}
