/*
 * Request parameters for MAP_NEAR_BYPOS: a latitude, a longitude, an integer scale and a count,
 * with the URL built by InkeDefaultURLBuilder.
 */
package com.wellara.assassin.map.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Request(urlKey = "MAP_NEAR_BYPOS", builder = InkeDefaultURLBuilder.class)
public class NearbyFriendParams extends ParamEntity {
    // 纬度
    public double latitude;
    // 经度
    public double longitude;
    public int scale;
    public int count;
}
