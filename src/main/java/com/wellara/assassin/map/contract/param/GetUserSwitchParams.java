/*
 * Request parameters for the USER_SWITCH_GET endpoint, built by InkeDefaultURLBuilder; switch_tags
 * is the only field it carries.
 */
package com.wellara.assassin.map.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Request(urlKey = "USER_SWITCH_GET", builder = InkeDefaultURLBuilder.class)
public class GetUserSwitchParams extends ParamEntity {
    public String switch_tags;
}
