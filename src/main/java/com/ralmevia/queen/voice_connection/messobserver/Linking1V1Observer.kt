/*
 * Dispatches in-call socket messages by type to abstract callbacks for call end, tips, weak
 * network, relation change, SVIP and coin popups, and free-time notices. Most types parse the
 * whole JSON object into an entity via JsonUtils and invoke the callback only on a non-null
 * result. call.net.weak carries nothing, and call.ing.real passes a single field. Events are
 * ignored, and message types that match no branch fall through the when with no effect.
 */
package com.ralmevia.queen.voice_connection.messobserver

import android.text.TextUtils
import com.ralmevia.queen.util.JsonUtils
import com.ralmevia.queen.voice_connection.entity.FreeUsedUpEntity
import com.ralmevia.queen.voice_connection.entity.LinkCallEndEntity
import com.ralmevia.queen.voice_connection.entity.LinkTipEntity
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import com.ralmevia.queen.voice_connection.entity.PopSvipEntity
import org.json.JSONObject

/**
 * @desc 通话中约束 socket 监听
 */
abstract class Linking1V1Observer : BaseMessageObserver() {

    override fun handleMineEvent(event: String, json: JSONObject) {
    }

    override fun handleMineMessage(type: String, jsonObject: JSONObject) {
        when {
            TextUtils.equals(type, "call.end") -> {
                JsonUtils.fromJson(jsonObject.toString(), LinkCallEndEntity::class.java)?.let {
                    //通话结束
                    callEnd(it)
                }
            }

            TextUtils.equals(type, "call.tips") -> {
                JsonUtils.fromJson(jsonObject.toString(), LinkTipEntity::class.java)?.let {
                    //通话过程中 提示信息
                    tip(it)
                }
            }

            TextUtils.equals(type, "call.net.weak") -> {
                //通话过程中 网络信号弱
                netWeak()
            }

            TextUtils.equals(type, "call.ing.real") -> {
                // optInt yields 0 when relation is absent or not numeric, so toReal receives 0
                // instead of failing.
                toReal(jsonObject.optInt("relation"))
            }

            TextUtils.equals(type, "call.popup.svip") -> {
                JsonUtils.fromJson(jsonObject.toString(), PopSvipEntity::class.java)?.let {
                    //svip
                    popSvip(it)
                }
            }

            // This is the same type string that LinkChatObserver handles, parsed into the same
            // PopBuyCoinEntity.
            TextUtils.equals(type, "call.popup.buy.coin") -> {
                //购买金币
                JsonUtils.fromJson(jsonObject.toString(), PopBuyCoinEntity::class.java)?.let {
                    popBuyCoin(it)
                }
            }

            TextUtils.equals(type, "call.free.used.up.toast") -> {
                //免费语聊提示
                JsonUtils.fromJson(jsonObject.toString(), FreeUsedUpEntity::class.java)?.let {
                    freeUsedUpToast(it)
                }
            }
        }
    }

    /**
     * Callbacks run on whatever thread calls handleMineMessage, because this class does no thread
     * switching.
     */
    abstract fun callEnd(linkCallEnd: LinkCallEndEntity)
    abstract fun tip(tip: LinkTipEntity)
    abstract fun netWeak()
    abstract fun toReal(relation: Int)
    abstract fun popSvip(entity: PopSvipEntity)
    abstract fun popBuyCoin(entity: PopBuyCoinEntity)
    abstract fun freeUsedUpToast(entity: FreeUsedUpEntity)
}
