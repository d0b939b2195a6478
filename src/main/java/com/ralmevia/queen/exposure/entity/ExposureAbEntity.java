/*
 * Holds the single flag read from the exposure experiment result, typed as an int and not a
 * boolean.
 */
package com.ralmevia.queen.exposure.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class ExposureAbEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否有力度加持
     */
    public int have_exposure;

     
}
