/*
 * Caches a QuickSwipeLimitEntity fetched from the swipe-config endpoint in a process-wide
 * singleton. fetchSwipeLimit starts the request through MainNetManager.getSwipeConfig and moves
 * results to the Android main thread. There it stores the response's data on success, or a new
 * empty entity when the response failed or had no result entity. getSwipeLimit returns whatever
 * was stored last and is null until a fetch delivers or setSwipeLimit is called.
 */
package com.ralmevia.queen.manager;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.entity.QuickSwipeLimitEntity;
import com.ralmevia.queen.entity.QuickSwipeRspEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class SwipeLimitManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile SwipeLimitManager instance;

    /**
     * Written by setSwipeLimit and by the fetch callbacks, and read without any locking.
     */
    private QuickSwipeLimitEntity swipeLimit;

    public static SwipeLimitManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3121, new Class[0], SwipeLimitManager.class);
        if (result.isSupported) {
            return (SwipeLimitManager) result.result;
        }
        if (instance == null) {
            synchronized (SwipeLimitManager.class) {
                if (instance == null) {
                    instance = new SwipeLimitManager();
                }
            }
        }
        return instance;
    }

    public QuickSwipeLimitEntity getSwipeLimit() {
        return swipeLimit;
    }

    public void setSwipeLimit(QuickSwipeLimitEntity limit) {
        swipeLimit = limit;
    }

    public void fetchSwipeLimit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3122, new Class[0], Void.class).isSupported) {
            return;
        }
        // Because observeOn comes before filter and doOnNext, both callbacks and their writes to
        // swipeLimit run on the main thread. Subscribing with a DefaultSubscriber starts the
        // chain. An error from the request skips both callbacks and goes to that subscriber,
        // leaving swipeLimit unchanged.
        MainNetManager.getSwipeConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<RspQueenDefault<QuickSwipeRspEntity>, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(RspQueenDefault<QuickSwipeRspEntity> rspQueenDefault) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 3123,
                                new Class[]{RspQueenDefault.class}, Boolean.class);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        // Passes only a successful response that has a result entity; for example,
                        // isSuccess true with a null getResultEntity counts as a failure and gets
                        // the empty limit below.
                        if (rspQueenDefault.isSuccess() && rspQueenDefault.getResultEntity() != null) {
                            return true;
                        }
                        // a failed request falls back to an empty limit
                        swipeLimit = new QuickSwipeLimitEntity();
                        return false;
                    }
                })
                .doOnNext(new Action1<RspQueenDefault<QuickSwipeRspEntity>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(RspQueenDefault<QuickSwipeRspEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 3107, new Class[]{RspQueenDefault.class},
                                Void.class).isSupported) {
                            return;
                        }
                        // Only emissions that passed the filter reach this point, so the check
                        // holds for each of them, and swipeLimit takes the entity's data field.
                        if (rspQueenDefault.isSuccess() && rspQueenDefault.getResultEntity() != null) {
                            swipeLimit = rspQueenDefault.getResultEntity().data;
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<RspQueenDefault<QuickSwipeRspEntity>>(""));

    }
}
