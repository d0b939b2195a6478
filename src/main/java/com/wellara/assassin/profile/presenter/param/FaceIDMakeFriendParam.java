/*
 * Greeting request parameters configured with the USER_SEARCH_GREET URL key, carrying three
 * strings: event, content and search_url.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

/**
 * 面对面交友接口 （异地）Param
 */
@URLBuilder.Config(urlKey = "USER_SEARCH_GREET", builder = InkeDefaultURLBuilder.class)
public class FaceIDMakeFriendParam extends ParamEntity {
    public String event;
    public String content;
    public String search_url;



}
