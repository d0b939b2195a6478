/*
 * Phone-binding flag stored as an int, with a boolean view of it.
 */
package com.wellara.assassin.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class PhoneStatus extends BaseEntity implements ProguardKeep {
    /**
     * Only 1 means bound; 0, an unset field, or any other value returns false.
     */
    public boolean isPhoneBind() {
        return is_phone_bind == 1;
    }

    public int is_phone_bind;
}
