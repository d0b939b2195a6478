/*
 * Fetches one remote config value by key and hands back the "data" field of the JSON response.
 * Each fetch fills an AppConfigParam with the key and sends it through HttpWorkerWrapper.get, and
 * the annotation on the param class picks the URL key and builder. Results come back in one of
 * three ways: an int through FailureCallback, a String through ConfigResultCallback, or a String
 * Observable the caller subscribes to. The two callback variants subscribe at once and fall back
 * to the caller's default only when the response is not a success.
 */
package com.ralmevia.queen.base.appconfig;

import android.text.TextUtils;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.HttpWorkerWrapper;
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations;
import com.quavatro.ingkee.network.http.param.ParamEntity;
import com.quavatro.ingkee.network.http.response.EntityResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

public class AppConfigManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    static class AppConfigModel extends BaseEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String data;
        public String status;
        public String version;
    }

    /**
     * The annotation maps this param to the APPCONFIG_GET_RAW URL key and InkeDefaultURLBuilder;
     * key holds the config name each fetch sets.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "APPCONFIG_GET_RAW", builder = InkeDefaultURLBuilder.class)
    private static class AppConfigParam extends ParamEntity {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;
    }

    public interface ConfigResultCallback {
        void onConfigResult(String configJson);
    }

    /**
     * Despite its name, this callback receives the parsed value on success as well as the default
     * on failure.
     */
    public interface FailureCallback {
        void onFailure(int i);
    }

    /**
     * Nothing is returned: the request is subscribed here and the callback runs from doOnNext.
     */
    public static void fetchIntConfig(String configKey, int defaultReturn, FailureCallback failureCallback) {
        if (!PatchProxy.proxy(new Object[]{configKey, new Integer(defaultReturn), failureCallback}, null, changeQuickRedirect, true, 5326, new Class[]{String.class, Integer.class, FailureCallback.class}, Void.class).isSupported) {
            AppConfigParam appConfigParam = new AppConfigParam();
            appConfigParam.key = configKey;
            HttpWorkerWrapper.get(appConfigParam, new EntityResponse(AppConfigModel.class), (byte) 0).doOnNext(response -> notifyIntResult(failureCallback, defaultReturn, response)).subscribe();
        }
    }

    private static void notifyIntResult(FailureCallback failureCallback, int failureNotice, EntityResponse response) {
        if (!PatchProxy.proxy(new Object[]{failureCallback, new Integer(failureNotice), response}, null, changeQuickRedirect, true, 5331, new Class[]{FailureCallback.class, Integer.class, EntityResponse.class}, Void.class).isSupported) {
            // On success the int is read from "data" with optInt, so {"data":5} gives 5 and a
            // missing or non-numeric field gives 0. An empty body or a parse error is only
            // printed, and the callback is never called.
            if (response.isSuccess) {
                String rawData = response.getRawResult();
                try {
                    if (!TextUtils.isEmpty(rawData)) {
                        failureCallback.onFailure(new JSONObject(rawData).optInt("data"));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                // Only a failed response delivers defaultReturn.
                failureCallback.onFailure(failureNotice);
            }
        }
    }

    /**
     * Returns a cold Observable, so no request is made until it is subscribed.
     */
    public static Observable<String> fetchConfig(String configKey) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{configKey}, null, changeQuickRedirect, true, 5327, new Class[]{String.class}, Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        AppConfigParam appConfigParam = new AppConfigParam();
        appConfigParam.key = configKey;
        return HttpWorkerWrapper.get(appConfigParam, new EntityResponse(BaseEntity.class), (byte) 0).map(new Func1<EntityResponse, String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String call(EntityResponse entityResponse) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{entityResponse}, this, changeQuickRedirect, false, 5325, new Class[]{EntityResponse.class}, String.class);
                if (proxy.isSupported) {
                    return (String) proxy.result;
                }
                // optString gives "" for a missing data field, while a JSON parse failure yields
                // null. Any other error reaching onErrorReturn also becomes null, so failures
                // arrive as a null value rather than an error.
                try {
                    return new JSONObject(entityResponse.getRawResult()).optString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }).onErrorReturn(throwable -> onFetchError(throwable));
    }

    private static String onFetchError(Throwable throwable) {
        return null;
    }

    public static void fetchConfigWithDefault(String configKey, String defaultReturn, ConfigResultCallback resultCallback) {
        if (!PatchProxy.proxy(new Object[]{configKey, defaultReturn, resultCallback}, null, changeQuickRedirect, true, 5328, new Class[]{String.class, String.class, ConfigResultCallback.class}, Void.class).isSupported) {
            // A null callback is rejected before any request is sent.
            if (resultCallback == null) {
                throw new IllegalArgumentException("you need a callback!");
            }
            AppConfigParam appConfigParam = new AppConfigParam();
            appConfigParam.key = configKey;
            HttpWorkerWrapper.get(appConfigParam, new EntityResponse(AppConfigModel.class), (byte) 0).doOnNext(response -> notifyStringResult(resultCallback, defaultReturn, response)).subscribe();
        }
    }

    private static void notifyStringResult(ConfigResultCallback resultCallback, String defaultReturn, EntityResponse response) {
        if (!PatchProxy.proxy(new Object[]{resultCallback, defaultReturn, response}, null, changeQuickRedirect, true, 5330, new Class[]{ConfigResultCallback.class, String.class, EntityResponse.class}, Void.class).isSupported) {
            // Follows the same rules as the int variant. On success, data is read with optString,
            // giving "" if absent. On failure, defaultReturn is passed. An empty body or a parse
            // error calls nothing.
            if (response.isSuccess) {
                String rawData = response.getRawResult();
                try {
                    if (!TextUtils.isEmpty(rawData)) {
                        resultCallback.onConfigResult(new JSONObject(rawData).optString("data"));
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                resultCallback.onConfigResult(defaultReturn);
            }
        }
    }

    /**
     * Checks the version literal for "dev"; "1.6.80" contains no such text, so this returns false
     * unless a patch supplies another result.
     */
    public static boolean isDevBuild() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5329, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return "1.6.80".contains("dev");
    }
}
