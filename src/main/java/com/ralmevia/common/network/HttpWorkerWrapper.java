package com.ralmevia.common.network;

import com.quavatro.ingkee.base.utils.AppContextHolder;
import com.quavatro.ingkee.network.http.HttpRequestManager;
import com.quavatro.ingkee.network.http.param.IParamEntity;
import com.quavatro.ingkee.network.http.response.BaseResponse;

import rx.Observable;

/**
 * Sends a param entity with the HTTP request manager: the URL comes from the entity's request
 * annotation and its builder, the response parses into the given response object.
 */
public class HttpWorkerWrapper {

    private HttpWorkerWrapper() {
    }

    /**
     * The request goes through the manager for the application context; cacheMode is passed
     * through unchanged.
     */
    public static <T extends BaseResponse> Observable<T> get(IParamEntity param, T response, byte cacheMode) {
        return HttpRequestManager.create(AppContextHolder.getAppContext()).getEntity(param, response, null, cacheMode);
    }

    /**
     * Same as get, but as a POST.
     */
    public static <T extends BaseResponse> Observable<T> post(IParamEntity param, T response, byte cacheMode) {
        return HttpRequestManager.create(AppContextHolder.getAppContext()).postEntity(param, response, null, cacheMode);
    }
}
