/*
 * Routes messages during an active link to subclass callbacks. call.end and call.popup.buy.coin
 * are parsed into entities and forwarded only when the parse succeeds. m.ft.weak calls netWeak
 * directly. Any other type, like every event, is ignored.
 */
package com.ralmevia.queen.facetime.messobserver

import android.text.TextUtils
import com.ralmevia.queen.util.JsonUtils
import com.ralmevia.queen.voice_connection.entity.LinkCallEndEntity
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import org.json.JSONObject

public abstract class FaceTimeLinkingObserver : FaceTimeMessageObserver() {
    override fun handleMineMessage(type: String, jsonObject: JSONObject) {
        // Unlike the chat observer, which ends on m.ft.end, this observer ends on call.end.
        if (TextUtils.equals(type, "call.end")) {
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

    override fun handleMineEvent(event: String, json: JSONObject) {

    }

    abstract fun netWeak()

    abstract fun endLink(end: LinkCallEndEntity)

    abstract fun popBuyCoin(entity: PopBuyCoinEntity)
}
