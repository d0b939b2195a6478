/*
 * Forwards the withdraw rule, point withdraw and Alipay info requests to WithDrawNetManager and
 * returns its Observables for a caller to subscribe to. Each method first lets the Robust
 * PatchProxy take the call and, when it does, returns the patch's result cast to the same
 * Observable type.
 */
package com.ralmevia.queen.withdraw.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.WithDrawNetManager
import com.ralmevia.queen.withdraw.entity.AlipayInfoEntity
import com.ralmevia.queen.withdraw.entity.WithDrawRuleEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable

class WithDrawModelImpl : WithDrawContract.WithDrawModel {
    companion object {
        // Robust hot-patch hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * No state is kept here, so these calls may come in any order.
     */
    override fun getWithDrawRule(): Observable<RspQueenData<WithDrawRuleEntity>> {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8446, arrayOfNulls<Class<*>?>(0), Observable::class.java)
        return if (patchProxy.isSupported) {
            patchProxy.result as Observable<RspQueenData<WithDrawRuleEntity>>
        } else WithDrawNetManager.getWithDrawRule()
    }

    /**
     * account and name may be null and are passed through unchecked; the PatchProxy type array
     * lists them as String and product_id as boxed Long.
     */
    override fun pointWithDraw(product_id: Long, account: String?, name: String?): Observable<RspQueenData<BaseEntity>> {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(product_id, account, name), this, changeQuickRedirect, false, 8447, arrayOf<Class<*>>(Long::class.javaObjectType, String::class.java, String::class.java), Observable::class.java)
        return if (patchProxy.isSupported) {
            patchProxy.result as Observable<RspQueenData<BaseEntity>>
        } else WithDrawNetManager.pointWithDraw(product_id, account, name)
    }

    override fun getAlipayInfo(): Observable<RspQueenData<AlipayInfoEntity>> {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8448, arrayOfNulls<Class<*>?>(0), Observable::class.java)
        return if (patchProxy.isSupported) {
            patchProxy.result as Observable<RspQueenData<AlipayInfoEntity>>
        } else WithDrawNetManager.getAlipayInfo()
    }
}
