/*
 * Supplies the user config menu and the account balance by delegating to two network managers:
 * ProfileNetmanager for the config and WithDrawNetManager for the balance.
 */
package com.ralmevia.queen.profile.model2

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.profile.ProfileContract
import com.ralmevia.queen.profile.ProfileNetmanager
import com.ralmevia.queen.profile.entity.UserConfigEntity
import com.ralmevia.queen.withdraw.WithDrawNetManager
import com.ralmevia.queen.withdraw.entity.BalanceEntity

import rx.Observable

class MeMainModel : ProfileContract.MeMainModel {

    override fun getConfigMenu(): Observable<RspQueenData<UserConfigEntity>> = ProfileNetmanager.getUserConfig()


    /**
     * The balance query comes from the withdraw package rather than the profile one.
     */
    override fun queryAccountBalance(): Observable<RspQueenData<BalanceEntity>> = WithDrawNetManager.queryAccountBalance()

}
