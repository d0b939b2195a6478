/*
 * Request parameters carrying platform and open_id strings, configured with the USER_INFO_PLATFORM
 * URL key and the default URL builder.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Config(urlKey = "USER_INFO_PLATFORM", builder = InkeDefaultURLBuilder.class)
public class UserProfilePlatformParam extends ParamEntity {
    public String platform;
    public String open_id;
}
