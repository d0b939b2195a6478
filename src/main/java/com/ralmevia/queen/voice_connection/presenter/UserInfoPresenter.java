/*
 * Fetches a user's profile by uid and hands the resulting user entity to the user view.
 * updateCount starts the request on a UserProfileApi created in the constructor and moves delivery
 * to the main thread. It discards null, failed or entity-less responses before the view callback.
 * Pending requests share one composite subscription that clearSubscriptions cancels, and every
 * method first defers to the Robust PatchProxy.
 */
package com.ralmevia.queen.voice_connection.presenter;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.model.UserProfileApi;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * presenter用户相关
 */
public class UserInfoPresenter implements VoiceConnectionContract.TagCountPresenter {

    public static ChangeQuickRedirect patchRedirect;

    private VoiceConnectionContract.UserApi model;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private VoiceConnectionContract.UserView view;

    /**
     * Each updateCount call overwrites this, so it refers only to the newest request.
     */
    private Subscription subscription;


    public UserInfoPresenter(VoiceConnectionContract.UserView view) {
        model = new UserProfileApi();
        this.view = view;
    }

    /**
     * Requests the full user record for uid; the view receives it through onUserLoaded once it
     * passes checkResultValid.
     */
    @Override
    public void updateCount(int uid) {
        if (PatchProxy.proxy(new Object[]{new Integer(uid)}, this, patchRedirect, false, 5755, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        subscription = model.fetchUserInfo(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(UserInfoPresenter::checkResultValid)
                .doOnNext(this::onUserInfoLoaded)
                .subscribe(new DefaultSubscriber("getAppraiseGoodTag"));
        subscriptions.add(subscription);
    }


    /**
     * Example: a non-null, successful rsp with a null entity gives false, so onUserLoaded is
     * skipped and the view hears nothing.
     */
    private static Boolean checkResultValid(RspQueenDefault<UserEntity> rsp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rsp}, null, patchRedirect, true, 5758, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return (rsp != null && rsp.isSuccess() && rsp.getResultEntity() != null);
    }

    private void onUserInfoLoaded(RspQueenDefault<UserEntity> rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, patchRedirect, false, 5757, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // The view may be null from the constructor; the entity is already known to be non-null
        // from the filter.
        if (view != null) {
            view.onUserLoaded(rsp.getResultEntity());
        }
    }


    @Override
    public void clearSubscriptions() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5756, new Class[0], Void.class).isSupported) {
            return;
        }
        // Unsubscribes any pending profile request so its result never reaches the view; later
        // updateCount calls still work.
        subscriptions.clear();
    }
}
