/*
 * Routes JSON events to subclasses: onEvent ignores every type except "kitty_call" and passes that
 * message's schedule_id to the abstract dispatch. A Robust PatchProxy check runs first, and when a
 * loaded patch claims the call nothing is forwarded.
 */
package com.ralmevia.queen.voice_connection.love_cat

import android.text.TextUtils
import com.ralmevia.queen.user.base.JsonEventObserver
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import org.json.JSONObject

/**
 * Forwards "kitty_call" messages to [dispatch] with their schedule id.
 */
abstract class CatObserver : JsonEventObserver() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Receives the schedule_id of each kitty_call event; optLong yields 0 when the field is absent
     * or not numeric.
     */
    abstract fun dispatch(schedule_id: Long)

    override fun onEvent(type: String, json: JSONObject) {
        if (PatchProxy.proxy(arrayOf(
                type,
                json
            ),
                this,
                quickRedirect,
                false,
                9238,
                arrayOf(
                    String::class.java,
                    JSONObject::class.java
                ),
                Void::class.java
            ).isSupported
        ) {
            return
        }
        when {
            TextUtils.equals(type, "kitty_call") -> {
                dispatch(json.optLong("schedule_id"))
            }
            else -> {
            }
        }
    }


}
