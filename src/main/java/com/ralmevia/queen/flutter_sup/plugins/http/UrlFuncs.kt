/*
 * Answers two Flutter method-channel calls with URLs built on the Android side. init registers
 * "getImageScaledUrl" and "getUrl" on the plugin. Each handler reads its arguments from the
 * MethodCall and schedules a one-shot Action0 on the main-thread worker, which replies through the
 * MethodChannel.Result. The handlers are registered only by init, so it must be called before
 * Flutter invokes either name. Every method and action first lets a Robust patch in its
 * patchRedirect take over and return early.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import android.text.TextUtils

import com.ralmevia.common.serviceinfo.ServiceInfoManager
import com.ralmevia.common.util.PreProcessImageURL
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0

import xin.banana.util.ChainableBiConsumer

class UrlFuncs(private val mPlugin: AbsFlutterPlugin) {
    fun init() {
        if (PatchProxy.proxy(arrayOf(), this, patchRedirect as ChangeQuickRedirect?, false, 6602, arrayOf(), Void::class.java).isSupported)
            return
        mPlugin.registerHandler(
            "getImageScaledUrl",
            ChainableBiConsumer<MethodCall, MethodChannel.Result> { call, result -> getImageScaledUrl(call, result) })
        mPlugin.registerHandler(
            "getUrl",
            ChainableBiConsumer<MethodCall, MethodChannel.Result> { call, result -> getServiceInfoAimUrl(call, result) })
    }

    /**
     * Looks up a service URL by the "key" argument; the reply, success or error, is always sent
     * later from the main thread.
     */
    private fun getServiceInfoAimUrl(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, patchRedirect as ChangeQuickRedirect?, false, 6603, arrayOf(MethodCall::class.java, MethodChannel.Result::class.java), Void::class.java).isSupported)
            return
        val urlKey = call.argument<String>("key")
        // TextUtils.isEmpty is true for both null and "", so a missing or empty key gets
        // ErrorAction rather than a lookup.
        if (!TextUtils.isEmpty(urlKey))
            AndroidSchedulers.mainThread().createWorker().schedule(ServiceInfoUrlAction(result, urlKey))
        else  AndroidSchedulers.mainThread().createWorker().schedule(ErrorAction(result))
    }

    private fun getImageScaledUrl(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, patchRedirect as ChangeQuickRedirect?, false, 6604, arrayOf(MethodCall::class.java, MethodChannel.Result::class.java), Void::class.java).isSupported)
            return
        // Absent sizes fall back to 100 each, e.g. width 300 with no height scales to 300 by 100.
        val width = call.argument<Int>("width") ?: 100
        val height = call.argument<Int>("height") ?: 100
        // url is not checked here; null reaches PreProcessImageURL.scaleImage as is.
        val url = call.argument<String>("url")
        AndroidSchedulers.mainThread().createWorker().schedule(ImageScaleAction(result, url, width, height))
    }

    /**
     * Replies with the scaleImage result for the captured url and size, run on the main thread.
     */
    internal class ImageScaleAction(
        private val result: MethodChannel.Result,
        private val url: String?,
        private val width: Int,
        private val height: Int
    ) :
        Action0 {
        override fun call() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect as ChangeQuickRedirect?, false, 6622, arrayOf(), Void::class.java).isSupported)
                return
            result.success(PreProcessImageURL.scaleImage(url, width, height))
        }

        companion object {
            @kotlin.jvm.JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Sends error code "error" with no details; used only for an empty or missing key.
     */
    internal class ErrorAction(private val result: MethodChannel.Result) :
        Action0 {
        override fun call() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect as ChangeQuickRedirect?, false, 6582, arrayOf(), Void::class.java).isSupported)
                return
            result.error("error", "urlKey is null", null)
        }

        companion object {
            @kotlin.jvm.JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    internal class ServiceInfoUrlAction(private val result: MethodChannel.Result, private val key: String?) :
        Action0 {
        override fun call() {
            if (PatchProxy.proxy(arrayOf(), this, patchRedirect as ChangeQuickRedirect?, false, 6612, arrayOf(), Void::class.java).isSupported)
                return
            // key!! relies on getServiceInfoAimUrl scheduling this only with a non-empty key; a
            // null key would throw NullPointerException here.
            result.success(ServiceInfoManager.getInstance().getUrl(key!!))

        }

        companion object {
            @kotlin.jvm.JvmField
            var patchRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Left null unless a Robust patch is loaded; while null, every method runs its own body.
     */
    companion object {
        @kotlin.jvm.JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

}
