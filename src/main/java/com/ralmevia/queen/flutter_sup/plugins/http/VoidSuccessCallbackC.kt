/*
 * Sends an empty success reply to Flutter when run as an Action0; it captures no value, only the
 * Result it must answer.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel
import rx.functions.Action0

class VoidSuccessCallbackC(private val result: MethodChannel.Result) : Action0 {

    companion object {
        /**
         * While this field stays null, PatchProxy does not intercept, and call() replies normally.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun call() {
       if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 6608, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
           return
       }
        result.success(null)
    }

}
