/*
 * Creates a Flutter plugin bound to the given activity and name whose user handlers are registered
 * as soon as it is constructed.
 */
package com.ralmevia.queen.flutter_sup.plugins.user

import com.ralmevia.queen.flutter_sup.QueenFlutterActivity
import com.ralmevia.queen.flutter_sup.plugins.AbsFlutterPlugin

class UserPlugin(mActivity: QueenFlutterActivity, name: String) : AbsFlutterPlugin(mActivity, name) {

    init {
        init()
    }

    private fun init() {
        val userFunc = UserFunc(this)
        // 完成函数的注册
        userFunc.registerHandlers()
    }

}
