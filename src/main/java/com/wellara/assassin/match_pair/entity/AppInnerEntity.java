/*
 * Holds a user record, which the constructor requires, together with a text content field that
 * stays null until it is assigned.
 */
package com.wellara.assassin.match_pair.entity;

import android.support.annotation.NonNull;

import com.ralmevia.common.user.entity.UserInfoEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class AppInnerEntity implements ProguardKeep {

    public UserInfoEntity mUserInfo;
    public String content;

    public AppInnerEntity(@NonNull UserInfoEntity mUserInfo){
        this.mUserInfo = mUserInfo;
    }
}
