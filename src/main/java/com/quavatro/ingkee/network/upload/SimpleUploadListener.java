/*
 * Base RequestCallback whose start, failure, response-callback, success, progress and cancel hooks
 * do nothing. Subclasses supply onResponse and override only the hooks they need, as
 * UploadAsyncTask does with onProgress. onError prints the stack trace of a non-null exception.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.callback.RequestCallback;
import com.quavatro.ingkee.network.http.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class SimpleUploadListener<T> implements RequestCallback<T> {

    @Override
    public void onStart(BaseRequest request) {

    }

    @Override
    public abstract void onResponse(T data, Call call, Response response);

    @Override
    public void onCallFailure(Call call, Exception e) {

    }

    @Override
    public void onCallResponse(Call call, Response response, Exception e) {

    }


    @Override
    public void onSuccess(T data, Call call) {

    }

    @Override
    public void onError(T data, Exception e) {
        if (e != null) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWriteProgress(long progress, long max, float speedNum, long speed) {

    }

    @Override
    public void onProgress(long progress, long max, float speedNum, long speed) {

    }

    @Override
    public void onCallCancelled(Call call, Exception e) {

    }
}
