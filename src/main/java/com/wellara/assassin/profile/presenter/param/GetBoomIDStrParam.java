package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 获取加boomID二维码字符串 Param
 */
@URLBuilder.Config(urlKey = "USER_ID_SHARE", builder = InkeDefaultURLBuilder.class)
public class GetBoomIDStrParam extends ParamEntity{
}
