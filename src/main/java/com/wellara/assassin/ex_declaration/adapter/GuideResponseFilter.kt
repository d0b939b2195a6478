/*
 * Lets a guide reply through an RxJava filter only when it succeeded and carries a result entity.
 * Any other reply is dropped after its error message is shown as a toast.
 */
package com.wellara.assassin.ex_declaration.adapter

import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.common.util.toast.ToastUtils
import com.ralmevia.queen.ex_declaration.entity.DeclarationGuideRspEntity
import rx.functions.Func1

object GuideResponseFilter :
    Func1<RspQueenDefault<DeclarationGuideRspEntity>, Boolean> {

    override fun call(rqd: RspQueenDefault<DeclarationGuideRspEntity>): Boolean {
        return checkResult(rqd)
    }

    fun checkResult(rqd: RspQueenDefault<DeclarationGuideRspEntity>): Boolean {
        if (rqd.isSuccess && rqd.resultEntity != null) {
            return true
        }
        // A successful reply with no result entity also reaches this toast.
        ToastUtils.showToastNormal(rqd.errorMessage)
        return false
    }

}
