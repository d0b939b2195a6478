/*
 * Profile edit request for one uid, with string fields for nickname, signature, location and
 * birthday; it uses the USER_INFO key like the other user-info parameter classes.
 */
package com.wellara.assassin.profile.presenter.param;

import com.ralmevia.common.network.builder.InkeDefaultURLBuilder;
import com.quavatro.ingkee.network.builder.URLBuilder;
import com.quavatro.ingkee.network.http.param.ParamEntity;

@URLBuilder.Config(urlKey = "USER_INFO", builder = InkeDefaultURLBuilder.class)
public class ModifyNameParam extends ParamEntity {
    public int uid;
    public String nick; //更改昵称
    public String motto; //更改签名
    public String location; //修改所在地
    public String birthday; //修改出生年月日
}
