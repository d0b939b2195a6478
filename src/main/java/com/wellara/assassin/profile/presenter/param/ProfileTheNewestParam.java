/*
 * Request parameters for the FEED_OWNER_NEW URL key, taking a user id and a type string.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Config(urlKey = "FEED_OWNER_NEW", builder = InkeDefaultURLBuilder.class)
public class ProfileTheNewestParam extends ParamEntity{
    public int id; // 用户id
    public String type;
}
