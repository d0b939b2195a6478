/*
 * Response shape for a list of activity labels: the BaseEntity result carries a Data object whose
 * activity_labels list holds TopicActivityLabel items, and neither class implements Parcelable.
 */
package com.ralmevia.queen.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TopicActivityLabelsResult extends BaseEntity implements ProguardKeep {

    public Data data;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static class Data implements ProguardKeep {
        public List<TopicActivityLabel> activity_labels;
        public static ChangeQuickRedirect changeQuickRedirect;

    }
}
