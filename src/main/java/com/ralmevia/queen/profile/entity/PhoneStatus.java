/*
 * Phone-binding status from the server. isPhoneBind treats only the value 1 as bound, so 0 or any
 * other value reads as not bound.
 */
package com.ralmevia.queen.profile.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 手机号状态
 */

public class PhoneStatus extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int is_phone_bind; //  手机号绑定状态 0：未绑定 1 ：已绑定

    public boolean isPhoneBind() {
        return is_phone_bind == 1;
    }
}
