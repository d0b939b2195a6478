/*
 * Provides the adolescent-mode API by handing each call straight to SettingNetManager and
 * returning its Observable unchanged for the caller to subscribe to and thread as needed. The
 * class holds no state besides the shared changeQuickRedirect field.
 */
package com.ralmevia.queen.setting.model;

import com.ralmevia.common.base.BaseEntity;
import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.setting.AdolescentModeContract;
import com.ralmevia.queen.setting.SettingNetManager;
import com.ralmevia.queen.setting.entity.YoungModelEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * <p/>
 * 青少年模式设置
 */
public class SettingRemoteDataSource implements AdolescentModeContract.AdolescentModeApi {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<RspQueenDefault<BaseEntity>> setYoungModelMode(int mode) {
        // When PatchProxy reports isSupported, its result is cast to Observable and returned in
        // place of the network call.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 4409, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        // The mode value is passed on as given, with no range check here.
        return SettingNetManager.setAdolescentMode(mode);
    }

    @Override
    public Observable<RspQueenDefault<YoungModelEntity>> getYoungModel() {
        // Same guard as setYoungModelMode; otherwise the call goes straight through to
        // SettingNetManager.getAdolescentMode.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4410, new Class[0], Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        }
        return SettingNetManager.getAdolescentMode();
    }
}
