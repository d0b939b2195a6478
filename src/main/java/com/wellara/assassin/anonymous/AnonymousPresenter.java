/*
 * Runs the anonymous match flow and reports each stage to a weakly held view. init fetches meta
 * data, shows it, and starts polling at the meta's interval. A poll result with a positive peer
 * id, or a pushed success event, stops polling and the timeout and reports the match. startMatch
 * requests a match and schedules a main-thread timeout that drops the request and reports an
 * error; cancelMatch stops that timeout and asks the server to cancel. Lifecycle events start
 * matching on resume and cancel it on pause, with the matching flag and the two subscription
 * fields shared across all these paths.
 */
package com.wellara.assassin.anonymous;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.anonymous.AnonymousContract;
import com.ralmevia.queen.anonymous.AnonymousRepository;
import com.ralmevia.queen.anonymous.AnonymousTipHandler;
import com.ralmevia.queen.anonymous.entity.AnonymousCallbackResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMatchResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaEntity;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaResult;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.ralmevia.queen.user.base.EventCenter;
import com.quavatro.ingkee.base.utils.prefs.PreferenceUtils;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AnonymousPresenter extends AnonymousTipHandler implements AnonymousContract.IAnonymousPresenter {

    /**
     * Weak so the presenter does not keep the view alive; every view call goes through getView and
     * is skipped when it returns null.
     */
    private WeakReference<AnonymousContract.AnonymousView> viewRef;
    private AnonymousContract.AnonymousService model = new AnonymousRepository();
    /**
     * Collects each request, poll and timeout subscription created here, alongside the separate
     * handles kept below.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The current poll; startCheck replaces it, and it is unsubscribed when a peer is found, on
     * pushed success, or on destroy.
     */
    private Subscription checkSubscription;
    /**
     * True from a successful match request until success, cancel, failure or timeout; release
     * reads it to choose between cancel and start.
     */
    private boolean matching = false;
    /**
     * Set on the first startMatch that gets past the intro check, so the stored preference is read
     * only once per presenter.
     */
    private boolean introShown = false;

    /**
     * Timeout for the current match request; start, cancel and both success paths unsubscribe it
     * first so a stale timer cannot report an error.
     */
    private Subscription countdownSubscription;

    @Override
    public void attachView(AnonymousContract.AnonymousView view) {
        viewRef = new WeakReference<>(view);
    }

    public void init() {
        Subscription subscription = model.fetchMeta()
                .doOnNext(new Action1<RspQueenDefault<AnonymousMetaResult>>() {
                    @Override
                    public void call(RspQueenDefault<AnonymousMetaResult> rsp) {
                        handleResult(rsp);
                    }

                    public void handleResult(RspQueenDefault<AnonymousMetaResult> rsp) {
                        if (rsp.isSuccess && rsp.getResultEntity() != null && rsp.getResultEntity().data != null) {
                            if (getView() != null) {
                                getView().getAnonymousMeta(rsp.getResultEntity().data);
                            }
                        }
                        // Unlike the view update above, this check ignores isSuccess, so polling
                        // starts whenever the response carries data.
                        if (rsp.getResultEntity() != null && rsp.getResultEntity().data != null) {
                            startCheck(rsp.getResultEntity().data.interval);
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<RspQueenDefault<AnonymousMetaResult>>("AnonymousPresenter getAnonymousMeta"));

        subscriptions.add(subscription);
    }

    private void startCheck(int interval) {
        // An interval of zero or less means no polling; cancelling the previous poll keeps at most
        // one active.
        if (interval <= 0) return;
        if (null != checkSubscription) {
            checkSubscription.unsubscribe();
        }

        // onBackpressureDrop discards results the subscriber cannot keep up with instead of
        // queueing them.
        checkSubscription = model.fetchCallbackById(interval)
                .onBackpressureDrop()
                .doOnNext(new Action1<RspQueenDefault<AnonymousCallbackResult>>() {
                    @Override
                    public void call(RspQueenDefault<AnonymousCallbackResult> rsp) {
                        handleResult(rsp);
                    }

                    public void handleResult(RspQueenDefault<AnonymousCallbackResult> rsp) {
                        // A peer_id above 0 is the only match signal here; results with 0 or below
                        // leave polling running.
                        if (rsp.isSuccess
                                && rsp.getResultEntity() != null
                                && rsp.getResultEntity().data != null
                                && rsp.getResultEntity().data.peer_id > 0) {
                            // Polling, the flag and the timeout are all cleared before the view is
                            // told, so the timeout cannot fire an error after success.
                            if (null != checkSubscription) {
                                checkSubscription.unsubscribe();
                            }
                            matching = false;
                            if (countdownSubscription != null) {
                                countdownSubscription.unsubscribe();
                            }
                            if (getView() != null) {
                                getView().matchSuccess(rsp.getResultEntity().data.peer_id);
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<>("startCheck"));
        subscriptions.add(checkSubscription);
    }

    @Override
    public AnonymousMetaEntity getAnonymousMeta2() {
        // Returns whatever meta the repository holds, which may be null, as the countdown lookup
        // in startMatch allows for.
        return model.getAnonymousMeta3();
    }

    @Override
    public void startMatch() {

        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }

        // First-run gate: when the ANONYMOUS_HAVE_MATCH preference is false, the intro is shown,
        // the preference is set and no request is made. For example, on a fresh install the first
        // call only shows the dialog and the next call sends the request; if the preference is
        // already true, the request goes out at once.
        if (!introShown) {
            PreferenceUtils.BooleanPref preHaveMatch = PreferenceUtils.getBoolean("ANONYMOUS_HAVE_MATCH", false);
            if (!preHaveMatch.get()) {
                if (getView() != null) {
                    getView().showAnIntroDialog();
                }
                preHaveMatch.set(true);
                introShown = true;
                return;
            }
            introShown = true;
        }


        Subscription matchSubscription = model.fetchMatchResult()
                .doOnNext(new Action1<RspQueenDefault<AnonymousMatchResult>>() {
                    @Override
                    public void call(RspQueenDefault<AnonymousMatchResult> rspEntity) {
                        handleResult(rspEntity);
                    }

                    public void handleResult(RspQueenDefault<AnonymousMatchResult> rspEntity) {
                        // On failure the server's error code and message go to the view unchanged.
                        if (rspEntity.isSuccess) {
                            matching = true;
                            if (getView() != null) {
                                getView().matchStart();
                            }
                        } else {
                            matching = false;
                            if (getView() != null) {
                                getView().matchStartErr(rspEntity.getErrorCode(), rspEntity.getErrorMessage());
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<RspQueenDefault<AnonymousMatchResult>>("anonymous present toAnonymousMatch"));
        subscriptions.add(matchSubscription);

        // Timeout in seconds from the cached meta, else 30. For example, a meta countdown of 45
        // gives a 45 s timeout, and no cached meta gives 30 s.
        int countdown = model.getAnonymousMeta3() != null ? model.getAnonymousMeta3().countdown : 30;
        countdownSubscription = AndroidSchedulers.mainThread().createWorker().schedule(() -> {
            // Unsubscribing means a late match response is ignored; the view then gets error code
            // -1 with a null message, which marks a timeout as opposed to a server error.
            matchSubscription.unsubscribe();
            matching = false;
            if (getView() != null) {
                getView().matchStartErr(-1, null);
            }
        }, countdown, TimeUnit.SECONDS);
        subscriptions.add(countdownSubscription);
    }

    @Override
    public void cancelMatch() {

        // The timeout is stopped before the cancel request so it cannot report an error
        // afterwards. The flag is cleared and the view told only when the cancel succeeds.
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }

        Subscription subscription = model.cancelMatchRequest()
                .doOnNext(new Action1<RspQueenDefault<BaseEntity>>() {
                    @Override
                    public void call(RspQueenDefault<BaseEntity> result) {
                        handleResult(result);
                    }

                    public void handleResult(RspQueenDefault<BaseEntity> result) {
                        if (result.isSuccess) {
                            matching = false;
                            if (getView() != null) {
                                getView().matchCancel();
                            }
                        }
                    }
                })
                .subscribe(new DefaultSubscriber<RspQueenDefault<BaseEntity>>("mAnonymousModel.cancelAnonymousMatch()"));
        subscriptions.add(subscription);
    }

    @Override
    public void showIntroDialog() {
        if (getView() != null) {
            getView().showAnIntroDialog();
        }
    }

    @Override
    public void release() {
        // Toggles the match: cancels while matching, otherwise starts, which may show the intro
        // instead.
        if (matching) {
            cancelMatch();
        } else {
            startMatch();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Each resume registers for pushed events and starts a new match, so returning to the
        // screen restarts matching.
        EventCenter.getInstance().addListener(this);
        startMatch();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // Cancels the match before unregistering, which stops the timeout and requests a
        // server-side cancel.
        cancelMatch();
        EventCenter.getInstance().removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventCenter.getInstance().removeListener(this);
        if (null != checkSubscription) {
            checkSubscription.unsubscribe();
        }
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
    }

    @Override
    public void onMatchSuccess(@NonNull PushTipEntity entity) {
        if (null != checkSubscription) {
            checkSubscription.unsubscribe();
        }
        matching = false;

        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }

        // Unlike the polling path, this also unregisters from pushed events so no second success
        // arrives.
        EventCenter.getInstance().removeListener(this);

        if (getView() != null) {
            getView().matchSuccess(entity.peer_id);
        }
    }

    @Nullable
    private AnonymousContract.AnonymousView getView() {
        // Null when no view was attached or it has been garbage collected.
        return viewRef != null ? viewRef.get() : null;
    }
}
