package com.quavatro.ingkee.network.http.request;

import com.quavatro.ingkee.network.callback.RequestCallback;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.NetworkConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One HTTP request to a URL, sent with the configured client. execute runs it on the calling
 * thread and returns the response; the callback hears its start, failure and response.
 */
public abstract class BaseRequest {
    protected final String url;
    protected final HttpHeaders headers = new HttpHeaders();
    protected RequestCallback callback;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Merges into the current headers and replaces same-named ones. Null is ignored.
     */
    public void headers(HttpHeaders headers) {
        if (headers != null) {
            this.headers.putAll(headers);
        }
    }

    public BaseRequest setCallback(RequestCallback callback) {
        this.callback = callback;
        return this;
    }

    protected abstract String method();

    /**
     * The body, or null for a request without one.
     */
    protected abstract RequestBody body();

    @SuppressWarnings("unchecked")
    public Response execute() throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header replaces any earlier value, so each name is sent once.
            builder.header(header.getKey(), header.getValue());
        }
        // body() is built before onStart. BodyRequest wraps it for progress only while a callback
        // is set.
        builder.method(method(), body());
        if (callback != null) {
            // Called on the calling thread before the request is sent.
            callback.onStart(this);
        }
        Call call = NetworkConfig.getClient().newCall(builder.build());
        try {
            Response response = call.execute();
            if (callback != null) {
                // Error status codes also arrive here. The caller owns the response and must close
                // it.
                callback.onCallResponse(call, response, null);
            }
            return response;
        } catch (IOException e) {
            if (callback != null) {
                // A cancel is told apart by isCanceled. Either way the exception is rethrown.
                if (call.isCanceled()) {
                    callback.onCallCancelled(call, e);
                } else {
                    callback.onCallFailure(call, e);
                }
            }
            throw e;
        }
    }
}
