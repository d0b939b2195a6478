/*
 * Defines the guard list's contract: the presenter loads a refreshed or appended page of either
 * list, chosen by isGuardMe, through the model's Observable, then calls the view with a non-null
 * entity or a failure.
 */
package com.ralmevia.queen.guard

import android.support.annotation.NonNull
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.guard.entity.MyGuardListEntity
import rx.Observable

interface GuardContract {
    interface GuardPresenter : BasePresenter {
        fun requestList(isRefresh: Boolean, isGuardMe: Boolean)
        fun hasMore(): Boolean
    }

    interface MyGuardView {
        fun requestSuccess(isRefresh: Boolean, @NonNull entity: MyGuardListEntity)
        fun requestFail(isRefresh: Boolean)
    }

    interface GuardMeView

    interface GuardModel {
        fun requestList(isRefresh: Boolean, isGuardMe: Boolean): Observable<RspQueenData<MyGuardListEntity>>
    }
}
