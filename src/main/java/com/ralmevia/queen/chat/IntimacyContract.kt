/*
 * Defines the contract for the intimacy screen. The presenter is lifecycle-aware and is set up
 * from an Intent and a view. The model caches the peer's user info and the latest IntimacyEntity.
 * It returns RxJava Observables of RspQueenData for the intimacy query, the intimacy confirmation
 * and the guard angel details. The view has one callback for each query result.
 */
package com.ralmevia.queen.chat

import android.arch.lifecycle.DefaultLifecycleObserver
import android.content.Intent

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.chat.entity.GuardAngelDetail
import com.ralmevia.queen.chat.entity.IntimacyEntity

import rx.Observable

interface IntimacyContract {
    interface IntimacyView {
        fun getIntimacyInfo(intimacyEntity: IntimacyEntity?)
        /**
         * Both view callbacks take nullable entities, so each implementation must cope with null.
         */
        fun getGuardAngelDetail(guardAngelDetail: GuardAngelDetail?)
    }

    interface IntimacyModel {
        fun setPeerUserInfo(userInfoEntity: UserInfoEntity?)
        fun getPeerUserInfo(): UserInfoEntity?
        fun setClosenessInfo(resultEntity: IntimacyEntity?)
        fun getClosenessInfo(): IntimacyEntity?
        fun getIntimacyInfo(peer_id: Int, query_type: Int): Observable<RspQueenData<IntimacyEntity>>
        fun intimacyConfirm(peer_id: Int): Observable<RspQueenData<BaseEntity>>
        fun getGuardAngelDetail(peer_id: Int): Observable<RspQueenData<GuardAngelDetail>>
    }

    interface IntimacyPresenter : DefaultLifecycleObserver, BasePresenter {
        fun init(intent: Intent)
        fun setView(intimacyView: IntimacyView?)
        /**
         * Unlike the chat fire presenter, this one lets callers read the cached peer info and
         * closeness info.
         */
        fun getPeerUserInfo(): UserInfoEntity?
        // 获取亲密度内容
        fun getClosenessInfo(): IntimacyEntity?
        fun getIntimacyInfo(peer_id: Int, query_type: Int)
        fun intimacyConfirm(peer_id: Int)
        fun getGuardAngelDetail(peer_id: Int)
    }
}
