/*
 * Registers two Flutter method-channel handlers on the given plugin, each a ChainableBiConsumer
 * lambda that forwards the call and result to a private method. One releases chat data for a peer,
 * and the other shows a friend-added dialog. No handler exists until init is called.
 */
package com.ralmevia.queen.flutter_sup.plugins.chat

import com.ralmevia.chatdata.ChatDataManager
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import com.ralmevia.queen.relation.dialog.FirstAddFriendDialog
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import xin.banana.util.ChainableBiConsumer

class ChatFunc(private val mPlugin: AbsFlutterPlugin) {
    fun init() {
        mPlugin.registerHandler("releaseContact", ChainableBiConsumer<MethodCall, MethodChannel.Result> { call, result ->
            releaseContact(call, result)
        })
        mPlugin.registerHandler("showAddFriendSuccessDialog", ChainableBiConsumer<MethodCall, MethodChannel.Result> { call, result ->
            showAddFriendSuccessDialog(call, result)
        })
    }

    private fun releaseContact(call: MethodCall, result: MethodChannel.Result) {
        val peerId = call.argument<Int>("peer_id")
        // If Flutter omits peer_id, argument returns null and the release is skipped, but success
        // is still returned.
        peerId?.let { ChatDataManager.instance().release(peerId) }
        result.success(null)
    }

    private fun showAddFriendSuccessDialog(call: MethodCall, result: MethodChannel.Result) {
        FirstAddFriendDialog(mPlugin.activity).safeShow()
        // The reply is not sent inline; it is posted to the main thread through a new worker, so
        // Flutter sees success only after the current main-thread task, including safeShow, has
        // finished.
        AndroidSchedulers.mainThread().createWorker().schedule(SuccessCallback(result))
    }

    /**
     * Action0 wrapper that completes the captured Flutter result with null when the scheduler runs
     * it.
     */
    private class SuccessCallback(private val result: MethodChannel.Result) : Action0 {

        override fun call() {
            result.success(null)
        }
    }
}
