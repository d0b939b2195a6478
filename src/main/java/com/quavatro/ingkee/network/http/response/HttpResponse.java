package com.quavatro.ingkee.network.http.response;

/**
 * EntityResponse under the name its callers use; getData gives the parsed entity.
 */
public class HttpResponse<E> extends EntityResponse<E> {

    public HttpResponse(Class<E> entityClass) {
        super(entityClass);
    }

    /**
     * Another name for getResultEntity.
     */
    public E getData() {
        return getResultEntity();
    }
}
