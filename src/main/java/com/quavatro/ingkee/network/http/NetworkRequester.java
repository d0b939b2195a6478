package com.quavatro.ingkee.network.http;

import android.content.Context;

import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;

import rx.Observable;

/**
 * Sends GET requests through HttpRequestManager.
 */
public class NetworkRequester {

    private final HttpRequestManager manager;

    private NetworkRequester(HttpRequestManager manager) {
        this.manager = manager;
    }

    /**
     * Each call creates its own manager through HttpRequestManager.create.
     */
    public static NetworkRequester with(Context context) {
        return new NetworkRequester(HttpRequestManager.create(context));
    }

    /**
     * Arguments are passed through unchanged to getEntity, which decides what cacheMode means.
     */
    public <T extends BaseResponse> Observable<T> request(IParamEntity entity, T response, ResultListener2<T> listener, byte cacheMode) {
        return manager.getEntity(entity, response, listener, cacheMode);
    }
}
