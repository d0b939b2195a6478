/*
 * Subscriber that ignores completion and, on error, logs the stack trace under the IKNetwork tag
 * before calling onFail, which receives no error details.
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.Subscriber;

public abstract class LoggingSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        Log.e("IKNetwork", Log.getStackTraceString(e));

        onFail();
    }

    protected abstract void onFail();
}
