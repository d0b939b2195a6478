/*
 * Turns a request's parameter map into an OkHttp request body, with one static builder per body
 * kind; networkObservable picks the builder by request type. The JSON builders serialize through
 * JsonUtils. The single-value builders allow at most one entry, or exactly one, and throw
 * otherwise. The multipart and file builders look for File values to send as file content.
 */
package com.quavatro.ingkee.network.http;

import android.util.Pair;

import com.quavatro.ingkee.json.JsonUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RequestBodyFactory {

    private final static String TAG = "MapParamsConverter";

    /**
     * Returns the body together with its JSON text so the caller can reuse the text; an empty map
     * gives an empty text body instead of a serialized map.
     */
    public static Pair<RequestBody, String> buildJsonPairBody(Map<String, Object> paramsMap) {
        String byteValue = "";
        if (paramsMap.size() > 0) {
            byteValue = JsonUtils.toJson(paramsMap);
        }
        RequestBody requestBody = RequestBody.create(RequestFactory.TEXT_MEDIA_TYPE, byteValue);
        return new Pair<>(requestBody,byteValue);
    }

    public static RequestBody buildByteBody(Map<String, Object> paramsMap) {
        byte[] byteValue = new byte[0];
        Iterator<String> iterator = paramsMap.keySet().iterator();
        // With no entry the body is zero bytes; a value that is not a byte[] fails with
        // ClassCastException.
        if (paramsMap.size() > 1) {
            throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            byteValue = (byte[]) paramsMap.get(key);
        }
        return RequestBody.create(RequestFactory.TEXT_MEDIA_TYPE, byteValue);
    }

    public static RequestBody buildTextBody(Map<String, Object> paramsMap) {
        String textValue = "";
        Iterator<String> iterator = paramsMap.keySet().iterator();
        // Same rule as buildByteBody, but for a String value; an empty map sends an empty string.
        if (paramsMap.size() > 1) {
            throw new IllegalArgumentException("byteParam只能存在唯一一个String参数");
        }
        while (iterator.hasNext()) {
            String key = iterator.next();
            textValue = (String) paramsMap.get(key);
        }
        return RequestBody.create(RequestFactory.TEXT_MEDIA_TYPE, textValue);
    }

    public static RequestBody buildMultipartBody(Map<String, Object> paramsMap) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (paramsMap == null || paramsMap.size() == 0) {
            return multipartBuilder.build();
        }
        for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            Object object = entry.getValue();
            // Files become parts named by the map key, carrying the file name and no media type;
            // any other value is sent as its toString text.
            if (object instanceof File) {
                File file = (File) object;
                multipartBuilder.addFormDataPart(key, file.getName()
                        , RequestBody.create(null, file));
            } else {
                multipartBuilder.addFormDataPart(entry.getKey(), object.toString());
            }
        }
        return multipartBuilder.build();
    }

    public static RequestBody buildFileBody(Map<String, Object> paramsMap) {
        if (paramsMap != null) {
            // Uses the first File value in iteration order and ignores the rest; a null map, or
            // one with no File, throws IllegalArgumentException.
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {

                Object object = entry.getValue();
                if (object instanceof File) {
                    File file = (File) object;
                    return RequestBody.create(null, file);
                }
            }
        }

        throw new IllegalArgumentException("");
    }

    public static RequestBody buildJsonBody(Map<String, Object> paramsMap) {
        String jsonValue = "";
        // Same JSON text as buildJsonPairBody, but sent with the JSON media type.
        if (paramsMap.size() > 0) {
            jsonValue = JsonUtils.toJson(paramsMap);
        }

        return RequestBody.create(RequestFactory.JSON_MEDIA_TYPE, jsonValue);
    }

    public static RequestBody buildJsonArrayBody(Map<String, Object> paramsMap) {
        String jsonValue = "";
        if (paramsMap.size() != 1) {
            throw new IllegalStateException("JsonArrayRequest 只能有且必须有一个参数");
        }
        // Only the single value is serialized, so the key is dropped from what is sent.
        for (Object value : paramsMap.values()) {
            jsonValue = JsonUtils.toJson(value);
            break;
        }
        return RequestBody.create(RequestFactory.JSON_MEDIA_TYPE, jsonValue);
    }
}
