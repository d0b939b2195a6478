/*
 * Wraps a list of AppraiseEntity items, each an id with a text, in one evaluation_list field.
 */
package com.ralmevia.queen.facetime.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class FaceTimeAppraise implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AppraiseEntity> evaluation_list;
}
