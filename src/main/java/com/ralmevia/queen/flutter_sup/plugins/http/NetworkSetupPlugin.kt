package com.ralmevia.queen.flutter_sup.plugins.http

import com.ralmevia.common.network.Network
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import com.quavatro.ingkee.base.utils.AppContextHolder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * "networkSetup": whether the device has a network, before Flutter sends its first request.
 */
class NetworkSetupPlugin(private val mPlugin: AbsFlutterPlugin) {
    fun init() {
        // Checked on every call, never cached; answers a Boolean that is true when a network is
        // available.
        mPlugin.registerHandler("networkSetup") { _: MethodCall, result: MethodChannel.Result ->
            result.success(Network.isNetWorkAvailable(AppContextHolder.getAppContext()))
        }
    }
}
