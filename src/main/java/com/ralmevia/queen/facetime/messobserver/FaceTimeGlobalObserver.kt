/*
 * Reacts only to m.ft.invited messages, parsing them as LinkInfo and passing the result to
 * faceTimeInvited when it is non-null. Every other type and all events are ignored.
 */
package com.ralmevia.queen.facetime.messobserver

import android.text.TextUtils
import com.ralmevia.queen.util.JsonUtils
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import org.json.JSONObject

public abstract class FaceTimeGlobalObserver : FaceTimeMessageObserver() {
    override fun handleMineMessage(type: String, jsonObject: JSONObject) {
        if (TextUtils.equals(type, "m.ft.invited")) {
            val linkInfo = JsonUtils.fromJson(jsonObject.toString(), LinkInfo::class.java)
            linkInfo?.run { faceTimeInvited(this) }
        }
    }

    override fun handleMineEvent(event: String, json: JSONObject) {

    }

    abstract fun faceTimeInvited(linkInfo: LinkInfo)

}
