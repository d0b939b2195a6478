package com.ralmevia.queen.guard.model

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.guard.GuardAPi
import com.ralmevia.queen.guard.GuardContract
import com.ralmevia.queen.guard.entity.MyGuardListEntity
import rx.Observable

/**
 * Paging state of one guard list: a refresh starts again from an empty token.
 */
class GuardModelImpl : GuardContract.GuardModel {
    private var hasMore = false
    private var nextToken: String = ""

    override fun requestList(isRefresh: Boolean, isGuardMe: Boolean): Observable<RspQueenData<MyGuardListEntity>> {
        // A refresh ignores the stored token. requestList never updates hasMore or nextToken, so
        // the caller must set them from each response.
        val token = if (isRefresh) "" else nextToken
        return if (isGuardMe) GuardAPi.fetchGuardMeList(token) else GuardAPi.fetchMyGuardList(token)
    }

    fun hasMore(): Boolean {
        return hasMore
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    fun setNextToken(nextToken: String?) {
        // Null is stored as "", the same token a refresh sends.
        this.nextToken = nextToken ?: ""
    }
}
