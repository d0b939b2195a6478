/*
 * Wraps the task list response. Its data holds a voice_report integer and the list of
 * ExposureTasksEntity items, each read directly from the BaseEntity payload.
 */
package com.wellara.assassin.exposure.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class ExposureTasksResult extends BaseEntity implements ProguardKeep {
    public ExposureTasksData data;

    public static class ExposureTasksData implements ProguardKeep {
        public int voice_report;
        /**
         * 任务列表
         */
        public List<ExposureTasksEntity> task_list;
    }
}
