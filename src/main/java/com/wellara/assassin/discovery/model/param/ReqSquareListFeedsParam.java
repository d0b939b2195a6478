package com.wellara.assassin.discovery.model.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 获取广场列表动作请求参数
 */
@URLBuilder.Path(urlKey = "FEED_SQUARE_LIST", builder = InkeDefaultURLBuilder.class)
public class ReqSquareListFeedsParam extends ParamEntity {
}
