/*
 * Holds two integers, call_status and call_time, with no code here that reads or checks them.
 */
package com.ralmevia.queen.facetime.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class FaceTimeHeartEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int call_status;
    public int call_time;
}
