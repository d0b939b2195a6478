/*
 * Request parameters with no fields of their own, configured with the FEED_OWNER_HISTORY URL key
 * and the default URL builder.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Config(urlKey = "FEED_OWNER_HISTORY", builder = InkeDefaultURLBuilder.class)
public class ProfileRecallParam extends ParamEntity{
}
