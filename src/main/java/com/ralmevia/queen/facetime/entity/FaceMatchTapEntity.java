/*
 * Carries the texts for face matching: a list of circular texts, plus title and tip strings for
 * the matching and match-failed states.
 */
package com.ralmevia.queen.facetime.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FaceMatchTapEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> circular_texts;
    public String match_failed_tip;
    public String match_failed_title;
    public String matching_tip;
    public String matching_title;
}
