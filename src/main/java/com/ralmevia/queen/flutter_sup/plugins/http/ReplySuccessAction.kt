/*
 * Answers a Flutter MethodChannel call with a null success when run as an RxJava Action0, after
 * first offering the call to PatchProxy.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodChannel
import rx.functions.Action0

class ReplySuccessAction(private val result: MethodChannel.Result) : Action0 {
    override fun call() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 6619, arrayOf(), Void::class.java).isSupported) {
            return
        }
        // A null payload only signals completion, and no value is returned to Flutter.
        result.success(null)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
