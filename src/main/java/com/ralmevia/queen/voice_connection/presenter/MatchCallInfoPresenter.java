/*
 * Fetches match-call info, stores its text in the model and hands the entity to the match-call
 * view. The view is supplied through setView rather than a constructor. It must be set before the
 * response arrives, because the handler skips both the cache update and the view call while the
 * view is null. getMatchCallInfoText reads back whatever tip the model holds, so it shows the
 * server text only after a load has completed with a view attached. clearSubscriptions cancels any
 * pending load.
 */
package com.ralmevia.queen.voice_connection.presenter;

import com.ralmevia.common.network.rsp.RspQueenData;
import com.ralmevia.queen.base.BasePresenter;
import com.ralmevia.queen.voice_connection.LinkChatContract;
import com.ralmevia.queen.voice_connection.model.MatchInfoModelImpl;
import com.ralmevia.queen.voice_connection.entity.MatchInfoEntity;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MatchCallInfoPresenter implements BasePresenter, LinkChatContract.MatchCallPresenter {

    public static ChangeQuickRedirect patchRedirect;

    private LinkChatContract.MatchCallView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    private Subscription subscription;

    /**
     * Created with the presenter and shared by the load handler, which writes the tip, and by
     * getMatchCallInfoText, which reads it.
     */
    private MatchInfoModelImpl model = new MatchInfoModelImpl();


    public void setView(LinkChatContract.MatchCallView view) {
        this.view = view;
    }

    public String getMatchCallInfoText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5751, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return model.getMatchInfoTip();
    }

    @Override
    public void loadMatchCallInfo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5752, new Class[0], Void.class).isSupported) {
            return;
        }
        // There is no filter step, so every response reaches the handler; the handler does its own
        // null checks but never looks at a success flag.
        subscription = model.getMatchCallInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onMatchCallInfoLoaded)
                .subscribe(new DefaultSubscriber("getMatchCallInfo"));
        subscriptions.add(subscription);
    }

    private void onMatchCallInfoLoaded(RspQueenData<MatchInfoEntity> rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, patchRedirect, false, 5754, new Class[]{RspQueenData.class}, Void.class).isSupported) {
            return;
        }
        // Example: while the view is still null, a valid response is dropped entirely and the
        // cached tip keeps its previous value.
        if (rsp != null && rsp.getResultEntity() != null && view != null) {
            model.setMatchInfoTip(rsp.getResultEntity().text);
            view.getMatchCallInfo(rsp.getResultEntity());
        }
    }

    @Override
    public void clearSubscriptions() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5753, new Class[0], Void.class).isSupported) {
            return;
        }
        // Unsubscribes a pending load so its handler never runs; the composite stays open, so
        // later loads still work.
        subscriptions.clear();
    }
}
