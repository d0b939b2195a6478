/*
 * Holds a list of rule strings as a single public field, with no behaviour.
 */
package com.ralmevia.queen.facetime.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FaceRuleEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> rules;
}
