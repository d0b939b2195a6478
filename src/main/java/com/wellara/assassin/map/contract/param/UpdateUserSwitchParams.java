/*
 * Request parameters for USER_SWITCH_UPDATE naming one switch tag and its new integer value, with
 * the URL built by InkeDefaultURLBuilder.
 */
package com.wellara.assassin.map.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 更新用户的开关状态
 */
@URLBuilder.Request(urlKey = "USER_SWITCH_UPDATE", builder = InkeDefaultURLBuilder.class)
public class UpdateUserSwitchParams extends ParamEntity {
    public String switch_tag;
    public int switch_value;
}
