package com.ralmevia.queen.login.model

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.user.QueenUserManager
import com.ralmevia.queen.base.QueenAutoTrackManager
import com.ralmevia.queen.login.LoginNetManager
import com.ralmevia.queen.login.entity.VerifyCodeResultEntity
import com.quavatro.ingkee.autotrack.AutoTrackManager
import rx.Observable

class QueenVerifyModel {
    fun verifyMsgCode(code: String?, sms_id: String?, dial_code: String?, phone_num: String?, action: String?): Observable<RspQueenDefault<VerifyCodeResultEntity>> {
        // doOnNext runs before subscribers see the response, so the user is already logged in when
        // they handle it.
        return LoginNetManager.verifySmsCode(code, sms_id, dial_code, phone_num, action).doOnNext { t ->
            // A code the server accepted logs the phone in as the phone login does; the user counts
            // as registered only when the server says so, a new one after the profile step.
            if (t.isSuccess) {
                t.resultEntity?.apply {
                    // Marked as a phone login before it is stored; a failed response stores
                    // nothing.
                    login_mode = "tel"
                    QueenUserManager.ins().isRegister = registered == 1
                    QueenUserManager.getInstance().login(this)
                    AutoTrackManager.getInstance().refreshAutoTrackConfig(QueenAutoTrackManager.instance.getAutoTrackConfig())
                }
            }
        }
    }
}
