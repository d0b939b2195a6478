/*
 * Drives a settings screen: one call fetches the current settings for a type and pushes them to
 * the view, and four calls each send one changed value to the server through the static
 * SettingNetManager. Every request follows the same chain: the network observable is moved to the
 * Android main thread, a filter drops null, unsuccessful or empty-result responses, and a doOnNext
 * reacts to the responses that pass. When a response exists but is rejected, the filter shows its
 * error message as a toast. Each Subscription goes into one CompositeSubscription that
 * clearSubscriptions cancels, so the owner should call it when the screen goes away to stop
 * callbacks into the view. The overridden methods and the non-empty callback helpers first ask
 * Robust's PatchProxy whether a loaded patch takes over the call.
 */
package com.ralmevia.queen.setting.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.util.toast.ToastUtils;
import com.ralmevia.queen.setting.SettingContract;
import com.ralmevia.queen.setting.SettingNetManager;
import com.ralmevia.queen.setting.entity.SettingDataEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class GeneralPresenter implements SettingContract.SettingPageActions {
    // Robust hotfix redirect; when a patch is loaded, PatchProxy runs the patched body instead
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Holds every request this presenter starts. clear() unsubscribes and empties it but leaves it
     * open, so requests started after clearSubscriptions are still tracked; unsubscribe() would
     * instead cancel anything added later straight away.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Assigned only in the constructor; the callbacks check it for null before use, which covers a
     * null passed there.
     */
    private SettingContract.SettingView view;

    public GeneralPresenter(SettingContract.SettingView view) {
        this.view = view;
    }

    @Override
    public void clearSubscriptions() {
        // When a loaded patch supports this method, the patched body replaces it and the clear
        // below does not run.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 4392, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancels every request still in flight, so none of their filter or doOnNext callbacks
        // reach the view afterwards.
        subscriptions.clear();
    }

    @Override
    public void onSearchTypeSelected(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, patchRedirect, false, 4393, new Class[]{String.class}, Void.class).isSupported) {
            return;
        }
        // Each call starts an independent request; selecting the same type twice runs two fetches,
        // and the view is refreshed once per valid response, in the order they arrive.
        Subscription subscribe = SettingNetManager.getSetting(type)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        // The raw Func1 receives and returns Object; the boxed Boolean from
                        // isValidResult is what filter reads to keep or drop the item.
                        return isValidResult((RspQueenDefault) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<SettingDataEntity> rspQueenDefault) {
                        // A patched implementation's Boolean is returned as is, skipping both the
                        // checks and the toast below.
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4390, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // Three cases reject a response. Example: a non-null response with
                        // isSuccess() false shows its error message as a toast and is dropped; a
                        // null response is dropped with no toast, since there is no message to
                        // show.
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            if (rspQueenDefault != null) {
                                ToastUtils.showToast(rspQueenDefault.getErrorMessage());
                            }
                            return false;
                        } else {
                            return true;
                        }
                    }
                }).doOnNext(new Action1() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void call(Object o) {
                // Runs only for items the filter passed, so getResultEntity() is non-null inside
                // handleResult.
                handleResult((RspQueenDefault) o);
            }

            public void handleResult(RspQueenDefault<SettingDataEntity> rspQueenDefault) {
                if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4389, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                    return;
                }
                if (view != null) {
                    // The entity's setting field is handed to the view as is, whether or not it is
                    // null.
                    view.refresh(rspQueenDefault.getResultEntity().setting);
                }
            }
        }).subscribe(new DefaultSubscriber(""));
        // Tracking the request here is what lets clearSubscriptions cancel it.
        subscriptions.add(subscribe);
    }

    @Override
    public void onAutoExpandChanged(int autoExpandState) {
        if (PatchProxy.proxy(new Object[]{autoExpandState}, this, patchRedirect, false, 4394, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // autoExpandState is forwarded unchanged; the response carries a BaseEntity, and only
        // whether it passes the filter matters to this presenter.
        Subscription subscribe = SettingNetManager.setMaxRange(autoExpandState)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4403, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        // Same three rejection cases as the fetch above; for this request the
                        // failure toast is the only outcome the user sees.
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            if (rspQueenDefault != null) {
                                ToastUtils.showToast(rspQueenDefault.getErrorMessage());
                            }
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
    public void onSearchGenderChanged(int gender) {
        if (PatchProxy.proxy(new Object[]{gender}, this, patchRedirect, false, 4395, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // gender is forwarded unchanged; the presenter applies no range check to it.
        Subscription subscribe = SettingNetManager.setAutoExpandRange(gender)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4399, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            if (rspQueenDefault != null) {
                                ToastUtils.showToast(rspQueenDefault.getErrorMessage());
                            }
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
    public void onAgeRangeChanged(int minAge, int maxAge) {
        if (PatchProxy.proxy(new Object[]{minAge, maxAge}, this, patchRedirect, false, 4396, new Class[]{Integer.class, Integer.class}, Void.class).isSupported) {
            return;
        }
        // Both bounds go to setAgeRange unchanged and in this order; the presenter does not
        // compare them.
        Subscription subscribe = SettingNetManager.setAgeRange(minAge, maxAge)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4377, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            if (rspQueenDefault != null) {
                                ToastUtils.showToast(rspQueenDefault.getErrorMessage());
                            }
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

                    public void handleResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                    }
                })
                .subscribe(new DefaultSubscriber(""));
        subscriptions.add(subscribe);
    }

    @Override
    public void onSoundChanged(int soundState) {
        if (PatchProxy.proxy(new Object[]{soundState}, this, patchRedirect, false, 4397, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // soundState is both the request argument and, after a valid response, the value handed to
        // the view.
        Subscription subscribe = SettingNetManager.setSearchGender(soundState)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public Object call(Object o) {
                        return isValidResult((RspQueenDefault<BaseEntity>) o);
                    }

                    public Boolean isValidResult(RspQueenDefault<BaseEntity> rspQueenDefault) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, patchRedirect, false, 4387, new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (proxy.isSupported) {
                            return (Boolean) proxy.result;
                        }
                        if (rspQueenDefault == null || !rspQueenDefault.isSuccess() || rspQueenDefault.getResultEntity() == null) {
                            if (rspQueenDefault != null) {
                                ToastUtils.showToast(rspQueenDefault.getErrorMessage());
                            }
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

                    // Runs only after the filter accepts the response. Example: soundState 1 is
                    // sent, the server answers with success and a result entity, and the view
                    // receives finishThis(1); on any rejection the view is not called and only a
                    // toast may appear.
                    public void handleResult(RspQueenDefault<BaseEntity> baseEntityRspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{baseEntityRspQueenDefault}, this, patchRedirect, false, 4379, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
                            return;
                        }
                        if (view != null) {
                            view.finishThis(soundState);
                        }
                    }
                }).subscribe(new DefaultSubscriber(""));

        // Tracked like the other requests, so clearing before the response arrives also prevents
        // the finishThis call.
        subscriptions.add(subscribe);
    }
}
