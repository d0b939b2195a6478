/*
 * Error-to-value function for RxJava that logs the throwable's stack trace under the IKNetwork
 * tag, then asks the subclass to map it to a fallback result.
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import rx.functions.Func1;

public abstract class ErrorMapper<R> implements Func1<Throwable, R> {

    @Override
    public R call(Throwable throwable) {
        return handleError(throwable);
    }

    public R handleError(Throwable throwable) {

        Log.e("IKNetwork", Log.getStackTraceString(throwable));

        return mapError(throwable);
    }

    public abstract R mapError(Throwable throwable);
}
