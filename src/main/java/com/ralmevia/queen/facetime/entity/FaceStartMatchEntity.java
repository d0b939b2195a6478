/*
 * Pairs an integer success field with a fail_msg string; no code here interprets either one.
 */
package com.ralmevia.queen.facetime.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class FaceStartMatchEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String fail_msg;
    public int success;
}
