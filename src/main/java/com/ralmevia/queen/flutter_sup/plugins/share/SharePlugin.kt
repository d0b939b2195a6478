/*
 * Plugin that registers the share handler as soon as it is constructed, through its init block
 * creating a ShareFunc bound to itself.
 */
package com.ralmevia.queen.flutter_sup.plugins.share

import com.ralmevia.queen.flutter_sup.QueenFlutterActivity
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin

class SharePlugin(mActivity: QueenFlutterActivity, name: String) : AbsFlutterPlugin(mActivity, name) {

    init {
        init()
    }

    private fun init() {
        ShareFunc(this).init()
    }
}
