/*
 * A Flutter plugin bound to a QueenFlutterActivity whose construction registers the audio method
 * names through AudioMethodHandler, so the handlers exist as soon as the plugin object does.
 */
package com.ralmevia.queen.flutter_sup.plugins.audio

import com.ralmevia.queen.flutter_sup.QueenFlutterActivity
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AudioPlugin(mActivity: QueenFlutterActivity, name: String) : AbsFlutterPlugin(mActivity, name) {
    companion object {
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        init()
    }

    /**
     * Skipped when PatchProxy reports the call as supported; otherwise a new AudioMethodHandler
     * registers its three handlers on this plugin.
     */
    private fun init() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 6548, arrayOfNulls(0), Void::class.java).isSupported) {
            return
        }
        AudioMethodHandler(this).registerHandlers()
    }
}
