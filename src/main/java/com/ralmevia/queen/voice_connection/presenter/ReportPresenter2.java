/*
 * Loads report reasons of a given type and submits a report, delivering results straight to a
 * ReportDialog rather than through a contract view. Both request methods build an Rx chain on a
 * ReportApi created in the constructor and observe on the main thread. Submission filters out
 * null, failed or entity-less responses before calling the dialog. The reasons request has no
 * filter, so every emitted response reaches its handler. All subscriptions share one composite
 * that clearSubscriptions empties, and each method first defers to the Robust PatchProxy.
 */
package com.ralmevia.queen.voice_connection.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.dialog.ReportDialog;
import com.ralmevia.queen.voice_connection.entity.ReportEntity;
import com.ralmevia.queen.voice_connection.model.ReportApi;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class ReportPresenter2 implements VoiceConnectionContract.ReportPresenter2 {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Held as the concrete dialog type, so callbacks call ReportDialog methods directly; it may be
     * null, and the handlers check for that.
     */
    private ReportDialog dialog;

    private VoiceConnectionContract.ReportApi model;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Each request overwrites this; only the composite is used for cancelling.
     */
    private Subscription subscription;


    public ReportPresenter2(ReportDialog dialog) {
        model = new ReportApi();
        this.dialog = dialog;
    }

    @Override
    public void requestReportReasons(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, patchRedirect, false, 5763, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        subscription = model.fetchReportReasons(type)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onReportReasonsLoaded)
                .subscribe(new DefaultSubscriber("getReportReason"));
        subscriptions.add(subscription);
    }

    private void onReportReasonsLoaded(RspQueenDefault<ReportEntity> rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, patchRedirect, false, 5768, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        // Only the dialog is null-checked here; rsp is used as delivered, since this chain applies
        // no filter.
        if (dialog != null) {
            dialog.onReportReasonsLoaded(rsp.getResultEntity());
        }
    }


    @Override
    public void requestSubmitReport(long toUid, String text, int type, long appId, long chatId) {
        // The ids are boxed to Long and type to Integer so the arguments line up with the Class
        // array given to the proxy.
        if (PatchProxy.proxy(new Object[]{new Long(toUid), text, new Integer(type), new Long(appId), new Long(chatId)}, this, patchRedirect, false, 5764, new Class[]{Long.class, String.class, Integer.class, Long.class, Long.class}, Void.class).isSupported) {
            return;
        }
        // All five arguments go to the model as given; the dialog hears back only when the server
        // reports success with a result entity.
        subscription = model.submitReport(toUid, text, type, appId, chatId)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(ReportPresenter2::checkReportResult)
                .doOnNext(this::onReportSubmitted)
                .subscribe(new DefaultSubscriber("getReportReason"));
        subscriptions.add(subscription);
    }

    private static Boolean checkReportResult(RspQueenDefault<BaseEntity> rsp) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rsp}, null, patchRedirect, true, 5767, new Class[]{RspQueenDefault.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Example: a failed response, or a successful one with no entity, returns false and the
        // dialog is never told.
        return (rsp != null && rsp.isSuccess() && rsp.getResultEntity() != null);
    }

    private void onReportSubmitted(RspQueenDefault<BaseEntity> rsp) {
        if (PatchProxy.proxy(new Object[]{rsp}, this, patchRedirect, false, 5766, new Class[]{RspQueenDefault.class}, Void.class).isSupported) {
            return;
        }
        if (dialog != null) {
            dialog.onReportSubmitted(rsp.getResultEntity());
        }
    }


    @Override
    public void clearSubscriptions() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5765, new Class[0], Void.class).isSupported) {
            return;
        }
        // Cancels any reason or submit request still in flight; the composite stays usable for
        // later requests.
        subscriptions.clear();
    }

}
