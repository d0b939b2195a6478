/*
 * Supplies the withdrawal screen's data by handing both calls directly to WithDrawNetManager: the
 * coin payment list and the wxEnable state. Each call returns that manager's Observable unchanged,
 * with no caching or state kept here.
 */
package com.ralmevia.queen.withdraw.model

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.WithDrawNetManager
import com.ralmevia.queen.withdraw.entity.CoinPayListEntity
import com.ralmevia.queen.withdraw.entity.WxEnableEntity
import rx.Observable

/**
 * 提现数据源处理类
 */
class PayModelImpl : WithDrawContract.PayModel {

    override fun getPayList(): Observable<RspQueenData<CoinPayListEntity>> = WithDrawNetManager.getPayList()

    override fun wxEnable(): Observable<RspQueenData<WxEnableEntity>> = WithDrawNetManager.wxEnable()

}
