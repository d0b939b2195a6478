/*
 * Turns an upload request into a lazy Observable. Each subscription moves to SchedulerHolder's
 * scheduler, then creates an UploadEmitter for NetworkService's UploadManager, which submits the
 * upload and buffers the responses it emits.
 */
package com.quavatro.ingkee.network.upload;

import com.quavatro.ingkee.network.download.NetworkService;
import com.quavatro.ingkee.network.http.SchedulerHolder;
import com.quavatro.ingkee.network.http.response.UploadResponse;
import com.quavatro.ingkee.network.upload.param.ReqUploadParam;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

public class UploadExecutor {

    public static UploadExecutor create() {
        return new UploadExecutor();
    }

    private UploadExecutor() {

    }

    /**
     * synchronized only guards building the chain. Nothing uploads until the result is subscribed,
     * and each subscription submits a separate upload.
     */
    public synchronized Observable<UploadResponse> startUpload(
            final ReqUploadParam uploadParam, final UploadStatusListener listener) {
        final UploadManager manager = NetworkService.getUploadManager();
        return Observable.just(manager)
                .observeOn(SchedulerHolder.getScheduler())
                .concatMap(new Func1<UploadManager, Observable<UploadResponse>>() {
                    @Override
                    public Observable<UploadResponse> call(UploadManager manager) {
                        // BUFFER keeps every emitted response until the subscriber requests it, so
                        // none are dropped.
                        return Observable
                                .create(new UploadEmitter(manager, uploadParam, listener),
                                        Emitter.BackpressureMode.BUFFER);
                    }
                });
    }
}
