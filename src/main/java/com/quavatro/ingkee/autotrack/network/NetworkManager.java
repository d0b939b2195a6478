/*
 * Singleton HTTP layer that sends AutoTrackRequest descriptions with OkHttp and hands parsed
 * replies to an AutoTrackCallback. One of the init overloads must run first, because until
 * mOkHttpClient is set both send methods log and return without calling back. Each send turns the
 * request into an OkHttp Request through buildRequest and enqueues it. It then reads the reply as
 * a string, fills the given AutoTrackResponse, and reports success or a numeric failure code on
 * OkHttp's background thread.
 */
package com.quavatro.ingkee.autotrack.network;

import android.content.Context;
import android.os.Environment;

import com.google.gson.Gson;
import com.quavatro.ingkee.autotrack.model.AutoTrackRequest;
import com.quavatro.ingkee.autotrack.model.AutoTrackResponse;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    public enum REQ_TYPE {
        GET,
        POST
    }

    public enum BUILD_TYPE {
        FORM_DATA,
        BYTE
    }

    /**
     * Shared client that is null until init runs and is replaced by any later init call.
     */
    private OkHttpClient mOkHttpClient;

    private static final NetworkManager ourInstance = new NetworkManager();

    public static NetworkManager getInstance() {
        return ourInstance;
    }

    private NetworkManager() {
    }

    /**
     * Builds a client with a 15 s connect timeout, 20 s write and read timeouts and a 10 MiB
     * response cache (1024 * 1024 * 10 bytes), then stores it through init(OkHttpClient).
     */
    public void init(Context context) {

        if (context == null) {
            AutoTrackLogger.e("please initAutoTrack first! context is NULL.");
            return;
        }
        AutoTrackLogger.i("AutoTrack NetworkManager init");

        File baseDir;
        // Uses the external cache dir when external storage is mounted and the internal cache dir
        // otherwise; getExternalCacheDir can still return null, which the files-dir fallback below
        // covers.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            baseDir = context.getExternalCacheDir();
        } else {
            baseDir = context.getCacheDir();
        }

        if (baseDir == null) {
            baseDir = context.getFilesDir();
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .cache(new Cache(baseDir.getAbsoluteFile(), 1024 * 1024 * 10));
        init(builder.build());
    }


    public void init(OkHttpClient client) {

        if (client == null) {
            AutoTrackLogger.e("please initAutoTrack first! httpClient is NULL.");
            return;
        }

        mOkHttpClient = client;
    }

    public <T extends AutoTrackResponse> void postAsyncHttp(AutoTrackRequest autoTrackRequest, T autoTrackResponse, final AutoTrackCallback callback) {
        if (mOkHttpClient == null) {
            AutoTrackLogger.e("please init NetworkManager first!");
            return;
        }

        Request request = null;

        // Any exception from buildRequest, such as a null reqType or the IllegalArgumentException
        // from byte2ForBody, leaves request null, so the call is dropped with a log and no
        // callback.
        try {
            request = buildRequest(autoTrackRequest);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (request == null) {
            AutoTrackLogger.e("request can not be null!");
            return;
        }


        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code 1001 means the call failed before any reply arrived, for example on a
                // timeout or a connection error.
                if (callback != null) {
                    callback.onFailure(1001);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() consumes the body, so it cannot be read again; HTTP error statuses also
                // arrive here and are parsed like any other reply.
                String bodyInfo = response.body().string();
                AutoTrackLogger.i(bodyInfo);
                if (callback != null) {
                    if (callback != null) {
                        try {
                            // new JSONObject runs first only to reject non-JSON bodies; the
                            // boolean from parserBody is ignored, so onSuccess can receive null
                            // when JsonUtils yields nothing.
                            autoTrackResponse.parserBody(bodyInfo, new JSONObject(bodyInfo));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 1002: the body is not JSON
                            callback.onFailure(1002);
                            return;
                        }
                        callback.onSuccess(autoTrackResponse.getResultEntity());
                    }
                }

            }

        });
    }

    /**
     * Buffers the full body and decodes a clone with the Content-Type charset, falling back to
     * UTF-8; the clone leaves the buffered bytes unread.
     */
    private String getResponseBody(Response response) {
        Charset UTF8 = Charset.forName("UTF-8");
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        try {
            // An IOException here is only printed, and whatever was buffered is still decoded.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
        } catch (IOException e) {
            e.printStackTrace();
        }
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }
        return buffer.clone().readString(charset);

    }


    /**
     * Same flow as postAsyncHttp: the HTTP method comes from reqType and not from which method is
     * called, and the body is read through getResponseBody.
     */
    public <T extends AutoTrackResponse> void getAsyncHttp(AutoTrackRequest autoTrackRequest, T autoTrackResponse, final AutoTrackCallback callback) {
        if (mOkHttpClient == null) {
            AutoTrackLogger.e("please init NetworkManager first!");
            return;
        }
        Request request = null;

        try {
            request = buildRequest(autoTrackRequest);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (request == null) {
            AutoTrackLogger.e("request can not be null!");
            return;
        }

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailure(1001);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String bodyInfo = getResponseBody(response);
                AutoTrackLogger.i("network---"+bodyInfo);
                if (callback != null) {
                    try {
                        autoTrackResponse.parserBody(bodyInfo, new JSONObject(bodyInfo));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // 1002: the body is not JSON
                        callback.onFailure(1002);
                        return;
                    }
                    callback.onSuccess(autoTrackResponse.getResultEntity());
                }
            }

        });
    }


    /**
     * Returns null for a null request; a null reqType, or a null buildType on POST, makes the enum
     * switch throw NullPointerException, which the callers catch.
     */
    private Request buildRequest(AutoTrackRequest autoTrackRequest) {
        if (autoTrackRequest == null) {
            return null;
        }
        Request request = null;
        switch (autoTrackRequest.reqType) {
            case GET:
                // GET sends only reqUrl, and reqBody and extInfo are ignored.
                Request.Builder getBuilder = new Request.Builder().url(autoTrackRequest.reqUrl);
                getBuilder.method("GET", null);
                request = getBuilder.build();
                break;
            case POST:
                RequestBody body = null;
                switch (autoTrackRequest.buildType) {
                    case BYTE:
                        body = byte2ForBody(autoTrackRequest.extInfo);
                        break;
                    case FORM_DATA:
                        FormBody.Builder builder = new FormBody.Builder();
                        // Gson serializes the whole request, skipping null fields, so top-level
                        // fields such as reqType and reqUrl become form fields too; getString
                        // turns reqBody into its JSON text.
                        String params = new Gson().toJson(autoTrackRequest);
                        AutoTrackLogger.d(params);
                        try {
                            JSONObject json = new JSONObject(params);
                            Iterator<String> it = json.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                String value = json.getString(key);
                                builder.add(key, value);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // reqBody entries are then added one by one, and FormBody keeps duplicate
                        // keys, so each entry is sent both here and inside the reqBody field.
                        if (autoTrackRequest.reqBody != null) {
                            for (String key : autoTrackRequest.reqBody.keySet()) {
                                builder.add(key, autoTrackRequest.reqBody.get(key));
                            }
                        }


                        body = builder.build();
                        break;
                }
                Request.Builder postBuilder = new Request.Builder().url(autoTrackRequest.reqUrl).post(body);
                request = postBuilder.build();
                break;
        }

        return request;
    }


    /**
     * Takes the byte[] value of a map with at most one entry: an empty map gives an empty body,
     * more entries throw IllegalArgumentException, and a value that is not a byte[] throws
     * ClassCastException.
     */
    public static RequestBody byte2ForBody(Map<String, Object> byteParam) {
        byte[] bytes = new byte[0];
        Iterator<String> it = byteParam.keySet().iterator();
        if (byteParam.size() > 1) {
            throw new IllegalArgumentException("byteParam只能存在唯一一个byte[]参数");
        }
        while (it.hasNext()) {
            String key = it.next();
            Object value = byteParam.get(key);
            bytes = (byte[]) value;
            break;
        }
        return RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), bytes);
    }


    /**
     * Receives the parsed entity, or code 1001 for a failed call and 1002 for a body that is not
     * JSON.
     */
    public interface AutoTrackCallback<T> {

        void onSuccess(T result);

        void onFailure(int code);
    }


}
