/*
 * Gets match-call info from LinkNetManager and steps through a list of tip strings, using a cursor
 * that setMatchInfoTip resets to 0.
 */
package com.ralmevia.queen.voice_connection.model

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.voice_connection.LinkChatContract
import com.ralmevia.queen.voice_connection.LinkNetManager
import com.ralmevia.queen.voice_connection.entity.MatchInfoEntity
import rx.Observable

class MatchInfoModelImpl : LinkChatContract.MatchInfoModel {

    /**
     * getMatchInfoTip moves this cursor forward before reading from matchInfoTip.
     */
    private var currentIndex = 0

    private val matchInfoTip = ArrayList<String>()

    override fun getMatchCallInfo(): Observable<RspQueenData<MatchInfoEntity>> {

        return LinkNetManager.getMatchCallInfo()
    }

    fun setMatchInfoTip(arrayList: ArrayList<String>) {
        currentIndex = 0
        matchInfoTip.clear()
        matchInfoTip.addAll(arrayList)
    }

    // Advances to the next tip; "" once the last one is reached, null when there are no tips
    fun getMatchInfoTip(): String? {
        // The pre-increment means index 0 is never returned. With tips [a, b, c], calls give b,
        // then c, then "" on every later call.
        return if (matchInfoTip.size > 0) {
            if (currentIndex >= matchInfoTip.size-1) {
                ""
            } else {
                matchInfoTip[++currentIndex]
            }
        } else {
            null
        }
    }
}
