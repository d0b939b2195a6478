/*
 * Request parameters naming a single user by integer uid, configured with the USER_INFO URL key
 * and the default URL builder.
 */
package com.wellara.assassin.profile.model.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Config(urlKey = "USER_INFO", builder = InkeDefaultURLBuilder.class)
public class UserProfileParam extends ParamEntity {
    public int uid; // 用户的id
}
