package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 面对面扫描界面接口 Param
 */
@URLBuilder.Config(urlKey = "FACE_AUTHENTICATION_CHECK", builder = InkeDefaultURLBuilder.class)
public class FaceIDScanningViewParam extends ParamEntity{
}
