/*
 * Carries a public list of reason strings alongside whatever BaseEntity provides, with no behavior
 * of its own.
 */
package com.ralmevia.queen.report.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ReportReasonResultEntity extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<String> reasons;
}
