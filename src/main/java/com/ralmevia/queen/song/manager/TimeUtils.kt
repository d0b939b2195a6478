/*
 * Formats a duration given in seconds as minutes:seconds text, with the seconds always padded to
 * two digits.
 */
package com.ralmevia.queen.song.manager

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object TimeUtils {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun timeFormatSec2Min(length: Long): String {
        if (changeQuickRedirect != null) {
            val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(
                    length), this, changeQuickRedirect, false, 7116, arrayOf<Class<*>>(Long::class.javaObjectType),
                    String::class.java)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as String
            }
        }
        
        var result = ""
        val minute = length / 60
        val second = length % 60
        // Under a minute the minute part is fixed at "00", so 5 gives "00:05" and 42 gives
        // "00:42".
        if (length < 60) {
            result = if (length < 10) {
                "00:0$length"
            } else {
                "00:$length"
            }
        } else {
            // Minutes are not padded here: 125 splits into 2 and 5, giving "2:05", and 600 gives
            // "10:00".
            if (second < 10) {
                result = "$minute:0$second"
            } else {
                result = "$minute:$second"
            }
        }
        return result
    }
}
