/*
 * An RxJava Action1 that takes a splash-page response and passes it to its LauncherAdManager
 * through the manager's access$ methods, queuing image downloads for "normal" splashes and storing
 * the info for the next launch.
 */
package com.ralmevia.queen.launcher.launcher_ad;

import android.text.TextUtils;

import com.quavatro.ingkee.base.utils.k.StringUtils;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import rx.functions.Action1;

public class LauncherAdManagerClosure2 implements Action1 {
    final LauncherAdManager manager;

    LauncherAdManagerClosure2(LauncherAdManager launchadmanager) {
        super();
        manager = launchadmanager;
    }

    public void handleSplashResult(EntityResponse<SplashInfoModel> entityresponse)
    {
        SplashInfoModel splashinfomodel = (SplashInfoModel)entityresponse.getResultEntity();
        SplashModel splashmodel = (SplashModel)splashinfomodel.flash_page.get(0);
        if(splashmodel == null)
            return;
        // Downloads are queued only when the first entry is of type "normal" and has an image; the
        // whole list is passed with noticeFirst false, so no download reports back.
        if(TextUtils.equals(splashmodel.flash_type, "normal") && !StringUtils.isEmpty((CharSequence)splashmodel.image))
            LauncherAdManager.access$8200(manager, splashinfomodel.flash_page, false);
        // The info is stored whatever the first entry's type, and the next LauncherAdManager
        // constructor picks its splash from it.
        LauncherAdManager.access$8100(manager, splashinfomodel);
    }

    @Override
    public void call(Object obj)
    {
        handleSplashResult((EntityResponse)obj);
    }
}
