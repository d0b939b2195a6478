/*
 * Bridges Flutter method-channel calls to HTTP requests sent through FlutterHttp and returns each
 * reply to Dart as a string. init registers handlers by method name on the plugin, and each
 * handler reads the "headers" and "params" arguments and hands FlutterHttp a Callback bound to
 * that call's Result. OkHttp invokes these callbacks off the main thread, so every reply is posted
 * to the Android main thread before the Result is completed. GET and POST reply through success
 * even on a non-2xx status, and only IOException failures reply through error.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import android.text.TextUtils
import com.ralmevia.queen.flutter_sup.FlutterHttp
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import com.ralmevia.queen.topic.entity.FeedMergeRsp
import com.ralmevia.queen.util.JsonUtils
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import xin.banana.util.ChainableBiConsumer
import java.io.IOException

/**
 * Holds only the plugin that its handlers are registered on, with no per-request state, since each
 * request carries its own Result inside its callback.
 */
class HttpFuncs(private val mPlugin: AbsFlutterPlugin) {
    /**
     * Must run before Dart invokes any of these four names, since a handler only exists once it is
     * registered here.
     */
    fun init() {
        mPlugin.registerHandler("httpGet", object : ChainableBiConsumer<MethodCall, MethodChannel.Result> {
            override fun accept(methodCall: MethodCall, result: MethodChannel.Result) {
                httpGet(methodCall, result)
            }
        })
        mPlugin.registerHandler("httpPost", object : ChainableBiConsumer<MethodCall, MethodChannel.Result> {
            override fun accept(methodCall: MethodCall, result: MethodChannel.Result) {
                httpPost(methodCall, result)
            }
        })
        mPlugin.registerHandler("httpUpload", object : ChainableBiConsumer<MethodCall, MethodChannel.Result> {
            override fun accept(methodCall: MethodCall, result: MethodChannel.Result) {
                replyNoSuchMethod(methodCall, result)
            }
        })
        mPlugin.registerHandler("merged_feed_list", object : ChainableBiConsumer<MethodCall, MethodChannel.Result> {
            override fun accept(methodCall: MethodCall, result: MethodChannel.Result) {
                mergedFeedList(methodCall, result)
            }
        })
    }

    // Uploads are not supported here; Flutter gets a noSuchMethod error.
    private fun replyNoSuchMethod(methodCall: MethodCall, result: MethodChannel.Result) {
        result.error("noSuchMethod", "", null)
    }

    private fun httpPost(methodCall: MethodCall, result: MethodChannel.Result) {
        // The "key" argument carries the URL. TextUtils.isEmpty is true for both a missing and an
        // empty value, so either case replies with the error code "param error " (trailing space
        // included) and returns before any request is made.
        val url = methodCall.argument<String>("key")
        val headers = methodCall.argument<MutableMap<*, *>?>("headers")
        val params = methodCall.argument<MutableMap<String, *>?>("params");
        if (TextUtils.isEmpty(url)) {
            result.error("param error ", "key is must", "")
            return
        }
        // The Result is not completed here; HttpPostCallback completes it once, on failure or on
        // response.
        FlutterHttp.post(url, headers, params, HttpPostCallback(result))
    }

    private fun httpGet(methodCall: MethodCall, result: MethodChannel.Result) {
        val url = methodCall.argument<String>("key")
        val headers = methodCall.argument<MutableMap<*, *>?>("headers")
        val params = methodCall.argument<MutableMap<String, *>?>("params");
        if (TextUtils.isEmpty(url)) {
            result.error("param error ", "key is must", "")
            return
        }
        FlutterHttp.get(url, headers, params, HttpGetCallback(result))
    }

    /**
     * Unlike GET and POST, there is no argument check here, and the fixed name MERGED_FEED_LIST is
     * passed where the other handlers pass the caller's URL.
     */
    private fun mergedFeedList(methodCall: MethodCall, result: MethodChannel.Result) {
        val headers = methodCall.argument<MutableMap<*, *>?>("headers")
        val param = methodCall.argument<MutableMap<String, *>?>("params");
        FlutterHttp.post("MERGED_FEED_LIST", headers, param, MergedFeedListCallback(result))
    }

    class HttpPostCallback(private val result: MethodChannel.Result) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Flutter requires Result methods to be called on the platform main thread, so the
            // reply is scheduled there rather than sent from OkHttp's callback thread. The
            // exception's message is dropped, and Dart only sees the code "onFailure".
            AndroidSchedulers.mainThread().createWorker().schedule(
                object : Action0 {
                    override fun call() {
                        result.error("onFailure", "error ", null)
                    }
                }
            )
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            var body = ""
            // isSuccessful covers codes 200 to 299. A 404, for example, takes the else branch, and
            // the fixed JSON with dm_error 500 is delivered through success, so Dart must inspect
            // the body rather than the call outcome.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // string() reads the whole body into memory on this background thread, keeping
                    // network reads off the main thread.
                    body = response.body()!!.string()
                }
            } else {
                body = "{\"dm_error\": 500,\"error_msg\": \"网络请求失败\"}"
            }
            // Copied into a val so the scheduled closure captures a value that can no longer
            // change.
            val finalBody = body
            AndroidSchedulers.mainThread().createWorker().schedule(
                object : Action0 {
                    override fun call() {
                        result.success(finalBody)
                    }
                }
            )
        }
    }

    /**
     * Behaves the same as HttpPostCallback, including the fixed error JSON for non-2xx responses.
     */
    class HttpGetCallback(private val result: MethodChannel.Result) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            AndroidSchedulers.mainThread().createWorker().schedule(
                object : Action0 {
                    override fun call() {
                        result.error("onFailure", "error ", null)
                    }
                }
            )
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            var body = ""
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    body = response.body()!!.string()
                }
            } else {
                body = "{\"dm_error\": 500,\"error_msg\": \"网络请求失败\"}"
            }
            val finalBody = body
            AndroidSchedulers.mainThread().createWorker().schedule(
                object : Action0 {
                    override fun call() {
                        result.success(finalBody)
                    }
                }
            )
        }
    }

    class MergedFeedListCallback(private val result: MethodChannel.Result) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            AndroidSchedulers.mainThread().createWorker().schedule(
                object : Action0 {
                    override fun call() {
                        result.error("onFailure", "error ", null)
                    }
                }
            )
        }

        @Throws(IOException::class)
        override fun onResponse(call: Call, response: Response) {
            var body = ""
            // Here a non-2xx response gets no error JSON. The body stays empty and is still passed
            // to the parser.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    body = response.body()!!.string()
                }
            }
            // Parsed into FeedMergeRsp and serialized again before it is handed to Flutter.
            val feedMergeRsp = JsonUtils.fromJson(body, FeedMergeRsp::class.java)
            // Whenever the parser returns null, Dart receives an empty string through success
            // instead of an error, so callers must treat "" as a failed fetch.
            if (feedMergeRsp != null) {
                // Serialized on the callback thread so the main thread only has to deliver the
                // finished string.
                val js = JsonUtils.toJson(feedMergeRsp)
                AndroidSchedulers.mainThread().createWorker().schedule(
                    object : Action0 {
                        override fun call() {
                            result.success(js)
                        }
                    }
                )
            } else {
                AndroidSchedulers.mainThread().createWorker().schedule(
                    object : Action0 {
                        override fun call() {
                            result.success("")
                        }
                    }
                )
            }
        }
    }
}
