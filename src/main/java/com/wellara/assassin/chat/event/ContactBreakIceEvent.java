/*
 * Event object holding a peer user id and a topic id, both set through the constructor.
 */
package com.wellara.assassin.chat.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ContactBreakIceEvent implements ProguardKeep {
    public int peer_id = 0;
    public long topic_id = 0;

    public ContactBreakIceEvent(int uid, long topicId) {
        this.peer_id = uid;
        this.topic_id = topicId;
    }
}
