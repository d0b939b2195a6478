/*
 * Builds paged requests for the two guard lists. Each fetch method puts the page token into an
 * annotated parameter object and posts it through HttpWorkerWrapper, which returns an Observable
 * that parses the reply as RspQueenData of MyGuardListEntity. The two methods differ only in their
 * parameter class and its urlKey. Each method and setter first gives an installed Robust patch the
 * chance to replace its body.
 */
package com.ralmevia.queen.guard

import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenData
import com.ralmevia.queen.guard.entity.MyGuardListEntity
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import rx.Observable

object GuardAPi {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    fun fetchMyGuardList(nextToken: String): Observable<RspQueenData<MyGuardListEntity>> {
        val proxy = PatchProxy.proxy(arrayOf(nextToken), this, changeQuickRedirect, false, 8187, arrayOf(String::class.java), Observable::class.java)
        if (proxy.isSupported) {
            // A patch's result is returned through an unchecked cast, so a patch must produce an
            // Observable of this same response type.
            return proxy.result as Observable<RspQueenData<MyGuardListEntity>>
        }
        // The endpoint comes from the ParamRequest annotation on MyGuardParam, not from anything
        // in this method.
        val myGuardParam = MyGuardParam()
        myGuardParam.next_token = nextToken
        // last argument: no cache
        return HttpWorkerWrapper.post(myGuardParam, RspQueenData(MyGuardListEntity::class.java), 0.toByte())
    }

    /**
     * This follows the same steps as fetchMyGuardList; only GuardMeParam, and with it the
     * GUARD_ME_LIST key, is different.
     */
    fun fetchGuardMeList(nextToken: String): Observable<RspQueenData<MyGuardListEntity>> {
        val proxy = PatchProxy.proxy(arrayOf(nextToken), this, changeQuickRedirect, false, 8188, arrayOf(String::class.java), Observable::class.java)
        if (proxy.isSupported) {
            return proxy.result as Observable<RspQueenData<MyGuardListEntity>>
        }
        val param = GuardMeParam()
        param.next_token = nextToken
        // last argument: no cache
        return HttpWorkerWrapper.post(param, RspQueenData(MyGuardListEntity::class.java), 0.toByte())
    }

    /**
     * The urlKey and builder here choose the endpoint for requests built from this class, and
     * cacheable = false matches the no-cache argument passed to post.
     */
    @ParamBuilderAnnotations.ParamRequest(urlKey = "MY_GUARD_LIST", cacheable = false, builder = InkeDefaultURLBuilder::class)
    private class MyGuardParam : ParamEntity() {
        /**
         * The token starts empty and is the only field the request sets. If a patch takes over the
         * setter, the old value is kept.
         */
        var next_token: String = ""
            get() {
                return field
            }
            set(value) {
                val proxy = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 8224, arrayOf<Class<*>>(String::class.java), Void::class.java)
                if (proxy.isSupported) {
                    return
                }
                field = value
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    @ParamBuilderAnnotations.ParamRequest(urlKey = "GUARD_ME_LIST", cacheable = false, builder = InkeDefaultURLBuilder::class)
    private class GuardMeParam : ParamEntity() {
        var next_token: String = ""
            get() {
                return field
            }
            set(value) {
                val proxy = PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 8156, arrayOf<Class<*>>(String::class.java), Void::class.java)
                if (proxy.isSupported) {
                    return
                }
                field = value
            }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

}
