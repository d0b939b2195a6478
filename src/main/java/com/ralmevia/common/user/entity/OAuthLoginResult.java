/*
 * Response wrapper whose data field holds the LoginResultEntity of an OAuth sign-in.
 */
package com.ralmevia.common.user.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class OAuthLoginResult extends BaseEntity implements ProguardKeep {

    public LoginResultEntity data;

}
