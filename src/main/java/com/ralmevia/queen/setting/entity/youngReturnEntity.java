/*
 * Holds a single int status; unlike its wrapper, it does not extend BaseEntity.
 */
package com.ralmevia.queen.setting.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class youngReturnEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int status;
}
