/*
 * Request parameters for MAP_USER_SEARCH carrying one integer id, with the URL built by
 * InkeDefaultURLBuilder.
 */
package com.wellara.assassin.map.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Request(urlKey = "MAP_USER_SEARCH", builder = InkeDefaultURLBuilder.class)
public class UserSearchParams extends ParamEntity {
    public int id;
}
