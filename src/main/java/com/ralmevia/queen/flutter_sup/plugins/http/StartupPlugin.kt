/*
 * Creates a plugin that, on construction, passes itself to five helpers so each can attach its
 * handlers to it.
 */
package com.ralmevia.queen.flutter_sup.plugins.http

import com.ralmevia.queen.flutter_sup.QueenFlutterActivity
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin

class StartupPlugin(mActivity: QueenFlutterActivity, name: String) : AbsFlutterPlugin(mActivity,name){

    init {
        // Runs after the base constructor, so helpers receive an already initialized base plugin.
        initPlugins()
    }

    // Registers each sub-plugin's handlers on this plugin.
    private fun initPlugins() {
        ChannelSetupPlugin(this).init()
        NetworkSetupPlugin(this).init()
        HttpFuncs(this).init()
        FlutterRouterHandler(this).registerHandlers()
        UrlFuncs(this).init()
    }

}
