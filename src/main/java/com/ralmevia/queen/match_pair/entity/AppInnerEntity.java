/*
 * A plain holder for one in-app notice: the constructor requires its user, and bindEntity in
 * AppInnerNotifyView reads content and title; coin_kind is set afterwards.
 */
package com.ralmevia.queen.match_pair.entity;

import android.support.annotation.NonNull;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class AppInnerEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public UserInfoEntity mUserInfo;
    public String content;
    public String title;
    public int coin_kind;

    public AppInnerEntity(@NonNull UserInfoEntity userInfoEntity) {
        this.mUserInfo = userInfoEntity;
    }
}
