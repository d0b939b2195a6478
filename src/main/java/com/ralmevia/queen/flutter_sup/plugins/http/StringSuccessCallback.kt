/*
 * Returns a stored String as the success value of a Flutter method call when this Action0 runs,
 * unless a patch intercepts it.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel
import rx.functions.Action0

class StringSuccessCallback(private val result: MethodChannel.Result,
                            private val value: String) : Action0 {

    companion object {
        /**
         * This field is shared by all instances, and setting it lets PatchProxy redirect call().
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun call() {
       if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 6577, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
           return
       }
        result.success(value)
    }

}
