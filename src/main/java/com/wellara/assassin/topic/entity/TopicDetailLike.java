/*
 * One page of like records: the total count, the list and an int is_last_page flag.
 */
package com.wellara.assassin.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicDetailLike implements ProguardKeep {

    public int all_count;
    public List<TopicDetailLikeEntity> list;
    public int is_last_page;
}
