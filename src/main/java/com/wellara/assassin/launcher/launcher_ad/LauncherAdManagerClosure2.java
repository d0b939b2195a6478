/*
 * Handles a splash list response. It downloads images for the whole list when the first entry is
 * of the normal type and has an image, then stores the list through LauncherAdManager. It needs a
 * non-null result entity with a non-empty list, the condition LauncherAdManagerClosure3 tests.
 */
package com.wellara.assassin.launcher.launcher_ad;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.text.StringUtils;
import com.quavatro.ingkee.network.http.result.HttpResult;

import rx.functions.Action1;

class LauncherAdManagerClosure2 implements Action1 {
    final LauncherAdManager manager;

    LauncherAdManagerClosure2(LauncherAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(Object result) {
        // The raw Action1 signature forces this cast to an HttpResult of SplashInfoModel.
        handleSplashInfo((HttpResult<SplashInfoModel>) result);
    }

    public void handleSplashInfo(HttpResult<SplashInfoModel> params) {
        SplashInfoModel splashInfo = params.getResultEntity();
        SplashModel model = splashInfo.flash_page.get(0);
        if (model == null) {
            return;
        }
        if (TextUtils.equals(model.flash_type, SplashModel.FLASH_NORMAL) && !StringUtils.isEmpty(model.image)) {
            LauncherAdManager.access$8200(manager, splashInfo.flash_page, false);
        }
        // The list is saved even when no download was started.
        LauncherAdManager.access$8100(manager, splashInfo);
    }
}
