/*
 * Reply of an upload request. It carries the ReqUploadParam that produced it in place of a
 * parameter entity.
 */
package com.quavatro.ingkee.network.http.response;

import android.util.Log;

import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import org.json.JSONObject;

public class UploadResponse extends BaseJsonResponse {
    private ReqUploadParam uploadParam;

    @Override
    public Object getParamEntity() {
        return getUploadParamEntity();
    }

    public ReqUploadParam getUploadParam() {
        return uploadParam;
    }

    public void setUploadParam(ReqUploadParam uploadParam) {
        this.uploadParam = uploadParam;
    }


    @Override
    public boolean parserBody(String result, JSONObject jsonObject) {
        Log.d("IKNetwork", "result: " + result + " jsonObject: " + jsonObject);
        // Any non-null text counts as a parsed body.
        return result != null;
    }


    public ReqUploadParam getUploadParamEntity() {
        return uploadParam;
    }

    @Override
    public boolean isSuccess(JSONObject jsonObject) {
        // Always false, so parseHeader sets isSuccess false for any JSON-object reply and parser
        // never reaches parserBody. Only non-JSON text ends with isSuccess true and code 0.
        return false;
    }
}
