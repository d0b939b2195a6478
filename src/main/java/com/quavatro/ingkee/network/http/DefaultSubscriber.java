package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.Subscriber;

/**
 * Ends a chain whose work is done in its operators: values are dropped, and an error is logged with
 * the tag naming where the chain was subscribed.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    private final String tag;

    public DefaultSubscriber(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // The tag becomes the message, so the logged trace names where the chain was subscribed,
        // followed by the cause.
        Log.e("IKNetwork", Log.getStackTraceString(new InkeSubscriberException(tag, e)));
    }

    @Override
    public void onNext(T t) {
    }

    /**
     * Wraps an error with the tag of the subscriber that received it.
     */
    public static class InkeSubscriberException extends RuntimeException {
        public InkeSubscriberException(String tag, Throwable cause) {
            super(tag, cause);
        }
    }
}
