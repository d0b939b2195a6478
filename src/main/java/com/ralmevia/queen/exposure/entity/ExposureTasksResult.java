/*
 * Response wrapper that nests its payload in the static ExposureTasksData class. That class pairs
 * an integer voice_report value with the list of ExposureTasksEntity tasks, and nothing in the
 * class fills in a missing list.
 */
package com.ralmevia.queen.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ExposureTasksResult extends BaseEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ExposureTasksData data;

    public static class ExposureTasksData implements ProguardKeep {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int voice_report;
        public List<ExposureTasksEntity> task_list;
    }

}
