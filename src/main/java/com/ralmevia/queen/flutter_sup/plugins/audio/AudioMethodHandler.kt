/*
 * Bridges three Flutter method-channel calls to the shared MediaManager player. registerHandlers
 * binds each name on the owning plugin to a private handler, which casts the untyped arguments
 * back to MethodCall and Result. Playing first releases whatever MediaManager holds. It then plays
 * either an existing local file or a URL built by VoiceUrlUtils, and answers Flutter only when
 * playback fails or finishes. Every reply to Flutter is posted to the Android main thread through
 * an Rx worker.
 */
package com.ralmevia.queen.flutter_sup.plugins.audio

import android.text.TextUtils
import com.ralmevia.common.util.ActivityCollector
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.audio.MediaManager
import com.ralmevia.queen.audio.VoiceUrlUtils
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import com.quavatro.ingkee.logger.Logger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.Result
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import xin.banana.util.ChainableBiConsumer
import java.io.File

/**
 * Handles the audio methods ("audioPlay", "audioStop", "audioRelease") of a Flutter plugin.
 */
class AudioMethodHandler(private val plugin: AbsFlutterPlugin) {
    fun registerHandlers() {
        // When PatchProxy reports this call as supported, the method returns at once and the body
        // is skipped; the same early-return guard opens every method and callback below.
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 6549, arrayOfNulls(0), Void::class.java).isSupported) {
            return
        }
        // The lambdas receive Any, so the casts rely on the plugin passing a MethodCall and a
        // Result; any other type throws ClassCastException.
        plugin.registerHandler("audioPlay", ChainableBiConsumer { call: Any, result: Any -> playAudio(call as MethodCall, result as Result) })
        plugin.registerHandler("audioStop", ChainableBiConsumer { call: Any, result: Any -> stopAudio(call as MethodCall, result as Result) })
        plugin.registerHandler("audioRelease", ChainableBiConsumer { call: Any, result: Any -> releaseAudio(call as MethodCall, result as Result) })
    }

    private fun playAudio(call: MethodCall, result: Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 6550, arrayOf(MethodCall::class.java, Result::class.java), Void::class.java).isSupported) {
            return
        }
        val playUrl = call.argument<String>("play_url")
        // A null or empty play_url answers "error" without touching the player, and that reply is
        // still posted to the main thread.
        if (TextUtils.isEmpty(playUrl)) {
            AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
                override fun call() {
                    if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6558, arrayOfNulls(0), Void::class.java).isSupported) {
                        return
                    }
                    result.success("error")
                }
            })
            return
        }
        // a local file is played directly, anything else is resolved to a full url first
        if (File(playUrl).exists()) {
            playFile(playUrl, result)
        } else {
            // Only a value not found on disk goes to VoiceUrlUtils, whose returned URL is what
            // gets played.
            var fullUrl = VoiceUrlUtils.getFullUrl(playUrl)
            playFile(fullUrl, result)
        }
    }

    private fun playFile(url: String?, result: Result) {
        if (PatchProxy.proxy(arrayOf(url, result), this, changeQuickRedirect, false, 6551, arrayOf(String::class.java, Result::class.java), Void::class.java).isSupported) {
            return
        }
        // Whatever the player holds is released before each new play request, and the release is
        // logged.
        MediaManager.release()
        Logger.log("MediaManager", "release1")
        MediaManager.play(url, object : MediaManager.MediaPlayCallback {
            // Preparation sends nothing back, so the Flutter call stays pending until the clip
            // fails or finishes.
            override fun onMediaPrepared() {
            }

            override fun onMediaPlayFailed() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6555, arrayOfNulls(0), Void::class.java).isSupported) {
                    return
                }
                // A failure does two things: it shows a native toast and answers "error" to
                // Flutter.
                ToastUtils.showToast("播放失败")
                AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
                    override fun call() {
                        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6557, arrayOfNulls(0), Void::class.java).isSupported) {
                            return
                        }
                        result.success("error")
                    }
                })
            }

            override fun onMediaFinish() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6556, arrayOfNulls(0), Void::class.java).isSupported) {
                    return
                }
                // Only natural completion answers "play_finish", so the Dart future returned for
                // audioPlay completes when the clip ends.
                AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
                    override fun call() {
                        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6547, arrayOfNulls(0), Void::class.java).isSupported) {
                            return
                        }
                        result.success("play_finish")
                    }
                })
            }
        })
    }

    private fun stopAudio(call: MethodCall, result: Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 6552, arrayOf(MethodCall::class.java, Result::class.java), Void::class.java).isSupported) {
            return
        }
        // Stop replies null right after MediaManager.stop(); nothing here reports whether audio
        // was playing.
        MediaManager.stop()
        AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
            override fun call() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6560, arrayOfNulls(0), Void::class.java).isSupported) {
                    return
                }
                result.success(null)
            }
        })
    }

    private fun releaseAudio(call: MethodCall, result: Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeQuickRedirect, false, 6553, arrayOf(MethodCall::class.java, Result::class.java), Void::class.java).isSupported) {
            return
        }
        // only release the player when this plugin's activity is the one in front
        if (ActivityCollector.INST.getLastActivity() != null && ActivityCollector.INST.getLastActivity() == plugin.getActivity()) {
            MediaManager.release()
        }
        // The log line and the null reply happen whether or not the release ran, so Flutter cannot
        // tell a skipped release from a real one.
        Logger.log("MediaManager", "release2")
        AndroidSchedulers.mainThread().createWorker().schedule(object : Action0 {
            override fun call() {
                if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 6559, arrayOfNulls(0), Void::class.java).isSupported) {
                    return
                }
                result.success(null)
            }
        })
    }

    companion object
    {
        // A single value shared by the class and all its anonymous callbacks as the redirect
        // handed to PatchProxy; it starts as null.
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
