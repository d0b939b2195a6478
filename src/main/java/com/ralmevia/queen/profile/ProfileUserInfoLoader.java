/*
 * Supplies the signed-in user's info as an Observable, emitting the cached copy immediately when
 * one exists and otherwise fetching it, caching it and emitting it.
 */
package com.ralmevia.queen.profile;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.common.user.QueenUserManager;
import com.ralmevia.common.user.entity.UserInfoEntity;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

public class ProfileUserInfoLoader {
    public static ChangeQuickRedirect quickRedirect;

    public static Observable<UserInfoEntity> fetchUserInfo() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 3938, new Class[0], Observable.class);
        if (proxy.isSupported) {
            return (Observable) proxy.result;
        }
        // A cached copy skips the network call entirely.
        UserInfoEntity userInfo = QueenUserManager.ins().getUserInfo();
        if (userInfo != null) {
            return Observable.just(userInfo);
        }
        // A failed fetch is mapped to a null item rather than an error, so subscribers must handle
        // null.
        return ProfileNetmanager.getCurrentUserInfo().map(rsp -> toCachedUserInfo(rsp));
    }

    // Stores the fetched user info in the user manager when the response carries one
    private static UserInfoEntity toCachedUserInfo(RspQueenDefault rsp) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rsp}, null, quickRedirect, true, 3939, new Class[]{RspQueenDefault.class}, UserInfoEntity.class);
        if (proxy.isSupported) {
            return (UserInfoEntity) proxy.result;
        }
        // A failure, or a reply without info, leaves the cache untouched.
        if (!rsp.isSuccess || rsp.getResultEntity() == null || ((UserEntity) rsp.getResultEntity()).info == null) {
            return null;
        }
        QueenUserManager.ins().updateUserInfo(((UserEntity) rsp.getResultEntity()).info);
        return ((UserEntity) rsp.getResultEntity()).info;
    }
}
