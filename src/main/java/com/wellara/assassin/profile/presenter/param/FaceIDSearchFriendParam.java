/*
 * Face search request parameters, holding the URL of a face image and a uid, configured with the
 * FACE_SEARCH URL key.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 面对面交友接口 Param
 */
@URLBuilder.Config(urlKey = "FACE_SEARCH", builder = InkeDefaultURLBuilder.class)
public class FaceIDSearchFriendParam extends ParamEntity{
    public String face_url;
    public int uid;
}
