/*
 * Groups the three roles of anonymous matching. A screen implements AnonymousView and hands itself
 * to the presenter through attachView. The presenter drives matching and cancelling and reports
 * start, success with a task id, error, cancel and metadata back through the view's callbacks. The
 * service exposes the requests as rx Observables of RspQueenDefault-wrapped results.
 */
package com.ralmevia.queen.anonymous;

import android.arch.lifecycle.LifecycleObserver;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.anonymous.entity.AnonymousCallbackResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMatchResult;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaEntity;
import com.ralmevia.queen.anonymous.entity.AnonymousMetaResult;

import rx.Observable;

public interface AnonymousContract {

    interface AnonymousView  {
        //开始匹配
        void matchStart();
        //成功
        void matchSuccess(int taskId);
        //失败
        void matchStartErr(int code, String err);

        /**
         * Receives the metadata entity pushed from the presenter.
         */
        void getAnonymousMeta(AnonymousMetaEntity entity);

        void matchCancel();

        void showAnIntroDialog();
    }

    /**
     * Extends LifecycleObserver, so the presenter can be registered where that type is expected.
     */
    interface IAnonymousPresenter extends LifecycleObserver {

        void attachView(AnonymousView view);

        AnonymousMetaEntity getAnonymousMeta2();

         void startMatch();

        void showIntroDialog();


        void cancelMatch();

        void release();
    }

    interface AnonymousService {
        Observable<RspQueenDefault<AnonymousMetaResult>> fetchMeta();

        /**
         * Returns the entity directly, unlike fetchMeta, which emits a wrapped
         * AnonymousMetaResult.
         */
        AnonymousMetaEntity getAnonymousMeta3();

        Observable<RspQueenDefault<BaseEntity>> cancelMatchRequest();

        Observable<RspQueenDefault<AnonymousCallbackResult>> fetchCallback();

        Observable<RspQueenDefault<AnonymousMatchResult>> fetchMatchResult();

        /**
         * Same result type as fetchCallback, but scoped to one task id.
         */
        Observable<RspQueenDefault<AnonymousCallbackResult>> fetchCallbackById(int taskId);
    }

}
