package com.ralmevia.queen.flutter_sup.plugins.http

import com.ralmevia.common.network.atom.AtomManager
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * "channelSetup": the common parameters (uid, sid, client version, device ids...) the Flutter side
 * sets up its channel with.
 */
class ChannelSetupPlugin(private val mPlugin: AbsFlutterPlugin) {
    fun init() {
        // The map is read on every call, so Flutter gets the values current at that moment; they
        // must be types the channel codec can encode.
        mPlugin.registerHandler("channelSetup") { _: MethodCall, result: MethodChannel.Result ->
            result.success(AtomManager.getInstance().atomParamsMap)
        }
    }
}
