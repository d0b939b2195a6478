/*
 * Registers a shareTopic method-channel handler. The handler reads topic arguments sent from
 * Flutter, normalises their numeric types, and opens a ShareCommonDialog on the plugin's activity
 * with a parameter map.
 */
package com.ralmevia.queen.flutter_sup.plugins.share

import android.support.v4.app.FragmentActivity
import com.ralmevia.queen.share.entity.ShareParam
import com.wellara.assassin.share.view.ShareCommonDialog
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import xin.banana.util.ChainableBiConsumer

class ShareFunc(private val mPlugin: AbsFlutterPlugin) {
    fun init() {
        mPlugin.registerHandler("shareTopic", ChainableBiConsumer<MethodCall, MethodChannel.Result> { call, result ->
            shareTopic(call, result)
        })
    }

    private fun shareTopic(call: MethodCall, result: MethodChannel.Result) {
        val avatar = call.argument<Any>("avatar")
        val uid = call.argument<Any>("uid")
        val topicIdArg = call.argument<Any>("topicId")
        val contentTypeArg = call.argument<Any>("content_type")
        // Flutter sends small integers as Int and large ones as Long
        val topicId: Long = if (topicIdArg is Long) topicIdArg else (topicIdArg as Int).toLong()
        // content_type falls back to 0 whenever it is absent or not an Int, so both null and a
        // Long become 0.
        val contentType = if (contentTypeArg !is Int) 0 else contentTypeArg
        // The dialog receives snake_case keys, and topic_id here is always a Long after the
        // conversion above.
        val map = HashMap<String, Any?>().apply {
            put("uid", uid)
            put("topic_id", topicId)
            put("content_type", contentType)
        }
        // The activity is cast to FragmentActivity and avatar to String, with the fixed arguments
        // 1 and ShareParam("2") passed as they stand.
        ShareCommonDialog(mPlugin.activity as FragmentActivity, 1, map,
                avatar as String,
                ShareParam("2")).show()
    }
}
