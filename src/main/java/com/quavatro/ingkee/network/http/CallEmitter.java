/*
 * Turns one OkHttp call into an RxJava emission. On each subscription it enqueues a fresh copy of
 * the stored call. The reply becomes a single CachedResponse, passed through ResponseInterceptors
 * and followed by completion. A SocketTimeoutException, including one raised while reading the
 * body, is instead signalled as an error. Other I/O failures and non-2xx replies are still
 * delivered as values, marked failed. Cancelling the subscription cancels the running call.
 */
package com.quavatro.ingkee.network.http;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import rx.Emitter;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class CallEmitter implements Action1<Emitter<CachedResponse>> {

    /**
     * Replaced by a new copy in every emit. An OkHttp Call can run only once, so this lets each
     * resubscription (for example a retry) send the request again.
     */
    private Call call;
    private OkHttpClient client;

    public CallEmitter(OkHttpClient client, Call call) {
        this.call = call;
        this.client = client;
    }

    @Override
    public void call(Emitter<CachedResponse> cachedResponseEmitter) {
        emit(cachedResponseEmitter);
    }

    public void emit(final Emitter<CachedResponse> emitter) {


        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {


                // Only timeouts reach onError, so they are the only failures that the retryWhen in
                // RequestObservable can retry.
                if (e instanceof SocketTimeoutException) {
                    emitter.onError(e);
                } else {
                    // Empty body and null headers, because no reply exists to take them from.
                    CachedResponse failedResponse =
                            new CachedResponse("", null);
                    failedResponse.markFailed(e.getMessage());

                    //应用拦截器
                    failedResponse = ResponseInterceptors.applyInterceptors(failedResponse);
                    emitter.onNext(failedResponse);
                    emitter.onCompleted();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultJson;
                try {
                    // string() reads the whole body into memory.
                    resultJson = response.body().string();
                } catch (IOException e) {
                    response.body().close();
                    // A read failure is routed through onFailure, so a timeout while reading the
                    // body still becomes an error rather than a failed value.
                    onFailure(call, e);
                    return;
                }
                Headers header = response.headers();
                CachedResponse builtResponse =
                        new CachedResponse(resultJson, header);
                // A non-2xx reply still carries its body and headers; only the failure mark with
                // the status message is added.
                if (!response.isSuccessful()) {
                    builtResponse.markFailed(response.message());
                }

                //应用拦截器
                builtResponse = ResponseInterceptors.applyInterceptors(builtResponse);
                emitter.onNext(builtResponse);
                emitter.onCompleted();

                //关闭response
                response.body().close();
            }
        };

        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                // This reads the outer field at cancel time, so it cancels the copy created below,
                // not the call passed to the constructor.
                call.cancel();
            }
        });

        call = client.newCall(call.request());
        call.enqueue(callback);
    }
}
