/*
 * Holds the state of one real-person certification across the page's steps. The token fetched by
 * getCertToken is kept through setToken, and the name and ID card entered on the page are kept
 * through setPageInfo. The getters return these values later. certificationResult sends the final
 * outcome through WithDrawNetManager.
 */
package com.ralmevia.queen.withdraw.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.WithDrawNetManager
import com.ralmevia.queen.withdraw.entity.CertificationResultEntity
import com.ralmevia.queen.withdraw.entity.CertificationTokenEntity
import rx.Observable

/**
 * 实人认证数据处理类
 */
class CertificationModel : WithDrawContract.CertificationModel {

    private var userName: String? = null

    private var userIdCard: String? = null

    private var tokenInfo: CertificationTokenEntity? = null

    override fun getCertToken(uid : Int, idCard : String?): Observable<RspQueenData<CertificationTokenEntity>> {
        // The request goes straight to WithDrawNetManager, and the result is not stored here; the
        // caller passes it back through setToken.
        return WithDrawNetManager.getCertToken(uid, idCard)
    }

    override fun setToken(tokenEntity: CertificationTokenEntity?) {
        tokenInfo = tokenEntity
    }

    override fun setPageInfo(name: String?, idCard: String?) {
        // Calling toString on a null String? yields "null", so after this call neither field is
        // null, even when null is passed in.
        userName = name.toString()
        userIdCard = idCard.toString()
    }

    override fun getUserName(): String? = userName

    override fun getUserIDCard(): String? = userIdCard

    override fun getToken() : CertificationTokenEntity? = tokenInfo

    override fun certificationResult(entity: CertificationResultEntity?): Observable<RspQueenData<BaseEntity>> {
        // A null entity gives an empty Observable that completes without emitting, so no request
        // is sent.
        return if (entity == null) Observable.empty() else WithDrawNetManager.certificationResult(entity)
    }

}
