/*
 * Response payload for the login request, whose info field holds the login result.
 */
package com.wellara.assassin.login.model;

import com.ralmevia.common.base.BaseModel;
import com.ralmevia.common.user.entity.LoginResultModel;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class LoginModel extends BaseModel implements ProguardKeep {

    public LoginResultModel info;

}
