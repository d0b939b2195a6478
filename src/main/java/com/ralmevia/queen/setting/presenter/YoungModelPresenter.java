/*
 * Loads and saves the adolescent-mode state through a SettingRemoteDataSource instance the
 * presenter creates for itself. loadAdolescentMode fetches the current YoungModelEntity and hands
 * it to view.onModelLoaded; onModeChanged posts a new state and hands the returned entity to
 * view.onSaveResult. Both requests are observed on the Android main thread, filtered to non-null
 * successful responses with a result entity, and stored both in the subscription field and in the
 * composite that clearSubscriptions empties. Rejected responses are dropped without feedback.
 */
package com.ralmevia.queen.setting.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.setting.AdolescentModeContract;
import com.ralmevia.queen.setting.entity.YoungModelEntity;
import com.ralmevia.queen.setting.model.SettingRemoteDataSource;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class YoungModelPresenter implements AdolescentModeContract.AdolescentModePresenter {
    // Robust hotfix redirect; when a patch is loaded, PatchProxy runs the patched body instead
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Created in the constructor and used for both requests.
     */
    private AdolescentModeContract.AdolescentModeApi model;
    /**
     * Holds only the most recently started request; an earlier one is overwritten here but stays
     * in the composite, so clearSubscriptions still cancels it.
     */
    private Subscription subscription;
    /**
     * clear() cancels every tracked request and keeps the composite open for later ones.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private AdolescentModeContract.AdolescentModeView view;

    public YoungModelPresenter(AdolescentModeContract.AdolescentModeView view) {
        this.model = new SettingRemoteDataSource();
        this.view = view;
    }

    @Override
    public void onModeChanged(int newState) {
        if (PatchProxy.proxy(new Object[]{newState}, this, patchRedirect, false, 4400, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // newState goes to setYoungModelMode unchanged; each call is a separate request, and every
        // valid response produces its own onSaveResult.
        subscription = model.setYoungModelMode(newState)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<BaseEntity> baseEntityRspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{baseEntityRspQueenDefault}, this, patchRedirect, false, 4378, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // Null, unsuccessful or entity-less responses are dropped here without a
                        // toast, so the view hears nothing on failure.
                        if (baseEntityRspQueenDefault == null || !baseEntityRspQueenDefault.isSuccess() || baseEntityRspQueenDefault.getResultEntity() == null) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(Object o) {
                        handleResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public void handleResult(RspQueenDefault<BaseEntity> baseEntityRspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{baseEntityRspQueenDefault}, this, patchRedirect, false, 4385, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null) {
                            // The filter guarantees a non-null result entity, which is passed to
                            // the view as the save result.
                            view.onSaveResult(baseEntityRspQueenDefault.getResultEntity());
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("postStatus"));
        // Adding to the composite is what lets clearSubscriptions cancel this save.
        subscriptions.add(subscription);
    }

    @Override
    public void loadAdolescentMode() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4401, new Class[0], Void.class).isSupported) {
            return;
        }
        // Fetches the current mode; the result reaches the view only through onModelLoaded below.
        subscription = model.getYoungModel()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<YoungModelEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<YoungModelEntity> userStatusEntityRspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{userStatusEntityRspQueenDefault}, this, patchRedirect, false, 4375, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // Same three rejection cases as the save; a dropped response leaves the
                        // view without a loaded model.
                        if (userStatusEntityRspQueenDefault == null || !userStatusEntityRspQueenDefault.isSuccess() || userStatusEntityRspQueenDefault.getResultEntity() == null) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<YoungModelEntity>>() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(RspQueenDefault<YoungModelEntity> userStatus) {
                        // Only responses that passed the filter arrive here, so getResultEntity()
                        // is non-null in handleResult.
                        handleResult(userStatus);
                    }

                    public void handleResult(RspQueenDefault<YoungModelEntity> userStatusEntityRspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{userStatusEntityRspQueenDefault}, this, patchRedirect, false, 4386, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null) {
                            // Hands the loaded entity to the view on the main thread.
                            view.onModelLoaded(userStatusEntityRspQueenDefault.getResultEntity());
                        }
                    }
                })
                .subscribe(new DefaultSubscriber("getUserStatus"));
        subscriptions.add(subscription);
    }

    @Override
    public void clearSubscriptions() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4402, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancels every tracked request, including ones whose handle was overwritten in the
        // subscription field.
        subscriptions.clear();
    }
}
