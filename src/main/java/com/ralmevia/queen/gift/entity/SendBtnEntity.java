/*
 * Carries one isClick flag that is set through the constructor and stays publicly writable
 * afterwards.
 */
package com.ralmevia.queen.gift.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class SendBtnEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isClick;

    public SendBtnEntity(boolean isClick) {
        this.isClick = isClick;
    }
}
