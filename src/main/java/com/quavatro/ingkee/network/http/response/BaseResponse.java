/*
 * Holds the common state of a parsed HTTP reply: success flag, error code and message, cache flag,
 * headers and the request's parameter entity. BaseJsonResponse's parser calls parseHeader, which
 * builds a JSONObject from the raw text and sets isSuccess from the subclass's
 * isSuccess(JSONObject). Setters let callers fill a response without parsing, as upload code does.
 */
package com.quavatro.ingkee.network.http.response;

import android.text.TextUtils;

import com.quavatro.ingkee.network.http.param.IParamEntity;

import okhttp3.Headers;

import org.json.JSONObject;

public abstract class BaseResponse implements Cloneable {
    private static final String TAG = "a";
    /**
     * Starts at -1 and changes only when parseHeader, an isSuccess(JSONObject) override or
     * setErrorCode assigns it.
     */
    protected int errorCode = -1;
    protected boolean isCache = false;
    public boolean isSuccess = false;
    public IParamEntity paramEntity;
    public String errorMessage;
    public Headers headers;

    public boolean isCache() {
        return isCache;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public void setCache(boolean cache) {
        this.isCache = cache;
    }

    @Override
    public BaseResponse clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, so the clone shares paramEntity, headers and any
        // other referenced objects.
        return (BaseResponse) super.clone();
    }

    public abstract void parser(String charset);

    public abstract boolean parserBody(String result, JSONObject jsonObject);

    public abstract boolean isSuccess(JSONObject jsonObject);

    public JSONObject parseHeader(String rawResult) {
        JSONObject jsonObject = null;

        // Null or empty text skips parsing and leaves isSuccess and errorCode unchanged.
        if (!TextUtils.isEmpty(rawResult)) {

            try {
                jsonObject = new JSONObject(rawResult);
                isSuccess = isSuccess(jsonObject);

            } catch (Exception e) {
                // Text that is not a JSON object is treated as a success with code 0, so a
                // plain-text reply still counts as a successful call. Callers then get the empty
                // object built below.
                errorCode = 0;// 0 jsonerror
                isSuccess = true;
                e.printStackTrace();
            }
        }

        // The result is never null. It is empty when parsing was skipped or failed.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }


        return jsonObject;
    }


    public void setParamEntity(IParamEntity paramEntity) {
        this.paramEntity = paramEntity;
    }


    /**
     * Declared as Object so subclasses such as UploadResponse can return a different parameter
     * type.
     */
    public Object getParamEntity() {
        return this.paramEntity;
    }


    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }


    public void setErrorCode(int code) {
        errorCode = code;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }


    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

}
