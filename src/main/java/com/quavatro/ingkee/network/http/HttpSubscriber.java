/*
 * Subscriber that casts each value to the BaseResponse subtype T and routes it to onSuccess or
 * onFailure. A result succeeds only if it is non-null, isSuccess() is true and its param entity is
 * non-null. Other results go to onFailure with a null throwable. Stream errors are logged with the
 * tag and reach onFailure with a null result.
 */
package com.quavatro.ingkee.network.http;

import android.util.Log;

import com.quavatro.ingkee.network.http.response.BaseResponse;

import rx.Subscriber;

public abstract class HttpSubscriber<T extends BaseResponse> extends Subscriber {

    private String tag;

    public HttpSubscriber() {

    }

    public HttpSubscriber(String tag) {
        this.tag = tag;
    }


    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

        Log.e("IKNetwork",
                Log.getStackTraceString(new DefaultSubscriber.InkeSubscriberException(tag, e)));
        this.onFailure(e, null);
    }

    @Override
    public void onNext(Object o) {
        handleResult((T) o);
    }

    public void handleResult(T result) {
        if (result != null && result.isSuccess() && result.getParamEntity() != null) {
            this.onSuccess(result);
        } else {
            this.onFailure(null, result);
        }
    }

    public abstract void onFailure(Throwable e, T resultObj);

    public abstract void onSuccess(T data);


}
