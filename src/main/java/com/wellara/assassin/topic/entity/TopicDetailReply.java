/*
 * One page of reply records: the total count, the list and an int last-page flag.
 */
package com.wellara.assassin.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

import java.util.List;

public class TopicDetailReply implements ProguardKeep {

    public int all_count;
    public List<TopicDetailReplyEntity> list;
    public int is_last_page;


}
