/*
 * Response wrapper whose data is a TopicVisitCount, which holds an int count and a tip string.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicVisitCountEntity extends BaseEntity {

    public static class TopicVisitCount implements ProguardKeep {
        public int count;
        public String can_create_tip;
    }

    public TopicVisitCount data;
}
