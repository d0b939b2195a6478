/*
 * Listens only for voice-link invitations. An m.c.invited message is parsed into a
 * LinkActionEntity and passed to invited, and it is skipped if parsing yields null. Every other
 * message type and every event is ignored.
 */
package com.ralmevia.queen.voice_connection.messobserver

import android.text.TextUtils
import com.ralmevia.queen.util.JsonUtils
import com.ralmevia.queen.voice_connection.entity.LinkActionEntity
import org.json.JSONObject

/**
 * @desc 全局语音
 */

abstract class LinkGlobalObserver : BaseMessageObserver() {
    override fun handleMineEvent(event: String, json: JSONObject) {
    }

    override fun handleMineMessage(
            type: String,
            jsonObject: JSONObject
    ) {
        when {
            TextUtils.equals(type, "m.c.invited") -> {
                //语音连线发起邀请 给对方
                JsonUtils.fromJson(jsonObject.toString(), LinkActionEntity::class.java)?.let {
                    invited(it)
                }
            }
        }
    }

    abstract fun invited(action: LinkActionEntity)
}
