/*
 * Push payload with a content string and a peer id; content starts empty, not null.
 */
package com.wellara.assassin.topic.entity;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class TopicPushEntity implements ProguardKeep {
    public String content;
    public int peer_id;

    public TopicPushEntity() {
        content = "";
    }
}
