/*
 * Implements the user API by fetching a profile through ProfileNetmanager and returning its rx
 * Observable, after first letting a Robust patch on patchRedirect supply the result.
 */
package com.ralmevia.queen.voice_connection.model;

import com.ralmevia.common.network.rsp.RspQueenDefault;
import com.ralmevia.queen.profile.ProfileNetmanager;
import com.ralmevia.queen.profile.entity.UserEntity;
import com.ralmevia.queen.voice_connection.VoiceConnectionContract;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import rx.Observable;

/**
 * UserProfileApi
 */
public class UserProfileApi implements VoiceConnectionContract.UserApi {
    public static ChangeQuickRedirect patchRedirect;

    public UserProfileApi() {
    }

    @Override
    public Observable<RspQueenDefault<UserEntity>> fetchUserInfo(int userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(userId)}, this, patchRedirect, false, 5871, new Class[]{Integer.class}, Observable.class);
        if (result.isSupported) {
            return (Observable) result.result;
        } else {
            // The int user id goes straight to the profile manager; subscribing to the returned
            // Observable is left to the caller.
            return ProfileNetmanager.getUserInfo(userId);
        }
    }
}
