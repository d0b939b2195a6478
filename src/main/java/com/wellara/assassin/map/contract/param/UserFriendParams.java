/*
 * Request parameters for MAP_FRIEND with no fields of its own; the URL comes from
 * InkeDefaultURLBuilder.
 */
package com.wellara.assassin.map.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Request(urlKey = "MAP_FRIEND", builder = InkeDefaultURLBuilder.class)
public class UserFriendParams extends ParamEntity {
}
