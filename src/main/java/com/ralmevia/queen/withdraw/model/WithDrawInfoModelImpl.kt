/*
 * Holds a list of withdraw texts that callers step through one at a time, and forwards the
 * withdraw screen's balance, product, info and exchange requests to WithDrawNetManager as Rx
 * Observables. setWithDrawInfo fills the list and resets the cursor; until it is given a non-empty
 * list, getWithDrawText returns null. Each method first lets the Robust PatchProxy take the call
 * and returns the patch's result when it does.
 */
package com.ralmevia.queen.withdraw.model

import com.ralmevia.common.base.BaseEntity
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.withdraw.WithDrawContract
import com.ralmevia.queen.withdraw.WithDrawNetManager
import com.ralmevia.queen.withdraw.entity.AccountWithDrawEntity
import com.ralmevia.queen.withdraw.entity.BalanceEntity
import com.ralmevia.queen.withdraw.entity.ProductListEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable

class WithDrawInfoModelImpl : WithDrawContract.WithDrawInfoModel {
    companion object {
        // Robust hot-patch hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Own copy of the texts last passed to setWithDrawInfo; the caller's list is copied, not kept.
     */
    private var WithDrawList: ArrayList<String>
    /**
     * Index of the text returned last; it starts at 0, so the first entry is treated as already
     * shown and getWithDrawText never returns it.
     */
    private var currentIndex: Int

    constructor() {
        WithDrawList = ArrayList()
        currentIndex = 0
    }

    fun setWithDrawInfo(arrayList: ArrayList<String>?) {
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(arrayList), this, changeQuickRedirect, false, 8455, arrayOf<Class<*>>(ArrayList::class.java), Void::class.java)
        if (patchProxy.isSupported) {
            return
        }
        // Resetting before the copy means each new list restarts from its second entry on the next
        // getWithDrawText call.
        currentIndex = 0
        WithDrawList.clear()
        // A null argument leaves the list empty.
        if (null != arrayList) {
            WithDrawList.addAll(arrayList)
        }
    }

    // Advances to the next text; "" once the last one is reached, null when the list is empty
    fun getWithDrawText(): String? {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8456, arrayOfNulls<Class<*>?>(0), String::class.java)
        if (patchProxy.isSupported) {
            return patchProxy.result as String?
        }
        var str: String? = null
        if (WithDrawList.size > 0) {
            // With texts [a, b, c] the calls return b, then c, then the end marker for every later
            // call, since currentIndex stops at 2; a one-entry list returns the end marker at
            // once.
            if (currentIndex >= WithDrawList.size - 1) {
                return ""
            }
            currentIndex++
            str = WithDrawList[currentIndex]
        }
        return str
    }

    override fun queryAccountBalance(): Observable<RspQueenData<BalanceEntity>> {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8457, arrayOfNulls<Class<*>?>(0), Observable::class.java)
        return if (patchProxy.isSupported) {
            // A patched result is cast unchecked to the declared Observable type.
            patchProxy.result as Observable<RspQueenData<BalanceEntity>>
        } else WithDrawNetManager.queryAccountBalance()
    }

    override fun getProductListByScenes(scene: Int): Observable<RspQueenData<ProductListEntity>> {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(scene), this, changeQuickRedirect, false, 8458, arrayOf<Class<*>>(Int::class.javaObjectType), Observable::class.java)
        return if (patchProxy.isSupported) {
            patchProxy.result as Observable<RspQueenData<ProductListEntity>>
        } else WithDrawNetManager.getProductListByScenes(scene)
    }

    override fun getWithDrawInfo(): Observable<RspQueenData<AccountWithDrawEntity>> {
        val patchProxy = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 8459, arrayOfNulls<Class<*>?>(0), Observable::class.java)
        return if (patchProxy.isSupported) {
            patchProxy.result as Observable<RspQueenData<AccountWithDrawEntity>>
        } else WithDrawNetManager.getWithDrawInfo()
    }

    /**
     * product_id is boxed to Long in both the argument and type arrays so the patch signature
     * matches.
     */
    override fun pointExchangeResult(product_id: Long): Observable<RspQueenData<BaseEntity>> {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(product_id), this, changeQuickRedirect, false, 8460, arrayOf<Class<*>>(Long::class.javaObjectType), Observable::class.java)
        return if (patchProxy.isSupported) {
            patchProxy.result as Observable<RspQueenData<BaseEntity>>
        } else WithDrawNetManager.pointExchangeResult(product_id)
    }
}
