/*
 * Profile update request carrying uid, nick, portrait and sex, configured with the same USER_INFO
 * key as the other user-info parameter classes.
 */
package com.wellara.assassin.profile.model.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 更新用户的资料
 */
@URLBuilder.Config(urlKey = "USER_INFO", builder = InkeDefaultURLBuilder.class)
public class UserProfileUpdateParam extends ParamEntity{
    public int uid; // 用户的id
    public String nick;
    public String portrait;
    public int sex;

}
