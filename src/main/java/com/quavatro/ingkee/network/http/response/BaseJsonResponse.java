/*
 * Parses a JSON reply whose envelope carries an error code and message, and leaves the body to
 * subclasses. parser stores the raw text and lets the inherited parseHeader set isSuccess through
 * isSuccess(JSONObject). It calls parserBody only after a successful envelope on non-empty text.
 * Any other outcome is logged with the URL or URL key from the parameter entity's annotation.
 */
package com.quavatro.ingkee.network.http.response;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;

import org.json.JSONObject;

public abstract class BaseJsonResponse extends BaseResponse {

    private static final String TAG = "BaseInkeResponser";
    protected final String REQ_CODE = "dm_error";
    protected final String REQ_MSG = "error_msg";
    protected final String REQ_EXPIRE_TIME = "expire_time";
    protected final int SUCCESS_CODE = 0;
    protected final String DEFAULT_ERROR_MESSAGE = "网络不稳定，请重试";
    /**
     * volatile so the raw text written by the parsing thread is visible to getRawResult callers on
     * other threads.
     */
    private volatile String rawResult;

    @Override
    public void parser(String charset) {
        rawResult = charset;
        try {

            JSONObject jsonObject = parseHeader(charset);

            // The short-circuit order means parserBody runs only when the envelope reported
            // success and the text is non-empty.
            if (!isSuccess() || TextUtils.isEmpty(charset) || !parserBody(charset, jsonObject)) {
                ParamBuilderAnnotations.ParamRequest request = paramEntity.getClass()
                        .getAnnotation(ParamBuilderAnnotations.ParamRequest.class);

                // Any exception thrown here, as anywhere in the try, ends in the catch below and
                // is only logged.
                Log.e("IKNetwork", "Gson parse error url or urlKey:" + (!request.url().isEmpty() ? request.url() : request.urlKey()) + "-- is request success?" + isSuccess());
            }

        } catch (Exception e) {
            Log.e(TAG, "parser:error: " + e.getMessage());
        }
    }

    public String getRawResult() {
        return rawResult;
    }


    @Override
    public boolean isSuccess(JSONObject jsonObject) {

        if (jsonObject != null) {
            // A missing dm_error key counts as code 0, which is success. A missing error_msg
            // yields the default message.
            errorCode = jsonObject.optInt(REQ_CODE, SUCCESS_CODE);
            errorMessage = jsonObject.optString(REQ_MSG, DEFAULT_ERROR_MESSAGE);

            return errorCode == SUCCESS_CODE;
        }
        return false;
    }

    /**
     * 解析响应体，解析成功返回 true
     */
    @Override
    public abstract boolean parserBody(String result, JSONObject jsonObject);
}
