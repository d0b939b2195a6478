/*
 * Routes voice-link socket messages by type string to abstract callbacks that a subclass
 * implements. For invitations, start, end and coin-purchase popups, the whole JSON object is
 * parsed into an entity through JsonUtils, and the callback runs only when parsing returns
 * non-null. Weak-network and pre-start types carry no payload and call straight through. Events
 * reach handleMineEvent and are ignored, as are message types that match no branch.
 */
package com.ralmevia.queen.voice_connection.messobserver

import android.text.TextUtils
import com.ralmevia.queen.util.JsonUtils
import com.ralmevia.queen.voice_connection.entity.LinkActionEntity
import com.ralmevia.queen.voice_connection.entity.LinkCallEndEntity
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.ralmevia.queen.voice_connection.entity.PopBuyCoinEntity
import org.json.JSONObject

/**
 * @desc 语音
 */

abstract class LinkChatObserver : BaseMessageObserver() {
    override fun handleMineEvent(event: String, json: JSONObject) {
    }

    override fun handleMineMessage(
            type: String,
            jsonObject: JSONObject
    ) {
        // Each branch compares the full type string exactly, so a type that only shares a prefix
        // triggers nothing.
        when {
            TextUtils.equals(type, "m.c.invited") -> {
                //语音连线发起邀请 给对方
                JsonUtils.fromJson(jsonObject.toString(), LinkActionEntity::class.java)?.let {
                    invited(it)
                }
            }

            TextUtils.equals(type, "m.c.seq") -> {
                //语音连线 网络信号弱
                netWeak()
            }

            TextUtils.equals(type, "m.c.start") -> {
                JsonUtils.fromJson(jsonObject.toString(), LinkInfo::class.java)?.let {
                    //语音连线 开始
                    startLink(it)
                }
            }

            TextUtils.equals(type, "m.c.end") -> {
                JsonUtils.fromJson(jsonObject.toString(), LinkCallEndEntity::class.java)?.let {
                    //语音连接结束
                    endLink(it)
                }
            }

            // The m.c.weak type maps to preStart, while m.c.seq maps to netWeak.
            TextUtils.equals(type, "m.c.weak") -> {
                //连线 弱网信号 选择还是继续
                preStart()
            }

            // This is the same type string that Linking1V1Observer handles, parsed into the same
            // PopBuyCoinEntity.
            TextUtils.equals(type, "call.popup.buy.coin") -> {
                JsonUtils.fromJson(jsonObject.toString(), PopBuyCoinEntity::class.java)?.let {
                    popBuyCoin(it)
                }
            }
        }
    }

    abstract fun invited(action: LinkActionEntity)
    abstract fun netWeak()
    abstract fun startLink(linkInfo: LinkInfo)
    abstract fun endLink(end: LinkCallEndEntity)
    abstract fun preStart()
    abstract fun popBuyCoin(popBuyCoin: PopBuyCoinEntity)
}
