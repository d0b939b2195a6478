/*
 * Event object holding only the peer user id, set through the constructor.
 */
package com.wellara.assassin.chat.event;

import com.quavatro.ingkee.base.utils.ProguardKeep;

public class ContactDeleteEvent implements ProguardKeep {
    public int peer_id = 0;

    public ContactDeleteEvent(int uid) {
        this.peer_id = uid;
    }
}
