/*
 * Receives auth page events from the verify SDK and discards every one; the companion only holds a
 * nullable ChangeQuickRedirect field.
 */
package com.ralmevia.queen.login.activity

import cn.jiguang.verifysdk.api.AuthPageEventListener
import com.meituan.robust.ChangeQuickRedirect

class FastLoginListener internal constructor() : AuthPageEventListener() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    // Auth page events are ignored.
    override fun onEvent(code: Int, content: String?) {
    }
}
