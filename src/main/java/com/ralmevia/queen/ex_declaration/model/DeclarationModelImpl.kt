/*
 * Keeps the filters and play list for browsing recommended declarations and builds the matching
 * network requests. The gender and age filters live in per-user preferences, so every read goes
 * back to storage and every write updates it. requestDecList sends both filters with the given
 * last_uid, and requestHeads sends the current province and city. As elsewhere, PatchProxy may
 * answer a call first.
 */
package com.ralmevia.queen.ex_declaration.model

import com.alibaba.fastjson.JSON
import com.ralmevia.queen.ex_declaration.DeclarationContract
import com.ralmevia.queen.ex_declaration.DeclarationNetManager
import com.ralmevia.queen.ex_declaration.entity.PlayListHeadEntity
import com.ralmevia.queen.ex_declaration.entity.RecDeclaraRspEntity
import com.ralmevia.queen.location.LocationManager2
import com.ralmevia.queen.util.UserPreferences
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import rx.Observable

class DeclarationModelImpl : DeclarationContract.DeclarationModel {
    /**
     * The getter ignores the backing field and reads D_FILTER_GENDER, default 2. The setter writes
     * both, so a new instance still sees the saved value.
     */
    var mGender: Int = 2
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 9613, arrayOf<Class<*>>(), Int::class.javaObjectType)
            if (result.isSupported) {
                return (result.result as Number).toInt()
            }
            return UserPreferences.userIntPreference("D_FILTER_GENDER", 2).get()
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 9614, arrayOf<Class<*>>(Int::class.javaObjectType), Void::class.java).isSupported) {
                return
            }
            field = value
            UserPreferences.userIntPreference("D_FILTER_GENDER", 2).set(value)
        }
    /**
     * Stored as a JSON string under D_FILTER_AGE: setting [1, 3] saves "[1,3]", and reading parses
     * it back to [1, 3]. When parseArray returns null, reading gives [0]. Each read parses a fresh
     * list, so changing the returned list in place is not saved; assign a new list instead.
     */
    var mAgeTags: MutableList<Int> = mutableListOf(0)
        get() {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 9615, arrayOf<Class<*>>(), List::class.java)
            if (result.isSupported) {
                return result.result as MutableList<Int>
            }
            return JSON.parseArray(UserPreferences.userStringPreference("D_FILTER_AGE", "").get(), Integer.TYPE) ?: mutableListOf(0)
        }
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, patchRedirect, false, 9616, arrayOf<Class<*>>(List::class.java), Void::class.java).isSupported) {
                return
            }
            field = value
            UserPreferences.userStringPreference("D_FILTER_AGE", "").set(JSON.toJSONString(value))
        }

    var mLastId: Int = 0
    var mPlayList: List<String>? = null

    override fun requestDecList(last_uid: Int): Observable<com.ralmevia.common.network.rsp.RspQueenDefault<RecDeclaraRspEntity>> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(last_uid), this, patchRedirect, false, 9617, arrayOf<Class<*>>(Int::class.javaObjectType), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<com.ralmevia.common.network.rsp.RspQueenDefault<RecDeclaraRspEntity>>
        }
        // Both filters are read from preferences at call time, so a filter change applies from the
        // next request on.
        return DeclarationNetManager.recDeclaration(mGender, mAgeTags, last_uid)
    }

    override fun requestHeads(): Observable<com.ralmevia.common.network.rsp.RspQueenData<PlayListHeadEntity>> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, patchRedirect, false, 9618, arrayOf<Class<*>>(), Observable::class.java)
        if (result.isSupported) {
            return result.result as Observable<com.ralmevia.common.network.rsp.RspQueenData<PlayListHeadEntity>>
        }
        // Province and city are read from LocationManager2 on each call, so the request uses
        // whatever location it holds at that moment.
        val aProvince = LocationManager2.getInstance().province
        val aCity = LocationManager2.getInstance().city
        return DeclarationNetManager.getPlayList(aProvince, aCity)
    }

    /**
     * The list is kept as given, without copying, and getPlayList returns that same reference.
     */
    override fun setPlayList(list: List<String>?) {
        this.mPlayList = list
    }

    override fun getPlayList(): List<String>? {
        return mPlayList
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
