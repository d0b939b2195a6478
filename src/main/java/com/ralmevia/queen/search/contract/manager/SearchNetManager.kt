package com.ralmevia.queen.search.contract.manager

import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.search.contract.model.KeywordModel
import com.ralmevia.queen.topic.entity.TopicLrcRspEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.quavatro.ingkee.network.http.response.EntityResponse
import rx.Observable

/**
 * Song search: keywords proposed for what is typed, and the songs matching a keyword under a
 * condition.
 */
object SearchNetManager {

    fun keywordSearch(keyword: String): Observable<RspQueenDefault<KeywordModel>> {
        val param = KeywordParam()
        param.keyword = keyword
        return HttpWorkerWrapper.get(param, RspQueenDefault(KeywordModel::class.java), 0)
    }

    fun conditionSearch(keyword: String, type: String, offset: Long, limit: Long): Observable<EntityResponse<TopicLrcRspEntity?>?> {
        val param = ConditionParam()
        param.keyword = keyword
        param.type = type
        param.offset = offset
        param.limit = limit
        // The map only widens the type to EntityResponse for callers; each response passes through
        // unchanged.
        return HttpWorkerWrapper.get(param, RspQueenDefault(TopicLrcRspEntity::class.java), 0)
                .map { it as EntityResponse<TopicLrcRspEntity?>? }
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "LYRIC_PROPOSE", builder = InkeDefaultURLBuilder::class)
    private class KeywordParam : ParamEntity() {
        @JvmField
        var keyword = ""
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "LYRIC_LIST", builder = InkeDefaultURLBuilder::class)
    private class ConditionParam : ParamEntity() {
        @JvmField
        var keyword = ""
        @JvmField
        var type = ""
        /**
         * offset and limit stay 0 until conditionSearch sets them.
         */
        @JvmField
        var offset = 0L
        @JvmField
        var limit = 0L
    }
}
