/*
 * Routes incoming face-time messages by type string to abstract callbacks that a subclass
 * implements for a chat. Types that carry data are first parsed from the JSON object's string form
 * into an entity. Their callback runs only when that parse returns non-null. Signal-only types
 * call their callback without reading the JSON. Unmatched types are dropped, and events are
 * ignored.
 */
package com.ralmevia.queen.facetime.messobserver

import android.text.TextUtils
import com.ralmevia.queen.util.JsonUtils
import com.ralmevia.queen.voice_connection.entity.LinkActionEntity
import com.ralmevia.queen.voice_connection.entity.LinkCallEndEntity
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import org.json.JSONObject

abstract class FaceTimeChatObserver : FaceTimeMessageObserver() {
    /**
     * The chain stops at the first matching type, and each type string appears once, so at most
     * one callback runs per message.
     */
    override fun handleMineMessage(type: String, jsonObject: JSONObject) {
        if (TextUtils.equals(type, "m.ft.invited")) {
            // 收到邀请
            val action = JsonUtils.fromJson(jsonObject.toString(), LinkActionEntity::class.java)
            // If the parse returns null, invited is silently skipped.
            action?.run { invited(this) }
        } else if (TextUtils.equals(type, "m.ft.seq")) {
            // 开始连接
            preStart()
        } else if (TextUtils.equals(type, "m.ft.start")) {
            // 连接成功
            val linkInfo = JsonUtils.fromJson(jsonObject.toString(), LinkInfo::class.java)
            linkInfo?.run { startLink(this) }
        } else if (TextUtils.equals(type, "m.ft.end")) {
            // 结束连接
            val linkEntity = JsonUtils.fromJson(jsonObject.toString(), LinkCallEndEntity::class.java)
            linkEntity?.run { endLink(this) }
        } else if (TextUtils.equals(type, "m.ft.weak")) {
            // 网络不佳
            netWeak()
        } else if (TextUtils.equals(type, "call.popup.buy.coin")) {
            // 金币不足提醒
            val popBuyCoinEntity = JsonUtils.fromJson(jsonObject.toString(), PopBuyCoinEntity::class.java)
            popBuyCoinEntity?.run { popBuyCoin(this) }
        }
    }

    /**
     * Left empty, so no event reaches any callback of this observer.
     */
    override fun handleMineEvent(event: String, json: JSONObject) {

    }

    abstract fun preStart()

    abstract fun invited(action: LinkActionEntity)

    abstract fun startLink(linkInfo: LinkInfo)

    abstract fun endLink(end: LinkCallEndEntity)

    abstract fun netWeak()

    abstract fun popBuyCoin(entity: PopBuyCoinEntity)
}
