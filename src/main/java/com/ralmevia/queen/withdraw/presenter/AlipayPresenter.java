/*
 * Presenter for the Alipay withdraw screen. It starts withdraw, rule and account-info requests on
 * WithDrawModelImpl, moves each response to the Android main thread, and passes results it can use
 * to the AlipayInfoView given to its constructor. Every request's Subscription goes into one
 * CompositeSubscription, so detach can cancel them all at once; the subscription field holds only
 * the most recent one.
 */
package com.ralmevia.queen.withdraw.presenter;

import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.queen.withdraw.WithDrawContract.AlipayInfoView;
import com.ralmevia.queen.withdraw.WithDrawContract.AlipayWithDrawPresenter;
import com.ralmevia.queen.withdraw.model.WithDrawModelImpl;
import com.ralmevia.queen.withdraw.entity.AlipayInfoEntity;
import com.ralmevia.queen.withdraw.entity.WithDrawRuleEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class AlipayPresenter implements AlipayWithDrawPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; every response handler checks it for null before calling it.
     */
    private AlipayInfoView view;
    public Subscription subscription;
    public CompositeSubscription subscriptions = new CompositeSubscription();
    public WithDrawModelImpl dataManager = new WithDrawModelImpl();

    public AlipayPresenter(AlipayInfoView view) {
        this.view = view;
    }


    @Override
    public void withDraw(long points, String account, String name) {
        if (PatchProxy.proxy(new Object[]{new Long(points), account, name}, this, changeQuickRedirect, false, 4437, new Class[]{Long.class, String.class, String.class}, Void.class).isSupported) {
            return;
        }
        // observeOn comes before doOnNext, so the view callback runs on the main thread; the
        // DefaultSubscriber, tagged with the request name, subscribes to the chain.
        subscription = dataManager.pointWithDraw(points, account, name).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> onWithDrawFailed(data))
                .subscribe(new DefaultSubscriber("pointWithDraw"));
        subscriptions.add(subscription);
    }

    private void onWithDrawFailed(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4443, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // Unlike the other handlers, this one makes no isSuccess check, so every non-null withdraw
        // response reaches showError with its error code and message.
        if (data != null ) {
            if(view != null){
                view.showError(data.getErrorCode(),data.getErrorMessage());
            }
        }
    }

    @Override
    public void loadWithDrawRule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4438, new Class[0], Void.class).isSupported) {
            return;
        }
        // Loads the data shown by showWithDrawRule. The view must be set to receive it.
        subscription = dataManager.getWithDrawRule().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> onWithDrawRuleReceived(data))
                .subscribe(new DefaultSubscriber("getWithDrawRule"));
        subscriptions.add(subscription);
    }

    private void onAlipayInfoReceived(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4442, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // All three checks must pass before the cast. A failed request or an empty entity leaves
        // the view untouched and shows no error.
        if (data != null && data.isSuccess() && data.getResultEntity() != null) {
            if(view != null){
                view.showAlipayInfo((AlipayInfoEntity) data.getResultEntity());
            }
        }
    }

    @Override
    public void loadAlipayInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4439, new Class[0], Void.class).isSupported) {
            return;
        }
        // Loads the data shown by showAlipayInfo.
        subscription = dataManager.getAlipayInfo().observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> onAlipayInfoReceived(data))
                .subscribe(new DefaultSubscriber("getAlipayInfo"));
        subscriptions.add(subscription);
    }

    private void onWithDrawRuleReceived(RspQueenData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 4441, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // Same guard as for the Alipay info: only a successful response with an entity reaches
        // showWithDrawRule.
        if (data != null && data.isSuccess() && data.getResultEntity() != null) {
            if(view != null){
                view.showWithDrawRule((WithDrawRuleEntity) data.getResultEntity());
            }
        }
    }


    @Override
    public void detach() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4440, new Class[0], Void.class).isSupported) {
            return;
        }
        // clear unsubscribes every pending request but leaves the composite usable, so the
        // presenter can load again after detach.
        subscriptions.clear();
    }
}
