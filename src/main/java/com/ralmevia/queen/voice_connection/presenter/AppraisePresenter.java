/*
 * Loads appraisal tags for a score and submits an appraisal, passing each server result to the
 * appraisal view. Each request method builds an Rx chain on the model created in the constructor
 * and moves delivery to the Android main thread. The chain drops responses that are null,
 * unsuccessful or missing a result entity, then calls the view from a doOnNext step. Every
 * subscription goes into one composite, so clearSubscriptions cancels all pending requests at
 * once. Each method first offers its call to the Robust PatchProxy and skips its own body when a
 * patch handles it.
 */
package com.ralmevia.queen.voice_connection.presenter;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.ralmevia.queen.voice_connection.entity.AppraiseTagEntity;
import com.ralmevia.queen.voice_connection.model.SocialGameApi;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 评价
 */
public class AppraisePresenter implements VoiceConnectionContract.AppraisePresenter {

    /**
     * PatchProxy consults this redirect on every call; when it reports a call unsupported, the
     * method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    private VoiceConnectionContract.AppraiseView view;

    private VoiceConnectionContract.AppraiseApi model;

    /**
     * Holds every request subscription; clear() unsubscribes them all but leaves the composite
     * usable for later requests.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Each request overwrites this, so it refers only to the latest one; cancellation goes through
     * the composite instead.
     */
    private Subscription subscription;


    /**
     * The model is created here rather than passed in, so each presenter has its own
     * SocialGameApi; the view may be null, and the handlers check for that.
     */
    public AppraisePresenter(VoiceConnectionContract.AppraiseView view) {
        model = new SocialGameApi();
        this.view = view;
    }

    @Override
    public void clearSubscriptions() {
        // When a patch handles this call, the patched code runs instead and the original body is
        // skipped.
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 5741, new Class[0], Void.class).isSupported) {
            return;
        }
        subscriptions.clear();
    }


    @Override
    public void requestAppraiseTags(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, patchRedirect, false, 5742, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // observeOn comes first so both the filter and the view callback run on the main thread,
        // and the filter comes before doOnNext so the view only sees valid responses.
        subscription = model.fetchAppraiseTags(score)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(AppraisePresenter::checkGoodTagResult)
                .doOnNext(this::onGoodTagsLoaded)
                .subscribe(new DefaultSubscriber("getAppraiseGoodTag"));
        subscriptions.add(subscription);
    }

    /**
     * Static with a null receiver, so the proxy call passes true as its static flag; a patched
     * result becomes the filter decision.
     */
    private static Boolean checkGoodTagResult(EntityResponse<AppraiseTagEntity> response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 5750, new Class[]{EntityResponse.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Example: a successful response whose result entity is null yields false, so the request
        // ends without notifying the view.
        return (response != null && response.isSuccess() && response.getResultEntity() != null);
    }

    private void onGoodTagsLoaded(EntityResponse<AppraiseTagEntity> response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 5749, new Class[]{EntityResponse.class}, Void.class).isSupported) {
            return;
        }
        // The view is checked because the constructor may have received null; the result entity is
        // non-null here because the filter already rejected empty results.
        if (view != null) {
            view.onTagsLoaded(response.getResultEntity());
        }
    }


    @Override
    public void requestAppraiseTagsByType(int score) {
        if (PatchProxy.proxy(new Object[]{new Integer(score)}, this, patchRedirect, false, 5743, new Class[]{Integer.class}, Void.class).isSupported) {
            return;
        }
        // Same chain shape as requestAppraiseTags but on the by-type endpoint, with its results
        // handled by onBadTagsLoaded.
        subscription = model.fetchAppraiseTagsByType(score)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(AppraisePresenter::checkBadTagResult)
                .doOnNext(this::onBadTagsLoaded)
                .subscribe(new DefaultSubscriber("getAppraiseBadTag"));
        subscriptions.add(subscription);
    }

    private static Boolean checkBadTagResult(EntityResponse<AppraiseTagEntity> response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 5748, new Class[]{EntityResponse.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return (response != null && response.isSuccess() && response.getResultEntity() != null);
    }

    private void onBadTagsLoaded(EntityResponse<AppraiseTagEntity> response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 5747, new Class[]{EntityResponse.class}, Void.class).isSupported) {
            return;
        }
        if (view != null) {
            // This path reports through onTagSubmitted rather than onTagsLoaded, so the view tells
            // the two tag requests apart by which callback fires.
            view.onTagSubmitted(response.getResultEntity());
        }
    }


    @Override
    public void requestSubmitAppraise(int uid, long chatId, int score, String tags) {
        if (PatchProxy.proxy(new Object[]{new Integer(uid), new Long(chatId), new Integer(score), tags}, this, patchRedirect, false, 5744, new Class[]{Integer.class, Long.class, Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        // Sends uid, chat id, score and the tags string to the model unchanged; only a successful
        // response with an entity reaches onAppraiseSubmitted.
        subscription = model.submitAppraise(uid, chatId, score, tags)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(AppraisePresenter::checkAppraiseResult)
                .doOnNext(this::onAppraiseSubmitted)
                .subscribe(new DefaultSubscriber("getAppraise"));
        subscriptions.add(subscription);
    }

    private static Boolean checkAppraiseResult(EntityResponse<BaseEntity> response) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response}, null, patchRedirect, true, 5746, new Class[]{EntityResponse.class}, Boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return (response != null && response.isSuccess() && response.getResultEntity() != null);
    }

    private void onAppraiseSubmitted(EntityResponse<BaseEntity> response) {
        if (PatchProxy.proxy(new Object[]{response}, this, patchRedirect, false, 5745, new Class[]{EntityResponse.class}, Void.class).isSupported) {
            return;
        }
        if (view != null) {
            view.onSubmitSuccess(response.getResultEntity());
        }
    }
}
