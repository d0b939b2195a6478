/*
 * Plain data holder pairing a button's display title with its action string, with no behavior of
 * its own.
 */
package com.ralmevia.queen.base.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class RightBtnEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    public String action;
}
