/*
 * Keeps the entity class used to parse a reply, and parserBody fills resultEntity through
 * JsonUtils, ignores its JSONObject argument and reports whether the result is non-null.
 */
package com.quavatro.ingkee.autotrack.model;

import com.quavatro.ingkee.json.JsonUtils;

import org.json.JSONObject;

public class AutoTrackResponse<E> {
    private Class<E> mEntityClass;
    protected E resultEntity;

    public AutoTrackResponse(Class<E> cls) {
        mEntityClass = cls;
    }

    public boolean parserBody(String body, JSONObject json) {
        resultEntity = JsonUtils.fromJson(body, this.mEntityClass);
        return resultEntity != null;
    }

    public E getResultEntity() {
        return resultEntity;
    }
}
