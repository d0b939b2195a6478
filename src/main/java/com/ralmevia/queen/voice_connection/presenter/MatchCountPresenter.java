/*
 * Fetches how many matches the user has left and reports that count to the match view after a call
 * finishes. onCallFinished starts the request on a model created in the constructor and switches
 * to the main thread. It then discards null, failed or empty responses before notifying the view.
 * Pending requests are held in one composite subscription, which clearSubscriptions empties. Each
 * method defers to the Robust PatchProxy first.
 */
package com.ralmevia.queen.voice_connection.presenter;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.entity.MatchLeftCountRspEntity;
import com.ralmevia.queen.voice_connection.model.MatchLeftCountApi;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 匹配次数presenter
 */
public class MatchCountPresenter implements VoiceConnectionContract.CallPresenter {

    public static ChangeQuickRedirect patchRedirect;

    private VoiceConnectionContract.MatchView view;

    private VoiceConnectionContract.MatchApi model;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private Subscription subscription;


    public MatchCountPresenter(VoiceConnectionContract.MatchView view) {
        model = new MatchLeftCountApi();
        this.view = view;
    }

    /**
     * Each call starts a new request without cancelling earlier ones, so repeated calls can
     * deliver several counts, each reaching the view as its response arrives.
     */
    @Override
    public void onCallFinished() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5759, new Class[0], Void.class).isSupported) {
            return;
        }
        subscription = model.fetchMatchLeftCount()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(MatchCountPresenter::checkMatchCountResult)
                .doOnNext(this::onMatchCountLoaded)
                .subscribe(new DefaultSubscriber("getMatchCount"));
        subscriptions.add(subscription);
    }

    /**
     * Example: a response whose isSuccess is false returns false here, so onMatchCountLoaded never
     * runs for it.
     */
    private static Boolean checkMatchCountResult(RspQueenDefault<MatchLeftCountRspEntity> rsp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rsp}, null, patchRedirect, true, 5762, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return (rsp != null && rsp.isSuccess() && rsp.getResultEntity() != null);
    }

    private void onMatchCountLoaded(RspQueenDefault<MatchLeftCountRspEntity> rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, patchRedirect, false, 5761, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // The filter guarantees a non-null entity here, so only the view itself needs checking.
        if (view != null) {
            view.onMatchLeftCountLoaded(rsp.getResultEntity());
        }
    }

    /**
     * clear() unsubscribes pending requests but keeps the composite open, so onCallFinished still
     * works afterwards.
     */
    @Override
    public void clearSubscriptions() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5760, new Class[0], Void.class).isSupported) {
            return;
        }
        subscriptions.clear();
    }
}
