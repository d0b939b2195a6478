/*
 * Passes truth pushes to subclasses. A message whose JSON "type" is "truth" is parsed whole by
 * fastjson into a TruthPushEntity and handed to puchResult, and other messages are dropped.
 */
package com.ralmevia.queen.chat

import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.ralmevia.queen.chat.entity.TruthPushEntity
import com.ralmevia.queen.user.connection.BaseMessageObserver

import org.json.JSONObject

abstract class TruthObserver : BaseMessageObserver() {
    override fun receiveMsg(type: String, json: JSONObject) {
        // The type parameter is ignored, and only the body's own type field decides whether a
        // message is a truth push.
        val msgType = json.optString("type")
        if (TextUtils.equals("truth", msgType)) {
            val truthPushEntity = JSON.parseObject(json.toString(), TruthPushEntity::class.java)
            puchResult(truthPushEntity)
        }
    }

    abstract fun puchResult(truthPushEntity: TruthPushEntity)
}
