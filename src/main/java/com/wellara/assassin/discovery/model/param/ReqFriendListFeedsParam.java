package com.wellara.assassin.discovery.model.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 获取好友列表动作请求参数
 */
@URLBuilder.Path(urlKey = "FEED_FRIEND_LIST", builder = InkeDefaultURLBuilder.class)
public class ReqFriendListFeedsParam extends ParamEntity {
}
