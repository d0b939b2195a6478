/*
 * Wraps a response body in a small JSON envelope that holds the body string and the time it was
 * stored, and reads it back. wrapResult stamps the current time. parseResult falls back to empty
 * content and the current time when the input is empty or not valid JSON.
 */
package com.quavatro.ingkee.network.http;

import android.text.TextUtils;

import org.json.JSONObject;

public class ResultJsonHelper {

    private static final String RESULT_KEY = "resultJsonStr";
    private static final String TIME_KEY = "time";

    public static CachedResponse parseResult(String resultJson) {

        long cachedTime = System.currentTimeMillis();
        String content = "";

        if (!TextUtils.isEmpty(resultJson)) {

            try {
                JSONObject jsonObject = new JSONObject(resultJson);
                // A missing time key gives the current time; e.g. {"resultJsonStr":"x"} yields
                // content "x" stamped now.
                cachedTime = jsonObject.optLong(TIME_KEY, System.currentTimeMillis());
                content = jsonObject.optString(RESULT_KEY, "");

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new CachedResponse(content, cachedTime);
    }

    public static String wrapResult(String resultJson) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(TIME_KEY, System.currentTimeMillis());
            // Stored as a string, so parseResult reads it back with optString. org.json drops a
            // null value, and the content then parses back as "".
            jsonObject.put(RESULT_KEY, resultJson);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
