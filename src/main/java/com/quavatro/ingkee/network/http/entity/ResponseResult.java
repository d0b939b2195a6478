package com.quavatro.ingkee.network.http.entity;

import com.quavatro.ingkee.network.http.response.HttpResponse;

/**
 * HttpResponse under the name its callers use.
 */
public class ResponseResult<E> extends HttpResponse<E> {

    /**
     * The superclass is response.HttpResponse, not the same-named class in this package.
     */
    public ResponseResult(Class<E> entityClass) {
        super(entityClass);
    }
}
