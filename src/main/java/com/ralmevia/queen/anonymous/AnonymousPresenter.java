/*
 * Runs the anonymous matching flow for a weakly held view, using AnonymousRepository for network
 * calls and RxJava subscriptions for their results. Fetching meta data starts periodic polling for
 * a partner. Sending a match request also arms a main-thread timeout that reports failure after
 * the meta countdown. A partner is found either when polling returns a positive peer_id or when a
 * pushed tip arrives through AnonymousTipHandler; both paths stop polling and the timeout before
 * calling matchSuccess. The shared matching flag decides whether release sends a cancel or a new
 * match request.
 */
package com.ralmevia.queen.anonymous;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.anonymous.entity.AnonymousCallbackResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMatchResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaEntity;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaResult;
import com.ralmevia.queen.chat.entity.PushTipEntity;
import com.ralmevia.queen.user.base.EventCenter;
import com.quavatro.ingkee.base.utils.PrefsUtils.PreferenceHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AnonymousPresenter extends AnonymousTipHandler implements AnonymousContract.IAnonymousPresenter {
    /**
     * Held weakly so the presenter does not keep the view alive; getView returns null before
     * attachView or once the view is collected, so every view call is null-checked.
     */
    private WeakReference<AnonymousContract.AnonymousView> view;
    /**
     * The repository keeps the task id and meta between calls, and the presenter relies on that
     * shared state.
     */
    private AnonymousContract.AnonymousService model = new AnonymousRepository();
    /**
     * Timeout for the latest match request; it is disarmed by a found partner, a cancel, destroy,
     * or the next match request.
     */
    private Subscription timeoutSubscription;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * At most one poller runs, because startCheck unsubscribes the previous one before creating
     * another.
     */
    private Subscription checkSubscription;

    /**
     * True after the server accepts a match request, and false again after a rejected request, a
     * timeout, a successful cancel or a found partner.
     */
    private boolean matching = false;
    /**
     * In-memory guard so the intro preference is checked at most once per presenter instance.
     */
    private boolean introShown = false;

    @Override
    public void attachView(AnonymousContract.AnonymousView view) {
        this.view = new WeakReference<>(view);
    }

    @Override
    public void startMatch() {
        // The repository's own doOnNext sits upstream, so the meta is already cached when
        // handleMeta runs.
        Subscription subscription = model.fetchMeta()
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleMeta((RspQueenDefault<AnonymousMetaResult>) o);
                    }

                    public void handleMeta(RspQueenDefault<AnonymousMetaResult> rqd) {
                        if (rqd.isSuccess && rqd.getResultEntity() != null && rqd.getResultEntity().data != null && getView() != null) {
                            getView().getAnonymousMeta(rqd.getResultEntity().data);
                        }
                        // Polling starts whenever data is present, even when isSuccess is false
                        // and the view was not told.
                        if (rqd.getResultEntity() != null && rqd.getResultEntity().data != null) {
                            startCheck(rqd.getResultEntity().data.interval);
                        }
                    }
                }).subscribe(new DefaultSubscriber("AnonymousPresenter getAnonymousMeta"));
        subscriptions.add(subscription);

    }

    private void startCheck(int interval) {
        // A non-positive interval disables polling entirely.
        if (interval <= 0) {
            return;
        }
        if (checkSubscription != null) {
            checkSubscription.unsubscribe();
        }
        // onBackpressureDrop discards interval ticks the downstream cannot take, so they do not
        // fail with a backpressure error. The repository emits nothing while its task id is 0, so
        // the poller has no effect until a match request has returned a task id.
        checkSubscription = model.fetchCallbackById(interval)
                .onBackpressureDrop()
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCallback((RspQueenDefault<AnonymousCallbackResult>) o);
                    }

                    public void handleCallback(RspQueenDefault<AnonymousCallbackResult> rqd) {
                        if (rqd.isSuccess && rqd.getResultEntity() != null && rqd.getResultEntity().data != null) {
                            // A positive peer_id means a partner was found. Polling and the
                            // timeout stop before the view is told.
                            if (rqd.getResultEntity().data.peer_id > 0) {
                                if (checkSubscription != null) {
                                    checkSubscription.unsubscribe();
                                }
                                matching = false;
                                if (timeoutSubscription != null) {
                                    timeoutSubscription.unsubscribe();
                                }
                                if (getView() != null) {
                                    getView().matchSuccess(rqd.getResultEntity().data.peer_id);
                                }
                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("startCheck"));
        subscriptions.add(checkSubscription);
    }

    @Override
    public AnonymousMetaEntity getAnonymousMeta2() {
        // Returns the meta cached by the latest meta response, or null before the first one.
        return model.getAnonymousMeta3();
    }

    @Override
    public void cancelMatch() {
        // Only the newest match request may time out, so any earlier timer is dropped first.
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
        }

        // On a user's very first call, the dialog takes the place of the match request and the
        // method returns early; the next call sends the request.
        if (!introShown) {
            //介绍弹窗每人只提示一次
            PreferenceHelper.BooleanPreferenceValue prefValue = PreferenceHelper.getBoolean("ANONYMOUS_HAVE_MATCH", false);
            if (!prefValue.get()) {
                if (getView() != null) {
                    getView().showAnIntroDialog();
                }
                prefValue.set(true);
                introShown = true;
                return;
            }
            // The preference is already set, so this is remembered in memory and not read again.
            introShown = true;
        }


        // Before this handler runs, the repository stores the response's task_id, or 0 when data
        // is missing, and that value enables or disables polling.
        final Subscription matchSubscription = model.fetchMatchResult()
                .doOnNext(new Action1<RspQueenDefault<AnonymousMatchResult>>() {
                    @Override
                    public void call(RspQueenDefault<AnonymousMatchResult> rspQueenDefault) {
                        handleMatchResult(rspQueenDefault);
                    }

                    public void handleMatchResult(RspQueenDefault<AnonymousMatchResult> rqd) {
                        if (rqd.isSuccess) {
                            matching = true;
                            if (getView() != null) {
                                getView().matchStart();
                            }
                        } else {
                            matching = false;
                            if (getView() != null) {
                                getView().matchStartErr(rqd.getErrorCode(), rqd.getErrorMessage());
                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("anonymous present toAnonymousMatch"));
        subscriptions.add(matchSubscription);


        // Falls back to 30 seconds when no meta has been cached; for example, a meta countdown of
        // 15 makes the timeout fire after 15 seconds.
        int countdown = 30;
        if (model.getAnonymousMeta3() != null) {
            countdown = model.getAnonymousMeta3().countdown;
        }
        // The timer stays armed after a successful request, so it also limits how long the user
        // waits for a partner. When it fires it drops the pending request, clears matching and
        // reports error code -1 with a null message.
        timeoutSubscription = AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
            @Override
            public void call() {
                matchSubscription.unsubscribe();
                matching = false;
                if (getView() != null) {
                    getView().matchStartErr(-1, null);
                }
            }
        }, countdown, TimeUnit.SECONDS);
        subscriptions.add(timeoutSubscription);
    }


    @Override
    public void showIntroDialog() {

        // The timeout is dropped first so that its error cannot reach the view after a cancel.
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
        }

        // Sends the cancel request; on success the repository resets its task id to 0, which makes
        // further polling emit nothing.
        Subscription subscription = model.cancelMatchRequest()
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCancel((RspQueenDefault<BaseEntity>) o);
                    }

                    public void handleCancel(RspQueenDefault<BaseEntity> rqd) {
                        // A failed cancel leaves matching and the view unchanged.
                        if (rqd.isSuccess) {
                            matching = false;
                            if (getView() != null) {
                                getView().matchCancel();
                            }
                        }
                    }
                }).subscribe(new DefaultSubscriber("mAnonymousModel.cancelAnonymousMatch()"));
        subscriptions.add(subscription);

    }

    /**
     * 根据匹配状态切换开始或取消
     */
    @Override
    public void release() {
        // While matching, this sends a cancel; otherwise it goes through the match path, which may
        // show the intro dialog instead.
        if (matching) {
            showIntroDialog();
        } else {
            cancelMatch();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // The listener is registered before the match request, so a success tip pushed during the
        // request still reaches onMatchSuccess.
        EventCenter.getInstance().addListener(this);
        cancelMatch();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        // A pause always sends a cancel request, even when no match is pending.
        showIntroDialog();
        EventCenter.getInstance().removeListener(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventCenter.getInstance().removeListener(this);
        if (checkSubscription != null) {
            checkSubscription.unsubscribe();
        }
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
        }
    }

    @Override
    public void onMatchSuccess(@NonNull PushTipEntity entity) {
        // Follows the same stop sequence as the polling success path. It also removes the
        // EventCenter listener, so later tips are ignored until the next resume.
        if (checkSubscription != null) {
            checkSubscription.unsubscribe();
        }
        matching = false;
        if (timeoutSubscription != null) {
            timeoutSubscription.unsubscribe();
        }
        EventCenter.getInstance().removeListener(this);
        if (getView() != null) {
            getView().matchSuccess(entity.peer_id);
        }
    }

    @Nullable
    private AnonymousContract.AnonymousView getView() {
        // Reads the field once into a local so the null check and get use the same reference.
        WeakReference<AnonymousContract.AnonymousView> view = this.view;
        return view != null ? view.get() : null;
    }
}
