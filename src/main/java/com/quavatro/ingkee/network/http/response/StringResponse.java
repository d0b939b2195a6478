/*
 * Keeps the raw reply text itself as the result entity instead of mapping it. The class argument
 * is only passed on to the superclass.
 */
package com.quavatro.ingkee.network.http.response;

import org.json.JSONObject;

public class StringResponse extends EntityResponse<String> {


    public StringResponse(Class<String> tClass) {
        super(tClass);
    }


    @Override
    public boolean parserBody(String result, JSONObject jsonObject) {

        this.resultEntity = result;

        return resultEntity != null;
    }
}
