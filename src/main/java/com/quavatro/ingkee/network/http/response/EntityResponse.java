/*
 * Maps a successful reply into an instance of the class given at construction, using
 * JsonUtils.fromJson on the whole raw text.
 */
package com.quavatro.ingkee.network.http.response;

import com.quavatro.ingkee.json.JsonUtils;

import org.json.JSONObject;

public class EntityResponse<E> extends BaseJsonResponse {
    private static final String TAG = "c";
    protected E resultEntity;

    private Class<E> mEntityClass;

    public EntityResponse(Class<E> entityClass) {
        this.mEntityClass = entityClass;
    }


    @Override
    public boolean parserBody(String result, JSONObject jsonObject) {

        // The full text is mapped, not jsonObject. A null result makes parser log a failure.
        resultEntity = JsonUtils.fromJson(result, mEntityClass);

        return resultEntity != null;
    }

    public E getResultEntity() {
        return resultEntity;
    }


}
