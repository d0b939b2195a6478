/*
 * Looks up a named entry from the unified config centre, answering from an in-memory list once one
 * has been fetched and otherwise from the network. getConfig scans the cached list first. On a
 * miss, including a name absent from a loaded list, it issues a UNITE_CONFIG_CENTER_GET request
 * through HttpWorkerWrapper and maps the response through ConfigFinder. ConfigFinder stores any
 * non-empty list it receives as the new cache and returns the matching entry, so a name not found
 * in the response is emitted as null.
 */
package com.ralmevia.queen.config

import android.text.TextUtils
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.ralmevia.queen.config.entity.UniteConfigResult
import com.quavatro.ingkee.network.builder.ParamBuilderAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import com.meituan.robust.PatchProxy
import rx.Observable
import rx.functions.Func1

object UniteConfigManager {

    var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null

    /**
     * This stays null until a successful, non-empty response arrives, and each later one replaces
     * it whole; lists are never merged.
     */
    private var configs: List<UniteConfigResult.UniteConfigEntity>? = null

    fun getConfig(key: String): Observable<UniteConfigResult.UniteConfigEntity?> {
        val patchResult = PatchProxy.proxy(arrayOf(key), this, changeQuickRedirect, false, 6945, arrayOf(String::class.java), Observable::class.java)
        if (patchResult.isSupported) {
            return patchResult.result as Observable<UniteConfigResult.UniteConfigEntity?>
        }
        // Names are compared with TextUtils.equals. With a cache of names [a, b], getConfig("b")
        // returns at once, while getConfig("c") still goes to the network.
        if (configs != null) {
            for (config in configs!!) {
                if (TextUtils.equals(config.name, key)) {
                    return Observable.just(config)
                }
            }
        }
        // Every cache miss triggers a full fetch, and its whole result then becomes the cache.
        return HttpWorkerWrapper.get(UniteConfigParam(), RspQueenDefault(UniteConfigResult::class.java), 0.toByte()).map(ConfigFinder(key))
    }

    /**
     * The annotation supplies the request name and URL builder; the class carries no parameters of
     * its own.
     */
    @ParamBuilderAnnotations.ParamRequest(name = "UNITE_CONFIG_CENTER_GET", builder = InkeDefaultURLBuilder::class)
    private class UniteConfigParam : ParamEntity() {

        companion object {

            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }
    }

    private class ConfigFinder(var key: String?) : Func1<RspQueenDefault<UniteConfigResult>, UniteConfigResult.UniteConfigEntity?> {

        companion object {

            var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
        }

        override fun call(uniteConfigResultRspQueenDefault: RspQueenDefault<UniteConfigResult>): UniteConfigResult.UniteConfigEntity? {
            val patchResult = PatchProxy.proxy(arrayOf(uniteConfigResultRspQueenDefault), this, changeQuickRedirect, false, 6944, arrayOf(RspQueenDefault::class.java), UniteConfigResult.UniteConfigEntity::class.java)
            if (patchResult.isSupported) {
                return patchResult.result as UniteConfigResult.UniteConfigEntity?
            }
            // A failed response, a missing entity, or null or empty data leaves the cache
            // untouched and yields null.
            if (uniteConfigResultRspQueenDefault.isSuccess && uniteConfigResultRspQueenDefault.resultEntity != null) {
                val result = uniteConfigResultRspQueenDefault.resultEntity.data
                if (result != null && !result.isEmpty()) {
                    // cache the fetched list for later lookups
                    configs = result
                    for (config in result) {
                        if (TextUtils.equals(config.name, key)) {
                            return config
                        }
                    }
                }
            }
            return null
        }
    }
}
