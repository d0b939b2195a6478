/*
 * Reacts to the result of a user-info request as an RxJava Action1 callback. When the response
 * succeeded and carries user info, it opens LinkChatActivity with the stored LinkInfo, that user
 * info and the constructor position as extras. call casts its argument and forwards it to
 * startLinkChat.
 */
package com.ralmevia.queen.voice_connection

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.profile.entity.UserEntity
import com.ralmevia.queen.voice_connection.activity.LinkChatActivity
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.service.CallConstants
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.functions.Action1

class LinkChatLauncher<T>(private val context: Context,private val info: LinkInfo,private val position: Int) : Action1<Any>{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * A value that is not an RspQueenDefault throws ClassCastException here; the generic argument
     * is erased, so it is not checked.
     */
    override fun call(o: Any?) {
        @Suppress("UNCHECKED_CAST")
        startLinkChat(o as RspQueenDefault<UserEntity>)
    }

    fun startLinkChat(rqd: RspQueenDefault<UserEntity>) {
        // A supported result means an installed patch handled the call, so the original body is
        // skipped.
        if (PatchProxy.proxy(arrayOf<Any>(rqd), this, changeQuickRedirect, false, 9049, arrayOf<Class<*>>(RspQueenDefault::class.java), Void::class.java).isSupported) {
           return
        }
        if (rqd.isSuccess) {
            // On failure or a missing entity or info, nothing is launched and no error is
            // reported.
            if (rqd.resultEntity != null && rqd.resultEntity.info != null) {
                var info: UserInfoEntity = rqd.resultEntity.info
                var intent: Intent = Intent(context, LinkChatActivity::class.java)
                // Both casts require the entities to implement Parcelable, or they throw
                // ClassCastException.
                intent.putExtra(CallConstants.linkInfoKey, this.info as Parcelable)
                intent.putExtra(CallConstants.userInfoKey, info as Parcelable)
                // Position is passed as the chat-type extra.
                intent.putExtra(CallConstants.linkChatTypeKey, position)
                context.startActivity(intent)
            }
        }
    }
}
