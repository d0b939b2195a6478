/*
 * Routes messages of the user's own matching flow to three abstract hooks that a subclass
 * implements: "call.in.seq" calls matchSuccess, "call.in.ack" is parsed into a LinkInfo for
 * callStart, and "match.fail" calls matchFail.
 */
package com.ralmevia.queen.voice_connection.messobserver

import android.text.TextUtils
import com.ralmevia.queen.util.JsonUtils
import com.ralmevia.queen.voice_connection.entity.LinkInfo
import com.quavatro.ingkee.logger.Logger
import org.json.JSONObject

abstract class Matching1V1Observer : BaseMessageObserver() {
    
    override fun handleMineMessage(type:String , jsonObject:JSONObject){
        Logger.log("Matching1V1Observer", jsonObject.toString())
        if (TextUtils.equals(type, "call.in.seq")) {
            // 匹配成功
            matchSuccess()
        } else if (TextUtils.equals(type, "call.in.ack")) {
            // The JSON object is turned back into a string and parsed as LinkInfo; if parsing
            // yields null, callStart is not called.
            val linkInfo = JsonUtils.fromJson<LinkInfo>(jsonObject.toString(), LinkInfo::class.java)
            if (linkInfo != null) {
                callStart(linkInfo)
            }
        } else if(TextUtils.equals(type, "match.fail")){
            // 匹配失败
            matchFail()
        }
    }

    /**
     * Left empty, so no event reaches any of the hooks.
     */
    override fun handleMineEvent(event:String , json:JSONObject){

    }

    abstract fun matchSuccess()

    abstract fun matchFail()

    abstract fun callStart(linkInfo: LinkInfo)

}
