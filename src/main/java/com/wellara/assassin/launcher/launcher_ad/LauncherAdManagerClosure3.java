/*
 * Filter for splash responses: true only for a successful HttpResult whose entity holds a
 * non-empty flash_page list, the shape LauncherAdManagerClosure2 reads without further checks.
 */
package com.wellara.assassin.launcher.launcher_ad;

import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.result.HttpResult;

import rx.functions.Func1;

class LauncherAdManagerClosure3 implements Func1 {
    final LauncherAdManager manager;

    LauncherAdManagerClosure3(LauncherAdManager manager) {
        this.manager = manager;
    }

    @Override
    public Object call(Object result) {
        // Returns a Boolean boxed as Object to fit the raw Func1 signature.
        return hasSplashData((HttpResult<SplashInfoModel>) result);
    }

    public Boolean hasSplashData(HttpResult<SplashInfoModel> params) {
        if (params == null || !params.isSuccess()) {
            return false;
        }

        SplashInfoModel splashInfo = params.getResultEntity();
        if (splashInfo == null || CollectionUtils.isEmpty(splashInfo.flash_page)) {
            return false;
        }
        return true;
    }
}
