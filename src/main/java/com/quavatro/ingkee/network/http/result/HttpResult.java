package com.quavatro.ingkee.network.http.result;

import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * HttpResponse under the name its callers use.
 */
public class HttpResult<E> extends HttpResponse<E> {

    /**
     * Adds no members; entityClass is passed straight to HttpResponse.
     */
    public HttpResult(Class<E> entityClass) {
        super(entityClass);
    }
}
