/*
 * Plugin that registers the chat handlers as soon as it is constructed, through its init block
 * creating a ChatFunc bound to itself.
 */
package com.ralmevia.queen.flutter_sup.plugins.chat

import com.ralmevia.queen.flutter_sup.QueenFlutterActivity
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin

class ChatPlugin(mActivity: QueenFlutterActivity, name: String) : AbsFlutterPlugin(mActivity, name) {

    init {
        init()
    }

    private fun init() {
        ChatFunc(this).init()
    }
}
