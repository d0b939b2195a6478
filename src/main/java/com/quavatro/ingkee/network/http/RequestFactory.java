/*
 * Builds GET, POST and PUT requests and wraps each call in RequestObservable, so nothing is sent
 * until the Observable is subscribed. Retries are optional and follow the given policy. Entries in
 * the params map become request headers, not query parameters. download instead enqueues at once
 * on a progress-reporting copy of the shared client and streams the body into a file.
 */
package com.quavatro.ingkee.network.http;

import com.quavatro.ingkee.network.http.retry.RetryPolicy;
import com.quavatro.ingkee.network.http.priority.Priority;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;

public class RequestFactory {

    public static final MediaType JSON_MEDIA_TYPE =
            MediaType.parse("application/json; charset=utf-8");

    public static final MediaType TEXT_MEDIA_TYPE =
            MediaType.parse("text/plain; charset=utf-8");

    /**
     * Package-private; all the shown methods are static.
     */
    RequestFactory() {
    }

    /**
     * Static synchronized, so request building is serialized across threads. It returns before any
     * network I/O.
     */
    static synchronized Observable<CachedResponse> get(
            String url,
            Map<String, String> params,
            boolean retryEnabled,
            RetryPolicy retryPolicy, Priority priority) {

        Request.Builder builder = new Request.Builder();

        builder = addHeaders(builder, params);

        Request httpRequest = builder.url(url).build();

        OkHttpClient client = NetworkConfig.getClient();
        // This call is never executed itself; CallEmitter takes its request and makes a new call
        // on each subscription.
        Call call = client.newCall(httpRequest);

        return RequestObservable.create(
                NetworkConfig.getClient(), call
        )
                .setRetryEnabled(retryEnabled)
                .setRetryPolicy(retryPolicy)
                .asObservable();
    }

    static synchronized Observable<CachedResponse> post(
            String url,
            RequestBody body,
            Map<String, String> params,
            boolean retryEnabled, RetryPolicy retryPolicy, Priority priority) {

        Request.Builder builder = new Request.Builder();

        builder = addHeaders(builder, params);
        // OkHttp's post() needs a non-null body.
        Request httpRequest = builder.url(url).post(body).build();

        OkHttpClient client = NetworkConfig.getClient();

        Call call = client.newCall(httpRequest);

        return RequestObservable.create(
                NetworkConfig.getClient(), call
        )
                .setRetryEnabled(retryEnabled)
                .setRetryPolicy(retryPolicy)
                .asObservable();
    }

    static synchronized Observable<CachedResponse> put(
            String url, RequestBody body,
            Map<String, String> params,
            boolean retryEnabled,
            RetryPolicy retryPolicy, Priority priority) {

        Request.Builder builder = new Request.Builder();

        builder = addHeaders(builder, params);
        Request httpRequest = builder.url(url).put(body).build();

        OkHttpClient client = NetworkConfig.getClient();

        Call call = client.newCall(httpRequest);

        return RequestObservable.create(
                NetworkConfig.getClient(), call
        )
                .setRetryEnabled(retryEnabled)
                .setRetryPolicy(retryPolicy)
                .asObservable();
    }

    /**
     * Synchronous only in setup; the file is written on OkHttp's callback thread. Progress goes to
     * the listener, along with failures, but completion is not reported.
     */
    static synchronized Call download(String url, final String filePath,
                                            final ProgressListener listener) {

        Request httpRequest = new Request.Builder().url(url).build();


        // The progress interceptor is added on a derived client; the shared client stays
        // unchanged.
        OkHttpClient client = withProgress(NetworkConfig.getClient(), listener);


        Call call = client.newCall(httpRequest);

        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // A non-2xx reply is closed and reported with its status code; no file is written.
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }

                FileOutputStream fos = null;
                InputStream is = null;

                try {
                    // Copies in 1 KB chunks. Each read goes through ProgressResponseBody and so
                    // can trigger a progress report.
                    byte[] buff = new byte[1024];
                    int len;
                    is = response.body().byteStream();

                    File file = new File(filePath);
                    // Creates or truncates the file. A missing parent directory raises
                    // FileNotFoundException, which the catch below reports to the listener.
                    fos = new FileOutputStream(file);

                    while ((len = is.read(buff)) != -1) {
                        fos.write(buff, 0, len);
                    }

                    is.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    listener.onFailure(call, e);

                } finally {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }

            }
        });

        // The caller can cancel this call; OkHttp then reports the cancellation through onFailure.
        return call;
    }


    static OkHttpClient withProgress(
            OkHttpClient client,
            final ProgressListener listener) {

        // An application interceptor that replaces every response body on this client with a
        // ProgressResponseBody, so each download reports progress while it is read.
        return client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Response response = chain.proceed(chain.request());
                return response.newBuilder()
                        .body(new ProgressResponseBody(response.body(), listener)).build();
            }
        }).build();

    }

    static Request.Builder addHeaders(Request.Builder builder, Map<String, String> params) {

        if (params != null) {
            for (String key : params.keySet()) {
                // addHeader appends, so a name already set is repeated, not replaced. OkHttp
                // rejects a null value. A null map leaves the builder unchanged.
                builder.addHeader(key, params.get(key));
            }
        }

        return builder;
    }
}
