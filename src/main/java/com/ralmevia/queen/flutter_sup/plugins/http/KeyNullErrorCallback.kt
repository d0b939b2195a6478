/*
 * Reports an error with code "error" and message "key is null" to the Flutter caller when this
 * Action0 runs, with no error details.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel
import rx.functions.Action0

class KeyNullErrorCallback(private val result: MethodChannel.Result) : Action0 {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun call() {
       // The patch check passes an empty argument array and an empty type array, which match
       // call() taking no parameters.
       if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 6583, arrayOfNulls<Class<*>>(0), Void::class.java).isSupported) {
           return
       }
        result.error("error", "key is null", null)
    }

}
