/*
 * Serializes a LoginResultEntity captured at construction into JSON text and returns it as the
 * Flutter call's success value when the Action0 is invoked.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.ralmevia.common.user.entity.LoginResultEntity
import com.ralmevia.queen.util.JsonUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel
import rx.functions.Action0

class LoginResultCallback(
        private val result: MethodChannel.Result,
        private val entity: LoginResultEntity) : Action0 {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun call() {
       if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 6650, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
           return
       }
        // Serialization happens when call() runs rather than at construction, so the JSON shows
        // the entity's state at that moment.
        result.success(JsonUtils.toJson(entity))
    }

}
