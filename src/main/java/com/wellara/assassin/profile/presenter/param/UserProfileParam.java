/*
 * User info request that takes uids as a single string rather than an int, under the USER_INFO URL
 * key.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Config(urlKey = "USER_INFO", builder = InkeDefaultURLBuilder.class)
public class UserProfileParam extends ParamEntity {
    public String uids;
}
