/*
 * Builds the two requests for the viewers list and its unread count, and returns each as an
 * Observable for callers to subscribe to. Each request is described by a private ParamEntity
 * subclass whose annotation supplies the URL key and URL builder. HttpWorkerWrapper sends that
 * request with a response holder typed to the expected entity.
 */
package com.ralmevia.queen.vip

import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.vip.entity.WatchMeCountEntity
import com.ralmevia.queen.vip.entity.WatchMeListEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable

/**
 * @Description:查看谁看过我 网络请求
 */
internal class WatchMeNetManager {

    companion object {
        /**
         * The list is fetched by POST, and watch_type, seq_id and score_id are assigned as given,
         * with no checks.
         */
        fun getWatchList(watch_type: Int, seq_id: Int, score_id: Int): Observable<RspQueenData<WatchMeListEntity>> {
            val param = WatchMeParam()
            param.watch_type = watch_type
            param.seq_id = seq_id
            param.score_id = score_id

            val rspData = RspQueenData(WatchMeListEntity::class.java)
            // cache type 0: no cache
            return HttpWorkerWrapper.post(param, rspData, 0)
        }

        /**
         * The unread count uses GET with no parameters, and its response is wrapped in
         * RspQueenDefault rather than RspQueenData.
         */
        fun getUnreadCount():Observable<RspQueenDefault<WatchMeCountEntity>>{
            val param = WatchMeCountParam()
            val rqd = RspQueenDefault(WatchMeCountEntity::class.java)
            // cache type 0: no cache
            return HttpWorkerWrapper.get(param, rqd, 0)
        }

        @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_WATCH_LIST", urlBuilder = InkeDefaultURLBuilder::class)
        private class WatchMeParam : ParamEntity() {
            var watch_type = 0
            var seq_id = 0
            var score_id = 0
        }

        /**
         * This class has no fields, so only its annotated URL key identifies the request.
         */
        @ParamBuilderAnnotations.ParamRequest(urlKey = "USER_WATCH_COUNT", urlBuilder = InkeDefaultURLBuilder::class)
        private class WatchMeCountParam : ParamEntity() {

        }

    }

}
