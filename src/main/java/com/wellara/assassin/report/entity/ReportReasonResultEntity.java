/*
 * Response entity that carries a list of reason strings in its public reasons field, beside
 * whatever BaseEntity holds.
 */
package com.wellara.assassin.report.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ReportReasonResultEntity extends BaseEntity implements ProguardKeep {
    public List<String> reasons;
}
