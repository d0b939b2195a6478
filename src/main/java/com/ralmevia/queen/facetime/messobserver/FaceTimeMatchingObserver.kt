/*
 * Drives the matching stage and logs every message before dispatch. call.in.seq and match.fail
 * fire matchSuccess and matchFail without reading the JSON. call.in.ack is parsed as
 * FaceTimeLinkInfo for callStart.
 */
package com.ralmevia.queen.facetime.messobserver

import android.text.TextUtils
import com.ralmevia.queen.facetime.entity.FaceTimeLinkInfo
import com.ralmevia.queen.util.JsonUtils
import com.quavatro.ingkee.logger.Logger
import org.json.JSONObject

abstract public class FaceTimeMatchingObserver : FaceTimeMessageObserver() {
    override fun handleMineMessage(type: String, jsonObject: JSONObject) {
        // Logging runs before the type check, so unmatched types are recorded too.
        Logger.log("FaceTimeMatchingObserver", jsonObject.toString())
        if (TextUtils.equals(type, "call.in.seq")) {
            // 匹配成功
            matchSuccess()
        } else if (TextUtils.equals(type, "call.in.ack")) {
            // 通话开始
            val info = JsonUtils.fromJson(jsonObject.toString(), FaceTimeLinkInfo::class.java)
            // callStart is skipped when the parse returns null.
            info?.run { callStart(this) }
        } else if (TextUtils.equals(type, "match.fail")) {
            // 匹配失败
            matchFail()
        }
    }

    override fun handleMineEvent(event: String, json: JSONObject) {

    }

    abstract fun matchSuccess()

    abstract fun callStart(faceTimeLinkInfo: FaceTimeLinkInfo)

    abstract fun matchFail()
}
