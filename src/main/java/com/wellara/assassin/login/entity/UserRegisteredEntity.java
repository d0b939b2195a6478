/*
 * Response entity holding a registration state code plus token, open_id and sms_id strings.
 * registered defaults to UNREGISTERED (0), and the four constants cover codes 0 to 3.
 */
package com.wellara.assassin.login.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class UserRegisteredEntity extends BaseEntity implements ProguardKeep {
    public static final int UNREGISTERED = 0;
    public static final int REGISTERED = 1;
    public static final int REGISTERED_HALF = 2;
    public static final int REGISTERED_NONE_SAY = 3;

    public int registered = UNREGISTERED;

    public String token;

    public String open_id;

    public String sms_id;

    public int getRegistered(){
        return registered;
    }

}
