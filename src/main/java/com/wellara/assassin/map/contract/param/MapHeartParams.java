/*
 * Request parameters for MAP_HEART_REPORT carrying a latitude and longitude as doubles, with the
 * URL built by InkeDefaultURLBuilder.
 */
package com.wellara.assassin.map.contract.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Request(urlKey = "MAP_HEART_REPORT", builder = InkeDefaultURLBuilder.class)
public class MapHeartParams extends ParamEntity {
    // 纬度
    public double lat;
    // 经度
    public double lng;
}
