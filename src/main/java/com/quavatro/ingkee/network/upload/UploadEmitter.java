/*
 * Builds and submits one upload for an RxJava Observable and emits an UploadResponse for it.
 * execute picks PUT or POST, sets headers and a byte or file body, and hands the request to
 * UploadManager with a callback. The callback's parseResponse turns the HTTP reply into an
 * UploadResponse, onSuccess delivers it and onFailure builds a failed one. Each outcome goes to
 * the emitter through onNext. The optional status listener gets start, state, failure and finish
 * events on the main thread.
 */
package com.quavatro.ingkee.network.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.HttpHeaders;
import com.quavatro.ingkee.network.http.request.BodyRequest;
import com.quavatro.ingkee.network.http.request.PostRequest;
import com.quavatro.ingkee.network.http.request.PutRequest;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import java.util.Map;
import java.util.Set;

import okhttp3.Response;

import rx.Emitter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Cancellable;

public class UploadEmitter implements Action1 {

    private UploadManager manager;
    private ReqUploadParam uploadParam;
    private UploadStatusListener listener;

    @Override
    public void call(Object o) {
        // Observable.create passes an Emitter here, so the raw Object is cast before execute runs.
        execute((Emitter) o);
    }

    public UploadEmitter(UploadManager manager, ReqUploadParam uploadParam,
                         UploadStatusListener listener) {
        this.manager = manager;
        this.uploadParam = uploadParam;
        this.listener = listener;
    }

    public void execute(final Emitter<UploadResponse> emitter) {
        BodyRequest request;

        // Only the exact text "PUT" selects a PutRequest. Any other value, including lowercase
        // "put", becomes a POST. A null method throws NullPointerException.
        if (uploadParam.method.equals("PUT")) {
            request = new PutRequest(uploadParam.requestUrl);
        } else {
            request = new PostRequest(uploadParam.requestUrl);
        }

        request.headers(toHttpHeaders(uploadParam.headerMap));

        // Bytes take precedence over a file. With neither set, neither upBytes nor upFile is
        // called.
        if (uploadParam.bytes != null) {
            request.upBytes(uploadParam.bytes);
        } else if (uploadParam.file != null) {
            request.upFile(uploadParam.file);
        }

        UploadListener callback = new UploadListener() {

            @Override
            public void onSuccess(Object o) {

                // UploadHandler calls this on SUCCESS with the object parseResponse returned,
                // which here is always an UploadResponse.
                deliver((UploadResponse) o);
            }

            @Override
            public Object parseResponse(Response httpResponse) throws Exception {

                // UploadAsyncTask calls this on its worker thread. An exception here, for example
                // while reading the body, makes the task FAILED.
                return buildResponse(httpResponse);
            }

            @Override
            public void onStateChanged(final UploadTask task) {
                if (listener != null) {
                    // Posting to the main looper means the status listener always runs on the main
                    // thread, whichever thread delivered the event.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStateChanged(task);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final UploadTask task, final String message, final Exception e) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(task, message, e);
                        }
                    });
                }

                // A failure still emits an UploadResponse with isSuccess false and the failure
                // message, so subscribers get one onNext for failed uploads too. This code never
                // calls onCompleted or onError on the emitter.
                UploadResponse rsp = new UploadResponse();

                rsp.setSuccess(false);

                rsp.setErrorMessage(message);

                rsp.setUploadParam(uploadParam);
                emitter.onNext(rsp);

                Log.e("IKNetwork", Log.getStackTraceString(e));

            }

            public UploadResponse buildResponse(Response httpResponse) throws Exception {
                UploadResponse response = new UploadResponse();

                response.setUploadParam(uploadParam);
                if (httpResponse.isSuccessful()) {
                    // body().string() reads the whole body into memory and can be consumed only
                    // once per reply.
                    String result = httpResponse.body().string();

                    response.setHeaders(httpResponse.headers());
                    // An empty body counts as success with code 0. Otherwise parser decides: a
                    // JSON-object body ends with isSuccess false, while non-JSON text ends with
                    // isSuccess true.
                    if (TextUtils.isEmpty(result)) {
                        response.setSuccess(true);
                        response.setErrorCode(0);
                    } else {
                        response.parser(result);
                    }
                } else {
                    response.setSuccess(false);
                    response.setErrorMessage(httpResponse.message());
                }
                return response;
            }

            public void deliver(final UploadResponse response) {
                if (listener != null) {
                    // onFinish is scheduled on the main thread through subscribeOn. emitter.onNext
                    // below does not wait for it, so the two may run in either order. Listener
                    // errors go to DefaultSubscriber.
                    Observable.just(response)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doOnNext(new Action1<UploadResponse>() {
                                @Override
                                public void call(UploadResponse downLoadResponse) {
                                    dispatchToListener(downLoadResponse);
                                }

                                public void dispatchToListener(
                                        UploadResponse uploadResponse) {
                                    listener.onFinish(uploadResponse);
                                }
                            })
                            .subscribe(new DefaultSubscriber(
                                    "UploadAfterRequestOnSubscribe UploadListener<RspUpLoad> listener  onFinish"));
                }
                emitter.onNext(response);
            }

            @Override
            public void onStart(final UploadTask task) {
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(task);
                        }
                    });
                }

            }
        };
        // Unsubscribing only runs this empty callback and does not touch the submitted task.
        emitter.setCancellation(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                //do nothing
            }
        });
        // UploadManager.submit creates the UploadTask and starts it at once, so execute returns
        // while the upload runs on the executor.
        manager.submit(uploadParam.taskTag, request, callback);
    }

    /**
     * Copies each entry of the map into HttpHeaders. A null map yields empty headers.
     */
    private HttpHeaders toHttpHeaders(Map<String, String> headerMap) {
        HttpHeaders headers = new HttpHeaders();
        if (headerMap != null) {
            Set<String> keys = headerMap.keySet();
            for (String key : keys) {
                headers.put(key, headerMap.get(key));
            }
        }

        return headers;
    }

}
