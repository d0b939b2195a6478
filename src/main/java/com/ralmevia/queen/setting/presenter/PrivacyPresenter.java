/*
 * Backs a privacy settings screen: onTypeSelected fetches private-data settings and passes them to
 * the view, and three change handlers each send one int state to the server through
 * SettingNetManager. Each request is observed on the Android main thread, filtered to non-null
 * successful responses that carry a result entity, and then handled in doOnNext. Rejected
 * responses are dropped with no toast, so a failed save gives the user no feedback from this
 * class. All subscriptions collect in one CompositeSubscription that clearSubscriptions cancels,
 * and the overridden methods and non-empty helpers first defer to a loaded Robust patch if one
 * supports them.
 */
package com.ralmevia.queen.setting.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.setting.SettingContract;
import com.ralmevia.queen.setting.SettingNetManager;
import com.ralmevia.queen.setting.entity.PrivateDataEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PrivacyPresenter implements SettingContract.SettingActions {
    // Robust hotfix redirect; when a patch is loaded, PatchProxy runs the patched body instead
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Collects every request started here; clear() cancels them while keeping the composite usable
     * for later requests.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set only in the constructor; onTypeSelected's callback checks it for null before refreshing.
     */
    private SettingContract.PrivateDataView view;

    public PrivacyPresenter(SettingContract.PrivateDataView view) {
        this.view = view;
    }

    @Override
    public void clearSubscriptions() {
        // A supporting patch replaces the whole body, including the clear below.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4380, new Class[0], Void.class).isSupported) {
            return;
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    @Override
    public void onTypeSelected(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 4381, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Each call starts its own fetch; repeated selections each refresh the view once their
        // valid response arrives on the main thread.
        Subscription subscribe = SettingNetManager.getPrivateData(type)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        // The raw Func1 passes Object in and out; the Boolean returned by
                        // isValidResult decides whether doOnNext sees the item.
                        return isValidResult((RspQueenDefault) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<PrivateDataEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4391, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // Null, unsuccessful or entity-less responses are dropped silently here,
                        // with no toast.
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                }).doOnNext(new Action1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void call(Object o) {
                        // Reached only after the filter, so getResultEntity() is non-null in
                        // handleResult.
                        handleResult((RspQueenDefault) o);
                    }

                    public void handleResult(RspQueenDefault<PrivateDataEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4388, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null) {
                            // The setting field of the result entity is passed to the view
                            // unchanged, null or not.
                            view.refreshUi(rspQueenDefault.getResultEntity().setting);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        // Registering the request lets clearSubscriptions cancel it before the view is refreshed.
        subscriptions.add(subscribe);
    }

    @Override
    public void onSettingChanged(int newState) {
        if (PatchProxy.proxy(new Object[]{newState}, this, patchRedirect, false, 4382, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // newState is sent through setSoundInApp unchanged.
        Subscription subscribe = SettingNetManager.setSoundInApp(newState)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4404, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // Same check as the fetch; a failed save is dropped without feedback.
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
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

                    // Empty, so a successful save leaves the view untouched.
                    public void handleResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscribe);
    }

    @Override
    public void onRangeChanged(int newState) {
        if (PatchProxy.proxy(new Object[]{newState}, this, patchRedirect, false, 4383, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // newState is sent through setContactReadable unchanged.
        Subscription subscribe = SettingNetManager.setContactReadable(newState)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4398, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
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

                    // Empty, so a successful save leaves the view untouched.
                    public void handleResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscribe);
    }

    @Override
    public void onContactReadableChanged(int newState) {
        if (PatchProxy.proxy(new Object[]{newState}, this, patchRedirect, false, 4384, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // newState is sent through setOthersVisible unchanged.
        Subscription subscribe = SettingNetManager.setOthersVisible(newState)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4376, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // A rejected response stops here and never reaches doOnNext.
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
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

                    // Empty, so a successful save leaves the view untouched.
                    public void handleResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        // Tracked in the composite like every other request in this class.
        subscriptions.add(subscribe);
    }
}
