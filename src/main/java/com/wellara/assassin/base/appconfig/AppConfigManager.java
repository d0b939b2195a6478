/*
 * Fetches one remote configuration value by key: each entry point builds an AppConfigParam, issues
 * a GET through HttpWorkerWrapper, parses the raw response body as JSON and reads its "data"
 * field. loadIntConfig and loadStringConfig subscribe at once and report through a callback. They
 * fall back to the caller's default only when the response is not successful. fetchConfigValue
 * instead returns an Observable that emits the string or null. No state is kept between calls, so
 * each call is one independent request.
 */
package com.wellara.assassin.base.appconfig;

import android.text.TextUtils;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * 远程配置管理
 */
public class AppConfigManager {

    public interface IntConfigCallback {
        public void onIntResult(int data);
    }

    public interface StringConfigCallback {
        public void onConfigResult(String data);
    }

    static class AppConfigModel extends BaseEntity {
        public String data;
        public String status;
        public String version;
    }

    /**
     * 配置拉取参数实体类
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "APPCONFIG_GET_RAW", builder = InkeDefaultURLBuilder.class)
    private static class AppConfigParam extends ParamEntity {
        /**
         * Sent as the only request parameter; the request URL comes from the APPCONFIG_GET_RAW key
         * in the annotation above.
         */
        public String key;
    }

    public static void loadIntConfig(String key, final int defaultValue, final IntConfigCallback callback) {

        AppConfigParam param = new AppConfigParam();
        param.key = key;

        // Subscribing here starts the request at once, and the returned subscription is dropped,
        // so the caller gets no handle to cancel it.
        HttpWorkerWrapper.get(param, new EntityResponse(AppConfigModel.class), (byte) 0)
                .doOnNext(response -> dispatchIntResult(callback, defaultValue, response))
                .subscribe();
    }

    private static void dispatchIntResult(final IntConfigCallback callback, final int defaultValue, final EntityResponse response) {
        if (response.isSuccess) {
            String data = response.getRawResult();
            try {
                // A successful response with an empty body ends here without calling the callback,
                // so the caller gets neither a value nor the default.
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONObject obj = new JSONObject(data);

                // optInt yields 0 when "data" is absent or not numeric and coerces numeric
                // strings, so {"data":"5"} gives 5 and {"data":"x"} gives 0, not defaultValue.
                int confVal = obj.optInt("data");
                callback.onIntResult(confVal);

            } catch (Throwable e) {
                // Catches JSON errors and anything the callback itself throws, so a failing
                // callback is only printed.
                e.printStackTrace();
            }
        } else {
            callback.onIntResult(defaultValue);
        }
    }

    public static Observable<String> fetchConfigValue(String key){
        AppConfigParam param = new AppConfigParam();
        param.key = key;

        // Unlike the callback methods, this ignores isSuccess and parses the raw body of any
        // response that arrives.
        return HttpWorkerWrapper.get(param, new EntityResponse<BaseEntity>(BaseEntity.class), (byte) 0)
                .map(new Func1<EntityResponse<BaseEntity>, String>() {

                    @Override
                    public String call(EntityResponse<BaseEntity> baseEntityc) {
                        return parseData(baseEntityc);
                    }

                    public String parseData(final EntityResponse<BaseEntity> response) {
                        try {
                            String data = response.getRawResult();
                            JSONObject obj = new JSONObject(data);
                            // optString gives an empty string, not null, when "data" is absent.
                            return obj.optString("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return null;
                        }
                    }
                }).onErrorReturn(throwable -> handleError(throwable));
    }

    /**
     * Every request or parsing failure that reaches onErrorReturn becomes a null emission, so
     * subscribers never get onError from this chain.
     */
    private static String handleError(Throwable throwable) {
        return null;
    }

    public static void loadStringConfig(String key, final String defaultValue, final StringConfigCallback callback) {
        // Only this entry point rejects a null callback, and it does so before any request is
        // made.
        if (callback == null) {
            throw new IllegalArgumentException("you need a callback!");
        }

        AppConfigParam param = new AppConfigParam();
        param.key = key;

        HttpWorkerWrapper.get(param, new EntityResponse(AppConfigModel.class), (byte) 0)
                .doOnNext(response -> dispatchStringResult(callback, defaultValue, response))
                .subscribe();
    }

    private static void dispatchStringResult(final StringConfigCallback callback, final String defaultValue, final EntityResponse response) {
        if (response.isSuccess) {
            String data = response.getRawResult();
            try {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JSONObject obj = new JSONObject(data);

                // An absent "data" field reports an empty string rather than defaultValue; an
                // empty body returns above without any callback.
                String confVal = obj.optString("data");
                callback.onConfigResult(confVal);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            callback.onConfigResult(defaultValue);
        }
    }

}
