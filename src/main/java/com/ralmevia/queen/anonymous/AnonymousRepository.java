/*
 * Wraps AnonymousNetManager requests as RxJava observables and keeps two values between them: the
 * current match task id and the latest meta entity. A match response sets the task id, and a
 * successful cancel clears it. Polling reaches the network only while the task id is non-zero.
 * Each meta response replaces the stored meta, so the presenter can read countdown and interval
 * without fetching again.
 */
package com.ralmevia.queen.anonymous;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.anonymous.entity.AnonymousCallbackResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMatchResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaEntity;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AnonymousRepository implements AnonymousContract.AnonymousService {
    /**
     * 0 means there is no active match task; fetchCallback checks for it.
     */
    private long taskId;
    private AnonymousMetaEntity metaEntity;

    @Override
    public Observable<RspQueenDefault<AnonymousMatchResult>> fetchMatchResult() {
        return AnonymousNetManager.requestMatch()
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleMatch((RspQueenDefault<AnonymousMatchResult>) o);
                    }

                    public void handleMatch(RspQueenDefault<AnonymousMatchResult> rqd) {
                        // Only the presence of data matters here, not isSuccess, and any missing
                        // part resets the task id to 0, which stops polling.
                        if (rqd != null && rqd.getResultEntity() != null && rqd.getResultEntity().data != null) {
                            taskId = rqd.getResultEntity().data.task_id;
                        } else {
                            taskId = 0;
                        }
                    }
                });
    }

    @Override
    public Observable<RspQueenDefault<AnonymousMetaResult>> fetchMeta() {
        return AnonymousNetManager.requestMatchMeta()
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleMeta((RspQueenDefault<AnonymousMetaResult>) o);
                    }

                    public void handleMeta(RspQueenDefault<AnonymousMetaResult> rqd) {
                        // A result with null data overwrites older meta with null.
                        if (rqd != null && rqd.getResultEntity() != null) {
                            metaEntity = rqd.getResultEntity().data;
                        }
                    }
                });
    }

    @Override
    public AnonymousMetaEntity getAnonymousMeta3() {
        return metaEntity;
    }

    @Override
    public Observable<RspQueenDefault<BaseEntity>> cancelMatchRequest() {
        return AnonymousNetManager.requestMatchCancel()
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCancel((RspQueenDefault<BaseEntity>) o);
                    }

                    public void handleCancel(RspQueenDefault<BaseEntity> rqd) {
                        // A failed cancel keeps the task id, so polling goes on.
                        if (rqd.isSuccess) {
                            taskId = 0;
                        }
                    }
                });
    }

    @Override
    public Observable<RspQueenDefault<AnonymousCallbackResult>> fetchCallbackById(int interval) {
        // The first tick comes after interval seconds and then one every interval seconds; for
        // example, interval 3 polls at 3, 6 and 9 seconds. flatMap merges the requests, so
        // responses from overlapping requests can arrive out of order.
        return Observable.interval(interval, TimeUnit.SECONDS).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return fetchCallbackOnTick((Long) o);
            }

            public Observable<RspQueenDefault<AnonymousCallbackResult>> fetchCallbackOnTick(Long tick) {
                // The tick value is ignored; each tick reads the current task id, so an id set
                // after polling began is picked up.
                return fetchCallback();
            }
        });
    }

    @Override
    public Observable<RspQueenDefault<AnonymousCallbackResult>> fetchCallback() {
        if (taskId == 0) {
            // An empty observable completes without emitting, so a tick before any match request
            // produces no callback.
            return Observable.empty();
        }
        return AnonymousNetManager.requestMatchResult(taskId);
    }
}
