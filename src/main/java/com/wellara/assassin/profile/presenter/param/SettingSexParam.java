/*
 * Request parameters carrying a uid and an integer sex value, configured with the shared USER_INFO
 * URL key.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Config(urlKey = "USER_INFO", builder = InkeDefaultURLBuilder.class)
public class SettingSexParam extends ParamEntity {
    public int sex;
    public int uid;
}
