/*
 * Wraps a Boolean as an RxJava Action0 that, when run, answers a Flutter MethodChannel.Result with
 * that value as success.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.flutter.plugin.common.MethodChannel

import rx.functions.Action0

class BoolResultAction(private val result: MethodChannel.Result, private val value: Boolean) :
    Action0 {
    override fun call() {
        // If a Robust patch in patchRedirect handles this call, the reply here is skipped.
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect as ChangeQuickRedirect?, false, 6653, arrayOf(), Void::class.java).isSupported)
            return
        result.success(value)

    }

    companion object {
        @kotlin.jvm.JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
