/*
 * Response wrapper whose payload is a plain list of TopicRecEntity items; it has no Parcel
 * support.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicUserExampleResult extends BaseEntity implements ProguardKeep {
    public List<TopicRecEntity> list;
}
