/*
 * Rx action for a server response: on success it reloads the chat contacts with argument 101,
 * moves to the computation scheduler and passes each emitted item to ContactUnreadResetAction.
 * Failed responses are ignored.
 */
package com.ralmevia.queen.timeline.adapter

import com.ralmevia.chatdata.ChatDataManager
import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Action1
import rx.schedulers.Schedulers

internal object ContactSyncAction : Action1<Any> {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    override fun call(o: Any) {
        // The untyped item is cast directly, so anything that is not an RspQueenData throws
        // ClassCastException here.
        handleResponse(o as RspQueenData<BaseEntity>)
    }

    fun handleResponse(rsp: RspQueenData<BaseEntity>) {
        if (PatchProxy.proxy(arrayOf<Any>(rsp), this, patchRedirect, false, 8587, arrayOf<Class<*>>(RspQueenData::class.java), Void::class.java).isSupported) {
            return
        }
        if (rsp.isSuccess) {
            ChatDataManager.getInstance()
                    .loadContacts(101)
                    .observeOn(Schedulers.computation())
                    .doOnNext(ContactUnreadResetAction)
                    .subscribe()
        }
    }
}
