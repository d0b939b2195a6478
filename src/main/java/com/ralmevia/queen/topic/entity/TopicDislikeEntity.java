/*
 * Holds visit_count and an oper_action of type TopicOeraActionEntity, with no parcel support.
 */
package com.ralmevia.queen.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

public class TopicDislikeEntity implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int visit_count;
    public TopicOeraActionEntity oper_action;
}
