/*
 * Presenter that loads report reasons and posts reports through a ReportDataSource, a
 * ReportRepository by default. Reason results are pushed to the callback set with setCallback,
 * which is read at delivery time, so it can be set or cleared after loading starts. Post results
 * go to the Action1 the caller supplies. The reason request's Subscription is kept in a
 * CompositeSubscription that onDestroy clears, which runs only if the presenter is registered as a
 * lifecycle observer.
 */
package com.ralmevia.queen.report;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.report.entity.ReportReasonResultEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 举报功能P层
 */

public class ReportPresenter implements ReportContract.IReportPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed per presenter; no shown method replaces it.
     */
    private ReportContract.ReportDataSource dataSource = new ReportRepository();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private ReportContract.ReasonCallback callback;

    private ReportContract.ReasonCallback getCallback() {
        return callback;
    }

    @Override
    public void setCallback(ReportContract.ReasonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadReportReasons(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 4260, new Class[]{Integer.class}, Void.class).isSupported)
            return;
        Subscription subscription = dataSource.getReportReasons(type)
                .doOnNext(new Action1() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        // The Action1 is raw, so the element is cast back to the response type
                        // here.
                        handleReasons((RspQueenDefault<ReportReasonResultEntity>) o);
                    }

                    public void handleReasons(RspQueenDefault<ReportReasonResultEntity> rspQueenDefault) {
                        if (PatchProxy.proxy(new Object[]{rspQueenDefault}, this, changeQuickRedirect, false, 4209, new Class[]{RspQueenDefault.class}, Void.class).isSupported)
                            return;
                        // With no callback set the response is dropped; otherwise its error code,
                        // message and result entity are passed on together.
                        if (getCallback() != null) {
                            getCallback().onReasonResult(rspQueenDefault.getErrorCode(), rspQueenDefault.getErrorMessage(), rspQueenDefault.getResultEntity());
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<RspQueenDefault<ReportReasonResultEntity>>("getReportReasons"));
        // Tracking the subscription lets onDestroy cancel a load still in flight, so the callback
        // is not reached afterwards.
        subscriptions.add(subscription);
    }

    @Override
    public void postReport(@NonNull ReportNetManager.ReportAddParam param, @NonNull Action1<RspQueenDefault<BaseEntity>> next) {
        if (PatchProxy.proxy(new Object[]{param, next}, this, changeQuickRedirect, false, 4261, new Class[]{ReportNetManager.ReportAddParam.class, Action1.class}, Void.class).isSupported)
            return;
        // This subscription is not added to subscriptions, so onDestroy does not cancel a post
        // that is still running and next may run after destroy.
        dataSource.postReport(param).doOnNext(next)
                .subscribe(new DefaultSubscriber<RspQueenDefault<BaseEntity>>("postReport"));
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4262, new Class[0], Void.class).isSupported)
            return;
        // clear unsubscribes every tracked load but leaves the composite usable, unlike
        // unsubscribe, so a later loadReportReasons still gets tracked.
        subscriptions.clear();
    }
}
