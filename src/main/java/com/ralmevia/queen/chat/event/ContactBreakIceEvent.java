/*
 * Event carrying a peer id and a topic id, both filled by its constructor.
 */
package com.ralmevia.queen.chat.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ContactBreakIceEvent implements ProguardKeep {
    public int peer_id;
    public long topic_id;

    public ContactBreakIceEvent(int peer, long topic){
        peer_id = peer;
        topic_id = topic;

    }
}
