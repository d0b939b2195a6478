/*
 * Declares the presenter, model and view roles for VIP privilege data. The presenter gets its view
 * through setVipPrivilegeView. Each model call returns an Observable of an entity wrapped in
 * RspQueenData, while the view method with the same name takes the bare entity.
 */
package com.ralmevia.queen.vip

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.base.BasePresenter
import com.ralmevia.queen.vip.entity.VipAdPopopEntity
import com.ralmevia.queen.vip.entity.VipPrivilegeDataEntity
import rx.Observable

interface VipPrivilegeContract {

    interface VipPrivilegePresenter : BasePresenter {
        fun setVipPrivilegeView(view: VipPrivilegeView)

        fun vipPrivilegeGuide()

        fun vipMatchFailAd()
    }

    interface VipPrivilegeModel {

        fun vipPrivilegeGuide(): Observable<RspQueenData<VipPrivilegeDataEntity>>

        fun vipMatchFailAd(): Observable<RspQueenData<VipAdPopopEntity>>

    }

    interface VipPrivilegeView {
        fun vipPrivilegeGuide(vipPrivilegeDataEntity: VipPrivilegeDataEntity)
        fun vipMatchFailAd(vipAdPopopEntity: VipAdPopopEntity)
    }
}
