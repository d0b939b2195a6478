/*
 * Response whose entity is the raw body string, unparsed; parserBody succeeds whenever the body is
 * non-null.
 */
package com.ralmevia.common.network.rsp;

import com.quavatro.ingkee.network.http.response.EntityResponse;

import org.json.JSONObject;

public class RspString<T> extends EntityResponse<String> {
    public RspString(Class<String> cls) {
        super(cls);
    }

    @Override
    public boolean parserBody(String string, JSONObject jsonObject) {
        this.resultEntity = string;
        return resultEntity != null;
    }

    @Override
    public String getResultEntity() {
        // The cast holds because parserBody stores the body String here.
        return (String) resultEntity;
    }
}
