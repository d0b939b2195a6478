/*
 * Defines the contract for the chat fire screen. The presenter is lifecycle-aware and is set up
 * from an Intent and a view. The model keeps the peer's user info and returns RxJava Observables
 * of RspQueenData for the info and confirm requests. The view receives a ChatFireEntity, which may
 * be null.
 */
package com.ralmevia.queen.chat

import android.arch.lifecycle.DefaultLifecycleObserver
import android.content.Intent

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.chat.entity.ChatFireEntity

import rx.Observable

interface ChatFireContract {
    interface ChatFireView  {
        /**
         * Receives the info result, which may be null, so implementations must handle the case
         * where there is no entity.
         */
        fun getChatFireInfo(chatFireEntity: ChatFireEntity?)
    }

    interface ChatFireModel {
        fun setPeerUserInfo(userInfoEntity: UserInfoEntity?)

        fun getPeerUserInfo(): UserInfoEntity?

        fun getChatFireInfo(peer_id: Int): Observable<RspQueenData<ChatFireEntity>>

        fun chatFireConfirm(peer_id: Int): Observable<RspQueenData<BaseEntity>>
    }

    interface ChatFirePresenter : DefaultLifecycleObserver, BasePresenter {
        fun init(intent: Intent)

        fun setView(chatFireView: ChatFireView?)
        // 获取接口信息
        fun getChatFireInfo(peer_id: Int, isLevel: Boolean)
        // 火花确认接口调用
        fun chatFireConfirm()
    }
}
