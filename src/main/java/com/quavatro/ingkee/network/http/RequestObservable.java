/*
 * Produces a cold Observable for one call. Each subscription runs CallEmitter, which enqueues a
 * fresh copy of the call and emits one CachedResponse; backpressure is handled by buffering. With
 * retry enabled and a policy set, errors are retried up to the policy's maximum count, with a
 * delay per attempt. Otherwise the first error passes straight through. The retry fields are read
 * when the Observable is subscribed, so the chained setters affect only subscriptions made after
 * they are called.
 */
package com.quavatro.ingkee.network.http;

import java.util.concurrent.TimeUnit;

import com.quavatro.ingkee.network.http.retry.RetryPolicy;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class RequestObservable {

    /**
     * Retries are off by default; a policy alone does not enable them.
     */
    private boolean retryEnabled = false;
    private RetryPolicy retryPolicy;


    private OkHttpClient client;
    private Call call;

    public RequestObservable(OkHttpClient client, Call call) {
        this.client = client;
        this.call = call;
    }


    public static RequestObservable create(OkHttpClient client, Call call) {

        return new RequestObservable(client, call);
    }


    public RequestObservable setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return this;
    }

    public RequestObservable setRetryPolicy(RetryPolicy retryPolicy) {

        this.retryPolicy = retryPolicy;
        return this;
    }

    public Observable<CachedResponse> asObservable() {

        return
                Observable.create(
                        new CallEmitter(client, call), Emitter.BackpressureMode.BUFFER
                ).retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> observable) {

                        if (!retryEnabled || retryPolicy == null) {
                            // Returning the error stream unchanged makes retryWhen pass the first
                            // error on to the subscriber.
                            return observable;
                        }

                        // Zipping with range(1, n + 1) allows n retries; the error that follows
                        // the last retry is passed on and ends the stream. Attempt k waits
                        // getDelayMillis(k) before resubscribing.
                        return observable
                                .zipWith(Observable.range(1, retryPolicy.getMaxRetryCount() + 1),
                                        new Func2<Throwable, Integer, Observable<Long>>() {
                                            @Override
                                            public Observable<Long> call(Throwable throwable, Integer integer) {
                                                // Example with a maximum of 2: range emits 1, 2 and
                                                // 3. Errors 1 and 2 get timers of getRetryDelay(1)
                                                // and getRetryDelay(2). The third error pairs with 3
                                                // and is rethrown.
                                                if (integer.intValue() > retryPolicy.getMaxRetryCount()) {
                                                    return Observable.<Long>error(throwable);
                                                }
                                                // When the timer fires, retryWhen resubscribes,
                                                // which runs CallEmitter.emit again.
                                                return Observable.timer(
                                                        retryPolicy.getRetryDelay(integer.intValue()),
                                                        TimeUnit.MILLISECONDS);
                                            }
                                        }).flatMap(new Func1<Observable<Long>, Observable<Long>>() {
                                    @Override
                                    public Observable<Long> call(Observable<Long> delay) {

                                        // Flattens each per-error timer or error so that retryWhen
                                        // sees its emission.
                                        return delay;
                                    }

                                });
                    }

                });
    }
}
