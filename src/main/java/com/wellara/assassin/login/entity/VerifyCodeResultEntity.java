/*
 * Extends LoginResultEntity with one extra token string for the verification-code result.
 */
package com.wellara.assassin.login.entity;

import com.ralmevia.common.user.entity.LoginResultEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class VerifyCodeResultEntity extends LoginResultEntity implements ProguardKeep {

    public String token;
}
