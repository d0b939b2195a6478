/*
 * Data layer for the cat feature: both request methods return the RxJava Observables built by
 * CatNetManager, unless a Robust patch handles the call and supplies its own result. The model
 * also holds catInfo, which the presenter reads, writes and mutates after responses arrive, so it
 * is the state shared between the two.
 */
package com.ralmevia.queen.voice_connection.love_cat.a

import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.voice_connection.love_cat.CatContract
import com.ralmevia.queen.voice_connection.love_cat.CatNetManager
import com.ralmevia.queen.voice_connection.love_cat.entity.CatInfo
import com.ralmevia.queen.voice_connection.love_cat.entity.CatUpdate
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import rx.Observable

class CatModelImpl : CatContract.CatModel {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Last successfully fetched info; null until a match request succeeds, and the presenter skips
     * update requests while it is null.
     */
    var catInfo: CatInfo? = null

    override fun requestMatchCatInfo(): Observable<RspQueenData<CatInfo>> {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(
            arrayOf(),
            this,
            quickRedirect,
            false,
            9227,
            arrayOf(),
            Observable::class.java
        )
        return if (patchProxyResult!!.isSupported) patchProxyResult.result as Observable<RspQueenData<CatInfo>> else CatNetManager.requestMatchCatInfo()
    }

    /**
     * status and source pass through unchanged; the presenter picks status by toggling the current
     * cat_status.
     */
    override fun updateMatchCatInfo(status: Int, source: Int): Observable<RspQueenData<CatUpdate>> {
        val patchProxyResult: PatchProxyResult? = PatchProxy.proxy(
            arrayOf(
                status,
                source
            ),
            this,
            quickRedirect,
            false,
            9228,
            arrayOf(
                Int::class.javaObjectType,
                Int::class.javaObjectType
            ),
            Observable::class.java
        )
        return if (patchProxyResult!!.isSupported) patchProxyResult.result as Observable<RspQueenData<CatUpdate>> else CatNetManager.updateMatchCatInfo(
            status,
            source
        )
    }
}
