/*
 * Rx side-effect action that lowers a chat contact's unread count by one and saves the updated
 * contact. Null, non-contact items and contacts already at zero are left untouched.
 */
package com.ralmevia.queen.timeline.adapter

import com.ralmevia.chatdata.ChatDataManager
import com.ralmevia.chatdata.entity.ChatContact
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Action1

internal object ContactUnreadResetAction : Action1<Any?> {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    override fun call(o: Any?) {
        if (PatchProxy.proxy(arrayOf<Any?>(o), this, patchRedirect, false, 8645, arrayOf<Class<*>>(Any::class.java), Void::class.java).isSupported) {
            return
        }
        if (o != null && o is ChatContact) {
            val contact = o
            // The guard keeps the count from going below zero: 1 becomes 0 and is saved, while 0
            // stays 0 with no update call.
            if (contact.unread_count > 0) {
                contact.unread_count = contact.unread_count - 1
                ChatDataManager.getInstance().updateContacts(listOf(o)).subscribe()
            }
        }
    }
}
