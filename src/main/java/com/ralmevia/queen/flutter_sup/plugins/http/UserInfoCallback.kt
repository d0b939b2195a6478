/*
 * Receives a UserInfoEntity that may be null as an Action1 and answers the Flutter call in one of
 * two ways: with JSON text when the entity is present, or with error code "500" and message "user
 * info null" when it is null.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.ralmevia.common.user.entity.UserInfoEntity
import com.ralmevia.queen.util.JsonUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel
import rx.functions.Action1

class UserInfoCallback(private val result: MethodChannel.Result) : Action1<UserInfoEntity?> {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun call(entity: UserInfoEntity?) {
        // This method only forwards; the patch check and the null branch live in handleUserInfo,
        // which can also be called directly.
        handleUserInfo(entity)
    }

    fun handleUserInfo(entity: UserInfoEntity?) {
       if (PatchProxy.proxy(arrayOf<Any?>(entity), this, changeQuickRedirect, false, 6609, arrayOf<Class<*>>(UserInfoEntity::class.java), Void::class.java).isSupported) {
           return
       }
        if (entity != null) {
            result.success(JsonUtils.toJson(entity))
        } else {
            result.error("500", "user info null", null)
        }
    }

}
