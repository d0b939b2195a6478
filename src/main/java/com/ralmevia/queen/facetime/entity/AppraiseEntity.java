/*
 * Holds one appraisal option, an integer id with its text, listed by FaceTimeAppraise.
 */
package com.ralmevia.queen.facetime.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class AppraiseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int id;
    public String text;
}
