/*
 * Response with two int switches, both defaulting to 0, read through two boolean checks.
 */
package com.ralmevia.queen.chat.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SendSwitchEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int img_switch = 0;
    public int hichat_switch = 0;

    public boolean isImgOk() {
            // Only 1 enables images; the default 0 gives false.
            return img_switch == 1;
    }

    public boolean isHiOk() {
            // Unlike isImgOk, true when the switch is 0, so the default reads as allowed.
            return hichat_switch == 0;
    }
}
