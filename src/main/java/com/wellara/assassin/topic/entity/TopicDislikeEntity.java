/*
 * Holds an oper_action result and a visit count stored as an int.
 */
package com.wellara.assassin.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicDislikeEntity implements ProguardKeep {

    public TopicOeraActionEntity oper_action;
    public int visit_count;
}
