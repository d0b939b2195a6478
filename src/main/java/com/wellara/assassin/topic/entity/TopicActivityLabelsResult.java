/*
 * Response holding a list of TopicActivityLabel under data.activity_labels, reached through the
 * nested Data class.
 */
package com.wellara.assassin.topic.entity;

import com.ralmevia.common.base.BaseEntity;
import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicActivityLabelsResult extends BaseEntity implements ProguardKeep{

    public Data data;



    public static class Data implements ProguardKeep{
        public List<TopicActivityLabel> activity_labels;
    }
}
