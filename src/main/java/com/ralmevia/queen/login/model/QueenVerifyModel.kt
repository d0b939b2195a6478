package com.ralmevia.queen.login.model

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.login.LoginNetManager
import com.ralmevia.queen.login.entity.VerifyCodeResultEntity
import rx.Observable

class QueenVerifyModel {
    fun verifyMsgCode(code: String?, sms_id: String?, dial_code: String?, phone_num: String?, action: String?): Observable<RspQueenDefault<VerifyCodeResultEntity>> {
        return LoginNetManager.verifySmsCode(code, sms_id, dial_code, phone_num, action)
    }
}
