/*
 * Supplies FaceTimeConfig values: isTestEnv and isRememberAudioStatus always return false, and
 * getAppInfo returns the app id with its key bytes unless PatchProxy provides the pair.
 */
package com.ralmevia.queen.facetime

import com.ralmevia.facetime.FaceTimeConfig
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class FaceTimeConfigImpl : FaceTimeConfig {
    override fun isTestEnv(): Boolean {
        return false
    }

    override fun isRememberAudioStatus(): Boolean {
        return false
    }

    override fun getAppInfo(): Pair<Long, ByteArray> {
        // A supported PatchProxy result is cast and returned in place of the built-in pair.
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 7853, arrayOf<Class<*>>(), Pair::class.java)
        return (if (result.isSupported) {
            result.result as Pair<Long, ByteArray>
        } else {
            // SDK app id and 32-byte app key; placeholders for the real credentials
            Pair(0L, ByteArray(32))
        })
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
