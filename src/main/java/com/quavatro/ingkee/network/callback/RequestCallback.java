package com.quavatro.ingkee.network.callback;

import com.quavatro.ingkee.network.http.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hears what happens to one request: its start, the upload progress of its body, and its outcome.
 */
public interface RequestCallback<T> {

    void onStart(BaseRequest request);

    /**
     * Runs before onResponse and onSuccess get the value, so a failure to parse the body is thrown
     * here.
     */
    T convertResponse(Response response) throws Exception;

    void onResponse(T data, Call call, Response response);

    void onCallFailure(Call call, Exception e);

    /**
     * BaseRequest.execute calls this with a null exception for every response, whatever its status
     * code.
     */
    void onCallResponse(Call call, Response response, Exception e);

    void onSuccess(T data, Call call);

    void onError(T data, Exception e);

    void onWriteProgress(long progress, long max, float speedNum, long speed);

    void onProgress(long progress, long max, float speedNum, long speed);

    void onCallCancelled(Call call, Exception e);
}
