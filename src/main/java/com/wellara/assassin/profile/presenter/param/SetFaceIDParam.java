/*
 * Request parameters for the FACE_USER_ADD URL key, pairing a uid with the URL of a face image.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 设置FaceID
 */
@URLBuilder.Config(urlKey = "FACE_USER_ADD", builder = InkeDefaultURLBuilder.class)
public class SetFaceIDParam extends ParamEntity{
    public int uid;
    public String face_url;
}
