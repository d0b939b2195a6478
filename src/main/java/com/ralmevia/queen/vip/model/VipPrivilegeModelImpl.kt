/*
 * Implements the VIP privilege model by handing each request to VipNetManager and returning its
 * Observable unchanged for the caller to subscribe to.
 */
package com.ralmevia.queen.vip.model

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.vip.VipNetManager
import com.ralmevia.queen.vip.VipPrivilegeContract
import com.ralmevia.queen.vip.entity.VipAdPopopEntity
import com.ralmevia.queen.vip.entity.VipPrivilegeDataEntity
import rx.Observable

class VipPrivilegeModelImpl : VipPrivilegeContract.VipPrivilegeModel {

    override fun vipPrivilegeGuide(): Observable<RspQueenData<VipPrivilegeDataEntity>> {
        return VipNetManager.vipPrivilegeGuide();
    }

    override fun vipMatchFailAd(): Observable<RspQueenData<VipAdPopopEntity>> {
        // Requests the ad popup under the fixed key "voice_match_failed", through the instance
        // member.
        return VipNetManager.instance.requestAdPopup("voice_match_failed")
    }
}
