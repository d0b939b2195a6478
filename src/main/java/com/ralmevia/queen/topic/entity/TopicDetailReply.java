/*
 * One page of replies: an all_count total, an is_last_page int flag and the list of
 * TopicDetailReplyEntity rows, with no parcel support.
 */
package com.ralmevia.queen.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class TopicDetailReply implements ProguardKeep {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int all_count;
    public int is_last_page;
    public List<TopicDetailReplyEntity> list;
}
