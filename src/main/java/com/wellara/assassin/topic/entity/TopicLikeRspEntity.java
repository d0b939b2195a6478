/*
 * Response wrapper whose data carries a single visit_count number; it adds no parcelling of its
 * own.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicLikeRspEntity extends BaseEntity {
    public TopicLikeEntity data;

    public static class TopicLikeEntity implements ProguardKeep {
        public int visit_count;


    }
}
