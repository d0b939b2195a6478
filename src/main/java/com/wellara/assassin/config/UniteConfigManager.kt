/*
 * Finds one named entry from the unified config center and returns it as an Observable. If a
 * cached list exists and holds the name, that entry is returned at once. Otherwise the full list
 * is fetched over HTTP, and ConfigFinder caches it and picks the entry.
 */
package com.wellara.assassin.config

import android.text.TextUtils
import com.ralmevia.common.network.HttpWorkerWrapper
import com.ralmevia.common.network.builder.InkeDefaultURLBuilder
import com.ralmevia.common.network.rsp.RspQueenDefault
import com.wellara.assassin.config.entity.UniteConfigResult
import com.quavatro.ingkee.network.builder.RequestAnnotations
import com.quavatro.ingkee.network.http.param.ParamEntity
import rx.Observable
import rx.functions.Func1

/**
 * 统一配置中心
 */
object UniteConfigManager {

    /**
     * Stays null until a successful response returns a non-empty list. It then holds every entry
     * and is replaced as a whole on each such response.
     */
    private var configs: List<UniteConfigResult.UniteConfigEntity>? = null

    /**
     * @param key 服务配置名称
     */
    fun getConfig(key: String): Observable<UniteConfigResult.UniteConfigEntity?> {
        // If the list is cached but the key is not in it, the code falls through to a new request.
        // So a missing key hits the network every time.
        configs?.forEach {
            if (TextUtils.equals(it.name, key)) {
                return Observable.just(it)
            }
        }

        return HttpWorkerWrapper.get(UniteConfigParam(), RspQueenDefault(UniteConfigResult::class.java), 0)
                .map(ConfigFinder(key))
    }

    @RequestAnnotations.Request(urlKey = "UNITE_CONFIG_CENTER_GET", builder = InkeDefaultURLBuilder::class)
    private class UniteConfigParam : ParamEntity()


    /**
     * Emits null when the request fails, when the body or list is empty, or when no entry has the
     * name.
     */
    class ConfigFinder(private val key: String) : Func1<RspQueenDefault<UniteConfigResult>, UniteConfigResult.UniteConfigEntity?> {
        override fun call(rqd: RspQueenDefault<UniteConfigResult>): UniteConfigResult.UniteConfigEntity? {
            if (rqd.isSuccess) {
                val result = rqd.resultEntity
                if (result != null) {
                    val data = result.data
                    if (!data.isNullOrEmpty()) {
                        // The list is cached before the search, so it is kept even when the
                        // requested key is absent.
                        configs = data
                        data.forEach {
                            if (TextUtils.equals(it.name, key)) {
                                return it
                            }
                        }
                    }
                }
            }
            return null
        }
    }
}
