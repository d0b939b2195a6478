/*
 * An RxJava Func1 that returns true only for a successful response whose result has a non-empty
 * flash_page list, and false for a null response, a failure, a null result or an empty list.
 */
package com.ralmevia.queen.launcher.launcher_ad;

import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.network.http.response.EntityResponse;

import rx.functions.Func1;

public class LauncherAdManagerClosure3 implements Func1 {

    final LauncherAdManager manager;

    LauncherAdManagerClosure3(LauncherAdManager launchadmanager) {
        super();
        manager = launchadmanager;
    }

    public Boolean hasSplashData(EntityResponse<SplashInfoModel> entityresponse)
    {
        // A null response or one that is not successful leaves the result false, without reading
        // the entity.
        boolean flag = entityresponse != null && entityresponse.isSuccess();
        boolean flag1 = false;
        if(flag)
        {
            SplashInfoModel splashinfomodel = (SplashInfoModel)entityresponse.getResultEntity();
            if(splashinfomodel != null && !CollectionUtils.isEmpty(splashinfomodel.flash_page))
                flag1 = true;
            else
                flag1 = false;
        }
        return flag1;
    }

    @Override
    public Object call(Object obj)
    {
        // Casts the raw object and returns the Boolean, which the untyped Func1 signature carries
        // as an Object.
        return hasSplashData((EntityResponse)obj);
    }

}
